package com.alex.laugh.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;
import gateway.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -B test -Dtest=Start): does the host's part — the game's server stand-in with one
 * player's account, a device with enough memory, Robolectric's log on standard output — launches
 * laughsango, then does what the native game does: Login(), then ExitGame(), confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		GameServer server = new GameServer();
		try {
			server.addAccount("sid-10001", "10001", "zhaoyun");
			UCGameSDK sdk = UCGameSDK.defaultSDK();
			sdk.loginSid = "sid-10001";
			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			memory.totalMem = 2048L << 20;
			memory.availMem = 1024L << 20;
			Context app = RuntimeEnvironment.getApplication();
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

			laughsango game = Robolectric.buildActivity(laughsango.class).setup().get();
			System.out.println("host: UC SDK initialised: " + sdk.initialised + ", server got " + server.await("sdkInit"));
			game.Login();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("host: signed in as " + app.getSharedPreferences("config", 0).getString("platform", null));
			game.ExitGame();
			shadowOf(Looper.getMainLooper()).idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("host: UC SDK exited: " + sdk.exited + ", activity finishing: " + game.isFinishing());
		} finally {
			server.stop();
		}
	}
}
