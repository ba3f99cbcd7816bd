package com.alex.laugh.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;
import gateway.GameServer;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What every test shares: the server stand-in, a fresh UC SDK, a device with 1 GB and the native game's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected GameServer server;
	protected UCGameSDK sdk;
	protected Application app;

	@Before
	public void startHost() throws Exception {
		server = new GameServer();
		sdk = UCGameSDK.reset();
		laughsango.initTag = false;
		app = RuntimeEnvironment.getApplication();
		setMemory(1024);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void setMemory(long totalMb) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = totalMb << 20;
		memory.availMem = totalMb << 19;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	protected static laughsango launch() {
		return Robolectric.buildActivity(laughsango.class).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to five seconds for a background thread to bring about done. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}

	/** Runs what a background thread hands to the main thread, waiting up to five seconds for it. */
	protected static void idleAfterWork() throws InterruptedException {
		waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		idle();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** What the native game was told. */
	protected static List<String> told() {
		return ShadowLog.getLogsForTag("game").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	protected static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}
}
