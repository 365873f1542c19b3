/*
 * Robolectric tests of the real-name verification pop and form. Each test registers a listener on
 * TfzPlatform that records every callback as "ok json" in a list, drives the UI by setting
 * EditText text and clicking, and then checks the recorded calls and the static
 * TfzRealNamePop.tfzRealNamePop field. That field holds the showing pop and is null once the pop
 * is gone. Player supplies the server, the sign-in and the token.
 */
package com.ralrirex.mobile.ui.activity.realname;

import static com.ralrirex.mobile.ui.activity.login.Player.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.activity.login.Player;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNamePopTest {

    /**
     * Looks a view up by resource name inside the pop's own window view, because the pop is not in
     * an activity's layout. The generic return lets callers cast by assignment or pass the view
     * straight to click.
     */
    private static <T extends View> T in(TfzRealNamePop pop, String id) {
        return pop.getPopupWindowView().findViewById(ResUtil.getId(pop.getContext(), id));
    }

    @Test
    public void configForcesThePopAfterLoginAndAVerifiedPlayerIsAnsweredAtOnce() {
        Player p = new Player();
        // With adult_verify on, sign-in is expected to open the pop without an explicit call, as
        // the asserts below check. The finally block sets it back to "0" so later tests see it
        // off.
        p.server.setConfig("adult_verify", "1");
        final List<String> calls = new ArrayList<>();
        try {
            p.init();
            // Registered after init and before sign-in, so every callback from sign-in onward
            // lands in calls.
            TfzPlatform.getInstance().setRealNameListener((ok, json) -> calls.add(ok + " " + json));
            p.server.addAccount("minor1", "minorpw1", "");
            p.signIn("minor1", "minorpw1");
            TfzRealNamePop pop = TfzRealNamePop.tfzRealNamePop;
            assertNotNull("real-name pop after login", pop);
            assertTrue(pop.isShowing());
            assertTrue(p.sp().get("is_show_realname_pop", false));

            ((EditText) in(pop, "real_name_et")).setText("李小明");
            ((EditText) in(pop, "idcard_et")).setText("1101011990");
            // A ten-digit ID number must be refused: the wait ends on the refusal toast, and the
            // pop stays up.
            click(in(pop, "submit_btn"));
            StandIn.await("refusal", () -> "请输入正确的身份证号".equals(StandIn.lastToast()));
            assertTrue(pop.isShowing());

            // Drops anything recorded during sign-in or the refused attempt, so calls.get(0) below
            // is the reply to the eighteen-digit number.
            calls.clear();
            ((EditText) in(pop, "idcard_et")).setText("110101201501011234");
            click(in(pop, "submit_btn"));
            StandIn.await("verified", () -> !calls.isEmpty());
            // The accepted number yields ok true with adult "0" and the signed-in user's id from
            // the token. Success also clears the static pop reference and stores the name with its
            // middle character masked.
            assertEquals("true {\"adult\":\"0\",\"uid\":\"" + p.token.getUserID() + "\"}", calls.get(0));
            assertNull(TfzRealNamePop.tfzRealNamePop);
            assertEquals("李*明", p.sp().get("name", ""));

            calls.clear();
            // Once the player is verified, opening the pop again answers the listener at once:
            // exactly one call, and no pop is created.
            TfzPlatform.getInstance().tfzOpenRealNamePop();
            assertEquals("verified: answered without a pop", 1, calls.size());
            assertNull(TfzRealNamePop.tfzRealNamePop);
        } finally {
            p.server.setConfig("adult_verify", "0");
        }
    }

    /** The form of the user center, recreated by the system (e.g. on rotation), still answers close. */
    @Test
    public void recreatedRealNameFormStillCloses() {
        final List<String> calls = new ArrayList<>();
        TfzPlatform.getInstance().setRealNameListener((ok, json) -> calls.add(ok + " " + json));
        // setup runs the host activity through create, start and resume. commitNow attaches the
        // form synchronously, so recreate has a fragment to save and restore.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RealNameFragment.newInstance()).commitNow();
        // recreate destroys the activity and builds a new one whose fragment manager restores the
        // form. The lookup by container id therefore returns the restored instance, and its close
        // must still reach the listener.
        host.recreate();
        RealNameFragment form = (RealNameFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        click(form.getView().findViewById(ResUtil.getId(host.get(), "close_iv")));
        // "[false ]" is the list's text for a single call with ok false and an empty json.
        assertEquals("[false ]", calls.toString());
    }

    @Test
    public void closingThePopReportsNoVerification() {
        Player p = new Player().init();
        final List<String> calls = new ArrayList<>();
        TfzPlatform.getInstance().setRealNameListener((ok, json) -> calls.add(ok + " " + json));
        p.server.addAccount("closer1", "closerpw1", "");
        p.signIn("closer1", "closerpw1");
        // Clears callbacks recorded during sign-in, so only the close is counted.
        calls.clear();
        TfzPlatform.getInstance().tfzOpenRealNamePop();
        TfzRealNamePop pop = TfzRealNamePop.tfzRealNamePop;
        assertTrue(pop.isShowing());
        click(in(pop, "close_iv"));
        // Closing reports false with an empty json and clears the static pop reference.
        assertEquals("[false ]", calls.toString());
        assertNull(TfzRealNamePop.tfzRealNamePop);
    }
}
