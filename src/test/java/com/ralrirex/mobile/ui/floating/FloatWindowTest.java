/*
 * Robolectric tests of the floating icon that SdkUiFacade puts over the game's window. floatView
 * finds the icon among the views held by the shadow WindowManager. showOnNewGame makes a fresh
 * activity TfzSDK's context, writes settings and asks the facade to show the icon. touch sends
 * synthetic MotionEvents at a chosen screen position, and idle advances the main looper's clock so
 * snapping, tucking and reminders run. The @Before step clears the facade's remembered window.
 * Tests that change the enter-game flag or LoggedInGame params set them back before they end.
 */
package com.ralrirex.mobile.ui.floating;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.activity.WebViewActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.LoggedInGame;
import com.ralrirex.testsupport.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /**
     * Returns the attached window root that contains float_ll, or null if there is none. The tests
     * use this to tell whether the icon is shown at all.
     */
    private static View floatView(Activity a) {
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(ResUtil.getId(a, "float_ll")) != null) {
                return v;
            }
        }
        return null;
    }

    /** The float icon on a fresh game activity, after the stored settings are put as initConfig stores them. */
    private static View showOnNewGame(String... settings) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TfzSDK.getInstance().setContext(a);
        SpHelperUtil sp = SpHelperUtil.getInstance(a);
        for (int i = 0; i < settings.length; i += 2) {
            sp.put(settings[i], settings[i + 1]);
        }
        SdkUiFacade.getInstance().showFloatButton();
        return floatView(a);
    }

    private static View find(View root, String id) {
        return root.findViewById(ResUtil.getId(root.getContext(), id));
    }

    /** A touch at screen x rawX; the finger is 10 px inside the icon. */
    private static void touch(View target, int action, float rawX, float rawY) {
        // obtain sets both raw and local coordinates to rawX,rawY, and offsetLocation shifts only
        // the local ones. getRawX therefore stays at rawX while getX becomes 10; for example, rawX
        // 200 is offset by -190 to give local x 10.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        e.offsetLocation(10 - rawX, 10 - rawY);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Runs every main-looper task that falls due within ms of clock time, including animations and
     * delayed posts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void forgetFloatWindowOfEarlierTests() {
        // The singleton may hold a window of an earlier test whose looper Robolectric has reset.
        LoggedInGame.forgetFloatWindow();
    }

    @Test
    public void floatIconAfterLoginOpensUserCenterAndGoesOnLogout() {
        LoggedInGame game = LoggedInGame.start();
        Activity a = game.activity;
        View root = floatView(a);
        assertNotNull("float icon shown after login", root);
        // Tapping the icon opens the right-hand menu. Choosing the account entry starts
        // UserCenterActivity with pos 0 and closes the menu again.
        find(root, "float_ll").performClick();
        assertEquals(View.VISIBLE, find(root, "tfz_right_menu").getVisibility());
        find(root, "tfz_right_account").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("pos", -1));
        assertEquals(View.GONE, find(root, "tfz_right_menu").getVisibility());

        // Logout removes the icon window. This is awaited rather than asserted at once.
        TfzPlatform.getInstance().tfzLogout(a);
        StandIn.await("float icon removed", () -> floatView(a) == null);
    }

    @Test
    public void dragSnapsToNearestEdgeTucksAndFirstTapOnlyBringsItBack() {
        View root = showOnNewGame();
        View icon = find(root, "float_ll");
        int width = root.getResources().getDisplayMetrics().widthPixels;
        // The drag goes down at raw x 10 and moves to width - 20. The window x follows the finger
        // minus its 10 px grip, so it becomes width - 30; with a width of 320 that is 290.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
        touch(icon, MotionEvent.ACTION_MOVE, width - 20, 300);
        assertEquals(width - 30, ((WindowManager.LayoutParams) root.getLayoutParams()).x);
        touch(icon, MotionEvent.ACTION_UP, width - 20, 300);
        // After release and 300 ms, x snaps to width, the right edge. A drag is not a tap, so no
        // menu opens.
        idle(300);
        assertEquals("snapped to the right edge", width, ((WindowManager.LayoutParams) root.getLayoutParams()).x);
        assertEquals("no menu after a drag", View.GONE, find(root, "tfz_left_menu").getVisibility());
        idle(1500);
        // Another 1.5 s tucks the icon with an animation whose fillAfter keeps it in its end
        // position.
        assertTrue("tucked with the hide animation", icon.getAnimation() != null && icon.getAnimation().getFillAfter());

        touch(icon, MotionEvent.ACTION_DOWN, width + 10, 300);
        // A touch on the tucked icon clears its animation at ACTION_DOWN. That tap only brings the
        // icon back, and the next tap opens the menu.
        assertNull("touch brings the icon out", icon.getAnimation());
        touch(icon, MotionEvent.ACTION_UP, width + 10, 300);
        assertEquals(View.GONE, find(root, "tfz_left_menu").getVisibility());
        touch(icon, MotionEvent.ACTION_DOWN, width + 10, 300);
        touch(icon, MotionEvent.ACTION_UP, width + 10, 300);
        // An icon on the right edge opens the left-hand menu.
        assertEquals("icon on the right opens the left menu", View.VISIBLE, find(root, "tfz_left_menu").getVisibility());
    }

    @Test
    public void noIconOverAFinishingGame() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity finishes before it becomes the SDK context. Even with the reminder switched
        // on and 1.5 s of idling, no icon window may be added over it.
        a.finish();
        TfzSDK.getInstance().setContext(a);
        SpHelperUtil.getInstance(a).put("customize_popup", "1");
        SdkUiFacade.getInstance().showFloatButton();
        SdkUiFacade.getInstance().showFloatButtonOnUi();
        idle(1500);
        assertNull(floatView(a));
    }

    @Test
    public void menuEntriesFollowSettings() {
        String base = "http://h/";
        View root = showOnNewGame("download_url", "", "red_bag_url", "", "strategy_url", "",
                "customize_popup_url", "");
        for (String id : new String[]{"share_game", "get_gift", "get_strategy", "get_resource"}) {
            assertEquals(id, View.GONE, find(root, "tfz_right_" + id).getVisibility());
            assertEquals(id, View.GONE, find(root, "tfz_left_" + id).getVisibility());
        }
        assertEquals(View.VISIBLE, find(root, "tfz_right_gift_bag").getVisibility());

        String oldGift = LoggedInGame.param("HIDE_GIFT", "true");
        String oldService = LoggedInGame.param("HIDE_SERVICE", "true");
        // The params are put back right after the icon is built. The asserts below still see gift
        // bag and service hidden, so the icon keeps what it read when it was shown.
        try {
            root = showOnNewGame("download_url", base + "d.apk", "red_bag_url", base + "rb",
                    "strategy_url", base + "s", "customize_popup_url", base + "popup");
        } finally {
            LoggedInGame.param("HIDE_GIFT", oldGift);
            LoggedInGame.param("HIDE_SERVICE", oldService);
        }
        for (String id : new String[]{"share_game", "get_gift", "get_strategy", "get_resource"}) {
            assertEquals(id, View.VISIBLE, find(root, "tfz_right_" + id).getVisibility());
        }
        assertEquals(View.GONE, find(root, "tfz_right_gift_bag").getVisibility());
        assertEquals(View.GONE, find(root, "tfz_right_service").getVisibility());
    }

    @Test
    public void menuEntriesOpenTheirTabsAndGetGiftNeedsTheGame() {
        View root = showOnNewGame("red_bag_url", "http://h/rb", "strategy_url", "http://h/s",
                "download_url", "http://h/d.apk", "customize_popup_url", "http://h/popup");
        Activity a = TfzSDK.getInstance().getContext();
        // Each pair is an entry id and the pos extra that the started UserCenterActivity must
        // receive. Each click queues one intent, which getNextStartedActivity removes.
        String[][] tabs = {{"service", "2"}, {"gift_bag", "1"}, {"share_game", "3"}, {"get_strategy", "5"}};
        for (String[] tab : tabs) {
            find(root, "tfz_right_" + tab[0]).performClick();
            assertEquals(tab[0], Integer.parseInt(tab[1]), shadowOf(a).getNextStartedActivity().getIntExtra("pos", -1));
        }
        TfzSDK.getInstance().setEnterGame(false);
        StandIn.toastGap();
        // With the enter-game flag off, get-gift starts nothing and shows the enter-game toast.
        // With the flag on, it opens tab 4.
        find(root, "tfz_left_get_gift").performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(ResUtil.getStringId(a, "tfz_please_enter_game")), StandIn.lastToast());
        TfzSDK.getInstance().setEnterGame(true);
        find(root, "tfz_left_get_gift").performClick();
        assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("pos", -1));

        // The resource entry opens WebViewActivity with customize_popup_url as its url extra. The
        // flag is cleared afterwards for later tests.
        find(root, "tfz_left_get_resource").performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/popup", web.getStringExtra("url"));
        TfzSDK.getInstance().setEnterGame(false);
    }

    @Test
    public void resourcePavilionReminderShowsOnlyWhenSwitchedOn() {
        View root = showOnNewGame("customize_popup", "0", "customize_popup_url", "http://h/popup");
        idle(1500);
        SdkUiFacade.getInstance().showFloatButtonOnUi();
        idle(10);
        // With customize_popup at 0, the right-hand reminder stays gone even after another show.
        assertEquals(View.GONE, find(root, "tfz_iv_right").getVisibility());

        SpHelperUtil.getInstance(root.getContext()).put("customize_popup", "1");
        // Switching customize_popup to 1 and showing again makes the reminder visible after 2 s.
        // Because the icon sits on the left, the reminder appears on its right.
        SdkUiFacade.getInstance().showFloatButtonOnUi();
        idle(2000);
        assertEquals("icon on the left shows the right-hand reminder", View.VISIBLE, find(root, "tfz_iv_right").getVisibility());
        // Passes when the icon has no animation or one without fillAfter, meaning the icon is not
        // tucked while the reminder is shown.
        assertNull("a showing reminder keeps the icon out", find(root, "float_ll").getAnimation() == null ? null
                : (find(root, "float_ll").getAnimation().getFillAfter() ? "tucked" : null));
        // Tapping the reminder opens the popup URL in a web view and hides the reminder.
        find(root, "tfz_iv_right").performClick();
        Intent web = shadowOf(TfzSDK.getInstance().getContext()).getNextStartedActivity();
        assertEquals("http://h/popup", web.getStringExtra("url"));
        assertEquals(View.GONE, find(root, "tfz_iv_right").getVisibility());
    }

    @Test
    public void miniGameChannelGetsTheShortMenu() {
        String old = LoggedInGame.param("TFZ_PACK_CHANNEL", "TfzMiniGame");
        try {
            View root = showOnNewGame("red_bag_url", "http://h/rb");
            Activity a = TfzSDK.getInstance().getContext();
            find(root, "float_ll").performClick();
            TfzSDK.getInstance().setEnterGame(true);
            find(root, "tfz_right_share_game").performClick();
            // On the TfzMiniGame channel the share entry opens tab 6.
            assertEquals("share opens the mini-game tab", 6, shadowOf(a).getNextStartedActivity().getIntExtra("pos", -1));
            TfzSDK.getInstance().setEnterGame(false);
            idle(1500);
            // This channel shows no reminder icons, so after 1.5 s the icon has a tuck animation
            // set.
            assertTrue("no reminder icons, so the icon always tucks", find(root, "float_ll").getAnimation() != null);
        } finally {
            LoggedInGame.param("TFZ_PACK_CHANNEL", old);
        }
    }
}
