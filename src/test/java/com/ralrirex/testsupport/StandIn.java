package com.ralrirex.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Test support: the stand-in server on a free local port, waiting on the SDK's threads, and what a player sees and taps. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** Starts the stand-in once per Robolectric sandbox and points the SDK's URLs at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            // Port 0 lets the system choose a free port; getUrl reports the one actually bound.
            server = StandInServer.start(0);
        }
        UrlConfig.setServer(server.getUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the looper's own clock does not move here. A
        // condition that is already true skips the loop and gets only the final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            // idle runs only the main-looper tasks that are already due; it does not advance the
            // clock, so delayed posts stay pending (awaitTicking covers those).
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on. Later sleeps then return at
                // once, so the wait spins until the condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs whatever the work that met the condition posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As await, but the main looper's clock runs too (100 ms a step): delayed posts, animations. */
    public static void awaitTicking(String what, BooleanSupplier condition) {
        // Twice as long as await, since each step may also have to let delayed work come due.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each step moves the looper clock 100 ms, so a post delayed by 1.5 s runs after about
            // 15 steps.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action; returns the status System.exit was called with (the exit is stopped), or null. */
    @SuppressWarnings("removal")
    public static Integer exitStatusOf(Runnable action) {
        // A one-element array, so the anonymous SecurityManager can record the status.
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so every other check passes while this manager is
        // installed; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing here keeps the JVM alive, and the exception unwinds out of the action.
                // If the action catches it itself, the status is still recorded and returned.
                throw new SecurityException("System.exit(" + code + ") stopped by the test");
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // A SecurityException raised before any exit attempt has nothing to do with the exit,
            // so it is passed on.
            if (status[0] == null) {
                throw e;
            }
        } finally {
            // Restored even when the action fails, so later tests run under the previous manager.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /**
     * Forgets the last call of the SDK's 1.5 s debounce shared by tfzLogin and channel pay
     * (DisplayUtils.isCalledTooFrequently), which quietly refuses a login or pay that follows an
     * earlier one too closely (Robolectric restarts its clock for each test, the debounce does not).
     */
    public static void pastLoginDebounce() {
        // With the last call at time 0, any current time is far past the 1.5 s window.
        ReflectionHelpers.setStaticField(DisplayUtils.class, "lastCallTime", 0L);
    }

    /** A stand-in account the device remembers: the next tfzLogin signs in with it without the screen. */
    public static void rememberLogin(String username, String password) {
        server().addAccount(username, password, "");
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.put("last_username", username);
        sp.put("last_password", password);
        // These three stored values are what lets the next tfzLogin sign in without showing its
        // screen.
        sp.put("next_auto_login", true);
    }

    /** The text of the SDK's latest toast (ToastUtils shows it in its own tfz_layout_toast view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown, or when the latest toast has no view of its own.
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView tip = toast.getView().findViewById(ResUtil.getId(toast.getView().getContext(), "tfz_toast_tip"));
        return tip.getText().toString();
    }

    /**
     * As if the player had paused before the next action: ToastUtils drops a toast within 800 ms
     * of the last one (by the clock), so that window and the toasts shown so far are forgotten.
     */
    public static void toastGap() {
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastShowTime", 0L);
        ShadowToast.reset();
    }

    /** Waits (the clock running: splash animations) for the dialog titled by the string, then taps right_tv (agree). */
    public static void tapAgreeOn(String titleName) {
        Context app = RuntimeEnvironment.getApplication();
        // The title is looked up by resource name, so the test names a string resource and not the
        // text of one language.
        String title = app.getString(ResUtil.getStringId(app, titleName));
        awaitTicking("the dialog " + title, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView titleView = dialog == null ? null : dialog.findViewById(ResUtil.getId(app, "title_tv"));
            // titleView is only non-null when dialog is non-null, so isShowing is never called on
            // null.
            return titleView != null && dialog.isShowing() && title.contentEquals(titleView.getText());
        });
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(app, "right_tv")).performClick();
    }

    /** The player allows what the activity last asked for: granted, and the answer handed to the activity. */
    public static void allowLastPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is filled with 0, which equals PackageManager.PERMISSION_GRANTED, so
        // every requested permission is reported as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
    }

    /** Whether m350SDK logged the SDK's init success (its only trace of the init result). */
    public static boolean initSucceeded() {
        // Searches all logs recorded so far under that tag, so a success logged at any earlier
        // point counts.
        return ShadowLog.getLogsForTag("JuHeSDK").stream().anyMatch(l -> "init success".equals(l.msg));
    }

    /** Waits for a showing dialog other than before and returns it. */
    public static Dialog awaitNewDialog(final Dialog before) {
        // Compares by identity, so the same dialog shown again does not count; pass null to accept
        // the first dialog that shows.
        await("a new dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The first WebView in a view tree, or null. */
    public static WebView findWebView(View view) {
        // Depth-first, in child order, so the first match in layout order wins.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the user center on a tab the way the float menu does, on the game activity. */
    public static UserCenterActivity openUserCenterTab(Activity game, int tab) {
        // The facade starts the user center from the SDK's context, so that context is set to the
        // game activity first.
        TfzSDK.getInstance().setContext(game);
        SdkUiFacade.getInstance().openUserCenterTab(tab);
        // Robolectric records started activities but does not launch them, so the user center is
        // built from the intent the game activity sent.
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The condition is already true, so this only runs the tasks the new activity posted while
        // setting up its pages.
        await("pages", () -> true);
        return center;
    }
}
