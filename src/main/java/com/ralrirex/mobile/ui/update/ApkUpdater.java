/*
 * Chooses between starting the download at once and showing a prompt first, and hands the URL to
 * DownloadApkService.startDownload. An empty URL ends the call, with a failure toast only on the
 * direct path.
 */
package com.ralrirex.mobile.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

/**
 * Starts the APK update that /sdk/config asks for (update_switch "1" forced, "-1" optional).
 */
public class ApkUpdater {

    /**
     * showToast is true when the player has already chosen "update" in the optional update dialog:
     * the download starts at once with a toast. Otherwise (the forced update from init, which
     * stops there) a prompt that cannot be cancelled shows the update content and starts the
     * download from its button. isForced marks the forced update and is passed on to the
     * service.
     */
    public static void checkUpdate(final Activity activity, final String url, String content, boolean showToast, final boolean isForced) {
        LogUtil.i("checkUpdate url = " + url + " showToast = " + showToast + " isForced = " + isForced);
        // With an empty or null URL, no prompt is shown on the prompt path either, so a forced
        // update silently does nothing.
        if (TextUtils.isEmpty(url)) {
            if (showToast) {
                ToastUtils.showToastById(activity, ResUtil.getStringId(activity, "tfz_str_update_fail"));
            }
            return;
        }
        // The direct path shows a toast and downloads without any dialog.
        if (showToast) {
            ToastUtils.showToastById(activity, ResUtil.getStringId(activity, "tfz_str_update_tip1"));
            DownloadApkService.startDownload(activity, url, isForced);
            return;
        }

        // Prompt path: a title-less dialog built from tfz_pop_download_apk_tips.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "tfz_pop_download_apk_tips"), null);
        TextView contentTv = view.findViewById(ResUtil.getId(activity, "update_content_tv"));
        // If there is no content, the layout's own text stays.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
        view.findViewById(ResUtil.getId(activity, "update_now_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is dismissed before the download starts, so it does not stay over the
                // game.
                dialog.dismiss();
                DownloadApkService.startDownload(activity, url, isForced);
            }
        });
        dialog.setContentView(view);
        // Back presses and outside taps are both ignored, so the update button is the only way to
        // leave the prompt.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
