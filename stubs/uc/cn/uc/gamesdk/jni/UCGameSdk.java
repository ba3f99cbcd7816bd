// Stand-in for the UC game SDK (sign-in service): the activity its JNI bridge works on.
package cn.uc.gamesdk.jni;

import android.app.Activity;

public class UCGameSdk {
	public static Activity currentActivity;

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}
}
