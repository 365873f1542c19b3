/*
 * Tests three SDK dialogs and pages in Robolectric. The first opens a full-screen web page from
 * the red bag tab's JavaScript interface and checks that back closes it. The second checks that
 * the resource page loads its URL under the given title and that close finishes it. The third
 * checks that the tips dialog ignores back and reports the button click to its listener.
 */
package com.ralrirex.mobile.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrirex.mobile.ui.activity.WebViewActivity;
import com.ralrirex.mobile.ui.activity.pay.TfzJSInterface;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    @Test
    public void pageAsksForAFullScreenPageThatBackCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The red bag tab reads its page URL from this key, so it is set before tab 4 is opened.
        SpHelperUtil.getInstance(game).put("red_bag_url", "http://h/rb");
        UserCenterActivity center = StandIn.openUserCenterTab(game, 4);
        // The page's bridge is fetched by the name it was registered under and called directly, as
        // page script would call it.
        TfzJSInterface js = (TfzJSInterface) shadowOf(center.getRedBagWebView()).getJavascriptInterface("swl350");
        js.openFullScreen("{\"url\":\"http://h/activity\"}");
        // The condition holds at once, so this relies only on what StandIn.await does before its
        // first check to let the dialog appear.
        StandIn.await("dialog", () -> true);

        // The full-screen page is shown as a CommonFragmentDialog added under an empty tag.
        CommonFragmentDialog dialog = (CommonFragmentDialog) center.getFragmentManager().findFragmentByTag("");
        Dialog d = dialog.getDialog();
        WebView page = StandIn.findWebView(d.getWindow().getDecorView());
        assertEquals("http://h/activity", shadowOf(page).getLastLoadedUrl());
        // The full-screen page gets a bridge of the same name, so its script can call the SDK too.
        assertNotNull(shadowOf(page).getJavascriptInterface("swl350"));

        // A back press is sent as a down and an up event, as a key press arrives.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StandIn.await("dismiss", () -> true);
        assertFalse(d.isShowing());
    }

    @Test
    public void resourcePavilionPageLoadsUnderItsTitle() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The name extra becomes the page title.
        android.content.Intent intent = new android.content.Intent(game, WebViewActivity.class)
                .putExtra("url", "http://h/popup").putExtra("name", "无限资源阁");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        StandIn.await("page", () -> true);
        assertEquals("http://h/popup", shadowOf(StandIn.findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("无限资源阁", ((TextView) page.findViewById(ResUtil.getId(page, "title_tv"))).getText().toString());
        page.findViewById(ResUtil.getId(page, "close_iv")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void tipsDialogKeepsBackAndReportsTheButton() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // The two string arguments are resource names; content_tv shows the text of the first one.
        CommonTipsFragmentDialog tips = CommonTipsFragmentDialog.newInstance("tfz_str_nonage_tip", "tfz_str_quit_str", 2);
        // Both listeners record the same "type:tag" string, so the list shows how many clicks were
        // reported and with what values, not which listener got them.
        tips.setClickListeners(new CommonTipsFragmentDialog.TipsClickListener() {
            public void onTipsClick(int type, String tag) { clicks.add(type + ":" + tag); }
        }, new CommonTipsFragmentDialog.TipsClickListener() {
            public void onTipsClick(int type, String tag) { clicks.add(type + ":" + tag); }
        });
        tips.showAllowingStateLoss(game.getFragmentManager(), "");
        StandIn.await("tips", () -> tips.getDialog() != null);
        Dialog d = tips.getDialog();
        assertEquals(game.getString(ResUtil.getStringId(game, "tfz_str_nonage_tip")),
                ((TextView) d.findViewById(ResUtil.getId(game, "content_tv"))).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(ResUtil.getId(game, "right_tv")).getVisibility());

        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Unlike the full-screen page, this dialog stays up on back, so the player must press a
        // button.
        assertTrue("back does not close it", d.isShowing());
        d.findViewById(ResUtil.getId(game, "right_tv")).performClick();
        StandIn.await("dismiss", () -> true);
        assertFalse(d.isShowing());
        // A single right-button click is reported with type 1 and an empty tag.
        assertEquals(java.util.Arrays.asList("1:"), clicks);
    }
}
