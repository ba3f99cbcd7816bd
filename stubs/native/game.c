/* Stand-in for the native game library "game" (libgame.so). Each JNI entry point of
 * com.alex.laugh.uc.Helper logs its name and arguments through android.util.Log, tag "game",
 * so that a run or a test sees what the game was told. No game logic. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

/* Copies a Java string into buf ("null" for none). */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size) {
	if (s == NULL) {
		snprintf(buf, size, "null");
	} else {
		const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
		snprintf(buf, size, "%s", utf);
		(*env)->ReleaseStringUTFChars(env, s, utf);
	}
	return buf;
}

JNIEXPORT void JNICALL Java_com_alex_laugh_uc_Helper_Init(JNIEnv *env, jobject self, jstring host, jint port,
		jstring imei, jint versionCode, jint resCode, jstring model, jstring versionName) {
	char a[256], b[256], c[256], d[256], line[1200];
	snprintf(line, sizeof line, "Init host=%s port=%d imei=%s versionCode=%d resCode=%d model=%s versionName=%s",
		text(env, host, a, sizeof a), port, text(env, imei, b, sizeof b), versionCode, resCode,
		text(env, model, c, sizeof c), text(env, versionName, d, sizeof d));
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_alex_laugh_uc_Helper_DoLogin(JNIEnv *env, jobject self, jstring ucId, jstring ucName,
		jint platformId) {
	char a[256], b[256], line[600];
	snprintf(line, sizeof line, "DoLogin ucId=%s ucName=%s platformId=%d",
		text(env, ucId, a, sizeof a), text(env, ucName, b, sizeof b), platformId);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_alex_laugh_uc_Helper_WaitForUCInit(JNIEnv *env, jobject self) {
	say(env, "WaitForUCInit");
}
