/*
 * Shows an optional splash image sequence from assets, then runs a startup chain that ends by
 * launching the game activity named in this activity's meta-data. initSdkAndLoad sets hostActivity
 * and loads the saved server URL and error count. If the SDK supplies both protocol URLs it goes
 * straight to a consent dialog; otherwise it fetches the SDK config and applyConfig drives consent
 * and the permission description. Both paths continue through checkPermissions and activateDevice
 * to enterGame. Network replies come back through onSuccess and onFailed, keyed by request path,
 * and most choices persist in SpHelperUtil preferences so later launches skip answered dialogs.
 */
package com.ralrirex.mobile.ui.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.dialog.UserProtocolDialogFragment;
import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.EmulatorDetector;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.permission.PermissionRequester;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页
 */

public class TfzPrivacyActivity extends Activity implements IHttpCallBack {

    /**
     * Set only in showSplashAnimation, where its bitmap is swapped as the animation repeats.
     */
    private ImageView splashImage;
    /**
     * Asset name stem chosen in onCreate from the requested orientation; suffixes such as ".png"
     * or "_2.jpg" are appended to it.
     */
    private String splashImageBase;
    private Dialog loadingDialog;
    /**
     * Assigned at the start of initSdkAndLoad; the dialogs, preference reads and loading dialog
     * below all depend on it being set first.
     */
    private Activity hostActivity;
    /**
     * Application-scoped preferences assigned only in applyConfig; showPermissionDescription reads
     * "show_permission" through it, so it must run after applyConfig.
     */
    private SpHelperUtil spHelper;
    /**
     * Created on the first refusal of consent and reused after that, so repeated refusals do not
     * stack dialogs.
     */
    private Dialog notAgreeDialog;
    /**
     * Mirrors the stored "config_err_count", so config failures add up across launches, not just
     * within one run.
     */
    int configErr = 0;
    private String bgLandscape = "tfz_splash_bg_l";
    private String bgPortrait = "tfz_splash_bg_p";

    /**
     * Sends the activation request only once per install: the stored flag is set only when the
     * server answers with status 0. Either way the game is entered, immediately here or from the
     * response callbacks.
     */
    private void activateDevice(Activity activity) {
        boolean isActive = SpHelperUtil.getInstance(activity).get("device_active",false);
        if (!isActive) {
            HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, ApiRequest.getInstance().buildDeviceActive(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this,
                    CommonBean.class);
        } else {
            //跳转游戏
            enterGame();
        }
    }

