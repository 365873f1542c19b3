package com.ralrirex.mobile.ui.activity.account;

import static com.ralrirex.mobile.ui.activity.login.Player.click;
import static com.ralrirex.mobile.ui.activity.login.Player.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.ralrirex.mobile.ui.activity.bindphone.ChangeBindPhoneFragment;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.login.Player;
import com.ralrirex.mobile.ui.activity.realname.RealNameFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private UserCenterActivity center;

    /**
     * openUserCenter only queues an intent on the game activity, so the test builds the user
     * center from that intent; the field lets page and account use it.
     */
    private UserCenterActivity openAccountPage(Player p) {
        SdkUiFacade.getInstance().openUserCenter();
        Intent next = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        center = Robolectric.buildActivity(UserCenterActivity.class, next).setup().get();
        StandIn.await("user center", () -> true);
        return center;
    }

    /** The page the account screen switched to, or the account page itself. */
    private <T extends Fragment> T page(Class<T> type) {
        // Clicks commit fragment switches asynchronously, so pending transactions run first, or
        // the lookup would still find the previous page.
        center.getSupportFragmentManager().executePendingTransactions();
        Fragment f = center.getSupportFragmentManager().findFragmentById(ResUtil.getId(center, "contentFrame"));
        assertTrue("showing " + f, type.isInstance(f));
        return type.cast(f);
    }

    private AccountFragment account() {
        // All fragments are searched because the account page need not be the one in contentFrame
        // once a sub page is shown.
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) {
                return (AccountFragment) f;
            }
        }
        throw new AssertionError("no account page");
    }

    private static void type(Fragment f, String id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    @Test
    public void bindPhoneThenChangeTheBoundPhone() {
        Player p = new Player().init();
        p.server.addAccount("binder", "bindpw1", "");
        p.signIn("binder", "bindpw1");
        openAccountPage(p);
        click(view(account(), "bind_phone_ll"));
        BindPhoneFragment bind = page(BindPhoneFragment.class);
        type(bind, "phone_et", "13600003333");
        click(view(bind, "get_code_btn"));
        StandIn.await("sms", () -> p.server.getSmsCode("13600003333") != null);
        type(bind, "code_et", p.server.getSmsCode("13600003333"));
        click(view(bind, "bind_phone_btn"));
        StandIn.await("bound", () -> p.sp().get("is_bind_phone", false));
        // The stored phone keeps its first three and last two digits: 13600003333 becomes
        // 136******33.
        assertEquals("136******33", p.sp().get("bind_phone", ""));
        StandIn.await("back on account page", () -> account().isVisible() || view(account(), "phone_bound_tv").isShown());
        assertEquals("136******33", ((TextView) view(account(), "phone_bound_tv")).getText().toString());

        // Now bound: the same row changes the phone; the code goes to the phone bound so far.
        click(view(account(), "bind_phone_ll"));
        ChangeBindPhoneFragment change = page(ChangeBindPhoneFragment.class);
        click(view(change, "get_code_btn"));
        StandIn.await("sms to old phone", () -> p.server.getSmsCode("13600003333") != null);
        type(change, "phone_et", "13600004444");
        // The confirmation differs in its last digit, so the change must be refused with the
        // mismatch toast before any request.
        type(change, "affirm_phone_et", "13600004445");
        type(change, "code_et", p.server.getSmsCode("13600003333"));
        click(view(change, "bind_phone_btn"));
        assertEquals(change.getString(ResUtil.getStringId(center, "tfz_str_inconsistent_mobile_number")), StandIn.lastToast());
        type(change, "affirm_phone_et", "13600004444");
        click(view(change, "bind_phone_btn"));
        StandIn.await("changed", () -> "136******44".equals(p.sp().get("bind_phone", "")));
    }

    @Test
    public void changePasswordEndsTheSessionAndTheNewPasswordLogsIn() {
        Player p = new Player().init();
        p.server.addAccount("changer", "changepw1", "");
        p.signIn("changer", "changepw1");
        openAccountPage(p);
        click(view(account(), "change_pwd_ll"));
        ChangePwdFragment pwd = page(ChangePwdFragment.class);
        type(pwd, "oldpwd_et", "wrongpw1");
        type(pwd, "newpwd_et", "changepw2");
        type(pwd, "newpwd_again_et", "changepw2");
        click(view(pwd, "comfirm_btn"));
        StandIn.await("refused", () -> "原密码错误".equals(StandIn.lastToast()));

        type(pwd, "oldpwd_et", "changepw1");
        click(view(pwd, "comfirm_btn"));
        // A successful change logs the player out; the event list records it as "logout 8".
        StandIn.await("logged out", () -> p.events.contains("logout 8"));
        assertTrue(center.isFinishing());
        assertEquals("changepw2", p.sp().get("last_password", ""));
        // After the logout the login screen is queued on the game activity, and the new password
        // must sign in.
        Intent reopened = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), reopened.getComponent().getClassName());
        p.signIn("changer", "changepw2");
    }

    @Test
    public void realNameReachesTheGamesListenerWithAMaskedName() {
        Player p = new Player().init();
        final List<String> calls = new ArrayList<>();
        com.ralrirex.mobile.TfzPlatform.getInstance().setRealNameListener((ok, json) -> calls.add(ok + " " + json));
        p.server.addAccount("realname", "realpw1", "");
        p.signIn("realname", "realpw1");
        // Callbacks fired while signing in are dropped, so the first entry is the one from the
        // real-name submit.
        calls.clear();
        openAccountPage(p);
        click(view(account(), "real_name_ll"));
        RealNameFragment real = page(RealNameFragment.class);
        type(real, "real_name_et", "张三");
        type(real, "idcard_et", "110101199003071234");
        click(view(real, "submit_btn"));
        StandIn.await("verified", () -> !calls.isEmpty());
        assertEquals("true {\"adult\":\"1\",\"uid\":\"" + p.token.getUserID() + "\"}", calls.get(0));
        // The stored name keeps only its last character, and the ID number only its first and last
        // characters with stars between them.
        assertEquals("*三", p.sp().get("name", ""));
        assertEquals("1****************4", p.sp().get("id_card", ""));
        assertEquals("1", com.ralrirex.mobile.info.UserStore.getInstance().getUserBean().getAdult());
    }
}
