/*
 * Reads support contacts from preferences and SDK params, builds the grid items, and turns taps
 * into requests to the view. start must run first: it loads phoneNumber and qqNumber, which
 * callPhone, openQqChat and one item's text depend on, then pushes the list through
 * showCustomerList. The QQ actions first check whether the QQ package is installed, then either
 * ask the view to open a link or fall back to a toast. Each item carries its index into the string
 * array, and the fragment uses that index to choose the action.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerServicePresenterImpl implements CustomerServicePresenter {

    private CustomerServiceView view;
    private SpHelperUtil spHelper;

    // 客服电话和qq号
    private String phoneNumber;
    private String qqNumber;

    public CustomerServicePresenterImpl(CustomerServiceView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void openOnlineService() {
        // 打开在线客服 (web链接)
        String gmUrl = SpHelperUtil.getInstance(view.getContext()).get("gm_url", "");
        // When gm_url is empty, nothing happens and no message is shown.
        LogUtil.i("在线客服："+ gmUrl);
        if (!TextUtils.isEmpty(gmUrl)) {
            view.showOnlineService(gmUrl);
        }
    }

    @Override
    public void openQqGroup() {
        String gmQqGroup = SpHelperUtil.getInstance(view.getContext()).get("gm_qq_group_key", "");
        // Without a stored group key there is no link to build, so the method returns silently.
        // The key is appended to the end of the fixed link.
        if (TextUtils.isEmpty(gmQqGroup)) {
            return;
        }
        // 加入企业群
        String qqGroupUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + gmQqGroup;
        // The try also covers the string lookup for the not-installed message.
        try {
            if (isQqInstalled()) {
                view.showQqDialog(qqGroupUrl);
            } else {
                String noQq = view.getContext().getString(ResUtil.getStringId(view.getContext(), "tfz_str_no_qq"));
                view.showToast(noQq);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void openQqChat() {
        // The number is copied before the installed check, so both branches can rely on it being
        // on the clipboard. The copy is skipped if the system returns no clipboard service.
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, qqNumber);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
        }
        if (isQqInstalled()) {
            // 并弹框,提示文字已复制到剪切板
            String qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            view.showQqDialog(qqChatUrl);
        } else {
            view.showCopySuccess();
        }
    }

    @Override
    public void callPhone() {
        // Only the prefix is added here; the view parses the result as a tel URI.
        view.showCallDialog("tel:" + phoneNumber);
    }


    @Override
    public void start() {
        // The numbers are read again on every start, so changed preferences show up the next time
        // the screen opens.
        spHelper = SpHelperUtil.getInstance(view.getContext());

        // 客服电话
        phoneNumber = spHelper.get("gm_phone", "");
        qqNumber = spHelper.get("gm_qq", "");

        List<CustomerGridBean> beanList = buildCustomerList(TfzSDK.getInstance().getSDKParams().getString("CUSTOMER_SHOW_ARRAY"));
        view.showCustomerList(beanList);
    }

    // 构建显示的客服列表
    public List<CustomerGridBean> buildCustomerList(String showArray) {
        // The array must have at least seven entries, because indices 5 and 6 are read. Entry 5 is
        // a format string filled with the QQ number and phone number.
        String[] customerText = view.getContext().getResources().getStringArray(ResUtil.getStringArrayId(view.getContext(), "tfz_str_customer_service_array2"));
        customerText[5] = String.format(customerText[5], qqNumber, phoneNumber);
        List<CustomerGridBean> beanList = new ArrayList<>();
        // 按顺序添加
        if (TextUtils.isEmpty(showArray)) {
            for (int i = 0; i < 6; i++) {
                beanList.add(new CustomerGridBean(customerText[i], ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_item" + String.valueOf(i)), i));
            }

        } else {
            String[] array = showArray.split(",");
            for (String s : array) {
                // Only the upper bound is checked: parseInt throws on spaces or text, and a
                // negative value reaches the array lookup. For example, "2,0,9" with seven titles
                // gives phone, then online service; 9 is dropped.
                int index = Integer.parseInt(s);
                if (index < customerText.length) {
                    beanList.add(new CustomerGridBean(customerText[index], ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_item" + String.valueOf(index)), index));
                }
            }
        }
        try {
            // When a group key exists, the group item is appended unless some title already
            // contains its text. This means the group option appears even if the configured list
            // leaves it out. The match is on title text, not on index.
            if (!TextUtils.isEmpty(SpHelperUtil.getInstance(view.getContext()).get("gm_qq_group_key", ""))) {
                boolean isContains = false;
                for (CustomerGridBean bean : beanList) {
                    if (bean.getTitle().contains(customerText[6])) {
                        isContains = true;
                        break;
                    }
                }
                LogUtil.e("isContains " + isContains);
                if (!isContains) {
                    beanList.add(new CustomerGridBean(customerText[6], ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_item" + String.valueOf(6)), 6));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanList;
    }


    /**
     * 判断qq是否已安装
     */
    public boolean isQqInstalled() {
        // Scans every installed package for the exact name. Any exception during the scan is
        // treated as not installed.
        try {
            PackageManager pm = TfzSDK.getInstance().getApplication().getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    String packageName = packages.get(i).packageName;
                    if (packageName.equals("com.tencent.mobileqq")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;

    }
}
