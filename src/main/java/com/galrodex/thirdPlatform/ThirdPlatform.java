/*
 * Connects the game's platform interface to the JuHe SDK and its plugins. initWithInstance stores
 * the Activity in the static mContext, starts the SDK and registers a listener that passes logouts
 * and login tokens back to PlatformInterface. It also sets up crash reporting and, when
 * configured, TDAnalytics; the other methods rely on it having run first. The game sends requests
 * to AnalyzeAction as a name plus a string, and most handlers split that string on commas and read
 * the fields by position. Lifecycle callbacks go straight to JuHeSDK, while login, logout, pay and
 * exit go through the user and pay plugins.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.thinkingdata.analytics.TDAnalytics;

import com.galrodex.ad.DodADHelper;
import com.galrodex.juhe.sdk.IJuHeSDKListener;
import com.galrodex.juhe.sdk.InitResult;
import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.PayParams;
import com.galrodex.juhe.sdk.PayResult;
import com.galrodex.juhe.sdk.SDKParams;
import com.galrodex.juhe.sdk.UserExtraData;
import com.galrodex.juhe.sdk.plugin.JuHePay;
import com.galrodex.juhe.sdk.plugin.JuHeSpecial;
import com.galrodex.juhe.sdk.plugin.JuHeUser;
import com.galrodex.juhe.sdk.verify.UToken;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.CommonUtil;
import com.galrodex.utils.DodLog;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {
	/**
	 * Assigned only in initWithInstance and static, so every instance shares it; each method that
	 * uses system services or the UI dereferences it.
	 */
	static Activity mContext;
	private Vibrator mVibrator;
	/**
	 * Nothing in this class changes it, so IsAdult always returns 1.
	 */
	int Adult_State = 1;
	private String paySignURL = "";
	public boolean isInit = false;

	private String mSSID;
	/**
	 * Used only as a flag: it is non-null once TDAnalytics.init has run with a non-empty ssID,
	 * since the track calls themselves are static.
	 */
	private TDAnalytics ss_instance;
	private String TA_SERVER_URL="https://upload.analytics.example:8991/logbus";
	/**
	 * Set by AnalyzeAction "accountLogin" and "userlogin", and attached to every analytics event:
	 * accountId as pingtai_id, userId as account_id.
	 */
	static String accountId="";
	static String userId="";
	/**
	 * On API 23 and later, checks each mode of the default display and makes every mode whose rate
	 * floors to 60 (60.0 or 60.4, but not 59.9) the preferred mode. When several modes match, the
	 * last one wins because each match overwrites preferredDisplayModeId.
	 */
	private void SetFPS()
	{
		Window window = mContext.getWindow();
		WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = window.getAttributes();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Display display = windowManager.getDefaultDisplay();
			for (Display.Mode mode : display.getSupportedModes()) {
				Log.i("Unity", "rate:%d" + mode.getRefreshRate());
				Log.i("Unity", "ModeId:%d" + mode.getModeId());
				if (Math.floor(mode.getRefreshRate()) == 60f) {
					Log.i("Unity", "select:%d" + mode.getRefreshRate());
					params.preferredDisplayModeId = mode.getModeId();
					window.setAttributes(params);
				}
			}
		}
	}
	/**
	 * Builds a role snapshot from PlatformInterface and submits it under the given type. The area
	 * ID and VIP level must be numeric strings, because Integer.parseInt throws
	 * NumberFormatException on values like "s1".
	 */
	private void ReportData(String dataType)
	{
		UserExtraData data = new UserExtraData();
		data.setDataType(dataType);
		data.setRoleID(PlatformInterface.getRoleID());
		data.setRoleName(PlatformInterface.getRoleName());
		data.setServerID(Integer.parseInt(PlatformInterface.getAreaID()));
		data.setServerName(PlatformInterface.getAreaName());
		data.setRoleLevel(PlatformInterface.getLevel());
		data.setVip(Integer.parseInt(PlatformInterface.getVipLv()));
		JuHeUser.getInstance().submitExtraData(data);
	}
	/**
	 * Matches strFunc exactly and case-sensitively. Names it does not know, and "bangding", do
	 * nothing. The meaning of data depends on the branch, from a plain value to a comma-separated
	 * list.
	 */
	public void AnalyzeAction(String strFunc,String data)
	{
		if(strFunc.equals("register"))
		{
			ReportData("create");
		}
		else if(strFunc.equals("login"))
		{
			ReportData("enter");
		}
		else if (strFunc.equals("levelup")) {
			Log.e("Unity", "等级改变数据上报");
			ReportData("levelup");
		} else if(strFunc.equals("joinqq")){
			joinQQGroup(data);
		}
		else if(strFunc.equals("accountLogin")){
			accountId=data;
		}
		else if(strFunc.equals("userlogin")){
			userId=data;
		}
		else if(strFunc.equals("copy")){
			// Puts data on the clipboard and echoes it in a toast.
			ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", data);
			cm.setPrimaryClip(clip);
			Toast.makeText(mContext, "复制成功("+data+")", Toast.LENGTH_SHORT).show();
		}
		else if(strFunc.equals("bangding")){

		}
		else if(strFunc.equals("Photo")){
			startPhoto();
		}
		else if(strFunc.equals("showvideo")){
			ShowVideoAD(data);
		}
		else if(strFunc.equals("shushu")){
			shushuDataReport(data);
		}
		else if(strFunc.equals("shushuAd")){
			shushuAdReport(data);
		}
		else if(strFunc.equals("taptap")){
			Log.d("unity","taptap:"+data);
			parseTapTap(data);
		}
		else if(strFunc.equals("pay")){
			PayReBack(data);
		}
		else if(strFunc.equals("Restart")){
			Log.d("unity","StartShock:"+data);
			restartApp();
		}
		
	}
	/**
	 * Expects "delay,duration,repeat": "0,200,-1" waits 0 ms, vibrates 200 ms and does not repeat.
	 * A repeat of 0 loops the two-step pattern from its start until cancelled. Fewer than three
	 * fields throws ArrayIndexOutOfBoundsException.
	 */
	public void StartShock(String evt) {
		String[] evtlist=evt.split("\\,");
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(new long[]{Integer.parseInt(evtlist[0]), Integer.parseInt(evtlist[1])}, Integer.parseInt(evtlist[2]));
	}
	/**
	 * Schedules the app's launch intent one second ahead, then finishes the Activity and kills the
	 * process. The alarm has to be set before killProcess, since nothing runs after it.
	 * FLAG_ONE_SHOT lets the pending intent fire only once.
	 */
	private void restartApp() {
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
		mContext.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * Appends key to the deep-link URI. When no app handles the link, startActivity throws, so the
	 * method shows a toast and returns false.
	 */
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	public void ShowVideoAD(final String placementID)
	{
		DodADHelper.getInstance().ShowVideoAD(placementID);
	}
	public void startPhoto(){
		Log.d("unity","打开相册");
		//给用户提供一个可选Action选择界面【选择器】
		Intent intent = new Intent(Intent.ACTION_PICK);
		//设置可以选择的类型为图片类型
		intent.setType("image/*");
		try
		{
			// The picked image comes back through onActivityResult under request code 111, and
			// this class only forwards that to JuHeSDK.
			mContext.startActivityForResult(intent, 111);
		}
		catch (Exception e)
		{
			Toast.makeText(mContext,"打开相册出错",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Expects "primary,fallback" URIs and opens the first. If that throws, it opens the second,
	 * which then needs to exist; an exception from that second startActivity is not caught here.
	 */
	public void parseTapTap(String url) {
		Log.d("unity","parseTapTap");
		String[] urls=url.split("\\,");
		String first_url =urls[0];
		Log.d("unity",first_url);
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(first_url));
		try{
			Log.d("unity","taptap|"+"update");
			mContext.startActivity(intent);
		}
		catch (Exception e ){
			//意图失败，采用网页链接跳转
			String second_url = urls[1];
			Intent intent_second= new Intent(Intent.ACTION_VIEW);
			intent_second.setData(Uri.parse(second_url));
			mContext.startActivity(intent_second);
			e.printStackTrace();
		}
	}
	/**
	 * evt is the event name. The event is sent with the channel, device ID, timestamp, the
	 * configured aid/cid and the stored account IDs. Nothing is sent until analytics has been
	 * initialized.
	 */
	public void shushuDataReport(String evt)
	{
		if(ss_instance ==null) {return;}
		DodLog.d(DodLog.TAG,"shushuDataReport:"+evt);
		try {
			JSONObject properties = new JSONObject();
			properties.put("channelid", PlatformConfig.GetMetaDataValue("SubChannel"));
			properties.put("device",PlatformInterface.getPhoneIMEI());
			properties.put("eventtime",System.currentTimeMillis());
			properties.put("aid",PlatformInterface.GetDodSdkCfg("DodAID"));
			properties.put("cid",PlatformInterface.GetDodSdkCfg("DodCID"));
			properties.put("pingtai_id",accountId);
			properties.put("account_id",userId);
			if(ss_instance !=null)
			{
				TDAnalytics.track(evt, properties);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Expects "event,reward,action": "ad_show,gold,click" tracks event ad_show with RewardName
	 * gold and ActionType click. Fewer than three parts throws ArrayIndexOutOfBoundsException
	 * after the log line.
	 */
	public void shushuAdReport(String evt)
	{
		if(ss_instance ==null) {return;}
		String[] parts=evt.split("\\,");
		DodLog.d(DodLog.TAG,"shushuAdReport:"+parts[0]);
		try {
			JSONObject properties = new JSONObject();
			properties.put("channelid", PlatformConfig.GetMetaDataValue("SubChannel"));
			properties.put("eventtime",System.currentTimeMillis());
			properties.put("AdType",PlatformInterface.GetDodSdkCfg("AdAppId"));
			properties.put("AdID",PlatformInterface.GetDodSdkCfg("AdID"));
			properties.put("RewardName",parts[1]);
			properties.put("ActionType",parts[2]);
			properties.put("pingtai_id",accountId);
			properties.put("account_id",userId);
			if(ss_instance !=null)
			{
				TDAnalytics.track(parts[0], properties);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Expects "goodId,goodName,orderId,price" in that order, so none of the fields may contain a
	 * comma. They are sent to the SDK's "payInfo" special function.
	 */
	public void PayReBack(String msg){
		String[] fields=msg.split("\\,");
	  SDKParams params = new SDKParams();
    // 参数包含"goodId", "goodName", "orderId", "price" 4个字段
    params.put("goodId", fields[0]);
    params.put("goodName", fields[1]);
    params.put("orderId", fields[2]);
    params.put("price", fields[3]);
    JuHeSpecial.getInstance().callSpecailFunc(mContext, "payInfo", params);
	}

	@Override
	public String getChannelName()
	{
		return "android_juhe350"; }

	@Override
	public String getChannelId()
	{
		return "0";
	}

	@Override
	public String getUpdateUrl()
	{
		return "http://cdn.game.example/boxgame/android_lianyun/";
	}

	@Override
	public void initWithInstance(Activity context, Bundle savedInsatanceData)
	{
		// Must be set before JuHeSDK.init and before any other method of this class runs.
		mContext = context;
				DodLog.d("juhesdk", "initWithInstance初始化");
        JuHeSDK.getInstance().init(mContext);
        JuHeSDK.getInstance().onCreate();
				DodLog.d("juhesdk", "-----");

        // The SDK reports initialization and client-login status through onResult, logout through
        // onLogout, and the login token through onAuthResult.
        JuHeSDK.getInstance().setSDKListener(new IJuHeSDKListener() {
            @Override
            public void onResult(final int code, String msg) {
                // Moves handling onto the main thread. The status codes are only logged and change
                // no state.
                JuHeSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            case 1:  //初始化成功
                                DodLog.d("juhesdk", "初始化成功");
                                break;
                            case 2:   //初始化失败
                                DodLog.d("juhesdk", "初始化失败");
                                break;
                            case 4:
                                DodLog.d("juhesdk", "仅仅是SDK客户端登录成功");
                                break;
                            case 5:
                                DodLog.d("juhesdk", "仅仅是SDK客户端登录失败");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onInitResult(InitResult initResult) {

            }

            @Override
            public void onLoginResult(String result) {
                Log.e("JuHeSDK", "onLoginResult :" + result);

            }

            @Override
            public void onSwitchAccount() {
                Log.e("JuHeSDK", "onSwitchAccount ");

            }


            @Override
            public void onSwitchAccount(String result) {
                Log.e("JuHeSDK", "onSwitchAccount :" + result);

            }

            @Override
            public void onLogout() {
                Log.e("JuHeSDK", "onLogout");
	              // The SDK-side logout ends the game session here, which completes
	              // GameToPlatformLogout when the plugin supports logout.
	              PlatformInterface.PlatformToGameLogout();
            }

            @Override
            public void onPayResult(PayResult payResult) {

            }

            @Override
            public void onAuthResult(UToken uToken) {
                Log.e("JuHeSDK", "onAuthResult uToken received");
								Log.e("JuHeSDK", "onAuthResult ChannelUserId :" + uToken.getChannelUserId());

								Log.i("Unity","Token received");
								Log.i("Unity","userid : "+uToken.getChannelUserId());
								// If a put throws, the object passed to onLoginSuccess is still
								// sent, but only partly filled.
								JSONObject platLoginJson = new JSONObject();
								try{
									platLoginJson.put("token",uToken.getToken());
									platLoginJson.put("channelUserId",uToken.getChannelUserId());
									//渠道登录后得到的用户ID，该ID会因为登录用户的变化而变化
									platLoginJson.put("uniqueUserId",uToken.getUniqueUserId());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								PlatformInterface.onLoginSuccess(platLoginJson);
            }

        });

		String buglyId = PlatformInterface.GetDodSdkCfg("buglyID");
		String isDebug = PlatformInterface.GetDodSdkCfg("IsDebug");
		// IsDebug must be present, because equals is called on it. Only the exact string "true"
		// turns debug mode on.
		CrashReport.initCrashReport(mContext, buglyId, isDebug.equals("true"));
		mSSID  = PlatformInterface.GetDodSdkCfg("ssID");
		// With no ssID, the method returns before creating ss_instance. Both shushu reporters then
		// do nothing for the rest of the process.
		if (TextUtils.isEmpty(mSSID)) {
			DodLog.i(DodLog.TAG, "mSSID 配置错误 ");
			return;
		}
		ss_instance = new TDAnalytics();
		TDAnalytics.init(mContext, mSSID,TA_SERVER_URL);
	}

	@Override
	public void initThirdSdk()
	{
		// DodLog output is turned on only when IsDebug is exactly "true".
		boolean isDebug = PlatformInterface.GetDodSdkCfg("IsDebug").equals("true");
		DodLog.enableLog(isDebug);
		DodLog.d(DodLog.TAG, " initThirdSdk");
		DodADHelper.getInstance().Init(mContext,"");
		DodLog.d(DodLog.TAG, " initThirdSdk end");
	}

	@Override
	public int login()
	{
		DodLog.d(DodLog.TAG, " login");
		// Starts the SDK login on the UI thread and returns 1 at once. The actual result arrives
		// later through onAuthResult.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					DodLog.d(DodLog.TAG, " login-----");
					JuHeUser.getInstance().login();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return 1;
	}

	@Override
	public boolean quickLogin()
	{
		return false;
	}

	@Override
	public int login2(String extInfo)
	{
		return 0;
	}

	@Override
	public boolean supportSwitchAccount()
	{
		return true;
	}

	@Override
	public void GameToPlatformLogout()
	{
		Log.i(DodLog.TAG, " GameToPlatformLogout");
		// When the plugin supports logout, the game is told later through the listener's onLogout.
		// Otherwise the game is logged out directly.
		if (JuHeUser.getInstance().isSupport("logout")) {
			JuHeUser.getInstance().logout();
		} else {
			PlatformInterface.PlatformToGameLogout();
		}
	}

	/**
	 * The price sent is realPrice as a string, so 6.0f becomes "6.0". extraParams is both the
	 * extension and the order ID. The order is always one unit at VIP "0", and the level must
	 * parse as an integer.
	 */
	@Override
	public void doSdkPay(String productId, String productName, String productDesc, int price, float realPrice, String extraParams)
	{

		DodLog.i(DodLog.TAG, " pay");
		PayParams ppms = new PayParams();
		ppms.setBuyNum(1);
		ppms.setCoinNum(1);
		ppms.setExtension(extraParams);
		ppms.setPrice(realPrice + "");
		ppms.setProductId(productId);
		ppms.setProductName(productName);
		ppms.setProductDesc(productDesc);
		ppms.setRoleId(PlatformInterface.getRoleID());
		ppms.setRoleLevel(Integer.parseInt(PlatformInterface.getLevel()));
		ppms.setRoleName(PlatformInterface.getRoleName());
		ppms.setServerId(PlatformInterface.getAreaID());
		ppms.setServerName(PlatformInterface.getAreaName());
		ppms.setVip("0");
		ppms.setOrderID(extraParams);
		JuHePay.getInstance().pay(ppms);
	}
	/**
	 * Returns 1 whether or not the plugin supports exit.
	 */
	public int exitGame()
	{
		if (JuHeUser.getInstance().isSupport("exit")) {
			JuHeUser.getInstance().exit();
		}
		return 1;
	}
	public void onSaveInstanceState(Bundle outState)
	{
	}
	@Override
	public void onBackPressed()
	{

	}
	/**
	 * This and the following lifecycle methods pass each Activity event unchanged to JuHeSDK,
	 * which needs them to track the Activity's state.
	 */
	@Override
	public void onStart()
	{

		DodLog.d(DodLog.TAG, "OnStart");
		JuHeSDK.getInstance().onStart();
	}

	@Override
	public void onStop()
	{
		JuHeSDK.getInstance().onStop();
	}

	@Override
	public void onDestroy()
	{
		JuHeSDK.getInstance().onDestroy();
	}

	@Override
	public void onResume()
	{
		JuHeSDK.getInstance().onResume();
	}

	@Override
	public void onPause()
	{
		JuHeSDK.getInstance().onPause();
	}

	@Override
	public void onRestart()
	{
		JuHeSDK.getInstance().onRestart();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		JuHeSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This also carries the gallery result requested by startPhoto with code 111.
		JuHeSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		JuHeSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		JuHeSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void preventIndulge()
	{

	}

	@Override
	public void DealMessage(int messageId, String msg)
	{
		Log.i(DodLog.TAG, " DealMessage type:" + messageId);

	}
	public int IsAdult()
	{
		return Adult_State;
	}
	@Override
	public String getIMEI()
	{
		// Joins three device identifiers with underscores, in the form imei_androidId_mac.
		return CommonUtil.getImei(mContext) + "_" + CommonUtil.getAndroid(mContext) + "_" + CommonUtil.getLocalMacAddressForAndroid6(mContext);
	}

	@Override
	public void attachBaseContext(Context base)
	{
		
	}
	
}
