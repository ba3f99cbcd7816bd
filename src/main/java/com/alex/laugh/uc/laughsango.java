/*
 * Hosts the Cocos2d-x game activity and connects it to the UC game SDK and to the game's HTTP
 * gateway. onCreate reads a memory threshold from an asset. If the device's total memory meets it,
 * onCreate initialises the SDK, reconciles the resource version and calls Helper.Init. Otherwise a
 * warning dialog reports the device and ends the process. The public UI methods only post a
 * what-code to mHandler, which runs dialogs and the SDK login on the main thread.
 * showMessageFromNative installs a downloaded .apk or unpacks a .zip, saving any resource code
 * that follows a '|'.
 */
package com.alex.laugh.uc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.jni.UCGameSdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The static instance is set in onCreate and is read by the handler, the callbacks and the static
 * methods exitSDK and showMessageFromNative, so none of these may run before onCreate.
 */
public class laughsango extends Cocos2dxActivity {
	private static final String TAG = "RZBL";
	public static laughsango instance = null;
	/**
	 * Becomes true only in the initSDK success callback; until then a what=4 login message is
	 * dropped without any feedback.
	 */
	public static boolean initTag = false;
	/**
	 * Filled from PackageInfo in onCreate and stays null if the lookup throws.
	 */
	public static String packageName = null;
	/**
	 * Offset in seconds set by syncDifTime and subtracted from the current epoch seconds when
	 * scheduling the return tip. For example, now 1000000 with difTime 100 gives 1000000 - 100 +
	 * 86400 = 1086300. It is 0 until syncDifTime runs.
	 */
	public static long difTime = 0;
	
	// 用sid向游戏服务器获取UC用户信息的接口
	private static String GAMEURL = Config.HTTP_URL+"gateway.php?mod=uc&file=getUCUserInfo&";
	// 游戏服务器验证sid后返回的UC用户ID和昵称
	private static String ucId = null;
	private static String ucName = null;
	/**
	 * Set to 0, with tipStr holding the server text, when the server answers "0,..."; a later "1"
	 * reply missing the id or name then toasts that text instead of the generic failure.
	 */
	private static int status = -1;
	private static String tipStr = "";
	
