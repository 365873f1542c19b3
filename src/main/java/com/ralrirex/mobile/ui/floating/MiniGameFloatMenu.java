/*
 * Serves as the float menu for the mini-game channel: it finds the icon, container and two
 * mirrored menus in FloatWindow's root view and wires four item pairs to one click handler.
 * Showing a menu only toggles the two menus, with no background or padding change, and collapsing
 * hands back to FloatWindow through scheduleHide. It has no popup icons: both getters return null
 * and the popup hooks do nothing, so FloatWindow tucks the icon whenever its timer fires.
 */
package com.ralrirex.mobile.ui.floating;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;

public class  MiniGameFloatMenu implements FloatMenu,View.OnClickListener {
    private View rootView;
    private Activity activity;
    /**
     * Owner window; hideMenu calls its scheduleHide, so init must set it first.
     */
    private FloatWindow callback;
    private ImageView floatIcon;
    private LinearLayout leftMenu, rightMenu;
    private View floatLayout;
    private View leftService;
    private View rightService;
    private View leftAccount;
    private View rightAccount;
    private View leftGiftBag;
    private View rightGiftBag;
    private View leftShareGame;
    private View rightShareGame;

    /**
     * Runs from init after rootView and activity are stored; HIDE_GIFT and HIDE_SERVICE decide
     * once whether both copies of those items appear, while account and share items keep the
     * layout's visibility.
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
        rightGiftBag =rootView.findViewById(ResUtil.getId(activity, "tfz_right_gift_bag"));

        leftShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_left_share_game"));
        rightShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_right_share_game"));
        boolean hideGift = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        leftGiftBag.setVisibility(hideGift ? View.GONE : View.VISIBLE);
        rightGiftBag.setVisibility(hideGift ? View.GONE : View.VISIBLE);

        boolean hideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        leftService.setVisibility(hideService ? View.GONE : View.VISIBLE);
        rightService.setVisibility(hideService ? View.GONE : View.VISIBLE);

        // One listener serves all eight views; onClick matches the clicked view by identity.
        leftService.setOnClickListener(this);
        rightService.setOnClickListener(this);
        leftAccount.setOnClickListener(this);
        rightAccount.setOnClickListener(this);
        leftGiftBag.setOnClickListener(this);
        rightGiftBag.setOnClickListener(this);
        leftShareGame.setOnClickListener(this);
        rightShareGame.setOnClickListener(this);
    }

    @Override
    public View getLeftPopupIcon() {
        // Null tells FloatWindow there is no popup icon to keep the float icon out.
        return null;
    }

    @Override
    public View getFloatLayout() {
        return floatLayout;
    }

    @Override
    public void showLeftMenu() {
        leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.GONE);
    }

    @Override
    public void hideMenu() {
        // The container background and icon padding are left untouched here, and scheduleHide then
        // starts the 1000 ms tuck timer.
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        callback.scheduleHide();
    }

    @Override
    public void updatePopupIcons(boolean isLeft, boolean tucked) {

    }

    @Override
    public void hidePopupIcons() {

    }

    @Override
    public View getFloatIcon() {
        return floatIcon;
    }

    @Override
    public View getRightPopupIcon() {
        return null;
    }

    @Override
    public void init(Activity activity, View root, FloatWindow callback) {
        this.rootView = root;
        this.activity = activity;
        this.callback = callback;
        initViews();
    }

    @Override
    public void showRightMenu() {
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Account opens the user center; service, gift bag and share open tabs 2, 1 and 6, and
        // each completed action collapses the menu.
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
            // Share requires having entered the game; otherwise a toast is shown and the menu
            // stays open.
            if (TfzSDK.getInstance().isEnterGame()) {
                SdkUiFacade.getInstance().openUserCenterTab(6);
                hideMenu();
            } else {
                ToastUtils.showToastById(activity, ResUtil.getStringId(activity, "tfz_please_enter_game"));
            }
        }
    }
}
