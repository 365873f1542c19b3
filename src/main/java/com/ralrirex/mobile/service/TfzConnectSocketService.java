/*
 * Keeps a websocket to the game server open while a client is bound, and reacts to the messages
 * the server pushes. bindSocketService leads to onBind. On Android O and later, onBind briefly
 * promotes the service to the foreground, then starts connectSocket on a worker thread. onOpen
 * arms heartbeatTask on the main-thread handler; each tick reconnects a closed client and pings
 * once a minute while the app is in the foreground. Messages drive a server-ordered logout,
 * online-time prompts, a minor play-time dialog and payment reporting to AdProxy with locally kept
 * pay totals. socketClient and elapsedMillis are shared by the handler, the socket callbacks and
 * the connecting thread, and teardown always removes the heartbeat before closing the socket.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.db.PayRecordManager;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.thirdSDK.AdProxy;
import com.ralrirex.mobile.ui.CommonTipsFragmentDialog;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResDbUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台通知socket服务
 *
 */

public class TfzConnectSocketService extends Service {
    /**
     * Static, so it is shared by every caller of the two static helpers; it holds the result of
     * the last bindService call and gates unbindSocketService.
     */
    private static boolean isBound;
    /**
     * Used both as the notification channel id and in the throwaway foreground notification built
     * in onBind.
     */
    private String channelId = "ConnectSocketService";

    /**
     * Read in onBind from the "force_adult_verify" preference ("1" means true); the minor
     * play-time dialog is only considered when this is true.
     */
    private boolean forceAdultVerify;
    /**
     * Created once on the main thread and reused, so repeated play-time messages show the same
     * dialog instead of stacking new ones; exitApp dismisses it.
     */
    private CommonTipsFragmentDialog tipsDialog;
    /**
     * Created with the service, which Android constructs on the main thread, so heartbeatTask
     * always runs there even when posted from socket callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Null means no connection; it is written by the connecting thread and cleared by
     * closeSocketClient from the main thread or the websocket thread.
     */
    TfzWebSocketClient socketClient;
    private LocalBinder binder = new LocalBinder();

    /**
     * Filled from a message timestamp in seconds, multiplied by 1000 for Date.
     */
    private Date serverTime;//服务器当前时间

    public TfzConnectSocketService() {
    }


    /**
     * Carries no methods, so binding only controls how long the service and its socket live.
     */
    public class LocalBinder extends Binder {
    }

