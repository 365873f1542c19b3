package com.ralrirex.mobile.ui.activity.bindphone;

import static com.ralrirex.mobile.ui.activity.login.Player.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ralrirex.mobile.ui.activity.login.Player;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhonePopTest {

    private Player player;

    /**
     * Finds a view in the pop by its resource name.
     */
    private static <T extends View> T in(TfzBindPhonePop pop, String id) {
        return pop.getPopupWindowView().findViewById(ResUtil.getId(pop.getContext(), id));
    }

    /** Logs in with the bind-phone pop switched on by the server's config. */
    private Player bindConfig(String frequency, String money) {
        player = new Player();
        player.server.setConfig("bind_cellphone", "1");
        player.server.setConfig("bind_cellphone_frequency", frequency);
        player.server.setConfig("bind_cellphone_money", money);
        // A last pop time of 0 means no earlier pop can hold this one back.
        player.sp().put("bind_phone_time", 0L);
        // The pop is kept in a static field, so one left by an earlier test is cleared before the
        // check after login.
        TfzBindPhonePop.tfzBindPhonePop = null;
        return player.init();
    }

    @After
    public void resetConfig() {
        player.server.setConfig("bind_cellphone", "0");
        player.server.setConfig("bind_cellphone_frequency", "1");
        player.server.setConfig("bind_cellphone_money", "0");
    }

    @Test
    public void popAfterLoginBindsThePhone() {
        Player p = bindConfig("1", "0");
        p.server.addAccount("popbind", "popbindpw", "");
        p.signIn("popbind", "popbindpw");
        TfzBindPhonePop pop = TfzBindPhonePop.tfzBindPhonePop;
        assertNotNull("bind-phone pop after login", pop);
        assertTrue(pop.isShowing());
        ((EditText) in(pop, "phone_et")).setText("13500005555");
        click(in(pop, "get_code_btn"));
        StandIn.await("sms", () -> p.server.getSmsCode("13500005555") != null);
        ((EditText) in(pop, "code_et")).setText(p.server.getSmsCode("13500005555"));
        click(in(pop, "bind_phone_btn"));
        // A successful bind closes the pop and clears the static field, which marks the end of the
        // request.
        StandIn.await("bound", () -> TfzBindPhonePop.tfzBindPhonePop == null);
        assertTrue(p.sp().get("is_bind_phone", false));
        // The stored phone keeps its first three and last two digits: 13500005555 becomes
        // 135******55.
        assertEquals("135******55", p.sp().get("bind_phone", ""));
    }

    @Test
    public void frequencyAllowsOnePopADay() {
        Player p = bindConfig("1", "0");
        p.server.addAccount("popfreq", "popfreqpw", "");
        p.signIn("popfreq", "popfreqpw");
        assertNotNull(TfzBindPhonePop.tfzBindPhonePop);
        // "Next time" closes the pop without binding, and the last pop time is left at the time of
        // this login.
        click(in(TfzBindPhonePop.tfzBindPhonePop, "next_time_btn"));
        assertNull(TfzBindPhonePop.tfzBindPhonePop);
        com.ralrirex.mobile.TfzPlatform.getInstance().tfzLogout(p.activity);
        StandIn.await("logout", () -> p.events.contains("logout 8"));
        p.signIn("popfreq", "popfreqpw");
        // Under frequency "1", a second login on the same day must not show the pop again.
        assertNull("second login the same day", TfzBindPhonePop.tfzBindPhonePop);
    }

    @Test
    public void amountRuleSkipsPlayersBelowIt() {
        // With frequency "0" and an amount of "10", this new account gets no pop after login.
        Player p = bindConfig("0", "10");
        p.server.addAccount("poppoor", "poppoorpw", "");
        p.signIn("poppoor", "poppoorpw");
        assertNull(TfzBindPhonePop.tfzBindPhonePop);
    }
}
