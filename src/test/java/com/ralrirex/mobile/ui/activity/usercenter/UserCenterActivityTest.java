/*
 * Robolectric tests of UserCenterActivity, opened through StandIn.openUserCenterTab on a game
 * activity with a starting tab index. gameWith writes key/value settings that decide which tabs
 * appear and which URLs the web pages load. tabs reads the titles back from the indicator strip,
 * and allTitles gives the full array, so a hidden tab shows up as a missing index. page finds the
 * fragment of a class, and loaded reads the last URL its WebView was asked to load. Values changed
 * with LoggedInGame.param are put back in finally.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.ui.activity.CommonFragment;
import com.ralrirex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.ralrirex.mobile.ui.activity.redbag.RedBagFragment;
import com.ralrirex.mobile.ui.activity.strategy.StrategyFragment;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.LoggedInGame;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    /**
     * Settings alternate key and value, and every value is stored as a String. The activity is a
     * plain one, so only these settings shape the user center.
     */
    private static Activity gameWith(String... settings) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SpHelperUtil sp = SpHelperUtil.getInstance(a);
        for (int i = 0; i < settings.length; i += 2) {
            sp.put(settings[i], settings[i + 1]);
        }
        return a;
    }

    /**
     * Only TextView children count, so any other views in the strip are skipped. Titles come back
     * in strip order.
     */
    private static List<String> tabs(UserCenterActivity c) {
        ViewGroup strip = (ViewGroup) c.findViewById(ResUtil.getId(c, "user_center_indicator"));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i) instanceof TextView) {
                titles.add(((TextView) strip.getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * The full title array in resource order. The tests use its indices as the same numbers they
     * pass as the tab to open, for example 1 for the gift tab and 5 for strategy.
     */
    private static String[] allTitles(Context c) {
        return c.getResources().getStringArray(ResUtil.getStringArrayId(c, "tfz_str_user_center_title_array"));
    }

    /**
     * Returns the first added fragment of that class, or null when no such page has been created.
     */
    private static <T extends Fragment> T page(UserCenterActivity c, Class<T> type) {
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Robolectric's WebView shadow records the URL of the last load call.
     */
    private static String loaded(BaseWebViewFragment f) {
        return shadowOf(f.getWebView()).getLastLoadedUrl();
    }

    private static View v(Activity a, String id) {
        return a.findViewById(ResUtil.getId(a, id));
    }

    @Test
    public void giftTabLoadsWithTheSessionCookieAndCloseCloses() {
        LoggedInGame game = LoggedInGame.start();
        // Opens on tab 1. The gift page must load the base URL plus the manifest game id with the
        // session id as query, and the same session id must be set as the TFZSESSID cookie for
        // that URL.
        UserCenterActivity center = StandIn.openUserCenterTab(game.activity, 1);
        String sid = SpHelperUtil.getInstance(center).get("session_id", "");
        assertEquals(1, ((ViewPager) v(center, "user_center_viewpager")).getCurrentItem());
        String url = UrlConfig.baseUrl + "game_gift/card/list/game_id/"
                + TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID") + "?session_id=" + sid;
        assertEquals(url, loaded(page(center, GiftBagFragment.class)));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("TFZSESSID=" + sid));

        // The close button finishes the activity.
        v(center, "close_iv").performClick();
        assertTrue(center.isFinishing());
    }

    @Test
    public void tabsFollowSettingsAndChannel() {
        String[] all = allTitles(TfzSDK.getInstance().getApplication());
        // param returns the previous value so the finally block can put it back.
        String old = LoggedInGame.param("HIDE_GIFT", "true");
        try {
            // Share (3) hidden by its empty download_url; opening on the hidden gift tab is allowed.
            UserCenterActivity center = StandIn.openUserCenterTab(gameWith("download_url", "", "red_bag_url", "http://h/rb",
                    "strategy_url", "http://h/s"), 1);
            // With gift and share hidden, the strip keeps indices 0, 2, 4 and 5. It has no 6,
            // which appears only on the mini-game channel below.
            assertEquals(java.util.Arrays.asList(all[0], all[2], all[4], all[5]), tabs(center));
        } finally {
            LoggedInGame.param("HIDE_GIFT", old);
        }
        old = LoggedInGame.param("TFZ_PACK_CHANNEL", "TfzMiniGame");
        try {
            UserCenterActivity center = StandIn.openUserCenterTab(gameWith("download_url", "http://h/d.apk", "red_bag_url", "http://h/rb",
                    "strategy_url", "http://h/s", "MINI_GAME_URL", "http://h/mini"), 6);
            // On the TfzMiniGame channel the strip is 0, 1, 2 and 6: share, red bag and strategy
            // are left out even though their URLs are set. The mini-game page loads MINI_GAME_URL
            // with a sid query.
            assertEquals(java.util.Arrays.asList(all[0], all[1], all[2], all[6]), tabs(center));
            assertTrue(loaded(page(center, CommonFragment.class)).startsWith("http://h/mini?sid="));
        } finally {
            LoggedInGame.param("TFZ_PACK_CHANNEL", old);
        }
    }

    @Test
    public void redBagAndStrategyUrlsCarryThePlayer() {
        UserCenterActivity center = StandIn.openUserCenterTab(gameWith("red_bag_url", "http://h/rb", "strategy_url", "http://h/s",
                "game_sid", "7", "role_id", "r9", "uid", "10001", "username", "w6player",
                "session_id", "a b"), 4);
        // Settings are sent in this order with game_id last. The space in session_id "a b" must
        // arrive as "+", so the query is form-encoded.
        String query = "?sid=7&role_id=r9&uid=10001&username=w6player&session_id=a+b&game_id="
                + TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        // The red bag URL is checked only as a prefix, while the strategy URL below must match
        // exactly.
        assertTrue(loaded(page(center, RedBagFragment.class)).startsWith("http://h/rb" + query));
        ((ViewPager) v(center, "user_center_viewpager")).setCurrentItem(tabs(center).indexOf(allTitles(center)[5]));
        assertEquals("http://h/s" + query, loaded(page(center, StrategyFragment.class)));
    }

    @Test
    public void shareTabCopiesTheDownloadAddress() {
        UserCenterActivity center = StandIn.openUserCenterTab(gameWith("download_url", "http://h/d.apk"), 3);
        StandIn.toastGap();
        v(center, "copy_address_tv").performClick();
        ClipboardManager cm = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds exactly the download_url setting, and the success toast
        // follows.
        assertEquals("http://h/d.apk", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(center.getString(ResUtil.getStringId(center, "tfz_str_successful_copy")), StandIn.lastToast());
    }

    @Test
    public void noticeRunsInTheTitleBar() {
        // The notice setting appears as the text of notice_tv on the first tab.
        UserCenterActivity center = StandIn.openUserCenterTab(gameWith("notice", "Server maintenance at 3:00"), 0);
        TextView notice = (TextView) v(center, "notice_tv");
        assertNotNull(notice);
        assertEquals("Server maintenance at 3:00", notice.getText().toString());
    }
}
