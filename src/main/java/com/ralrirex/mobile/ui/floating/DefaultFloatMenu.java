/*
 * Builds and drives the full floating-window menu: it finds the icon, the container and two
 * mirrored item menus (one left of the icon, one right) inside a root view supplied by
 * FloatWindow, and sets which items show once, from SDK parameters and stored URLs. FloatWindow
 * must call init first, since every other method reads the views it finds. After that FloatWindow
 * picks the menu side, and this class restyles the container and icon to match. Taps on items land
 * in onClick, which opens a user-center tab or a web page and then collapses the menu, handing
 * control back to FloatWindow through scheduleHide so the icon tucks to the edge after a delay.
 */
package com.ralrirex.mobile.ui.floating;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.activity.WebViewActivity;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class DefaultFloatMenu implements FloatMenu,View.OnClickListener{
    /**
     * Window that owns this menu; hideMenu calls its scheduleHide, so init must set it before any
     * menu is collapsed.
     */
    private FloatWindow callback;
    private Activity activity;
    private View rootView;

    private  View floatLayout;
    /**
     * Each item exists twice, once in each of these menus, so every visibility rule and listener
     * below is applied to both copies.
     */
    private LinearLayout leftMenu;
    private LinearLayout rightMenu;
    private ImageView floatIcon;
    private TextView leftService;
    private TextView rightService;
    private TextView leftAccount;
    private TextView rightAccount;
    private TextView leftGiftBag;
    private TextView rightGiftBag;
    private TextView leftShareGame;
    private TextView rightShareGame;
    private TextView leftGetGift;
    private TextView rightGetGift;
    private TextView leftGetStrategy;
    private TextView rightGetStrategy;
    private ImageView leftGetResource;
    private ImageView rightGetResource;
    /**
     * Extra icons beside the float icon that also open the custom web page; updatePopupIcons shows
     * at most one of the pair at a time.
     */
    private ImageView leftPopupIcon;
    private ImageView rightPopupIcon;
    /**
     * Runs from init once rootView and activity are set. Visibility is decided only here, so a
     * stored URL that changes later takes effect only when a new menu is built.
     */
    private void initViews() {
        floatIcon = rootView.findViewById(ResUtil.getId(activity, "float_iv"));
        floatLayout = rootView.findViewById(ResUtil.getId(activity, "float_ll"));
        leftMenu = rootView.findViewById(ResUtil.getId(activity, "tfz_left_menu"));
        rightMenu = rootView.findViewById(ResUtil.getId(activity, "tfz_right_menu"));

        leftService = rootView.findViewById(ResUtil.getId(activity, "tfz_left_service"));
        rightService = rootView.findViewById(ResUtil.getId(activity, "tfz_right_service"));
        leftAccount = rootView.findViewById(ResUtil.getId(activity, "tfz_left_account"));
        rightAccount = rootView.findViewById(ResUtil.getId(activity, "tfz_right_account"));
        leftGiftBag = rootView.findViewById(ResUtil.getId(activity, "tfz_left_gift_bag"));
        rightGiftBag = rootView.findViewById(ResUtil.getId(activity, "tfz_right_gift_bag"));
        leftShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_left_share_game"));
        rightShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_right_share_game"));
        leftGetGift = rootView.findViewById(ResUtil.getId(activity, "tfz_left_get_gift"));
        rightGetGift = rootView.findViewById(ResUtil.getId(activity, "tfz_right_get_gift"));
        leftGetStrategy = rootView.findViewById(ResUtil.getId(activity, "tfz_left_get_strategy"));
        rightGetStrategy = rootView.findViewById(ResUtil.getId(activity, "tfz_right_get_strategy"));
        leftGetResource = rootView.findViewById(ResUtil.getId(activity, "tfz_left_get_resource"));
        rightGetResource = rootView.findViewById(ResUtil.getId(activity, "tfz_right_get_resource"));
        leftPopupIcon = rootView.findViewById(ResUtil.getId(activity, "tfz_iv_left"));
        rightPopupIcon = rootView.findViewById(ResUtil.getId(activity, "tfz_iv_right"));

        boolean hideGift = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        leftGiftBag.setVisibility(hideGift ? View.GONE : View.VISIBLE);
        rightGiftBag.setVisibility(hideGift ? View.GONE : View.VISIBLE);

        // The resource item shows only when a custom popup URL is stored; with the default empty
        // string both copies are gone.
        leftGetResource.setVisibility(TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("customize_popup_url","")) ? View.GONE : View.VISIBLE);
        rightGetResource.setVisibility(TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("customize_popup_url","")) ? View.GONE : View.VISIBLE);

        boolean hideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        leftService.setVisibility(hideService ? View.GONE : View.VISIBLE);
        rightService.setVisibility(hideService ? View.GONE : View.VISIBLE);

        // All items share this one listener; onClick tells them apart by comparing the clicked
        // view with each field.
        leftService.setOnClickListener(this);
        rightService.setOnClickListener(this);
        leftAccount.setOnClickListener(this);
        rightAccount.setOnClickListener(this);
        leftGiftBag.setOnClickListener(this);
        rightGiftBag.setOnClickListener(this);
        leftShareGame.setOnClickListener(this);
        rightShareGame.setOnClickListener(this);

        leftGetGift.setOnClickListener(this);
        rightGetGift.setOnClickListener(this);
        leftGetStrategy.setOnClickListener(this);
        rightGetStrategy.setOnClickListener(this);
        leftGetResource.setOnClickListener(this);
        rightGetResource.setOnClickListener(this);
        leftPopupIcon.setOnClickListener(this);
        rightPopupIcon.setOnClickListener(this);

        // Sharing needs a stored download URL. Items are never made visible again here, so when
        // the URL exists the layout's own visibility holds.
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("download_url", ""))) {
            leftShareGame.setVisibility(View.GONE);
            rightShareGame.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("red_bag_url", ""))) {
            leftGetGift.setVisibility(View.GONE);
            rightGetGift.setVisibility(View.GONE);
        } else {
            floatIcon.setImageResource(ResUtil.getDrawableId(activity, "tfz_ic_redbag_floatview"));
        }
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(activity).get("strategy_url", ""))) {
            leftGetStrategy.setVisibility(View.GONE);
            rightGetStrategy.setVisibility(View.GONE);
        }
    }

    @Override
    public View getLeftPopupIcon() {
        return leftPopupIcon;
    }

    @Override
    public View getFloatLayout() {
        return floatLayout;
    }

    @Override
    public void showLeftMenu() {
        leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.GONE);
        floatLayout.setBackgroundResource(ResUtil.getDrawableId(activity, "tfz_bg_menu"));
        floatIcon.setPadding(0, 0, DisplayUtils.dpToPx(activity, 3.0F), 0);
    }

    @Override
    public void hideMenu() {
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        floatLayout.setBackgroundResource(0);
        floatIcon.setPadding(0, 0, 0, 0);
        // Starts FloatWindow's tuck timer: message 3 after 1000 ms moves the icon to the edge
        // unless a popup icon is visible.
        callback.scheduleHide();
    }

    @Override
    public void updatePopupIcons(boolean isLeft, boolean tucked) {
        //更新icon的位置
        LogUtil.i("width:" + floatIcon.getWidth());
        // isLeft true means the window is on the left edge, so the right-hand popup icon, facing
        // into the screen, is shown and the left one hidden; false is the mirror case.
        if (isLeft) {
            LogUtil.i(isLeft);
            rightPopupIcon.setVisibility(View.VISIBLE);
            leftPopupIcon.setVisibility(View.GONE);
        } else {
            LogUtil.i(isLeft);
            rightPopupIcon.setVisibility(View.GONE);
            leftPopupIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePopupIcons() {
        LogUtil.i("隐藏了资源阁");
        rightPopupIcon.setVisibility(View.GONE);
        leftPopupIcon.setVisibility(View.GONE);
    }

    @Override
    public View getFloatIcon() {
        return floatIcon;
    }

    @Override
    public View getRightPopupIcon() {
        return rightPopupIcon;
    }

    @Override
    public void init(Activity activity, View rootView, FloatWindow callback) {
        this.rootView = rootView;
        this.activity = activity;
        this.callback = callback;
        initViews();
    }

    @Override
    public void showRightMenu() {
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
        floatLayout.setBackgroundResource(ResUtil.getDrawableId(activity, "tfz_bg_menu"));
        floatIcon.setPadding(DisplayUtils.dpToPx(activity, 3.0F), 0, 0, 0);

    }

    @Override
    public void onClick(View view) {
        if (view == leftAccount || view == rightAccount) {
            SdkUiFacade.getInstance().openUserCenter();
            hideMenu();
        } else if (view == leftService || view == rightService) {
            SdkUiFacade.getInstance().openUserCenterTab(2);
            hideMenu();
        } else if (view == leftGiftBag || view == rightGiftBag) {
            SdkUiFacade.getInstance().openUserCenterTab(1);
            hideMenu();
        } else if (view == leftShareGame || view == rightShareGame) {
            SdkUiFacade.getInstance().openUserCenterTab(3);
            hideMenu();
        } else if (view == leftGetGift || view == rightGetGift) {
            // Get-gift needs the player to have entered the game; otherwise only a toast is shown
            // and the menu stays expanded.
            if (TfzSDK.getInstance().isEnterGame()) {
                SdkUiFacade.getInstance().openUserCenterTab(4);
                hideMenu();
            } else {
                ToastUtils.showToastById(activity, ResUtil.getStringId(activity, "tfz_please_enter_game"));
            }
        } else if (view == leftGetStrategy || view == rightGetStrategy) {
            SdkUiFacade.getInstance().openUserCenterTab(5);
            hideMenu();
        } else if (view == rightGetResource || view == leftGetResource) {
            // Popup icons are hidden before the page opens, so FloatWindow's message-3 check does
            // not find them visible and the icon can tuck.
            rightPopupIcon.setVisibility(View.GONE);
            leftPopupIcon.setVisibility(View.GONE);
            // The URL is read again at click time, so the page uses the current stored value even
            // though visibility was fixed in initViews.
            String url = SpHelperUtil.getInstance(activity).get("customize_popup_url", "");
            LogUtil.i("url:" + url);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("name", "无限资源阁");
            activity.startActivity(intent);
            hideMenu();
        } else if (view == rightPopupIcon || view == leftPopupIcon) {
            rightPopupIcon.setVisibility(View.GONE);
            leftPopupIcon.setVisibility(View.GONE);
            String url = SpHelperUtil.getInstance(activity).get("customize_popup_url", "");
            LogUtil.i("url:" + url);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("name", "无限资源阁");
            activity.startActivity(intent);
            hideMenu();
        }
    }
}