    /**
     * The request time is stored only when permissions are denied, so a denial suppresses the
     * request for two days. For example, denied at T and relaunched at T plus one day gives
     * 86,400,000 ms, below 172,800,000 (2 × 24 × 3600 × 1000), so activation runs without asking.
     * A grant stores no time.
     */
    private void checkPermissions(Activity activity) {
        final String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        long imeiRecordTime = SpHelperUtil.getInstance(hostActivity).get("tfz_imei_record_time", 0L);//上次请求权限的时间
        long currentTime = System.currentTimeMillis();
        long delTime = currentTime - imeiRecordTime;
        if (delTime > 172800000L) { //大于两天再次请求
            // Both outcomes go on to device activation; the permissions only affect what the SDK
            // can read, not whether the game starts.
            PermissionRequester.requestPermissions(activity, 0x01, permissions, new PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    activateDevice(activity);
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions, boolean isNeverAskChecked) {
                    long currentTime = System.currentTimeMillis();//记录点击不同意的本次时间
                    SpHelperUtil.getInstance(hostActivity).put("tfz_imei_record_time", currentTime);
                    activateDevice(activity);
                }
            });
        } else {
            activateDevice(activity);
        }
    }

    /**
     * Runs once the splash finishes, or immediately if there is none. A base URL saved by onFailed
     * after repeated config failures replaces UrlConfig.baseUrl before any request is sent.
     */
    private void initSdkAndLoad() {
        hostActivity = TfzPrivacyActivity.this;
        TfzPlatform.getInstance().tfzSplashOnCreate(this);
        TfzSDK.getInstance().addActivity(this);
        TfzSDK.getInstance().setContext(hostActivity);
        SpHelperUtil.getInstance(hostActivity).put("tfz_splash_privacy", true);
        String url = SpHelperUtil.getInstance(this).get("base_url", "");
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.baseUrl = url;
        }
        configErr = SpHelperUtil.getInstance(this).get("config_err_count",0);
        String userProtocolUrl = TfzSDK.getInstance().getUserProtocolUrl();
        String privacyProtocolUrl = TfzSDK.getInstance().getPrivacyProtocolUrl();
        // With both URLs already provided by the SDK, the config request is skipped entirely and
        // consent goes straight to permissions and activation.
        if (!TextUtils.isEmpty(userProtocolUrl) && !TextUtils.isEmpty(privacyProtocolUrl)) {
            showPrivacyDialog(userProtocolUrl, privacyProtocolUrl);
        } else {
            showLoading("tfz_init_loading_tip");
            requestConfig();
        }

    }

    /**
     * Collects up to six frames: the base image, then "_1" to "_5". PNG is tried before JPG, and
     * missing numbers are skipped so the list stays contiguous.
     */
    private void showSplashAnimation() {
        List<Bitmap> bitmaps = new ArrayList<>();

        LogUtil.i("闪屏页:" + splashImageBase + ".png");
        Bitmap bitmap = AssetsUtil.getBitmap(this, splashImageBase + ".png");
        if (bitmap != null) {
            bitmaps.add(bitmap);
        } else {
            Bitmap bitmapJPG = AssetsUtil.getBitmap(this, splashImageBase + ".jpg");
            if (bitmapJPG != null) {
                bitmaps.add(bitmapJPG);
            }
        }

        for (int i = 1; i <= 5; i++) {
            try {
                Bitmap b = AssetsUtil.getBitmap(this, splashImageBase + "_" + i + ".png");

                if (b != null) {
                    bitmaps.add(b);
                } else {
                    b = AssetsUtil.getBitmap(this, splashImageBase + "_" + i + ".jpg");
                    if (b != null) {
                        bitmaps.add(b);
                    }
                }
            } catch (Exception e) {
            }
        }


        // A REVERSE repeat mode with a count of 2n − 1 gives 2n runs, a fade in and a fade out for
        // each frame. With three frames the count is 5, so six runs: fade in frame 0, fade out,
        // fade in frame 1, and so on.
        if (bitmaps.size() > 0) {
            AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
            fade.setRepeatMode(Animation.REVERSE);
            fade.setRepeatCount(bitmaps.size() * 2 - 1);
            fade.setDuration(1000);
            // Keeps the final, fully faded-out state after the last run, until the next screen
            // appears.
            fade.setFillAfter(true);

            splashImage = findViewById(ResUtil.getId(this, "tfz_img_splash"));
            if (bitmaps.get(0) != null) {
                splashImage.setImageBitmap(bitmaps.get(0));
            }


            splashImage.setAnimation(fade);
            fade.setAnimationListener(new Animation.AnimationListener() {
                int frame = 0;

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    initSdkAndLoad();
                }

                // Frame counts repeats; even counts fall at the start of a fade in, where the next
                // image is shown. With three frames, repeats 2 and 4 show images 1 and 2, and the
                // odd repeats leave the fading image in place.
                @Override
                public void onAnimationRepeat(Animation animation) {
                    frame++;
                    if (frame % 2 == 0) {
                        Bitmap b = bitmaps.get(frame / 2);
                        if (b != null) {
                            splashImage.setImageBitmap(b);
                        }
                    }
                }
            });
        } else {
            initSdkAndLoad();
        }
    }


    /**
     * Returns null when the component is not found, so callers must handle a missing bundle.
     */
    private Bundle getActivityMetaData(PackageManager pm, ComponentName name) {
        try {
            ActivityInfo ai = pm.getActivityInfo(name, PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Falls back to the default when there is no meta-data bundle or the key is absent.
     */
    private String getMetaString(String key, String defaultString) {
        Bundle bundle = getActivityMetaData(getPackageManager(), getComponentName());
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        } else {
            return defaultString;
        }
    }

    /**
     * 配置信息
     */
    private void applyConfig(ConfigBean.Config config) {
        spHelper = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());

        // The protocol URLs are written here and read back just below, so values from the server
        // replace any from earlier launches.
        spHelper.put("user_protocol", config.getUserProtocolUrl());
        spHelper.put("privacy_protocol", config.getPrivacyProtocolUrl());
        spHelper.put("show_permission", config.getShow_permission());
        String userProtocolSwitch = config.getUser_protocol_switch();
        String banSim = config.getBan_sim();
        // The process exits only when all three hold: the server bans emulators with "1", the
        // detector returns 1, and no current channel is set.
        if (banSim.equals("1") && EmulatorDetector.checkEmulator(TfzSDK.getInstance().getApplication()) == 1 && TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {//模拟器不允许登录
            System.exit(0);
        }
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("caict_cn", config.getCaict_cn());

        // The agreement dialog is on unless the switch is empty, "0" or the literal text "null";
        // when it is off, consent and permissions are skipped and the game starts directly.
        if (!TextUtils.isEmpty(userProtocolSwitch) && !"0".equals(userProtocolSwitch) && !"null".equals(userProtocolSwitch)) {
            boolean isAgree = SpHelperUtil.getInstance(hostActivity).get("tfz_is_agree2", false);
            if (!isAgree) {
                // 用户协议
                String userProtocolUrl = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_protocol", UrlConfig.baseUrl + "error_page/agreement.html");
                String privacyProtocolUrl= SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("privacy_protocol", UrlConfig.baseUrl + "error_page/agreement.html");
                // If only one URL is empty, it takes the other, so both links in the dialog lead
                // somewhere.
                if (TextUtils.isEmpty(privacyProtocolUrl)){
                    privacyProtocolUrl = userProtocolUrl;
                }
                if (TextUtils.isEmpty(userProtocolUrl)){
                    userProtocolUrl = privacyProtocolUrl;
                }

                UserProtocolDialogFragment.newInstance(userProtocolUrl,privacyProtocolUrl)
                        .setExitListener(new UserProtocolDialogFragment.UserProtocolListener() {
                            @Override
                            public void agree() {
                                //日常用户协议+隐私协议
                                SpHelperUtil.getInstance(hostActivity).put("tfz_is_agree2", true);
                                showPermissionDescription();
                            }
                        }).show(hostActivity.getFragmentManager(), "");
            } else {
                showPermissionDescription();
            }

        } else {
            //跳转游戏
            enterGame();
        }
    }

    /**
     * 显示隐私提示
     */
    private void showPrivacyDialog(String userProtocolUrl, String privacyProtocolUrl) {
        LogUtil.i("隐私协议开启");
        boolean isAgree = SpHelperUtil.getInstance(hostActivity).get("tfz_is_agree2", false);
        if (!isAgree) {
            BaseDialogUtils.UserProtocolBuilder2(hostActivity, userProtocolUrl, privacyProtocolUrl, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SpHelperUtil.getInstance(hostActivity).put("tfz_is_agree2", true);
                    checkPermissions(hostActivity);
                    dialogInterface.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (notAgreeDialog == null) {
                        notAgreeDialog = BaseDialogUtils.NotArgeeBuilder(hostActivity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                //退出游戏
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                                notAgreeDialog = null;
                            }
                        });
                        notAgreeDialog.show();
                    } else if (!notAgreeDialog.isShowing()) {
                        notAgreeDialog.show();
                    }
                }
            }).show();


        } else {
            checkPermissions(hostActivity);
        }


    }

    /**
     * The finally block finishes this activity whether or not the game activity could be started,
     * so a bad class name leaves only the toast.
     */
    private void enterGame() {
        String cpActivity = null;
        try {
            // The game activity's class name comes from this activity's own CP_ACTIVITY meta-data.
            // Without that entry the name is empty, and the lookup fails like a wrong name.
            cpActivity = getMetaString("CP_ACTIVITY", "");
            Class<?> clz = Class.forName(cpActivity);
            Intent intent = new Intent(TfzPrivacyActivity.this, clz);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            ToastUtils.showToast(this, "调转到游戏启动Activity类出错，请联系GM解决");
        } finally {
            TfzSDK.getInstance().finishActivity(this);
        }
    }

    /**
     * 权限描述信息
     */
    public void showPermissionDescription() {
        TfzSDK.getInstance().initOAID();
        // Compares the stored flag against "1", the default when the server sent none.
        if ("1".endsWith(spHelper.get("show_permission", "1"))) {
            boolean descriptionAnswered = SpHelperUtil.getInstance(hostActivity).get("tfz_privacy_description", false);
            if (!descriptionAnswered) {
                BaseDialogUtils.CommonDialog(hostActivity, hostActivity.getString(ResUtil.getStringId(hostActivity, "tfz_str_collect_device_information"))
                        , hostActivity.getString(ResUtil.getStringId(hostActivity, "tfz_str_collect_device_information_content"))
                        , hostActivity.getString(ResUtil.getStringId(hostActivity, "tfz_str_refuse"))
                        , hostActivity.getString(ResUtil.getStringId(hostActivity, "tfz_str_agreement"))
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        SpHelperUtil.getInstance(hostActivity).put("tfz_privacy_description", true);
                        SpHelperUtil.getInstance(hostActivity).put("tfz_is_argee_permission", false);//拒绝
                        activateDevice(hostActivity);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        SpHelperUtil.getInstance(hostActivity).put("tfz_privacy_description", true);
                        SpHelperUtil.getInstance(hostActivity).put("tfz_is_argee_permission", true);//同意
                        checkPermissions(hostActivity);
                    }
                }, 0).show();
            } else {
                boolean permissionAgreed = SpHelperUtil.getInstance(hostActivity).get("tfz_is_argee_permission", false);
                if (permissionAgreed) {
                    checkPermissions(hostActivity);
                } else {
                    activateDevice(hostActivity);
                }
            }
        } else {
            activateDevice(hostActivity);
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so both response callbacks
     * can call it unconditionally.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One shared Runnable, reposted with a delay after each config failure, so the retries run on
     * the main looper.
     */
    private final Runnable configRetry = new Runnable() {
        @Override
        public void run() {
            requestConfig();
        }
    };

    /**
     * Config配置信息
     */
    public void requestConfig() {
        HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, ApiRequest.getInstance().buildSdkConfig(
                AppInfo.getInstance().getVersionName(),
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"),
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")
        ), this, ConfigBean.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_splash"));

        // Only an exact SCREEN_ORIENTATION_LANDSCAPE picks the landscape images; any other
        // requested value, including sensor landscape, uses the portrait ones.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            splashImageBase = bgLandscape;
        } else {
            splashImageBase = bgPortrait;
        }
        // Only the base image decides whether the animation runs; numbered frames alone, without a
        // base image, are never shown.
        boolean hasSplash = true;
        Bitmap b = AssetsUtil.getBitmap(this, splashImageBase + ".png");
        if (b == null) {
            b = AssetsUtil.getBitmap(this, splashImageBase + ".jpg");
        }
        if (b == null) {
            hasSplash = false;
        }

        if (hasSplash) {
            // 有闪屏图片时播放闪屏动画
            showSplashAnimation();
        } else {
            initSdkAndLoad();
        }
    }

    @Override
    public <T> void onFailed(String path, T body) {
        switch (path) {
            case "/sdk/config":
                // Because the count is loaded from preferences, a count of 1 left from an earlier
                // launch reaches 2 on this failure and only shows a retry toast; one more failure
                // makes it 3, which switches servers.
                configErr++;
                SpHelperUtil.getInstance(hostActivity).put("config_err_count", configErr);
                // On the third failure in a row the default server is used, saved for later
                // launches, and the count is reset. Every failure sends another request 2 s later,
                // so retries go on at that pace.
                if (configErr > 2) {
                    configErr = 0;
                    SpHelperUtil.getInstance(hostActivity).put("config_err_count", 0);
                    //更换服务器
                    UrlConfig.baseUrl = UrlConfig.defaultBaseUrl;
                    SpHelperUtil.getInstance(hostActivity).put("base_url", UrlConfig.baseUrl);
                    new Handler(Looper.getMainLooper()).postDelayed(configRetry, 2000);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(configRetry, 2000);
                    ToastUtils.showToast(hostActivity, hostActivity.getString(ResUtil.getStringId(hostActivity, "tfz_str_fail_reconnection")));
                }
                break;
            // A failed activation does not block play; the flag stays unset so activation is tried
            // again next launch.
            case "/sdk/device_active":
                enterGame();
                break;
        }
        // The loading dialog is closed even when a retry has been scheduled, so the retries run
        // without it.
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash cannot be left while the startup chain is still
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TfzPlatform.getInstance().tfzSplashNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzPlatform.getInstance().tfzSplashOnResume(this);
    }

    @Override
    public <T> void onSuccess(String path, T body) {

        switch (path) {
            case "/sdk/config": {
                // The count is reset on any success, before the body is checked. A reply without
                // the config section then counts as a failure and is retried.
                SpHelperUtil.getInstance(hostActivity).put("config_err_count", 0);
                // A body of the wrong type or without a config section goes through the failure
                // path, which counts it and schedules a retry.
                if (!(body instanceof ConfigBean) || ((ConfigBean) body).getConfig() == null) {
                    onFailed(path, body);
                    return;
                }
                ConfigBean result = (ConfigBean) body;
                if (result != null) {
                    if (result.getConfig() != null) {
                        applyConfig(result.getConfig());
                    }
                }
                break;
            }
            case "/sdk/device_active": {
                CommonBean result =  (CommonBean) body;
                if (result != null) {
                    // Only status 0 marks the device active; any reply, success or not, still
                    // enters the game.
                    if (result.getStatus() == 0) { // 0为成功
                        SpHelperUtil.getInstance(hostActivity).put("device_active", true);
                    }
                }

                //跳转游戏
                enterGame();
                break;
            }
        }
        dismissLoading();
    }

    /**
     * The text argument is a string resource name, resolved through ResUtil. The dialog is built
     * even while the activity is finishing, but it is shown only if it is not.
     */
    public void showLoading(String text) {
        loadingDialog = BaseDialogUtils.LoadingDialog(hostActivity, hostActivity.getResources().getString(ResUtil.getStringId(hostActivity, text)));
        if (hostActivity != null && !hostActivity.isFinishing())
            loadingDialog.show();
    }

}
