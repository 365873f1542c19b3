/*
 * Drives the login screen's forgot-password dialog under Robolectric against the StandIn server
 * and checks its three pages. Each test builds a Player, adds an account on the server, opens the
 * dialog from the account tab, and then fills in each page. The pages are child fragments of the
 * dialog. Before touching a page, the test polls with StandIn.await until that page exists and has
 * a view. The first test walks the captcha, SMS and new-password pages and then signs in with the
 * new password. The second checks that an account with an empty phone gets the server's refusal
 * shown as a toast.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import static com.ralrirex.mobile.ui.activity.login.Player.click;
import static com.ralrirex.mobile.ui.activity.login.Player.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.login.Player;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Waits until a child page of the given type has a view, then looks it up again, because await
     * only reports that the condition held. Each page appears after the previous step's reply, so
     * a single immediate find could return null.
     */
    private static <T extends Fragment> T page(ForgetFragment forget, Class<T> type) {
        StandIn.await("page " + type.getSimpleName(), () -> find(forget, type) != null);
        return find(forget, type);
    }

    /**
     * Returns the first child fragment of the wanted type whose view has been created, or null if
     * none has yet. A null fragment list is treated as empty.
     */
    private static <T extends Fragment> T find(ForgetFragment forget, Class<T> type) {
        java.util.List<Fragment> pages = forget.getChildFragmentManager().getFragments();
        for (Fragment f : pages == null ? java.util.Collections.<Fragment>emptyList() : pages) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The login screen's "forgot password" link, on the account tab. */
    private static ForgetFragment openForgetPassword(LoginActivity login) {
        // The forget link sits on the account tab, so the test switches to that tab before tapping
        // the link.
        view(login, "login_switch_account").performClick();
        view(login, "forget_tv").performClick();
        // The dialog is committed as a fragment transaction, which runs later. Running pending
        // transactions here makes it show up in getFragments right away.
        login.getSupportFragmentManager().executePendingTransactions();
        ForgetFragment forget = null;
        // Keeps the last ForgetFragment in the list, or null if there is none. Callers assert it
        // is not null.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            forget = f instanceof ForgetFragment ? (ForgetFragment) f : forget;
        }
        return forget;
    }

    @Test
    public void threeStepsResetThePasswordAndTheNewOneLogsIn() {
        Player p = new Player().init();
        p.server.addAccount("forgetful", "oldpass1", "13700002222");
        LoginActivity login = p.tfzLogin();
        ForgetFragment forget = openForgetPassword(login);
        assertNotNull(forget);
        // The login content is hidden while the forget dialog shows. Later the test waits for it
        // to become visible again, which is how it detects that the dialog closed.
        assertEquals(View.GONE, view(login, "content_rl").getVisibility());

        // Step 1: username and image captcha -> the account's phone.
        ForgetStep1Fragment step1 = page(forget, ForgetStep1Fragment.class);
        // Confirming is only tried after the captcha image request has been answered and its
        // bitmap set.
        StandIn.await("captcha", () -> ((ImageView) view(step1, "code_iv")).getDrawable() instanceof BitmapDrawable);
        ((EditText) view(step1, "username_et")).setText("forgetful");
        // With the username filled but no code, the refusal toast is read without waiting. This
        // shows the check happens before any request is sent.
        click(view(step1, "comfirm_btn"));
        assertEquals(step1.getString(ResUtil.getStringId(login, "tfz_str_verification_code_must_be_filled")),
                StandIn.lastToast());
        ((EditText) view(step1, "code_et")).setText(p.server.getCaptchaCode());
        click(view(step1, "comfirm_btn"));
        ForgetStep2Fragment step2 = page(forget, ForgetStep2Fragment.class);
        // Step 2 shows the account's phone masked, keeping the first three and last four digits:
        // 13700002222 becomes 137****2222. Waiting on that text confirms the server's step-1 reply
        // reached the page.
        StandIn.await("step 2", () -> ((TextView) view(step2, "get_code_tv")).getText().toString().contains("137****2222"));

        // Step 2: send the SMS code to that phone.
        click(view(step2, "get_code_tv"));
        // Step 3 only needs to exist once the server has issued a code for that phone.
        StandIn.await("sms", () -> p.server.getSmsCode("13700002222") != null);
        ForgetStep3Fragment step3 = page(forget, ForgetStep3Fragment.class);

        // Step 3: code and the new password twice.
        ((EditText) view(step3, "code_et")).setText(p.server.getSmsCode("13700002222"));
        ((EditText) view(step3, "newpwd_et")).setText("newpass1");
        ((EditText) view(step3, "newpwd_again_et")).setText("newpass2");
        // newpass1 and newpass2 differ, so confirm is refused at once with the mismatch toast, and
        // no wait is needed.
        click(view(step3, "comfirm_btn"));
        assertEquals(step3.getString(ResUtil.getStringId(login, "tfz_str_inconsistent_password")),
                StandIn.lastToast());
        ((EditText) view(step3, "newpwd_again_et")).setText("newpass1");
        click(view(step3, "comfirm_btn"));
        // The success panel appears only after the server accepts the reset, so the test waits for
        // it.
        StandIn.await("success", () -> view(step3, "change_succ_ll").getVisibility() == View.VISIBLE);
        click(view(step3, "succ_back_btn"));
        StandIn.await("dialog closed", () -> view(login, "content_rl").getVisibility() == View.VISIBLE);

        // Signing in with the new password proves the server stored it.
        p.signIn("forgetful", "newpass1");
        assertTrue(p.token.isSuc());
    }

    @Test
    public void stepOneShowsTheServersRefusal() {
        Player p = new Player().init();
        // The account has an empty phone, which is the case the server refuses at step 1.
        p.server.addAccount("nophone", "oldpass1", "");
        LoginActivity login = p.tfzLogin();
        ForgetFragment forget = openForgetPassword(login);
        ForgetStep1Fragment step1 = page(forget, ForgetStep1Fragment.class);
        StandIn.await("captcha", () -> ((ImageView) view(step1, "code_iv")).getDrawable() instanceof BitmapDrawable);
        ((EditText) view(step1, "username_et")).setText("nophone");
        ((EditText) view(step1, "code_et")).setText(p.server.getCaptchaCode());
        click(view(step1, "comfirm_btn"));
        // The refusal comes back in the server's reply, so the test waits for that exact toast
        // instead of reading the last toast at once.
        StandIn.await("refusal", () -> "该账号未绑定手机号，请联系客服".equals(StandIn.lastToast()));
    }
}
