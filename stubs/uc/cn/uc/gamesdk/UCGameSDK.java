// Stand-in for the UC game SDK (sign-in service): no real accounts. initSDK and login answer
// their listener with code 0 unless a test or the start sets initCode (-100) or loginCode (-10);
// loginSid is the session id a login gives. The float button's state and exitSDK are kept here.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;

public class UCGameSDK {
	private static UCGameSDK sdk = new UCGameSDK();

	public int initCode = 0;
	public int loginCode = 0;
	public String loginSid = "";
	public GameParamInfo gameParams;
	public UCOrientation orientation;
	public UCLoginFaceType loginFace;
	public boolean initialised, floatButtonCreated, floatButtonShown, floatButtonDestroyed, exited;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** A fresh SDK, as at the start of a process. */
	public static UCGameSDK reset() {
		sdk = new UCGameSDK();
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFace) {
		this.loginFace = loginFace;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo params,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		gameParams = params;
		initialised = initCode == 0;
		listener.callback(initCode, initialised ? "init ok" : "init failed");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		int code = initialised ? loginCode : -10;
		if (code == 0) {
			sid = loginSid;
		}
		listener.callback(code, code == 0 ? "login ok" : "login failed");
	}

	public String getSid() {
		return sid;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		if (!initialised) {
			throw new UCFloatButtonCreateException("SDK not initialised");
		}
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean show) throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && show;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = floatButtonShown = false;
		floatButtonDestroyed = true;
	}

	public void exitSDK() {
		exited = true;
	}

	private static void checkListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}
}