	private ProgressDialog mDialog = null;
	/**
	 * The no-argument Handler binds to the thread constructing the activity, the main thread.
	 * Codes: 0 shows the login progress dialog, 1 hides it, 2 asks to confirm exit, 3 shows a tip
	 * and then exits, 4 starts the SDK login.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				mDialog = ProgressDialog.show(instance, "", "正在登录", true);
				// Not cancelable, so it stays up until a what=1 message dismisses it.
				mDialog.setCancelable(false);
				break;
			case 1:
				// The null check makes a hide without a prior show, or a second hide, do nothing.
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				break;
			case 2: // 退出游戏
				new AlertDialog.Builder(instance).setTitle("提示").setMessage("是否确定退出游戏?")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.d(TAG, "ExitGame...");
							// SDK exit runs before finishing the activity and terminating the
							// process; the same steps repeat in case 3 and in the server-refusal
							// dialog.
							UCGameSDK.defaultSDK().exitSDK();
							Log.d(TAG, "UCSDK Exit...");
							instance.finish();
							Cocos2dxHelper.terminateProcess();
						}
					})
					.create().show();
				break;
			case 3: // 显示提示后退出游戏
				// The text comes from the message Bundle under key "tip", put there by
				// ExitGameWithTip; with only a positive button, the dialog's one action exits the
				// game.
				new AlertDialog.Builder(instance).setTitle("提示").setMessage(msg.getData().getString("tip"))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, "ExitGame...");
						UCGameSDK.defaultSDK().exitSDK();
						Log.d(TAG, "UCSDK Exit...");
						instance.finish();
						Cocos2dxHelper.terminateProcess();
					}
				})
				.create().show();
				break;
			case 4: // login
				if(initTag){
					try {
						UCGameSDK.defaultSDK().login(instance, new UCCallbackListener<String>() {
		
							@Override
							public void callback(int code, String msg) {
								if (code == 0) {// 登录成功
									// The sid is read only after a successful login callback and
									// is sent to the server for checking.
									final String sid = UCGameSDK.defaultSDK().getSid();
									// 在后台线程到游戏服务器验证sid，结果回到主线程处理
									new Thread(){
										public void run(){
									HttpURLConnection con = null;
									try {
										// GAMEURL plus "sid=..." goes through Config.getSignUrl;
										// only the connect timeout of 10000 ms is set, the read
										// has none here.
										URL url = new URL(Config.getSignUrl(GAMEURL, "sid="+sid));
										con = (HttpURLConnection) url.openConnection();
										con.setConnectTimeout(10000);
										byte[] buf = new byte[1024];
										InputStream is = con.getInputStream();
										ByteArrayOutputStream body = new ByteArrayOutputStream();
										int len;
										while((len = is.read(buf)) != -1){
											body.write(buf, 0, len);
										}
										is.close();
										// The reply is comma-separated with a status first.
										// Example: "1,12345,name" gives ucId "12345" and ucName
										// "name"; "0,closed" sets status 0 and tipStr "closed".
										final String[] strs = body.toString("utf-8").split(",");
										// Dialogs, toasts and SDK calls must run on the main
										// thread, so the parsed fields are handed back there.
										instance.runOnUiThread(new Runnable(){
											public void run(){
										if(strs[0].equals("1")){
											ucId = strs.length > 1 ? strs[1] : null;
											ucName = strs.length > 2 ? strs[2] : null;
											if(ucId != null && ucName != null){
												SharedPreferences sp = instance.getSharedPreferences("config", Context.MODE_PRIVATE);
												Editor edit = sp.edit();
												// Saves the UC id under "platform"; onCreate sends
												// it as the account parameter of the sdkInit request
												// on later launches.
												edit.putString("platform", ucId); 
												edit.commit();
												
												// Push is started only if it is not already running,
												// so repeated logins don't start it twice.
												if(!Billing.isStartServer()){
													Billing.startPush();
												}
												
												// 验证成功后通知游戏登录
												Helper helper = new Helper();
												helper.DoLogin(ucId,ucName,Config.PlatformID);
											}
											else{
												if(status == 0){
													Toast.makeText(instance, tipStr, Toast.LENGTH_LONG).show();
												}
												else{
													Toast.makeText(instance, "UC账号验证失败", Toast.LENGTH_LONG).show();
												}
											}
										}
										else if(strs[0].equals("0")){
											// On a refusal, push is stopped and the server tip is
											// remembered before the exit-only dialog is shown.
											if(Billing.isStartServer()){
												Billing.stopPush();
											}
											status = 0;
											tipStr = strs.length > 1 ? strs[1] : "";
											Log.i(TAG, "1 status: "+status+" tip: "+tipStr);
											new AlertDialog.Builder(instance).setTitle("提示").setMessage(tipStr)
											.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													Log.d(TAG, "ExitGame...");
													UCGameSDK.defaultSDK().exitSDK();
													Log.d(TAG, "UCSDK Exit...");
													instance.finish();
													Cocos2dxHelper.terminateProcess();
												}
											})
											.create().show();
										}
										// Reached for any parsed reply, including first fields
										// other than "1" or "0", so the float button is shown
										// after every completed request.
										instance.showFloatButton(true);
											}
										});
									} catch (MalformedURLException e) {
										// Network or URL failures only log and toast on the main
										// thread; the login dialog and float button are left as
										// they are.
										Log.e(TAG, e.toString());
										instance.runOnUiThread(new Runnable(){ public void run(){
										Toast.makeText(instance, "登录失败！", Toast.LENGTH_LONG).show();
										}});
									} catch (IOException e) {
										Log.e(TAG, e.toString());
										instance.runOnUiThread(new Runnable(){ public void run(){
										Toast.makeText(instance, "登录失败！", Toast.LENGTH_LONG).show();
										}});
									} finally {
										// The connection is released on success and on every
										// exception path.
										if(con != null){
											con.disconnect();
										}
									}
										}
									}.start();
								}
								// Only codes 0, -10 and -600 are handled; other codes are ignored,
								// and -600 only logs the last status and tip.
								if (code == -10) {// sdk没有初始化
									Toast.makeText(instance, "SDK未初始化", Toast.LENGTH_LONG).show();
								}
								if(code == -600){
									Log.i(TAG, "2 status: "+status+" tip: "+tipStr);
								}
							}
					
						});
					} catch (UCCallbackListenerNullException e) {
						Log.e(TAG, e.toString());
					}
				}
				break;
			}
		}
	};

	/**
	 * Each of these five methods only queues a Message with its what-code, so it may be called
	 * from any thread and the work runs later on the main thread.
	 */
	public void showLoginMsg(){
		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}

