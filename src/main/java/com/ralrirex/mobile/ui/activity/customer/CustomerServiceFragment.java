/*
 * Shows a grid of customer-support options and carries out whatever the presenter asks for: a dial
 * prompt, link dialogs, an online-service dialog, the WxOfficialAccountFragment page or a
 * screenshot. newInstance wires in a CustomerServicePresenterImpl, which registers itself through
 * setPresenter. onStart calls presenter.start, which builds the item list and returns it through
 * showCustomerList. Taps are dispatched by each item's stored index rather than its grid position,
 * so an action stays with its item in any configured order. The host activity must implement
 * FragmentSwitcher, because onAttach casts the context to it.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.usercenter.FragmentSwitcher;
import com.ralrirex.mobile.ui.adapter.CustomerGridAdapter;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.BitmapSaver;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenCapture;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.permission.PermissionRequester;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.List;

/**
 * @description: 客服入口
 */
public class CustomerServiceFragment extends Fragment implements CustomerServiceView, View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;

    // 适配器
    private CustomerGridAdapter adapter;
    /**
     * Set by the presenter's constructor inside newInstance; it stays null if the fragment is
     * created any other way.
     */
    private CustomerServicePresenter presenter;

    /**
     * The host activity, taken in onAttach; it is used to push the follow-account page.
     */
    private FragmentSwitcher fragmentSwitcher;

    /**
     * Set only on API 21 and above, and only when a screenshot is requested.
     */
    private ScreenCapture screenCapture;

    private void initViews(View rootView) {
        // A clickable root consumes touches so they do not reach views behind the fragment. Ids
        // are resolved against the SDK Application rather than the activity.
        rootView.setClickable(true);
        boolean hideCustomerOnLine = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERONLINE");
        boolean hideCustomerWx = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERWX");
        gridView = rootView.findViewById(ResUtil.getId(TfzSDK.getInstance().getApplication(),"gridview"));
        gridView.setOnItemClickListener(this);
    }

    public static CustomerServiceFragment newInstance() {
        CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
        new CustomerServicePresenterImpl(customerServiceFragment);
        return customerServiceFragment;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The back press comes first so the popup menu is closed before the capture. On Lollipop and
     * later, ScreenCapture takes over after its own permission request. Below that, the decor view
     * of the SDK context's window is drawn through the drawing cache and saved. A toast appears
     * only when the save reports success.
     */
    private void takeScreenshot() {
        // 先关闭弹出菜单
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 初始化截屏类
            screenCapture = ScreenCapture.getInstance(TfzSDK.getInstance().getContext());
            screenCapture.requestPermission();
        } else {
            View content = TfzSDK.getInstance().getContext().getWindow().getDecorView();
            content.setDrawingCacheEnabled(true);
            content.buildDrawingCache();
            if (BitmapSaver.saveViewScreenshot(content)) {
                ToastUtils.showToast(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
            }
        }
    }

    @Override
    public void showCopySuccess() {
        // Shown when the QQ number has been copied but no QQ app was found.
        ToastUtils.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(),"tfz_str_successful_copy")));
    }

    @Override
    public void showCustomerList(List<CustomerGridBean> beanList) {
        // A new adapter replaces the old one on every call, and onStart triggers a call each time.
        adapter = new CustomerGridAdapter(getActivity(), beanList, gridView);
        gridView.setAdapter(adapter);
    }

    /**
     * phone already carries the "tel:" prefix added by the presenter, so Uri.parse yields a dial
     * URI. ACTION_DIAL only opens the dialer with the number filled in; it does not place the
     * call.
     */
    @Override
    public void showCallDialog(final String phone) {
        if (getActivity() == null) {
            return;
        }
        BaseDialogUtils.CommonDialog(getActivity(), phone, "", getString(ResUtil.getStringId(getActivity(),"tfz_str_show_cancel")), getString(ResUtil.getStringId(getActivity(),"tfz_str_call_phone")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(phone);
                intent.setData(data);
                startActivity(intent);
            }
        }, 0).show();
    }

    @Override
    public void setPresenter(CustomerServicePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The message is formatted with the app's name. The open button fires ACTION_VIEW on url, a
     * scheme link built by the presenter after its installed-package check.
     */
    @Override
    public void showQqDialog(final String url) {
        BaseDialogUtils.CommonDialog(getActivity(), String.format(getString(ResUtil.getStringId(getActivity(),"tfz_str_open_qq_tips"), AppInfo.getAppNameFromContext(getActivity()))), "", getString(ResUtil.getStringId(getActivity(),"tfz_str_show_cancel")), getString(ResUtil.getStringId(getActivity(),"tfz_str_open")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 打开qq
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, Color.parseColor("#E98D38")).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragmentSwitcher.
        fragmentSwitcher = (FragmentSwitcher) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the SDK Application context, so styles come from it rather than from the
        // activity's theme.
        View view = LayoutInflater.from(TfzSDK.getInstance().getApplication()).inflate(ResUtil.getLayoutId(TfzSDK.getInstance().getApplication(),"tfz_fragment_customer_service"), null);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is null until showCustomerList runs, so taps before that are ignored. Index
        // mapping: 0 online service, 1 QQ chat, 2 phone, 3 follow page, 4 screenshot, 6 QQ group;
        // 5 and any other index do nothing. For example, with CUSTOMER_SHOW_ARRAY "2,0", position
        // 0 holds index 2 and calls callPhone.
        if (adapter != null) {
            CustomerGridBean bean = (CustomerGridBean) adapter.getItem(position);
            switch (bean.getIndex()) {
                case 0:
                    presenter.openOnlineService();
                    break;
                case 1:
                    presenter.openQqChat();
                    break;
                case 6:
                    presenter.openQqGroup();
                    break;
                case 2:
                    presenter.callPhone();
                    break;
                case 3:
                    if (fragmentSwitcher != null) {
                        // The image URL comes from the wechat_mp_img preference and is passed in
                        // as the page's argument.
                        WxOfficialAccountFragment wxOfficialAccountFragment = WxOfficialAccountFragment.newInstance(SpHelperUtil.getInstance(getActivity()).get("wechat_mp_img", ""));
                        fragmentSwitcher.switchFragment(wxOfficialAccountFragment);
                    }
                    break;
                case 4:
                    // 申请权限
                    PermissionRequester.requestPermissions(getActivity(), 2,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionRequester.PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    takeScreenshot();
                                }

                                @Override
                                public void onPermissionDenied(String[] permissions, boolean neverAsk) {

                                }
                            });
                    break;
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the contact numbers and rebuilds the grid through the presenter.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void showOnlineService(String url) {
        if (getActivity() == null) {
            return;
        }
        // The page opens in a CommonFragmentDialog shown on the activity's platform
        // FragmentManager, not the support one.
        CommonFragmentDialog dialog = CommonFragmentDialog.createWithUrlAndKf(url, true);
        dialog.show(getActivity().getFragmentManager(), "");
    }


}
