/*
 * Watches for the server's payment result over a websocket. start launches the service and
 * onStartCommand connects once. pollRunnable then repeats every 10 seconds on the main-thread
 * handler and reconnects a closed socket, adding the saved order id, until 10 minutes have passed
 * or an order notification arrives. socketClient, elapsedMillis and the handler are shared between
 * the poll, the worker thread that opens the connection, and the client callbacks. A successful
 * notification records the payment once, updates stored totals and sends channel reports through
 * AdProxy; any ACK in a message is echoed back before the socket is closed.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.db.PayRecordManager;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.thirdSDK.AdProxy;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.OrderDbUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultWebSocketService extends Service {
    /**
     * Created with the service on the main thread, so pollRunnable runs on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by the worker thread in connectSocket and cleared by closeSocket. Null means no
     * connection exists, and the next poll or start opens one.
     */
    TfzWebSocketClient socketClient;
    /**
     * Time counted by the poll in steps of 10 000 ms. It is reset to 0 when the limit is hit and
     * by onClose, so the 10-minute window restarts after each close.
     */
    private long elapsedMillis;
    private static final String notificationChannelId = AppInfo.getInstance().getAppName();
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (socketClient != null) {
                LogUtil.i("client.isClosed() = " + socketClient.isClosed());
                // A closed client is dropped and replaced. The reconnect passes true, so the saved
                // order id goes along with the session id.
                if (socketClient.isClosed()) {
                    closeSocket();
                    connectSocket(true);
                }
            } else {
                connectSocket(false);
                LogUtil.i("initSocketClient");
            }
            // Worked numbers: each run adds 10 000, so the 60th run reaches 600 000. That run
            // stops polling and closes the socket instead of rescheduling, unless onClose has
            // reset the counter in the meantime.
            elapsedMillis = elapsedMillis + 1000 * 10;
            LogUtil.i("TIME = " + elapsedMillis);
            if (elapsedMillis >= 1000 * 60 * 10) {
                elapsedMillis = 0;
                closeSocket();
            } else {
                handler.postDelayed(pollRunnable, 1000 * 10);
            }
        }
    };

    /**
     * Always leaves socketClient null, even when close throws, so the next poll or connect starts
     * from a fresh client.
     */
    private void closeSocket() {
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
     * Opens the connection on a new thread because connectBlocking waits for the handshake, then
     * reschedules the poll on the handler. needOrderId adds the stored order_id to the query when
     * one is saved.
     */
    private void connectSocket(boolean needOrderId) {

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String encode = URLEncoder.encode(SpHelperUtil
                                .getInstance(TfzSDK.getInstance().getApplication())
                                .get("session_id", ""));
                        String scheme = "";
                        // Despite its name, this holds the host name of BASE_URL, which the URL
                        // below is built around.
                        scheme = URI.create(UrlConfig.BASE_URL).getHost();
                        // The socket is encrypted (wss) when the server is reached over https.
                        String socketScheme = UrlConfig.socketScheme(UrlConfig.BASE_URL);
                        LoginBean.UserBean userBean = UserStore.getInstance().getUserBean();
                        String orderIdParam = "";
                        if (needOrderId && !TextUtils.isEmpty(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", ""))) {
                            orderIdParam = "&order_id=" + SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "");
                        }
                        // Port 9067 is used unless the logged-in user carries a ws_port; a ws_port
                        // of 9100, for example, replaces it. The path and query stay the same.
                        String host = socketScheme + scheme + ":" + "9067" + "/pay/order/socket_connect?session_id=" + encode + orderIdParam;
                        if (userBean != null && !TextUtils.isEmpty(userBean.getWs_port())) {
                            host = socketScheme + scheme + ":" + userBean.getWs_port() + "/pay/order/socket_connect?session_id=" + encode + orderIdParam;
                        }
                        URI uri = URI.create(host);
                        // the session id is left out of the log
                        LogUtil.e("onStartCommand = " + uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + uri.getPath());
                        // A client that already exists is kept, so repeated starts do not open a
                        // second socket. The poll is still rescheduled below.
                        if (socketClient == null) {
                            socketClient = new TfzWebSocketClient(uri) {

                                @Override
                                public void onClose(int code, String reason, boolean remote) {
                                    super.onClose(code, reason, remote);
                                    elapsedMillis = 0;
                                }

                                @Override
                                public void onMessage(String message) {
                                    super.onMessage(message);
                                    if (TextUtils.isEmpty(message)) {
                                        return;
                                    }
                                    // A raw substring test filters out unrelated frames before
                                    // parsing. The later event check uses the parsed field
                                    // instead.
                                    if (!message.contains("order_notify")) return;
                                    QueryOrderBean queryOrderBean = GsonUtil.getInstance().toModel(message, QueryOrderBean.class);
                                    if (queryOrderBean == null) {
                                        return;
                                    }
                                    // Parsed for every notification but used below only when the
                                    // result is "1". A value above 0 is what triggers the pay
                                    // report.
                                    float callbackAmount = Float.parseFloat(queryOrderBean.getCallback_amount());

                                    if (queryOrderBean.getResult().equals("1")) {
                                        try {
                                            // The flag defaults to true. When it is stored as
                                            // false it is set to true first, so the init and
                                            // register reports here go out only once.
                                            boolean open = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", true);
                                            LogUtil.i("isOpen = " + open);
                                            if (!open) {
                                                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", Boolean.TRUE);
                                                AdProxy.notifyInitComplete();//上报init阶段
                                                AdProxy.notifyRegister(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile", true);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // An order that is already recorded is not counted again.
                                            if (PayRecordManager.getDb(TfzSDK.getInstance().getContext()).saveRecord(queryOrderBean.getUsername(),
                                                    queryOrderBean.getAmount(), queryOrderBean.getOrderId()) != -1) {
                                                SpHelperUtil helper = SpHelperUtil.
                                                        getInstance(TfzSDK.getInstance().getApplication());
                                                // Worked example: a stored pay_amount of "12.5" plus
                                                // an amount of "6" gives "18.5", and a pay_times of
                                                // "2" becomes "3". Both are kept as text.
                                                float pay_amount = Float.parseFloat(queryOrderBean.getAmount());
                                                helper.put("pay_amount", String.valueOf(Float.parseFloat(helper.get("pay_amount", "0")) + pay_amount));
                                                int pay_times = Integer.parseInt(helper.get("pay_times", "0")) + 1;
                                                helper.put("pay_times", String.valueOf(pay_times));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        if (callbackAmount > 0) {
                                            // No pay event is sent unless deleteOrder returns
                                            // true. The log on the false branch treats a missing
                                            // order as already reported.
                                            boolean b = OrderDbUtils.deleteOrder(TfzSDK.getInstance().getContext(), queryOrderBean.getOrderId());
                                            LogUtil.i("b:" + b);
                                            if (b) {
                                                AdProxy.notifyPay(queryOrderBean.getOrderId(),
                                                        callbackAmount, true, queryOrderBean.getFirstPay());
                                                LogUtil.i("pay web 金额大于0，且返回结果为1，进行成功上报。orderid:" + queryOrderBean.getOrderId() + ";amount:" + callbackAmount);
                                            } else {
                                                LogUtil.i("pay web 订单不存在，说明已经进行过 成功上报");
                                            }
                                        }

                                        // Sent for every message whose result is "1", with the raw
                                        // message text, whether or not the pay report above went
                                        // out.
                                        AdProxy.notifyRechargeNum(message);
                                    }

                                    // The acknowledgement goes back for any parsed message
                                    // carrying ACK, whatever its result. If put fails, the object
                                    // stays empty and "{}" is sent.
                                    if (!TextUtils.isEmpty(queryOrderBean.getACK())) {
                                        JSONObject jsonObject = new JSONObject();

                                        try {
                                            jsonObject.put("ACK", queryOrderBean.getACK());//回复ACK

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        send(jsonObject.toString());
                                    }
                                    boolean event = !TextUtils.isEmpty(queryOrderBean.getEvent()) && queryOrderBean.getEvent().equals("order_notify");
                                    // After an order notification the poll is cancelled and the
                                    // client dropped. Nothing reconnects until the service is
                                    // started again.
                                    if (event) {
                                        handler.removeCallbacks(pollRunnable);
                                        closeSocket();
                                        LogUtil.e("onMessage = close");
                                    }
                                }
                            };

                            socketClient.connectBlocking();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, 1000 * 10);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


    }


    /**
     * On Android O and later the start must be foreground, and the extra makes onStartCommand meet
     * that requirement.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PayResultWebSocketService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("startForeground", true);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, and in that case nothing is connected.
        if (intent != null) {
            if (intent.getBooleanExtra("startForeground", false)) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel =
                        new NotificationChannel(notificationChannelId, "main_service", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this).setChannelId(notificationChannelId).getNotification();
                // startForeground rejects id 0, hence 1 when the app id is 0. stopForeground(true)
                // then drops the notification at once.
                startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
                stopForeground(true);

            }
            connectSocket(false);
        }

        // Returns the base Service result, which asks the system to recreate the service after it
        // is killed. The recreated service gets a null intent, as handled above.
        return super.onStartCommand(intent, flags, startId);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
