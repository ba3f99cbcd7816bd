/*
 * Declares the native game's entry points and gives it device helpers: memory figures in megabytes
 * from ActivityManager, and launcher shortcut broadcasts built by one shared intent builder. Every
 * helper except getAvailMemory reads laughsango.instance, so that activity must have set it first.
 */
package com.alex.laugh.uc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class Helper {
	// 原生游戏（libgame）的入口
	public native void Init(String host, int port, String imei, int versionCode, int resCode, String model, String versionName);

	public native void DoLogin(String ucId, String ucName, int platformId);

	public native void WaitForUCInit();

	/** 设备总内存(MB) */
	public static double getTotalMemory() {
		// Converts bytes to MB by dividing by 1024 twice: 1073741824 bytes gives 1024.0.
		return memoryInfo(laughsango.instance).totalMem / 1024.0 / 1024.0;
	}

	/** 设备可用内存(MB) */
	public static double getAvailMemory(Context context) {
		return memoryInfo(context).availMem / 1024.0 / 1024.0;
	}

	/**
	 * A fresh MemoryInfo is filled on each call, so each result is a current snapshot.
	 */
	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	/** 添加桌面快捷方式 */
	public void addShortcut() {
		Intent shortcut = shortcut("com.android.launcher.action.INSTALL_SHORTCUT");
		// Tells the launcher not to add a second icon with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(laughsango.instance, R.drawable.icon));
		laughsango.instance.sendBroadcast(shortcut);
	}

	/** 删除桌面快捷方式 */
	public void delShortcut() {
		// Both intents come from shortcut(), so the removal names the same icon that addShortcut
		// made.
		laughsango.instance.sendBroadcast(shortcut("com.android.launcher.action.UNINSTALL_SHORTCUT"));
	}

	private static Intent shortcut(String action) {
		// Launching through MAIN and LAUNCHER opens laughsango the way the app icon would.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(laughsango.instance, laughsango.class);
		return new Intent(action).putExtra(Intent.EXTRA_SHORTCUT_NAME, laughsango.instance.getString(R.string.app_name))
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
	}
}
