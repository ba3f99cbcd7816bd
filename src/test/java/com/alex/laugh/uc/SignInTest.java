/*
 * Tests sign-in from Login through the server's account check, and the dialogs and toasts for
 * exit, progress and network trouble. signIn sets the session id that the SDK's login will give,
 * then runs the main-thread work and the handoff of the server reply back to it. The reply's first
 * field decides the outcome: 1 hands ucId and the name to the native DoLogin and starts the
 * reminder service, while 0 shows the tip and exits.
 */
package com.alex.laugh.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends GameTest {
	private laughsango signIn(String sid) throws InterruptedException {
		sdk.loginSid = sid;
		laughsango game = launch();
		game.Login();
		idle();
		// The server request runs on another thread; this waits for its result to reach the main
		// thread.
		idleAfterWork();
		return game;
	}

	@Test
	public void acceptedPlayerIsHandedToTheGame() throws Exception {
		server.answer("sid-7", "1,10007,guanyu");
		signIn("sid-7");
		assertEquals("10007", prefs().getString("platform", null));
		assertEquals(Billing.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(told().contains("DoLogin ucId=10007 ucName=guanyu platformId=1"));
		assertTrue(sdk.floatButtonShown);
	}

	@Test
	public void refusedPlayerStopsTheReminderAndExitsAfterTheTip() throws Exception {
		// Created first so the refusal has a running reminder to stop.
		ServiceController<Billing> reminder = Robolectric.buildService(Billing.class).create();
		server.answer("sid-8", "0,服务器维护中");
		laughsango game = signIn("sid-8");
		assertEquals(Billing.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("服务器维护中", dialogMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sdk.exited && game.isFinishing());
		assertFalse(told().stream().anyMatch(line -> line.startsWith("DoLogin")));
		reminder.destroy();
	}

	@Test
	public void serverDownToastsLoginFailed() throws Exception {
		// With no server, the request fails and only a toast follows.
		server.stop();
		signIn("sid-9");
		assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyWithoutTheNameToastsAndDoesNotLogIn() throws Exception {
		// Accepted but missing the name field, so the reply can't be used.
		server.answer("sid-6", "1,10006");
		signIn("sid-6");
		assertNotNull(ShadowToast.getLatestToast());
		assertFalse(told().stream().anyMatch(line -> line.startsWith("DoLogin")));
	}

	@Test
	public void sdkNotInitialisedToasts() {
		// -10 is also what the SDK's login returns before init.
		sdk.loginCode = -10;
		launch().Login();
		idle();
		assertEquals("SDK未初始化", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginProgressShowsAndHides() {
		laughsango game = launch();
		// Posted to the main thread, hence the idle before reading the dialog.
		game.showLoginMsg();
		idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("正在登录", shadowOf(progress).getMessage());
		game.hideLoginMsg();
		idle();
		assertFalse(progress.isShowing());
	}

	@Test
	public void exitAsksFirst() {
		laughsango game = launch();
		game.ExitGame();
		idle();
		assertEquals("是否确定退出游戏?", dialogMessage());
		// Cancel leaves the SDK and the activity running; a second ExitGame asks again.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(sdk.exited || game.isFinishing());
		game.ExitGame();
		idle();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sdk.exited && game.isFinishing());
	}

	@Test
	public void tipThenExit() {
		laughsango game = launch();
		game.ExitGameWithTip("版本过旧，请更新");
		idle();
		assertEquals("版本过旧，请更新", dialogMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sdk.exited && game.isFinishing());
	}

	@Test
	public void networkWarningFinishes() {
		laughsango game = launch();
		game.showMsg();
		// Read with no idle, so showMsg shows its dialog directly.
		assertEquals("请检查网络连接", dialogMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