    /**
     * Skips the call when the last bind did not succeed; any Throwable is swallowed, and isBound
     * stays true if unbindService throws.
     */
    public static void unbindSocketService(Context context, ServiceConnection serviceConnection) {
        try {
            if (isBound) {
                context.unbindService(serviceConnection);
                isBound = false;

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * flags are passed to bindService unchanged; isBound records whether the system accepted the
     * bind.
     */
    public static void bindSocketService(Context context, ServiceConnection serviceConnection, int flags) {
        try {
            Intent bindIntent = new Intent(context, TfzConnectSocketService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The extra is what onBind checks to decide whether to create a channel and call
                // startForeground; apart from it both branches bind the same way.
                bindIntent.putExtra("startForeground", true);

                isBound = context.bindService(bindIntent, serviceConnection, flags);
            } else {
                isBound = context.bindService(bindIntent, serviceConnection, flags);
            }

            LogUtil.i("bindService bindService " + isBound);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.O)
    @Nullable
    public IBinder onBind(Intent intent) {
        LogUtil.e(getClass().getSimpleName() + "  onBind " + intent.getDataString());
        // The extra is set only on Android O and later, which is why the channel API used below is
        // safe to reach here.
        if (intent.getBooleanExtra("startForeground", false)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "main_service", NotificationManager.IMPORTANCE_HIGH));
            Notification notification = new Notification.Builder(this).setChannelId(channelId).getNotification();
            // startForeground does not accept id 0, so an app ID of 0 falls back to 1; any other
            // app ID is used as the notification id.
            startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
            // The notification is removed right away; the service stays alive because it is bound,
            // not because it is in the foreground.
            stopForeground(true);
        }
        // Returns at once; the connection is made on its own thread, and the heartbeat only starts
        // later, in onOpen.
        connectSocket(false);
        forceAdultVerify = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("force_adult_verify",
                "0").equals("1");
        // The binder is returned even when the connection has not been made yet.
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(getClass().getSimpleName() + "  onDestroy ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The heartbeat is removed before the socket is closed, so no pending tick can see a null
        // client and open a new connection after unbind.
        LogUtil.e(getClass().getSimpleName() + "  onUnbind " + intent.getDataString());
        handler.removeCallbacks(heartbeatTask);
        closeSocketClient();
        return super.onUnbind(intent);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        LogUtil.e(getClass().getSimpleName() + "  unbindService " + conn);
    }

    /**
     * socketClient is nulled in finally, so even if close throws, the next heartbeat tick or
     * connect sees null and builds a fresh client.
     */
    private void closeSocketClient() {
        try {
            if (socketClient != null) {
                socketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketClient = null;
        }
    }

    /**
     * Grows by 10000 on each heartbeat tick and is reset to 0 in onClose, so pings are counted
     * from the current connection.
     */
    private long elapsedMillis;
    /**
     * Runs every 10 seconds on the main thread and reposts itself at the end; onOpen, the timeout
     * close event, onUnbind and exitApp add or remove it.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (socketClient != null) {
                    LogUtil.i("client.isClosed() = " + socketClient.isClosed());
                    // A closed client is dropped rather than reused, because connectSocket only
                    // builds a client when socketClient is null.
                    if (socketClient.isClosed()) {
                        //连接服务器
                        closeSocketClient();
                        connectSocket(true);
                    }
                } else {
                    //连接服务器
                    connectSocket(false);
                    LogUtil.i("initSocketClient");
                }
                // A ping goes out only when the count is a whole number of minutes. Example: ticks
                // give 10000, 20000 … 60000, and the sixth tick (60000 % 60000 == 0) sends it,
                // provided the socket is open and the app is in the foreground.
                elapsedMillis += 10 * 1000;
                LogUtil.i("TIME = " + elapsedMillis + " isBackground : " +
                        isAppInBackground(TfzSDK.getInstance().getContext()) + "  " + (elapsedMillis % 60000 == 0));
                if (socketClient != null && !socketClient.isClosed() && elapsedMillis % (60000) == 0 && !isAppInBackground(TfzSDK.getInstance().getContext())) {
                    LogUtil.i("发送通知");
                    socketClient.send("{\"M\":\"\",\"C\":\"socket\",\"A\":\"socket_message_ping\"}");
                }
                //10秒刷新一次
                handler.postDelayed(heartbeatTask, 10 * 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

/**
 * 判断app是否处于后台
 */
public static boolean isAppInBackground(Context context) {
    // Returns false only when a process whose name equals the package name has importance VISIBLE
    // or FOREGROUND. A null process list, an exception or any other importance, such as
    // FOREGROUND_SERVICE, counts as background.
    try {
        boolean inBackground = true;
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                // Only an exact name match is checked, so the app's other processes, which carry a
                // ":suffix" name, are ignored.
                if (processInfo.processName.equals(context.getPackageName())) {
                    if ((processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) && (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                        continue;
                    }
                    inBackground = false;
                }
            }
        }
        return inBackground;
    } catch (Exception e) {
        return true;
    }
}

/**
 * Opens the connection on a new thread because connectBlocking waits for the handshake. Any
 * exception, for example a null user bean or a missing meta-data key, is only printed.
 */
private void connectSocket(final boolean reconnect) {
    try {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user bean supplies the websocket port and session id, so this must run
                    // after login has filled UserStore.
                    LoginBean.UserBean userBean = UserStore.getInstance().getUserBean();
                    // The socket is encrypted (wss) when the server is reached over https.
                    String url = UrlConfig.socketScheme(UrlConfig.baseUrl) + URI.create(UrlConfig.baseUrl).getHost() + ":" + userBean.getWs_port()
                            + "/sdk/socket_connect?session_id=" + URLEncoder.encode(userBean.getSessionId()) + "&game_id=" + TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")
                            + "&sdk_ver=" + TfzPlatform.getVersion() + "&device_imei=" + URLEncoder.encode(DeviceInfo.getInstance().getImei());
                    // The host comes from UrlConfig.baseUrl, the port from the user's ws_port, and
                    // the query carries the URL-encoded session id, game id from meta-data, SDK
                    // version and encoded IMEI.
                    URI uri = URI.create(url);
                    // the query carries the session id, so only host and path are logged
                    LogUtil.e("initSocketClient url = " + uri.getHost() + uri.getPath());
                    // A client that already exists is left alone, so a second call while connected
                    // or connecting does nothing.
                    if (socketClient == null) {
                        socketClient = new TfzWebSocketClient(uri) {
                            @Override
                            public void onClose(int code, String reason, boolean remote) {
                                // Clearing the client here lets the next heartbeat tick reconnect,
                                // and the ping minute count starts again from zero.
                                super.onClose(code, reason, remote);
                                closeSocketClient();
                                elapsedMillis = 0;
                            }

                            @Override
                            public void onMessage(String message) {
                                super.onMessage(message);
                                // Messages are routed by substring on the raw text before any
                                // parsing: "event" first, else "online_today", else
                                // "online_total". The order_notify check below runs on its own, so
                                // one message can go through two paths.
                                if (message.contains("event")) {
                                    try {
                                        JSONObject object = new JSONObject(message);
                                        String eventName = object.optString("event");
                                        // On a close with timeout true, the socket is dropped and
                                        // the heartbeat is restarted so it reconnects in 10
                                        // seconds; any other close event logs the user out through
                                        // exitApp.
                                        if (eventName.equals("close")) {// 关闭连接
                                            boolean timeout = object.optBoolean("timeout");
                                            if (timeout) {
                                                closeSocketClient();
                                                // Removing before posting keeps a single heartbeat
                                                // chain instead of adding a second one.
                                                handler.removeCallbacks(heartbeatTask);
                                                handler.postDelayed(heartbeatTask, 10 * 1000);
                                            } else {
                                                exitApp();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (message.contains("online_today")) {
                                    try {
                                        JSONObject object = new JSONObject(message);
                                        if (message.contains("online_total")) {
                                            LogUtil.i("online_total");
                                            int onlineTotal = object.optInt("online_total");
                                            // 1800–3599 records marker "1800" and 3600 or more
                                            // records marker "3600" for this uid. A negative
                                            // insert result means the marker already exists, so
                                            // each prompt shows at most once per user. Example:
                                            // 2000 prompts once, and a later 4000 prompts once
                                            // more.
                                            if (onlineTotal >= 1800 && onlineTotal < 3600) {
                                                long record = ResDbUtils.insertRes(TfzSDK.getInstance().getContext(), userBean.getUid(), 1800 + "");
                                                if (record < 0) {//表示数据已存在
                                                    LogUtil.i("已存在1，不要弹窗");
                                                } else {//表示数据不存在
                                                    LogUtil.i("不存在1，弹窗");
                                                    SdkUiFacade.getInstance().showFloatButtonOnUi();
                                                }
                                            } else if (onlineTotal >= 3600) {
                                                long record = ResDbUtils.insertRes(TfzSDK.getInstance().getContext(), userBean.getUid(), 3600 + "");
                                                if (record < 0) {
                                                    LogUtil.i("已存在2，不要弹窗");
                                                } else {
                                                    LogUtil.i("不存在2，弹窗");
                                                    SdkUiFacade.getInstance().showFloatButtonOnUi();
                                                }
                                            }
                                        }
                                        // Only a non-empty adult value other than "1" goes on; an
                                        // empty value skips the minor check.
                                        String adult = UserStore.getInstance().getUserBean().getAdult();
                                        String id_card = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card", null);
                                        if (!TextUtils.isEmpty(adult) && !adult.equals("1")) {
                                            if (TextUtils.isEmpty(id_card)) {
                                                // This return leaves onMessage entirely, so the
                                                // order_notify check further down is not reached for
                                                // this message.
                                                return;
                                            }
                                            String kid_ban_time = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("kid_ban_time", "");
                                            long timestamp = object.optLong("timestamp");
                                            // The dialog needs three things: a non-empty
                                            // kid_ban_time, a positive server timestamp and
                                            // forceAdultVerify.
                                            if (!TextUtils.isEmpty(kid_ban_time) && timestamp > 0 && forceAdultVerify) {
                                                serverTime = new Date(timestamp * 1000);
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTime(serverTime);
                                                // Hours are compared as strings with the hour of day
                                                // in the device's default time zone. Example:
                                                // kid_ban_time "21,22" at 21:xx matches, but entries
                                                // with spaces or leading zeros such as "09" never
                                                // match hour 9.
                                                List<String> banHours = Arrays.asList(kid_ban_time.split(","));
                                                final boolean isHoliday = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("is_holiday", "0").equals("1");
                                                // On a normal day the dialog shows at any hour; on a
                                                // holiday it shows only during the listed ban hours.
                                                if (!isHoliday) {
                                                    showMinorTipDialog();
                                                } else {
                                                    if (banHours.contains(calendar.get(Calendar.HOUR_OF_DAY) + "")) {
                                                        showMinorTipDialog();
                                                    }
                                                }
                                                LogUtil.e(calendar.get(Calendar.HOUR_OF_DAY) + " " + GsonUtil.getInstance().toJson(banHours) + " isHoliday " + isHoliday);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else if (message.contains("online_total")) {
                                    try {
                                        JSONObject object = new JSONObject(message);
                                        // This is the same threshold logic as the online_today
                                        // branch, and it writes the same "1800" and "3600"
                                        // markers, so a marker recorded by either branch
                                        // suppresses the prompt in both.
                                        int onlineTotal = object.optInt("online_total");
                                        if (onlineTotal >= 30 * 60 && onlineTotal < 60 * 60) {
                                            long record = ResDbUtils.insertRes(TfzSDK.getInstance().getContext(), userBean.getUid(), 1800 + "");
                                            if (record < 0) {//表示数据已存在
                                                LogUtil.i("3已存在，不要弹窗");
                                            } else {//表示数据不存在
                                                LogUtil.i("3不存在，弹窗");
                                                SdkUiFacade.getInstance().showFloatButtonOnUi();
                                            }
                                        } else if (onlineTotal >= 60 * 60) {
                                            long record = ResDbUtils.insertRes(TfzSDK.getInstance().getContext(), userBean.getUid(), 3600 + "");
                                            if (record < 0) {
                                                LogUtil.i("4已存在，不要弹窗");
                                            } else {
                                                LogUtil.i("4不存在，弹窗");
                                                SdkUiFacade.getInstance().showFloatButtonOnUi();
                                            }
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

//判断回调
                                if (!TextUtils.isEmpty(message) && message.contains("order_notify")) {
                                    LogUtil.e("=========Start==============" + message);
                                    //转成obj给app
                                    QueryOrderBean orderBean = GsonUtil.getInstance().toModel(message, QueryOrderBean.class);
                                    LogUtil.e("=========orderBean ==============" + (orderBean != null));
                                    if (orderBean != null) {
                                        float callbackAmount = Float.parseFloat(orderBean.getCallback_amount());
                                        LogUtil.e("=========callbackAmount ==============" + callbackAmount + "   " + orderBean.getResult());
                                        // A result of "1" takes the success path; any other value
                                        // reports a failed payment with the parsed callback
                                        // amount.
                                        if (orderBean.getResult().equals("1")) {
                                            //支付成功回调
                                            try {
                                                // The preference defaults to true. When it is false
                                                // it is set back to true first, so the init and
                                                // register notifications are sent only once, on the
                                                // next successful payment.
                                                boolean isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", true);
                                                LogUtil.i("isOpen = " + isOpen);
                                                if (!isOpen) {
                                                    SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", true);
                                                    AdProxy.notifyInitComplete();
                                                    AdProxy.notifyRegister(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile", true);
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // An order that is already recorded is not counted again.
                                                if (PayRecordManager.getDb(TfzSDK.getInstance().getContext()).saveRecord(orderBean.getUsername(),
                                                        orderBean.getAmount(), orderBean.getOrderId()) != -1) {
                                                    // This runs only for a newly saved order. pay_amount
                                                    // and pay_times are stored as strings and added to.
                                                    // Example: "12.0" plus amount "6" gives "18.0", and
                                                    // pay_times "2" becomes "3".
                                                    SpHelperUtil instance = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                                                    float amount = Float.parseFloat(orderBean.getAmount());
                                                    String payAmount = instance.get("pay_amount", "0");
                                                    float payTotal = Float.parseFloat(payAmount);
                                                    instance.put("pay_amount", String.valueOf(payTotal + amount));

                                                    String pay_times = instance.get("pay_times", "0");
                                                    int i = Integer.parseInt(pay_times);
                                                    instance.put("pay_times", String.valueOf(i + 1));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // notifyPay is skipped when the callback amount is 0
                                            // or less, but notifyRechargeNum still gets the raw
                                            // message on every successful result.
                                            if(callbackAmount>0){
                                                AdProxy.notifyPay(orderBean.getOrderId(), callbackAmount, true, orderBean.getFirstPay());
                                            }
                                            AdProxy.notifyRechargeNum(message);
                                        } else {
                                            AdProxy.notifyPay(orderBean.getOrderId(), callbackAmount, false, false);
                                        }
                                    }
                                    System.out.println("=========end==============");
                                }
                            }

                            @Override
                            public void onOpen(ServerHandshake handshakedata) {
                                // This runs on the websocket thread. The first ping is sent only
                                // while the app is in the foreground, and restarting the heartbeat
                                // here makes its first tick come 10 seconds after the connection
                                // opens.
                                super.onOpen(handshakedata);
                                if (socketClient != null && !socketClient.isClosed()
                                        && !isAppInBackground(TfzSDK.getInstance().getContext())) {
                                    socketClient.send("{\"M\":\"\",\"C\":\"socket\",\"A\":\"socket_message_ping\"}");
                                }
                                handler.removeCallbacks(heartbeatTask);
                                handler.postDelayed(heartbeatTask, 10 * 1000);

                            }
                        };
                        // Blocks this worker thread until the handshake succeeds or fails; onOpen
                        // or onClose then take over.
                        socketClient.connectBlocking();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    } catch (Throwable e) {
        e.printStackTrace();
    }
}

/**
 * Posts to the main thread because the dialog is built and shown there. Tapping it stores is_exit
 * = true and exits through exitApp.
 */
private void showMinorTipDialog() {
    TfzSDK.getInstance().runOnMainThread(new Runnable() {
        @Override
        public void run() {
            if (tipsDialog == null) {
                tipsDialog = CommonTipsFragmentDialog.newInstance("tfz_str_nonage_tip", "tfz_str_quit_str", 1);
                tipsDialog.setClickListeners(new CommonTipsFragmentDialog.TipsClickListener() {
                    @Override
                    public void onTipsClick(int type, String className) {
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("is_exit", true);
                        exitApp();
                    }
                }, null);
            }
            // An already visible dialog is left as is, so repeated play-time messages do not show
            // it again.
            if (tipsDialog.getDialog() != null && tipsDialog.getDialog().isShowing()) {

            } else {
                // Shown through the fragment manager of the SDK context, so that context must be
                // an Activity.
                tipsDialog.showAllowingStateLoss(TfzSDK.getInstance().getContext().getFragmentManager(), "");
            }

        }
    });
}

/**
 * Called from the websocket thread (close event) or the main thread (dialog tap). The heartbeat is
 * removed before the socket is closed so nothing reconnects, and logout is posted to the UI thread
 * last.
 */
private void exitApp() {
    try {
        if (tipsDialog != null && tipsDialog.getDialog() != null && tipsDialog.getDialog().isShowing()) {
            tipsDialog.dismissAllowingStateLoss();
        }
    } catch (Throwable e) {
        e.printStackTrace();
    }
    handler.removeCallbacks(heartbeatTask);
    closeSocketClient();
    TfzSDK.getInstance().getContext().runOnUiThread(new Runnable() {
        @Override
        public void run() {
            SdkUiFacade.getInstance().logout();
        }
    });
}
}
