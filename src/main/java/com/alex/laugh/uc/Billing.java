/*
 * Runs a background service that posts the saved return reminder as a notification once the
 * server's clock reaches its due time. UpdateMsg writes the text and due time into the "config"
 * preferences, and startPush and stopPush start and stop the service through laughsango.instance.
 * A self-reposting Runnable on the main Handler calls notifyIfDue from onCreate until onDestroy.
 * Each saved due time is removed before posting.
 */
package com.alex.laugh.uc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

/**
 * 回归提醒服务：到期（服务器时间）后把提醒内容发成一条通知，只发一次
 */
public class Billing extends Service {
	private static final long CHECK_INTERVAL = 60 * 1000;
	/**
	 * Static, so isStartServer can report on the running instance: it is set in onCreate and
	 * cleared in onDestroy.
	 */
	private static boolean running = false;

	private final Handler handler = new Handler();
	/**
	 * Reposts itself after each check, so checks repeat every CHECK_INTERVAL on the main looper
	 * until onDestroy removes it.
	 */
	private final Runnable check = new Runnable() {
		public void run() {
			notifyIfDue();
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	public static boolean isStartServer() {
		return running;
	}

	public static void startPush() {
		laughsango.instance.startService(new Intent(laughsango.instance, Billing.class));
	}

	public static void stopPush() {
		laughsango.instance.stopService(new Intent(laughsango.instance, Billing.class));
	}

	/**
	 * 保存提醒内容和到期时间(秒，服务器时间)
	 */
	public static void UpdateMsg(String msg, long time) {
		// Writes the same preferences file that notifyIfDue reads; commit writes synchronously, so
		// a check right after sees the new values.
		laughsango.instance.getSharedPreferences("config", MODE_PRIVATE).edit()
			.putString("returnMsg", msg).putLong("returnTime", time).commit();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		// Posted without delay, so the first check runs on the next loop pass instead of a minute
		// later.
		handler.post(check);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removed before the flag is cleared, so no pending check runs on a destroyed service.
		handler.removeCallbacks(check);
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void notifyIfDue() {
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		long time = sp.getLong("returnTime", 0);
		// A stored 0 means no reminder is pending. Server seconds are device seconds minus
		// laughsango.difTime: device time 1000000 with difTime 5000 gives 995000, and the reminder
		// is due once that reaches time.
		if (time == 0 || System.currentTimeMillis() / 1000 - laughsango.difTime < time) {
			return;
		}
		// Removing returnTime before posting makes later checks return at the test above, so this
		// reminder is posted once.
		sp.edit().remove("returnTime").commit();
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, laughsango.class), PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 lets a later reminder replace an earlier one that is still shown.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
			.setContentTitle(getString(R.string.app_name)).setContentText(sp.getString("returnMsg", ""))
			.setContentIntent(open).setAutoCancel(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