	public void hideLoginMsg(){
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}
	
	public void ExitGame(){
		Message msg = new Message();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}
	
	public void ExitGameWithTip(String tip){
		Message msg = new Message();
		msg.what = 3;
		// getData creates the message Bundle on first use, so the tip can be stored directly.
		msg.getData().putString("tip", tip);
		mHandler.sendMessage(msg);
	}
	
	public void Login(){
		Message msg = new Message();
		msg.what = 4;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 显示/隐藏悬浮按钮
	 * @param isShow
	 */
	public void showFloatButton(boolean isShow){
		try {
			UCGameSDK.defaultSDK().showFloatButton(this, 100, 60, isShow);//悬浮按钮位置(x,y)
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
	static {
        // Loads the native "game" library when the class is initialised, before any instance
        // exists.
        System.loadLibrary("game");
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		Helper helper = new Helper();
		AssetManager assetManager = getAssets();
		SharedPreferences sp = instance.getSharedPreferences("config", Context.MODE_PRIVATE);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// May be null or empty; the fallback further down replaces it with a saved or random id.
		String imei = tm.getDeviceId();
		double totalMemorySize = Helper.getTotalMemory();
		double currentMemorySize = Helper.getAvailMemory(instance);
		// Default threshold, kept when the config asset is missing or its first line isn't an
		// integer.
		int needMemorySize = 300;
		
		String tipStr = "抱歉！您的手机硬件配置无法获得本游戏的最佳体验！";
		try {
			// Asset "config": line one is the required memory, line two optionally replaces the
			// warning text. Example: "512" then a message gives needMemorySize 512 and that
			// message.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open("config")));
			String mSize = bufferedReader.readLine();
			String tmpTipStr = bufferedReader.readLine();
			if(tmpTipStr != null && tmpTipStr.length() != 0){
				tipStr = tmpTipStr;
				Log.d(TAG,tipStr);
			}
			if(mSize != null && mSize.length() != 0){
				try {
					needMemorySize = Integer.parseInt(mSize);
				} catch (Exception e) {
					Log.w(TAG, "config error!");
				}
			}
			bufferedReader.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// All setup runs only when total memory is at least the threshold. Example: total 256
		// against 300 goes to the warning dialog instead.
		if(totalMemorySize - needMemorySize >= 0){
		
		UCGameSdk.setCurrentActivity(this);
		
		// Dismissed in the init callback whatever code arrives; if initSDK throws, it stays up.
		final ProgressDialog dialog = ProgressDialog.show(instance, "", "正在初始化", true);
		dialog.setCancelable(false);
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(29027); // CpId
			gpi.setGameId(514887); // 游戏ID
			gpi.setServerId(1925); // 区服ID
			gpi.setFeatureSwitch(new FeatureSwitch(true, false)); // SDK各功能开关
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);// 设置横屏显示
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_STANDARD);// 设置登录界面类型
			
			// Reports the device to the sdkInit endpoint on a worker thread in parallel with
			// initSDK; the reply is only logged and never awaited.
			new Thread(){
				public void run(){
					String urlStr = Config.HTTP_URL+"gateway.php?mod=logic&file=sdkInit&";
					HttpURLConnection con = null;
					try {
						// Account is the saved "platform" id, an empty string before the first
						// verified login.
						urlStr = Config.getSignUrl(urlStr,"account="+sp.getString("platform", "")+"&imei="+tm.getDeviceId()+"&pid="+Config.PlatformID);
						Log.e(TAG, urlStr);
						URL url = new URL(urlStr);
						con = (HttpURLConnection) url.openConnection();
						con.setConnectTimeout(10000);
						InputStream is = con.getInputStream();
						byte[] buf = new byte[1024];
						int len = is.read(buf);
						if(len > 0){
							Log.i(TAG, new String(buf,0,len));
						}
						is.close();
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					finally{
						if(con != null){
							con.disconnect();
						}
					}
				}
			}.start();
			
			UCGameSDK.defaultSDK().initSDK(instance,
					UCLogLevel.DEBUG,
					false, gpi, new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							dialog.dismiss();// 关闭正在初始化提示
							switch(code) {
								case -100:// 初始化失败
									Toast.makeText(instance,"初始化SDK失败！",Toast.LENGTH_LONG).show();
									break;
									
								case 0:// 初始化成功
									Helper helper = new Helper();
									helper.WaitForUCInit();
									// Set after WaitForUCInit returns, which makes later Login
									// calls effective.
									initTag = true;
									// 在初始化成功后创建悬浮按钮
									try {
										// Created hidden here; showFloatButton makes it visible
										// after login, and onDestroy removes it.
										UCGameSDK.defaultSDK().createFloatButton(instance, new UCCallbackListener<String>() {
											@Override
											public void callback(int statuscode, String data) {
											}
										});
									} catch (UCCallbackListenerNullException e) {
										e.printStackTrace();
									} catch (UCFloatButtonCreateException e) {
										e.printStackTrace();
									}
									break;
										
								}
						}
			});
		} catch (UCCallbackListenerNullException e1) {
			Log.e(TAG, e1.toString());
			} catch (Exception e1) {
				Log.e(TAG, e1.toString());
			}
		
		PackageManager pm = getPackageManager();
		PackageInfo info = null;

		int versionCode = 0;
		String versionName = null;

		try {
			info = pm.getPackageInfo(getPackageName(), 0);
			if (info != null) {
				versionName = info.versionName;
				versionCode = info.versionCode;
				packageName = info.packageName;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		// Compares the saved resource code (-1 if none) with the asset "resVesion". Example: saved
		// 3 and asset 5 empties the files directory and raises the code to 5; asset 2 keeps 3.
		int resCode = sp.getInt("resCode", -1);
		try {
			BufferedReader resReader = new BufferedReader(new InputStreamReader(assetManager.open("resVesion")));
			String resVesion = resReader.readLine();
			resReader.close();
			if(resVesion != null && resVesion.length() != 0){
				try {
					int tmpV = Integer.parseInt(resVesion);
					if(tmpV > resCode){
						resCode = tmpV;
						// Each top-level entry of the files directory is removed with rm -rf, so
						// older resources can't survive a newer bundle.
						for (File f : instance.getFilesDir().listFiles()) runCommand("rm -rf "+f.getPath());
					}
				} catch (Exception e) {
					Log.w(TAG, "resVesion error!");
				}
			}
		} catch (IOException e1) {
			// A missing asset resets the code to -1.
			resCode = -1;
			e1.printStackTrace();
		}
		finally{
			// The finally block writes resCode on every path, including the -1 reset.
			Editor edit = instance.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
			edit.putInt("resCode", resCode);
			edit.commit();
		}
		
		// 取不到设备号时使用本地保存的或随机生成的编号
		if(imei == null || imei.length() == 0){
			imei = sp.getString("imei", "-1");
			if(imei.equals("-1")){
				Random r = new Random(new Date().getTime());
				imei = String.valueOf(r.nextLong());
				Editor edit = sp.edit();
				edit.putString("imei", imei); 
				edit.commit();
			}
		}
		Log.i(TAG, Build.MODEL+" resCode:"+resCode);
		helper.Init("", 0, imei, versionCode, resCode, Build.MODEL, versionName);
		
		// Schedules the return tip one day (86400 s) ahead, adjusted by difTime.
		Billing.UpdateMsg(getString(R.string.returnTip), System.currentTimeMillis()/1000 - difTime + 24*60*60);
		
		// Only when the flag is already true is the shortcut deleted and added again; the flag is
		// rewritten as true.
		if(sp.getBoolean("shortcut", false)){
			// 删除快捷方式后重新添加
			helper.delShortcut();
			Editor edit = sp.edit();
			edit.putBoolean("shortcut", true); 
			edit.commit();
			helper.addShortcut();
		}
		}
		else{
			// Non-cancelable; its button sends the memory figures and model to the black_user
			// endpoint, then always ends the process.
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle("警告").setMessage(tipStr)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 网络请求不能在主线程执行
					new Thread(){
						public void run(){
					HttpURLConnection con = null;
					try {
						TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						// Built by plain concatenation, for example
						// "totalMemory:256.0,availMemory:80.5".
						String info = "totalMemory:"+totalMemorySize+",availMemory:"+currentMemorySize;
						String urlStr = Config.HTTP_URL+"gateway.php?mod=game&file=black_user&";
						urlStr = Config.getSignUrl(urlStr,"imei="+tm.getDeviceId()+"&info="+info+"&model="+Build.MODEL);
						Log.e(TAG, urlStr);
						URL url = new URL(urlStr);
						con = (HttpURLConnection) url.openConnection();
						con.setConnectTimeout(10000);
						InputStream is = con.getInputStream();
						byte[] buf = new byte[1024];
						int len = is.read(buf);
						if(len > 0){
							Log.i(TAG, new String(buf,0,len));
						}
						is.close();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if(con != null){
							con.disconnect();
						}
						// In finally, so the app closes whether or not the report succeeded.
						instance.finish();
						Cocos2dxHelper.terminateProcess();
					}
						}
					}.start();
				}
			}).create().show();
		}
	}
	
	@Override
	protected void onDestroy(){
		// Removes the float button created after SDK init before the activity is torn down.
		UCGameSDK.defaultSDK().destoryFloatButton(this);
		super.onDestroy();
	}
	
	/**
     * 退出SDK
     */
	public static void exitSDK(){
		// Static, so it relies on instance; after exiting the SDK it reschedules the return tip
		// with the same formula as onCreate.
		UCGameSDK.defaultSDK().exitSDK();
		Billing.UpdateMsg(instance.getString(R.string.returnTip), System.currentTimeMillis()/1000 - difTime + 24*60*60);
	}

	public void showMsg(){
		new AlertDialog.Builder(this)
		.setTitle("警告").setMessage("请检查网络连接")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The only way out of this dialog ends the process.
				instance.finish();
				Cocos2dxHelper.terminateProcess();
			}
		}).create().show();
	}


	public static void syncDifTime(long time) {
		// Only the current time is logged; the offset is applied when the return tip is scheduled.
		difTime = time;
		Log.i(TAG, "msg currentTime: "+System.currentTimeMillis()/1000);
	}


	public static void showMessageFromNative(String  message){
		Log.w("game",message);
		// A message is a path, optionally followed by "|code". Example: "/a/b/res.zip|7" saves
		// resCode 7 and leaves "/a/b/res.zip".
		if(message.contains("|")){
			int index = message.indexOf("|");
			SharedPreferences sp = instance.getSharedPreferences("config", Context.MODE_PRIVATE);
			int resCode = Integer.parseInt(message.substring(index+1));
			Log.w("game","resCode :"+resCode);
			Editor et = sp.edit();
			et.putInt("resCode",resCode);
			boolean tag = et.commit();
			Log.w("game","status: "+tag);
			message = message.substring(0, index);
		}
		// .apk is checked first, so a path containing both ".apk" and ".zip" takes the install
		// branch.
		if(message.contains(".apk")){
			Log.w("game","download apk...");
			// Mode 644 makes the file readable to others before it is passed to the package
			// installer view.
			String cmd = "chmod 644 "+message;
			if(runCommand(cmd)){
				Log.w("laughsango", "chmod success!");
			}
			else{
				Log.w("laughsango", "chmod error!");
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File( message)), 
			"application/vnd.android.package-archive");
			instance.startActivity(intent);
			instance.finish();
		}
		else if(message.contains(".zip")){
			Log.e("game","download zip...");
			String cmd = "chmod 644 "+message;
			runCommand(cmd);
			// Example: "/a/b/res.zip" gives targetDir "/a/b/"; the archive is deleted after
			// unpacking.
			int index = message.lastIndexOf("/");
			String targetDir = message.substring(0,index+1);
			unzip(message,targetDir);
			runCommand("rm -rf "+message);
		}

	}
	
	 /**
	  * Runtime.exec(String) splits the command on whitespace with no shell. It returns true once
	  * the process exits, whatever its exit status, and false only if exec or waitFor throws.
	  */
	 private static boolean runCommand(String command) {
		 Process process = null;
		 try {
			 process = Runtime.getRuntime().exec(command);
			 Log.i("command", "The Command is : " + command);
			 process.waitFor();
			 return true;

		 } catch (Exception e) {
			 Log.w("Exception ", "Unexpected error - " + e.getMessage());
			 return false;
		 } finally {
			 try {
				 process.destroy();
			 } catch (Exception e) {
				 Log.w("Exception ", "Unexpected error - " + e.getMessage());
			 }
		 }
	}
	 
