/*
 * Copies the download_url preference to the system clipboard and confirms it with a toast through
 * the view; an empty string is copied when nothing is stored. The constructor registers the
 * presenter on the view.
 */
package com.ralrirex.mobile.ui.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class SharePresenterImpl implements SharePresenter {
    private ShareView view;

    public SharePresenterImpl(ShareView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void copyAddress() {
        String downloadUrl = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("download_url", "");
        // view.getContext is the fragment's activity; when no clipboard service is returned,
        // nothing is copied and no toast appears.
        ClipboardManager clipboardManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // A plain-text clip with no label.
        ClipData clipData = ClipData.newPlainText(null, downloadUrl);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            view.showToast(view.getContext().getString(ResUtil.getStringId(view.getContext(), "tfz_str_successful_copy")));
        }
    }
}
