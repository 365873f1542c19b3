/*
 * Tests the customer service tab (tab 2) of the user center. serviceTab seeds contact settings in
 * SpHelperUtil before opening the tab, and items reads the grid's entries as their index numbers.
 * tap clicks an entry by index rather than by position, so reordering the grid does not change
 * what a test clicks. The tests cover dialling the phone, the item order from the parameters,
 * copying the QQ number or opening QQ, the online service page, and the WeChat page with its QR
 * image save and close.
 */
package com.ralrirex.mobile.ui.activity.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.LoggedInGame;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceFragmentTest {

    /**
     * Arguments are key, value pairs applied after the defaults, so they override them; an odd
     * count runs past the end of the array.
     */
    private static UserCenterActivity serviceTab(String... settings) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SpHelperUtil sp = SpHelperUtil.getInstance(game);
        String[] defaults = {"gm_qq", "12345", "gm_phone", "400-100", "gm_qq_group_key", "", "gm_url", ""};
        for (int i = 0; i < defaults.length; i += 2) {
            sp.put(defaults[i], defaults[i + 1]);
        }
        for (int i = 0; i < settings.length; i += 2) {
            sp.put(settings[i], settings[i + 1]);
        }
        return StandIn.openUserCenterTab(game, 2);
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(ResUtil.getId(a, "gridview"));
    }

    private static List<Integer> items(Activity a) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < grid(a).getAdapter().getCount(); i++) {
            indexes.add(((CustomerGridBean) grid(a).getAdapter().getItem(i)).getIndex());
        }
        return indexes;
    }

    private static void tap(Activity a, int index) {
        GridView g = grid(a);
        // indexOf gives -1 for an index that is not in the grid, and that -1 would be passed on as
        // the position.
        int pos = items(a).indexOf(index);
        g.performItemClick(null, pos, pos);
        StandIn.await("click", () -> true);
    }

    private static void pressRight(Dialog d) {
        d.findViewById(ResUtil.getId(d.getContext(), "right_tv")).performClick();
    }

    @Test
    public void gridFromConfigDialsThePhone() {
        StandInServer server = StandIn.server();
        server.setConfig("gm_phone", "400-100");
        server.setConfig("gm_qq", "12345");
        LoggedInGame game = LoggedInGame.start();
        UserCenterActivity center = StandIn.openUserCenterTab(game.activity, 2);
        // Without a show-array parameter, all six base entries appear in order.
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4, 5), items(center));
        String contact = ((CustomerGridBean) grid(center).getAdapter().getItem(5)).getTitle();
        // The entry at position 5 carries both the QQ number and the phone in its title.
        assertTrue(contact, contact.contains("12345") && contact.contains("400-100"));

        tap(center, 2);
        // The phone entry asks first; the right button confirms and starts the dial.
        pressRight(ShadowDialog.getLatestDialog());
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-100", dial.getDataString());
    }

    @Test
    public void itemOrderFromParamsAndQqGroupWhenKeySet() {
        // param returns the previous value, which finally puts back so other tests see the default
        // order.
        String old = LoggedInGame.param("CUSTOMER_SHOW_ARRAY", "2,0");
        try {
            // The parameter gives the order 2 then 0, and entry 6 is added because a QQ group key
            // is set.
            assertEquals(java.util.Arrays.asList(2, 0, 6), items(serviceTab("gm_qq_group_key", "k1")));
        } finally {
            LoggedInGame.param("CUSTOMER_SHOW_ARRAY", old);
        }
    }

    @Test
    public void qqItemsCopyOrOpenQq() {
        UserCenterActivity center = serviceTab("gm_qq_group_key", "k1");
        // toastGap comes before each tap so the toast read next belongs to that tap.
        StandIn.toastGap();
        tap(center, 1);
        ClipboardManager cm = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(center.getString(ResUtil.getStringId(center, "tfz_str_successful_copy")), StandIn.lastToast());
        StandIn.toastGap();
        // Without QQ installed, the group entry only shows the no-QQ toast.
        tap(center, 6);
        assertEquals(center.getString(ResUtil.getStringId(center, "tfz_str_no_qq")), StandIn.lastToast());

        // Installing the QQ package makes both entries open QQ after a confirm instead.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        tap(center, 1);
        pressRight(ShadowDialog.getLatestDialog());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(center).getNextStartedActivity().getDataString());
        tap(center, 6);
        pressRight(ShadowDialog.getLatestDialog());
        // The group link ends with the URL-encoded "&k=k1", which carries the key.
        assertTrue(shadowOf(center).getNextStartedActivity().getDataString().endsWith("%26k%3Dk1"));
        // The package is removed again because the package manager is shared with later tests.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mobileqq");
    }

    @Test
    public void onlineServiceOpensTheKefuPage() {
        UserCenterActivity center = serviceTab("gm_url", "http://h/kefu");
        tap(center, 0);
        // The online service page opens in a CommonFragmentDialog under an empty tag, with a
        // bridge named "Android".
        CommonFragmentDialog dialog = (CommonFragmentDialog) center.getFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        android.webkit.WebView web = StandIn.findWebView(dialog.getDialog().getWindow().getDecorView());
        assertEquals("http://h/kefu", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
    }

    @Test
    public void wechatPageShowsTheQrSavesItAndGoesBack() throws Exception {
        StandInServer server = StandIn.server();
        UserCenterActivity center = serviceTab("wechat_mp_img", server.getUrl() + "static/wechat_mp.png",
                "wechat_mp", "TfzGames");
        tap(center, 3);
        View frame = center.findViewById(ResUtil.getId(center, "contentFrame"));
        assertEquals(View.VISIBLE, frame.getVisibility());
        final ImageView qr = (ImageView) frame.findViewById(ResUtil.getId(center, "wechat_iv"));
        StandIn.await("QR image", () -> qr.getDrawable() instanceof BitmapDrawable);

        // A plain file is created where the save folder goes, so the first save must fail and show
        // no success toast.
        File folder = new File(center.getCacheDir(), AppInfo.getInstance().getAppName());
        assertTrue("a file where the picture folder goes", folder.createNewFile());
        StandIn.toastGap();
        frame.findViewById(ResUtil.getId(center, "right_title_tv")).performClick();
        // The save asks for a permission, which is granted here so the save can go ahead.
        StandIn.allowLastPermissionRequest(center);
        assertNull("a failed save shows no success", StandIn.lastToast());
        assertTrue(folder.delete());
        // With the file gone the folder can be made, so the second save succeeds without another
        // permission grant.
        frame.findViewById(ResUtil.getId(center, "right_title_tv")).performClick();
        assertEquals(center.getString(ResUtil.getStringId(center, "tfz_str_save_success")), StandIn.lastToast());

        // The sub page's close only hides contentFrame, and the user center's own close then
        // finishes it.
        frame.findViewById(ResUtil.getId(center, "close_iv")).performClick();
        assertEquals(View.GONE, frame.getVisibility());
        center.findViewById(ResUtil.getId(center, "close_iv")).performClick();
        assertTrue("one close after the sub page closes the user center", center.isFinishing());
    }
}
