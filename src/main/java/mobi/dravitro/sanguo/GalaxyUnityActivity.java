/*
 * Connects a Unity game to a platform SDK reached through EldeVik.defaultPlatform(). onCreate
 * registers the init, login, logout and pay notifiers and then starts the SDK. Each lifecycle
 * callback is passed on to the SDK after the superclass runs. Underscore methods are entry points
 * the game can call, and those that open SDK screens or use the clipboard move their work onto the
 * UI thread. Results go back to the game through UnitySendMessage to the object "Platform"
 * (LoginResult, LogoutResult, PurchaseResult). Purchase order ids come from the MD5 helper, and
 * updates are handed to UpdateManager.
 */
package mobi.dravitro.sanguo;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.eldevik.android.proxy.PMInitConfigure;
import com.eldevik.android.proxy.PMNotifications;
import com.eldevik.android.proxy.EldeVik;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;

public class GalaxyUnityActivity extends UnityPlayerNativeActivity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		InitPlatform();
		
		// The new object is not kept; _deviceUuid later reads the id through the static
		// DeviceUuidFactory.Uuid().
		new DeviceUuidFactory(this);

		
	}
	
	/**
	 * Every notifier is registered first, and only then is this activity bound and init called, so
	 * the init result already has a listener.
	 */
	protected void InitPlatform()
	{
		PMInitConfigure config = new PMInitConfigure();
		config.setAppId(100043);
		config.setAppKey("YOUR_APP_KEY");
		 

		//初始化回调
		EldeVik.defaultPlatform().setInitNotify(new PMNotifications() {

			
			public void callback(int resultCode, String msg) {
				//初始化回调，resultCode == 0 表示初始化成功
				if (resultCode == 0) {
					Log.i("Unity", "Platform Init Done");
				} else {
					Log.i("Unity", "Platform Init Failed: " + msg);
				}
			}
		});
		//登录回调
		EldeVik.defaultPlatform().setLoginNotify(new PMNotifications() {
			
			public void callback(int resultCode, String msg) {
				// On success the session values are read back and sent to Unity as one JSON
				// object; JSONObject.quote escapes each one and wraps it in quotes, so a nickname
				// holding a quote still gives valid JSON.
				if (resultCode == 0) {
					//登录成功，将sessionId, loginUin, nickName等信息传回游戏
					String sessionId = EldeVik.defaultPlatform().sessionId();
					String loginUin  = EldeVik.defaultPlatform().loginUin();
					String nickName  = EldeVik.defaultPlatform().nickName();
					String sdkVersion = EldeVik.defaultPlatform().version();
					
					String jsonStr = String.format("{\"SessionId\":%s,\"LoginUin\":%s,\"NickName\":%s,\"SdkVersion\":%s}", JSONObject.quote(sessionId), JSONObject.quote(loginUin), JSONObject.quote(nickName), JSONObject.quote(sdkVersion));
					
					UnityPlayer.UnitySendMessage("Platform", "LoginResult", jsonStr);
					
					HashMap<String, String> user = new HashMap<String, String>();
					user.put("roleId", "1001");
					user.put("roleName", "freestorm");
					user.put("roleLevel", "10");
					user.put("zoneId", "1");
					user.put("zoneName", "一区");
					
					EldeVik.defaultPlatform().extendData(user);
					
					Log.i("Unity", "Platform Login Success.");
					
				} else {
					//登录失败
					Log.i("Unity", "Platform Login Failed: " + msg);
				}
				
			}
			
		});
		
		//平台帐号登出回调
		EldeVik.defaultPlatform().setLogoutNotify(new PMNotifications() {
			
			public void callback(int resultCode, String msg) {
				if (resultCode == 0) {
					//登出成功后应该返回到登录界面
					Log.i("Unity", "Platform Logout Success");
					// Only success reaches Unity, as "0"; a failed logout is only logged.
					UnityPlayer.UnitySendMessage("Platform", "LogoutResult", "0");
				} else {
					Log.i("Unity", "Platform Logout Failed");
				}
			}
		});
		
		//支付回调
		EldeVik.defaultPlatform().setPayNotify(new PMNotifications() {
			public void callback(int resultCode, String msg) {
				// Unlike logout, Unity hears both outcomes: "0" when resultCode is 0, "1" for any
				// other code.
				String result = "1";
				if (resultCode == 0) {
					result = "0";
				} else {
					Log.i("Unity", "Platform Pay Failed: " + msg);
				}
				UnityPlayer.UnitySendMessage("Platform", "PurchaseResult", result);
			}
		});
		
		EldeVik.defaultPlatform().setCurrentActivity(this);
		EldeVik.defaultPlatform().init(config);
		
	}
	
	/**
	 * This hook and the ones down to onActivityResult each call super first, then the matching SDK
	 * method.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EldeVik.defaultPlatform().start();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		EldeVik.defaultPlatform().restart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EldeVik.defaultPlatform().destroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EldeVik.defaultPlatform().newIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EldeVik.defaultPlatform().resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EldeVik.defaultPlatform().pause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EldeVik.defaultPlatform().stop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EldeVik.defaultPlatform().activityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Returns lowercase hex with two digits per byte, so 32 chars; if MD5 cannot be obtained it
	 * prints the error and returns an empty string.
	 */
	public static String MD5(String s) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}

		char[] cs = s.toCharArray();
		byte[] bs = new byte[cs.length];
		for (int i = 0; i < cs.length; i++) {
			// Each char keeps only its low 8 bits, so characters above U+00FF do not hash by their
			// full value.
			bs[i] = (byte) cs[i];
		}
		byte[] digest = messageDigest.digest(bs);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Masking maps the signed byte to 0–255; values under 16 get a leading zero, e.g. 0x0a
			// gives "0a", not "a".
			int val = digest[i] & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
	public boolean _isAlreadyLogin()
	{
		return EldeVik.defaultPlatform().isLogined();
	}
	
	public void _doLogin()
	{	
		Log.i("Unity", "Android DoLogin");
		
		// Posted with runOnUiThread, so callers on other threads return without waiting for login
		// to start.
		runOnUiThread(new Runnable() {
			public void run() {
				EldeVik.defaultPlatform().login(0);
			}
		});
	}
	
	public void _switchAccount()
	{	
		Log.i("Unity", "Android SwitchAccount");
		
		runOnUiThread(new Runnable() {
			public void run() {
				EldeVik.defaultPlatform().switchAccount();
			}
		});
	}
	
	public void _logout()
	{
		Log.i("Unity", "Android Logout");
		
		runOnUiThread(new Runnable() {
			public void run() {
				EldeVik.defaultPlatform().logout();
			}
		});
	}
	
	public void _purchaseProduct(int srv, int pid, int tid, int cost, String productId, String productName)
	{	
		// E.g. pid 42, productId "gem", time 123 give "ANDROID42gem123", then 32 hex chars; the
		// millisecond time keeps repeat purchases of one product distinct.
		String raw_order = String.format("ANDROID%d%s%d", pid,productId,System.currentTimeMillis());
	    String order = MD5(raw_order);
		
	    String _paydes =  String.format("{\"Srv\":%d,\"Pid\":%d,\"Tid\":%d}",srv,pid,tid);
	    
		HashMap<String, String> payInfo = new HashMap<String, String>();
		payInfo.put("order", order);
		// Amount is cost times 100 as a string, e.g. cost 6 gives "600".
		payInfo.put("amount", String.valueOf(cost*100));
		try {
			payInfo.put("paydes", URLEncoder.encode(_paydes, "UTF-8"));
		} catch (Exception e) {
			Log.e("Unity", "PurchaseProduct", e);
		}
		payInfo.put("productName", productName);
		payInfo.put("productId", productId);
		payInfo.put("zoneId", String.valueOf(srv));

		runOnUiThread(new Runnable() {
		    
			@Override
			public void run() {				
				EldeVik.defaultPlatform().pay(payInfo);
			}
		});
				
		// Runs once pay is posted, not when it finishes, and logs paydes before URL encoding.
		Log.i("Unity", String.format("{order:%s, amount:%d, paydes:%s, prodeuctName:%s, productId:%s", order, cost*100, _paydes, productName, productId));
	}
	
	public String _platform()
	{
		return EldeVik.defaultPlatform().platform();
	}
	
	public String _phoneVersionCode()
	{
		return Build.VERSION.RELEASE;
	}
	
	public String _phoneTypeCode()
	{
		return Build.MODEL;
	}
	
	public String _deviceUuid()
	{
		return DeviceUuidFactory.Uuid();
	}
	
	public void _copyToSystem(String text)
	{
		runOnUiThread(new Runnable() {
		    
			@Override
			public void run() {				
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(text);
			}
		});
	}
	
	public void UpdateGame(String apkUrl){		
		Log.i("Unity", "UpdateGame: " + apkUrl);
		// Gives the calling thread a Looper only when it lacks one, because Looper.prepare throws
		// if the thread already has one.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		UpdateManager mUpdateManager = new UpdateManager(this);
		mUpdateManager.Update(apkUrl);
	}
	
	public void InstallGame(String apkPath){		
		// Installation is handed entirely to the static UpdateManager.Install, with this activity
		// as context.
		UpdateManager.Install(this, apkPath);
	}
}
