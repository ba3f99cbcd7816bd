package com.alex.laugh.uc;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -B test -Dtest=Start): does the host's part as GameTest sets it up (the server stand-in,
 * a device with 1 GB), with one player's account and the log on standard output; launches laughsango,
 * then does what the native game does: Login(), then ExitGame(), confirmed.
 */
public class Start extends GameTest {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		server.answer("sid-10001", "1,10001,zhaoyun");
		sdk.loginSid = "sid-10001";
		laughsango game = launch();
		System.out.println("host: UC SDK initialised: " + sdk.initialised + ", server got " + server.await("sdkInit"));
		game.Login();
		idle();
		idleAfterWork();
		System.out.println("host: signed in as " + prefs().getString("platform", null));
		game.ExitGame();
		idle();
		click(AlertDialog.BUTTON_POSITIVE);
		System.out.println("host: UC SDK exited: " + sdk.exited + ", activity finishing: " + game.isFinishing());
	}
}