@SuppressWarnings("resource")
public static boolean unzip(String zipFileName, String targetFileDir) {
	    // Returns false for a missing or empty file and true after every entry is written; zip and
	    // I/O errors are rethrown as RuntimeException instead of returning false.
	    boolean flag = false;
	    final int FILE_BUFFER_SIZE = 20480;
	    File file = new File(zipFileName);
	    if (!file.exists()) {
	        return false;
	    }
	    if (0 == file.length()) {
	        return false;
	    }
	    byte[] buf = new byte[FILE_BUFFER_SIZE];
	    ZipInputStream zis = null;
	    FileOutputStream fos = null;
	    try
	    {
	        // 验证文件是否为有效的zip文件
	        ZipFile zipFile = new ZipFile(file);
	        // Opening a ZipFile checks the archive's structure before anything is extracted.
	        zipFile.close(); 
	        // 如果指定目标文件夹不存在，则创建该文件夹
	        File newdir = new File(targetFileDir);
	        if (!newdir.exists()) {
	            newdir.mkdirs();
	        }
	        // 使用ZipInputStream保证文件顺序
	        zis = new ZipInputStream(new FileInputStream(file));
	        ZipEntry zipEntry = zis.getNextEntry();
	        while (null != zipEntry) {
	            // Backslashes are normalised so archives with Windows-style separators resolve
	            // under newdir.
	            String zipEntryName = zipEntry.getName().replace('\\', '/');
	            if (zipEntry.isDirectory()) {
	                // 取最后一个'/'之前的路径，连同上层文件夹一起创建
	                int indexNumber = zipEntryName.lastIndexOf('/');
	                resolveEntry(newdir, zipEntryName.substring(0, indexNumber)).mkdirs();
	            } else {
	                fos = null;
	                try
	                {
	                    File target = resolveEntry(newdir, zipEntryName);
	                    // Parent folders are created here too, since a file entry may come before
	                    // its directory entry or have none.
	                    target.getParentFile().mkdirs();
	                    fos = new FileOutputStream(target);
	                    int readSize = 0;
	                    // A return of -1 marks the end of the current entry, not of the archive.
	                    while(-1 != (readSize = zis.read(buf, 0, FILE_BUFFER_SIZE)))
	                    {
	                        fos.write(buf, 0 , readSize);
	                    }
	                }
	                catch (Exception e)
	                {
	                    e.printStackTrace();
	                    // Any write failure aborts the whole extraction.
	                    throw new RuntimeException(e);
	                }
	                finally
	                {
	                    if (null != fos)
	                    {
	                        fos.close();
	                    }
	                }
	            }
	            zipEntry = zis.getNextEntry();
	        }

	        flag = true;
	    }
	    catch (ZipException e) {
	        e.printStackTrace();
	        throw new RuntimeException(e);
	    }
	    catch (IOException e) {
	        e.printStackTrace();
	        throw new RuntimeException(e);
	    }
	    finally {
	        try {
	            if (null != zis) {
	                zis.close();
	            }
	            if (null != fos) {
	                fos.close();
	            }
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	            throw new RuntimeException(e);
	        }
	    }
	    return flag;
	}

	/**
	 * Canonicalises both paths and rejects any entry outside baseDir, such as "../x". The appended
	 * separator stops "/data/app2" from passing as inside "/data/app".
	 */
	private static File resolveEntry(File baseDir, String entryName) throws IOException {
		File target = new File(baseDir, entryName);
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Entry outside target directory: " + entryName);
		}
		return target;
	}
	 
	
}
