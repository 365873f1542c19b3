/*
 * Runs the launcher flow by hand and prints what a player would see. start() starts from the
 * StandInServer, optionally turns its protocol switches on, builds TfzPrivacyActivity, and loops
 * until StandIn reports init success or 30 seconds of wall time pass. Each round advances the main
 * looper, answers a new dialog, grants a new permission request, and follows the current screen
 * into any activity it started that has a component. The seen set, shared by the loop and
 * answerDialog, makes each dialog and request handled once. After init it waits a little longer
 * for device_active, then stops the server.
 */
package com.ralrirex.mobile.ui.activity.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the program by hand (not part of the test suite, whose runs take *Test classes only):
 * the stand-in server, then the launcher TfzPrivacyActivity under Robolectric, followed into the
 * game activity it opens. The player agrees to every dialog and allows every permission asked.
 * Prints each screen's visible texts, each dialog, each permission request and the init result.
 * Run: mvn -B -o -q test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 * "-Dprotocol=1" turns the server's protocol switch on (consent dialogs at the splash).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    /**
     * getLatestDialog and getLastRequestedPermission keep returning the same last object on every
     * round. add returning false is what keeps a dialog or request from being answered twice.
     */
    private final Set<Object> seen = new HashSet<>();

    @Test
    public void start() {
        StandInServer server = StandIn.server();
        System.out.println("== stand-in server at " + server.getUrl());
        if ("1".equals(System.getProperty("protocol"))) {
            server.setConfig("user_protocol_switch", "1");
            server.setConfig("show_permission", "1");
        }
        Activity screen = Robolectric.buildActivity(TfzPrivacyActivity.class).setup().get();
        show(screen);
        // The deadline is wall-clock time, not looper time. Each round idles 100 ms of looper time
        // and sleeps 20 ms of real time, so work on other threads can progress while the scheduler
        // advances.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !StandIn.initSucceeded()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
            answerDialog();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null && seen.add(asked)) {
                System.out.println("== permissions asked: " + String.join(", ", asked.requestedPermissions) + " -> allowed");
                shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
                // A new int[] is all zeros, and PERMISSION_GRANTED is 0, so every requested
                // permission is reported as granted.
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // (The system's permission screen, started by requestPermissions, has no component.)
            if (next != null && next.getComponent() != null) {
                // The new activity is built with the started intent so its extras are present.
                // From here on, permission requests and started intents are read only from the new
                // screen.
                screen = Robolectric.buildActivity(classOf(next), next).setup().get();
                show(screen);
            }
        }
        System.out.println("== init result: " + (StandIn.initSucceeded() ? "1 (init success)" : "none within 30 s"));
        // The game side sends /sdk/device_active right after init; give it a moment.
        for (int i = 0; i < 50 && !SpHelperUtil.getInstance(screen).get("device_active", false); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        System.out.println("== device activated: " + SpHelperUtil.getInstance(screen).get("device_active", false)
                + " " + server.getActivatedDevices());
        server.stop();
    }

    /**
     * Prints the activity's class name, then the visible texts and images of its whole window.
     */
    private void show(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "   ");
    }

    /** Prints a newly shown dialog and taps its agree button (right_tv) if it has one. */
    private void answerDialog() {
        // The latest dialog stays the same object until another is shown. The showing and seen
        // checks skip one that is already dismissed or already answered.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || !seen.add(d)) {
            return;
        }
        System.out.println("== dialog");
        print(d.getWindow().getDecorView(), "   ");
        // The agree button is found by its resource name right_tv in the dialog's package. A
        // dialog without such a view is only printed.
        View agree = d.findViewById(d.getContext().getResources().getIdentifier("right_tv", "id", d.getContext().getPackageName()));
        if (agree != null) {
            System.out.println("   -> tapped \"" + ((TextView) agree).getText() + "\"");
            agree.performClick();
        }
    }

    /**
     * Walks the view tree depth first. An invisible or gone view is skipped together with all its
     * children. Each text view with text and each image view holding a drawable gets one line, all
     * at the same indent.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            System.out.println(indent + "ImageView " + v.getResources().getResourceEntryName(v.getId()) + ": shown");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives other threads real time between looper steps. On interrupt, the thread's interrupt
     * flag is set again rather than lost.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
