/*
 * Tests what the native game calls back into Java: exitSDK setting the return reminder, the
 * reminder service posting it once when due, and showMessageFromNative either unpacking a
 * downloaded zip or handing an apk to the installer. Each test launches laughsango first. The zip
 * helper builds archives whose file entries hold short known text, so the unpacked files can be
 * checked.
 */
package com.alex.laugh.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** What the native game calls back: the return reminder and downloads. */
public class GameCallsTest extends GameTest {
	@Test
	public void exitSetsTheReminderADayAfterTheServersNow() {
		launch();
		// The server clock is 5000 seconds behind the device, as the expected due time below
		// shows.
		laughsango.syncDifTime(5000);
		laughsango.exitSDK();
		assertTrue(sdk.exited);
		long due = System.currentTimeMillis() / 1000 - 5000 + 24 * 60 * 60;
		// Allows two seconds of slack for the clock moving between exitSDK and this line.
		assertEquals(due, prefs().getLong("returnTime", 0), 2);
		assertEquals(app.getString(R.string.returnTip), prefs().getString("returnMsg", null));
		// difTime is static, so it is reset for later tests.
		laughsango.syncDifTime(0);
	}

	@Test
	public void runningReminderNotifiesOnceWhenDue() {
		launch();
		// Due in ten minutes, so the first check, run by idle after create, posts nothing.
		Billing.UpdateMsg("回来吧", System.currentTimeMillis() / 1000 + 600);
		ServiceController<Billing> reminder = Robolectric.buildService(Billing.class).create();
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
		idle();
		assertEquals(0, notifications.size());
		// Now a second overdue, so the next check a minute later posts it.
		Billing.UpdateMsg("回来吧", System.currentTimeMillis() / 1000 - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Notification posted = notifications.getAllNotifications().get(0);
		assertEquals("回来吧", shadowOf(posted).getContentText());
		app.getSystemService(NotificationManager.class).cancelAll();
		// After a cancel, another minute posts nothing, because returnTime was removed on posting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(0, notifications.size());
		// stopPush only records the stop request here; destroy below runs onDestroy, which clears
		// the flag.
		Billing.stopPush();
		assertEquals(Billing.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		reminder.destroy();
		assertFalse(Billing.isStartServer());
	}

	@Test
	public void downloadedZipIsUnpackedBesideItselfAndItsCodeSaved() throws Exception {
		launch();
		File dir = Files.createTempDirectory("download").toFile();
		File zip = zip(dir, "res/", "res/ui.txt", "img/bg.png");
		// The path and resource code are joined by "|": the zip unpacks beside itself, is deleted,
		// and 7 is saved as resCode.
		laughsango.showMessageFromNative(zip.getPath() + "|7");
		assertEquals("ui", Files.readString(new File(dir, "res/ui.txt").toPath()));
		assertEquals("bg", Files.readString(new File(dir, "img/bg.png").toPath()));
		assertFalse(zip.exists());
		assertEquals(7, prefs().getInt("resCode", -1));
	}

	@Test
	public void zipEntryLeavingItsFolderIsRefused() throws Exception {
		launch();
		File dir = Files.createTempDirectory("download").toFile();
		// The zip sits in dir/inner, so "../evil.txt" would land in dir; the call must throw and
		// write nothing.
		File zip = zip(new File(dir, "inner"), "../evil.txt");
		assertThrows(RuntimeException.class, () -> laughsango.showMessageFromNative(zip.getPath()));
		assertFalse(new File(dir, "evil.txt").exists());
	}

	@Test
	public void downloadedApkOpensTheInstallerReadOnlyAndFinishes() throws Exception {
		laughsango game = launch();
		File apk = File.createTempFile("update", ".apk");
		// A path with no "|" code, ending in .apk.
		laughsango.showMessageFromNative(apk.getPath());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The file must be readable by all so the installer can open it.
		assertEquals(PosixFilePermissions.fromString("rw-r--r--"), Files.getPosixFilePermissions(apk.toPath()));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(game.isFinishing());
	}

	/** A zip in dir holding the entries; a file entry holds its name's last part before the dot. */
	private static File zip(File dir, String... entries) throws Exception {
		dir.mkdirs();
		File zip = new File(dir, "res.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				// Strips everything up to the last slash and from the first dot onward:
				// "res/ui.txt" holds "ui", and the folder entry "res/" holds nothing.
				out.write(entry.replaceAll(".*/|\\..*", "").getBytes());
			}
		}
		return zip;
	}
}
