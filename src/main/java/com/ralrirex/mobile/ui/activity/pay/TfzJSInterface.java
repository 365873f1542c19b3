/*
 * Receives calls from page JavaScript under the name "swl350" and turns their mostly JSON
 * arguments into SDK actions. Role reports and payments go to TfzPlatform, dialogs open on the
 * host activity, and some features apply only when the host is UserCenterActivity. Bridge methods
 * run off the main thread, so several of them post UI work through runOnUiThread or a main-looper
 * Handler. Malformed JSON is generally only logged. The activity-only constructor leaves webView
 * null, which is why reload sites check it. Red-packet claims continue in RedPacketClickListener
 * and RedPacketResultCallback.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.model.OpenRadParams;
import com.ralrirex.mobile.thirdSDK.common.CommonProxyManager;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js callback
 */
public class TfzJSInterface {
    WebView webView;
    Activity mActivity;

    public TfzJSInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
        webView.addJavascriptInterface(this, "swl350");
    }

    /**
     * Leaves webView null. Methods still work, but reloads are skipped and authWeChat passes null
     * on to CommonProxyManager.
     */
    public TfzJSInterface(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 提示打开微信
     */
    @JavascriptInterface
    public void authWeChat() {
        if (mActivity == null) {
            return;
        }
        String title = mActivity.getString(ResUtil.getStringId(mActivity, "tfz_str_open_wechat_title"));
        String negative = mActivity.getString(ResUtil.getStringId(mActivity, "tfz_str_show_cancel"));
        String positive = mActivity.getString(ResUtil.getStringId(mActivity, "tfz_str_open_wechat"));
        // Cancel only closes the dialog. The open button closes it and then dispatches the
        // authWeChat action with this bridge's WebView, which may be null.
        BaseDialogUtils.CommonDialog(mActivity, title, "", negative, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                LogUtil.e("authWeChat");
                CommonProxyManager.dispatch(mActivity, "", "authWeChat", webView);
            }
        }, 0).show();
    }

    /**
     * 关闭支付页面
     */
    @JavascriptInterface
    public void close_pay(String name) {
        LogUtil.i("js 关闭支付");
        if (mActivity == null) {
            return;
        }
        // Finishing is posted to the UI thread because bridge calls arrive on a background thread;
        // the name argument is not used.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });

    }

    /**
     * Expects a JSON object such as {"text":"abc"}. A missing or empty text copies nothing and
     * shows no toast, and malformed JSON is only logged. It uses the SDK context, so it works even
     * without an activity.
     */
    @JavascriptInterface
    public void copy(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String text = jsonObject.optString("text");
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager clipboard = (ClipboardManager) TfzSDK.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, text);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clipData);
                    ToastUtils.showToast(TfzSDK.getInstance().getContext(),
                            TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_successful_copy")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the keys _sid, role_name, role_level and role_id; missing keys become empty strings.
     * The submitted record is typed as role creation.
     */
    @JavascriptInterface
    public void create_role(String param) {
        try {
            TfzUserExtraData userExtraData = new TfzUserExtraData();
            JSONObject jsonObject = new JSONObject(param);
            userExtraData.setDataType(TfzUserExtraData.TYPE_CREATE_ROLE);
            userExtraData.setSid(jsonObject.optString("_sid"));
            userExtraData.setRoleName(jsonObject.optString("role_name"));
            userExtraData.setRoleLevel(jsonObject.optString("role_level"));
            // Overrides the role_level just read, so a created role is always submitted with level
            // "0".
            userExtraData.setRoleLevel("0");
            userExtraData.setRoleID(jsonObject.optString("role_id"));
            LogUtil.i("create_role = " + param);
            TfzPlatform.getInstance().tfzSubmitExtendData(mActivity, userExtraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same keys as create_role but types the record as entering the game, and passes
     * role_level through unchanged.
     */
    @JavascriptInterface
    public void enter_server(String param) {
        try {
            TfzUserExtraData userExtraData = new TfzUserExtraData();
            JSONObject jsonObject = new JSONObject(param);
            userExtraData.setSid(jsonObject.optString("_sid"));
            userExtraData.setRoleName(jsonObject.optString("role_name"));
            userExtraData.setRoleLevel(jsonObject.optString("role_level"));
            userExtraData.setDataType(TfzUserExtraData.TYPE_ENTER_GAME);
            userExtraData.setRoleID(jsonObject.optString("role_id"));
            LogUtil.i("enter_server = " + param);
            TfzPlatform.getInstance().tfzSubmitExtendData(mActivity, userExtraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出
     *
     * @param name
     */
    @JavascriptInterface
    public void logout(final String name) {
        LogUtil.i("logout = " + name);
        // The channel is read on the calling thread. An empty channel logs out through SdkUiFacade
        // and any other value through ThreeFiveZeroUser, both on the main thread. The name
        // argument is only logged.
        final String currChannel = TfzSDK.getInstance().getCurrChannel();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { // 切换主线程操作UI
                try {
                    if (TextUtils.isEmpty(currChannel)) {
                        SdkUiFacade.getInstance().logout();
                    } else {
                        ThreeFiveZeroUser.getInstance().logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void miniGameResult(final String json) {
        LogUtil.i("miniGameResult " + json);
        if (mActivity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int result = jsonObject.optInt("result");
            int isClose = jsonObject.optInt("isClose");
            if (mActivity instanceof UserCenterActivity) {
                if (isClose == 1) {
                    ((UserCenterActivity) mActivity).dismissDialog();
                }
                if (result == 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((UserCenterActivity) mActivity).getMiniGameWebView().loadUrl("javascript:window.miniGameResult(" + json + ")");
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 黄页容器全屏
     *
     * @param json
     */
    @JavascriptInterface
    public void openFullScreen(String json) {
        LogUtil.i("openFullScreen " + json);
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof UserCenterActivity) {
            String url = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                url = jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(url)) {
                ((UserCenterActivity) mActivity).showDialog(url);
            }
        }
    }

    @JavascriptInterface
    public void openRedPacket(final String json) {
        LogUtil.i("result=  webView3 is " + webView);
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        LogUtil.i("openRedPacket--------->" + json);
        JSONObject orp = null;
        OpenRadParams params = new OpenRadParams();
        // Reads the username preference, not last_username as the presenter's pay does; it is
        // empty if unset.
        final String username = SpHelperUtil.getInstance(mActivity).get("username", "");
        try {
            orp = new JSONObject(json);
            params.setJson(orp.optInt("json"));
            params.setUrl(orp.optString("uri"));
            params.setShow(orp.optString("show"));
            params.setPre(orp.optString("pre"));
            params.setLevel(orp.optString("level"));
            params.setZhuanshengLv(orp.optString("zhuanshengLv"));
            params.setRed_bag_lv(orp.optString("red_bag_lv"));
            params.setMoney(orp.optString("money"));
            params.setRole_id(orp.optString("role_id"));
            params.setGame_id(orp.optString("game_id"));
            params.setRed_bag_name(orp.optString("red_bag_name"));
            TfzUserExtraData userExtraData = UserExtraDataStore.getInstance().getUserExtraData();
            LogUtil.i("tfzUserExtraData = " + GsonUtil.getInstance().toJson(userExtraData));
            params.setRole_name(userExtraData.getRoleName());
            params.setSname(userExtraData.getServerName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("orp--------->" + orp);
        LogUtil.i("getURL--->" + params.getUrl());
        // The title falls back to show when red_bag_name is empty.
        BaseDialogUtils.openRedPacketDialog(mActivity, TextUtils.isEmpty(params.getRed_bag_name()) ?
                        (params.getShow()) : params.getRed_bag_name(),
                params.getPre(),
                params.getMoney(),
                new RedPacketClickListener(this, json, username, params),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // 在主线程刷新页面
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {
                                        webView.reload();
                                    }
                                }
                            });
                            LogUtil.i("---->?reload:" + dialogInterface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }).show();
    }

    @JavascriptInterface
    public void openStrategy(String url) {
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            CommonFragmentDialog strategyDialog = CommonFragmentDialog.createWithUrl(url);
            strategyDialog.show(mActivity.getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pay(final String json) {
        try {
            TfzPayParams payParams = new TfzPayParams();
            JSONObject jsonObject = new JSONObject(json);
            payParams.setSid(jsonObject.optString("_sid"));
            payParams.setServerId(jsonObject.optString("_sid"));
            payParams.setRoleName(jsonObject.optString("role_name"));
            payParams.setRoleLevel(jsonObject.optInt("role_level", -1));
            payParams.setProductName(jsonObject.optString("product_name"));
            payParams.setExtension(jsonObject.optString("extra"));
            payParams.setPrice(jsonObject.optString("amount"));
            payParams.setRoleId(jsonObject.optString("role_id"));

            LogUtil.i("payParams = " + json);
            TfzPlatform.getInstance().tfzPay(mActivity, payParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void show_toast(final String message) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 切换主线程操作UI
                    try {
                        ToastUtils.showToast(TfzSDK.getInstance().getContext(), message);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
