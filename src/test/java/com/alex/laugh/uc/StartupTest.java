/*
 * Tests what launching laughsango does: setting up the SDK in landscape with the game's id, and
 * telling the native game WaitForUCInit and then Init. It also covers the signed sdkInit report, a
 * warning and black_user report on low memory, keeping a random device id, and wiping files when
 * the resource code changes. The last tests check that the shortcut is remade and the float button
 * is destroyed.
 */
package com.alex.laugh.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.UCOrientation;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends GameTest {
	@Test
	public void startInitialisesTheSdkAndTellsTheGame() throws Exception {
		// This id then appears as imei in Init and in the sdkInit query.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		launch();
		assertEquals(UCOrientation.LANDSCAPE, sdk.orientation);
		assertEquals(514887, sdk.gameParams.gameId);
		assertTrue(sdk.initialised && sdk.floatButtonCreated);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of("WaitForUCInit",
				"Init host= port=0 imei=860000000000001 versionCode=1 resCode=1 model=robolectric versionName=1.0"), told());
		// The sign is Config.getSignUrl's MD5 over the query before it.
		assertEquals("mod=logic&file=sdkInit&account=&imei=860000000000001&pid=1&sign=2b89cf376e33edb69215859e58df028a", server.await("sdkInit"));
	}

	@Test
	public void failedInitToastsAndAllowsNoLogin() {
		// Init fails, so login later gets -10 as well, yet the init-failure toast is what shows,
		// and the native game is never told to wait.
		sdk.initCode = -100;
		launch().Login();
		idle();
		assertEquals("初始化SDK失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, sdk.getSid());
		assertFalse(told().contains("WaitForUCInit"));
	}

	@Test
	public void tooLittleMemoryWarnsReportsAndFinishes() throws Exception {
		// 200 MB total; setMemory makes half of that available, hence availMemory:100.0 in the
		// report.
		setMemory(200);
		laughsango game = launch();
		assertEquals("抱歉！您的手机硬件配置无法获得本游戏的最佳体验！", dialogMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("mod=game&file=black_user&imei=null&info=totalMemory:200.0,availMemory:100.0&model=robolectric&sign=214d3627355576a9f2ce08a02395bfde",
				server.await("black_user"));
		// Finishing follows the report on another thread, so the test waits for it.
		waitFor(game::isFinishing);
		assertTrue(game.isFinishing());
	}

	@Test
	public void withoutDeviceIdARandomIdIsKept() {
		launch();
		String imei = prefs().getString("imei", null);
		assertNotNull(imei);
		launch();
		// Both launches pass the id saved by the first; the spaces around it make the match cover
		// the whole field.
		assertEquals(2, told().stream().filter(line -> line.contains(" imei=" + imei + " ")).count());
	}

	@Test
	public void newerResourcesWipeTheOldFiles() throws Exception {
		// With no saved resCode, launch treats the resources as newer, empties the files folder
		// and saves 1.
		assertTrue(new File(app.getFilesDir(), "old.png").createNewFile());
		launch();
		assertEquals(0, app.getFilesDir().list().length);
		assertEquals(1, prefs().getInt("resCode", -1));
	}

	@Test
	public void sameResourcesKeepTheFiles() throws Exception {
		// A saved 1 matches, so the files stay.
		prefs().edit().putInt("resCode", 1).commit();
		assertTrue(new File(app.getFilesDir(), "old.png").createNewFile());
		launch();
		assertTrue(new File(app.getFilesDir(), "old.png").exists());
	}

	@Test
	public void shortcutIsRemadeWhenSet() {
		prefs().edit().putBoolean("shortcut", true).commit();
		launch();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The old shortcut is removed before the new one is added, in that order.
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(1).getAction());
		assertEquals("笑三国", sent.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void destroyingTheActivityDestroysTheFloatButton() {
		Robolectric.buildActivity(laughsango.class).setup().destroy();
		assertTrue(sdk.floatButtonDestroyed);
	}
}
