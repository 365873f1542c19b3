/*
 * Shows a follow-account page: it loads the image from the URL passed in its arguments in the
 * background and shows the account name stored in preferences. From this page the user can save a
 * capture of the page body. initViews reads the "url" argument, so the fragment must be built with
 * newInstance. Close acts as a back press; save first asks for storage permission.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.http.task.BitmapCallback;
import com.ralrirex.mobile.http.task.BitmapLoadTask;
import com.ralrirex.mobile.ui.activity.forgetpwd.BaseFragment;
import com.ralrirex.mobile.utils.BitmapSaver;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.permission.PermissionRequester;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * @description: 公众号关注
 */
public class WxOfficialAccountFragment extends BaseFragment implements View.OnClickListener {

    // '关闭'按钮
    private ImageView closeIv;

    // '保存二维码'按钮
    private TextView rightTitleTv;

    // 根布局, 为了截图
    private LinearLayout baseLl;

    // 二维码
    private ImageView wechatIv;

    // 名称
    private TextView wechatTv;

    @Override
    protected void initViews() {
        // The save action captures only this layout, so the capture holds just what sits inside
        // it.
        baseLl = rootView.findViewById(ResUtil.getId(getActivity(), "base_ll"));
        closeIv = rootView.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeIv.setOnClickListener(this);
        rightTitleTv = rootView.findViewById(ResUtil.getId(getActivity(), "right_title_tv"));
        rightTitleTv.setOnClickListener(this);
        wechatIv = rootView.findViewById(ResUtil.getId(getActivity(), "wechat_iv"));
        wechatTv = rootView.findViewById(ResUtil.getId(getActivity(), "wechat_tv"));
        // getArguments() is non-null only when the fragment was built through newInstance.
        String url = getArguments().getString("url");
        // 加载二维码图片
        if (!TextUtils.isEmpty(url)) {
            // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of waiting
            // on the default serial executor.
            new BitmapLoadTask(new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    wechatIv.setImageBitmap(bitmap);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        // With no stored name, the text keeps whatever the layout defines.
        String wx = SpHelperUtil.getInstance(getActivity()).get("wechat_mp", "");
        if (!TextUtils.isEmpty(wx)) {
            wechatTv.setText(wx);
        }
    }

    public static WxOfficialAccountFragment newInstance(String url) {
        // The URL is passed through arguments, which the framework restores when the fragment is
        // recreated.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WxOfficialAccountFragment wxOfficialAccountFragment = new WxOfficialAccountFragment();
        wxOfficialAccountFragment.setArguments(bundle);
        return wxOfficialAccountFragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getActivity(), "tfz_fragment_wx_official_account");
    }

    @Override
    public void onClick(View v) {
        if (v == closeIv) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        } else if (v == rightTitleTv) {
            // 截取二维码和二维码文字信息截图保存
            if (getActivity() == null) {
                return;
            }
            // Uses request code 2 like the customer grid. A toast appears only when
            // saveViewScreenshot reports success.
            PermissionRequester.requestPermissions(getActivity(), 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    if (BitmapSaver.saveViewScreenshot(baseLl)) {
                        ToastUtils.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_save_success")));
                    }
                }

                @Override
                public void onPermissionDenied(String[] permissions, boolean neverAsk) {

                }
            });

        }
    }
}
