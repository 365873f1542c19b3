/*
 * Covers the SDK's own login screen end to end under Robolectric against the StandIn server. Each
 * test starts from a Player whose saved login state has been cleared, then drives one path:
 * account login, a wrong password, registering with a captcha, phone login by SMS, picking an
 * account from history, auto-login until logout, or the agreement link. Checks are made on the
 * SDK's saved preferences, the token delivered to the game, toasts, and what the server then sees.
 */
package com.ralrirex.mobile.ui.activity.login;

import static com.ralrirex.mobile.ui.activity.login.Player.click;
import static com.ralrirex.mobile.ui.activity.login.Player.type;
import static com.ralrirex.mobile.ui.activity.login.Player.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.ui.weight.ClearEditText;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Current text of an EditText on the activity, looked up by resource name.
     */
    private static String text(LoginActivity a, String id) {
        return ((EditText) view(a, id)).getText().toString();
    }

    /**
     * Resolves a string resource by name through the SDK's application. The expected toast text is
     * then the same string the screens use, whichever activity shows it.
     */
    private static String string(String name) {
        TfzSDK sdk = TfzSDK.getInstance();
        return sdk.getApplication().getString(com.ralrirex.mobile.utils.ResUtil.getStringId(sdk.getApplication(), name));
    }

    @Test
    public void accountLoginReachesGameAndIsStored() {
        Player p = new Player().init();
        p.server.addAccount("player1", "secret1", "");
        LoginActivity login = p.signIn("player1", "secret1");
        assertTrue(p.token.isSuc());
        // The stored uid must equal the user id in the token handed to the game.
        assertEquals(p.token.getUserID(), p.sp().get("uid", ""));
        assertEquals("player1", UserStore.getInstance().getUserBean().getUsername());
        // The login history maps each username to its password.
        assertEquals("secret1", p.sp().getHistory().get("player1"));
        assertEquals("player1", p.sp().get("last_username", ""));
        // A successful login turns on auto-login for the next time, which
        // nextLoginIsAutomaticUntilLogout relies on.
        assertTrue(p.sp().get("next_auto_login", false));
        assertTrue(TfzSDK.getInstance().isLogin());
        assertTrue(login.isFinishing());

        // The session cookie goes only to the host that set it: the same server named otherwise sees no login.
        List<String> replies = new ArrayList<>();
        HttpManager.getInstance().sendToUrl(p.server.getUrl().replace("127.0.0.1", "localhost"),
                ApiRequest.getInstance().buildYapswPay("6", "s1"), new IHttpCallBack() {
                    public <T> void onSuccess(String path, T body) { replies.add("success"); }
                    public <T> void onFailed(String path, T body) { replies.add("failed " + body); }
                }, null);
        // The reply arrives on the HTTP manager's callback, so the test waits for the list to
        // fill.
        StandIn.await("reply", () -> !replies.isEmpty());
        assertEquals("failed 请先登录", replies.get(0));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() {
        Player p = new Player().init();
        p.server.addAccount("player2", "secret2", "");
        LoginActivity login = p.tfzLogin();
        view(login, "login_switch_account").performClick();
        // Both fields are empty, so the refusal is shown before any request and can be read at
        // once.
        click(view(login, "login_btn"));
        assertEquals(string("tfz_str_login_content_null"), StandIn.lastToast());

        type(login, "username_et", "player2");
        type(login, "password_et", "wrong");
        click(view(login, "login_btn"));
        // The server's error text is shown as a toast. The screen stays open, the login button is
        // enabled again, and no token reaches the game.
        StandIn.await("reply", () -> "账号或密码错误".equals(StandIn.lastToast()));
        assertFalse(login.isFinishing());
        assertTrue(view(login, "login_btn").isEnabled());
        assertNull(p.token);
    }

    @Test
    public void registerWithCaptchaThenLogsIn() {
        Player p = new Player();
        // The captcha setting must be on the server before init, as the Player constructor
        // requires. The finally block turns it off again so later tests see the default.
        p.server.setConfig("register_captcha", "1");
        try {
            p.init();
            LoginActivity login = p.tfzLogin();
            view(login, "login_switch_fastregister").performClick();
            ImageView codeIv = view(login, "code_iv");
            StandIn.await("captcha image", () -> codeIv.getDrawable() instanceof BitmapDrawable);
            // The fast-register tab fills in a username and password itself. They are read here so
            // the test can later check they were saved after login.
            String user = text(login, "username_et");
            String pass = text(login, "password_et");
            assertFalse(user.isEmpty() || pass.isEmpty());
            ((android.widget.CheckBox) view(login, "agreement_cb")).setChecked(true);
            click(view(login, "login_btn"));
            assertEquals(string("tfz_str_code_content_null"), StandIn.lastToast());

            type(login, "code_et", p.server.getCaptchaCode());
            click(view(login, "login_btn"));
            // Registering then logging in ends when the game receives a token.
            StandIn.await("login after register", () -> p.token != null);
            assertEquals(user, p.sp().get("last_username", ""));
            assertEquals(pass, p.sp().getHistory().get(user));
        } finally {
            p.server.setConfig("register_captcha", "0");
        }
    }

    @Test
    public void phoneLoginWithSmsCode() {
        Player p = new Player().init();
        LoginActivity login = p.tfzLogin();
        view(login, "login_switch_phone").performClick();
        // No phone number has been typed, so asking for a code is refused at once.
        click(view(login, "getcode_btn"));
        assertEquals(string("tfz_str_please_enter_the_phone_number"), StandIn.lastToast());

        type(login, "username_et", "13900001111");
        click(view(login, "getcode_btn"));
        // Waits both for the server to have issued a code and for the get-code button to turn
        // disabled after sending.
        StandIn.await("sms sent", () -> p.server.getSmsCode("13900001111") != null
                && !view(login, "getcode_btn").isEnabled());
        // On the phone tab, password_et takes the SMS code.
        type(login, "password_et", p.server.getSmsCode("13900001111"));
        ((android.widget.CheckBox) view(login, "agreement_cb")).setChecked(true);
        click(view(login, "login_btn"));
        StandIn.await("phone login", () -> p.token != null);
        // After a phone login, the phone number is saved as the last username.
        assertEquals("13900001111", p.sp().get("last_username", ""));
    }

    @Test
    public void historyListsServerAccountsAndFillsForm() {
        Player p = new Player().init();
        // A local history entry is added before the screen opens, so it appears in the list next
        // to whatever accounts the server returns.
        p.sp().addHistory("localone", "localpw1");
        LoginActivity login = p.tfzLogin();
        view(login, "login_switch_account").performClick();
        click(view(login, "history_iv"));
        // The history list lives in the most recent popup window, and the test finds it there by
        // resource id.
        ListView list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(com.ralrirex.mobile.utils.ResUtil.getId(login, "history_lv"));
        StandIn.await("history", () -> list.getAdapter().getCount() > 0);
        int row = 0;
        // The row order is not fixed, so the test searches for the local entry. If the entry were
        // missing, the loop would step past the end and getItemAtPosition would fail.
        while (!"localone".equals(((com.ralrirex.mobile.model.HistoryAccountBean.ItemsBean) list.getItemAtPosition(row)).getUsername())) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        assertEquals("localone", text(login, "username_et"));
        assertEquals("localpw1", text(login, "password_et"));

        ClearEditText username = view(login, "username_et");
        username.requestFocus();
        // Sends a touch-up one pixel inside the right padding edge, where the clear icon sits. The
        // asserts show this empties the username and also the password.
        username.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                username.getWidth() - username.getPaddingRight() - 1, 1, 0));
        assertEquals("", text(login, "username_et"));
        assertEquals("", text(login, "password_et"));
    }

    @Test
    public void nextLoginIsAutomaticUntilLogout() {
        Player p = new Player().init();
        p.server.addAccount("player3", "secret3", "");
        p.signIn("player3", "secret3");
        String first = p.token.getUserID();

        // The token is cleared so that the await below only passes once a new auto-login delivers
        // a token.
        p.token = null;
        // With auto-login on, tfzLogin starts no login screen, so the Player returns null.
        assertNull("no login screen", p.tfzLogin());
        StandIn.await("auto login", () -> p.token != null);
        assertEquals(first, p.token.getUserID());

        TfzPlatform.getInstance().tfzLogout(p.activity);
        // Logout is reported to the game as an event, so the test waits for it to be recorded.
        StandIn.await("logout", () -> p.events.contains("logout 8"));
        // A default of true means that reading false proves false was actually stored.
        assertFalse(p.sp().get("next_auto_login", true));
        assertFalse(TfzSDK.getInstance().isLogin());
        assertNotNull("login screen again", p.tfzLogin());
    }

    @Test
    public void agreementLinkOpensProtocolPage() {
        Player p = new Player().init();
        LoginActivity login = p.tfzLogin();
        view(login, "login_switch_fastregister").performClick();
        click(view(login, "agreement_tv"));
        login.getFragmentManager().executePendingTransactions();
        Fragment dialog = login.getFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        // The protocol dialog loads a page on the same server as the API.
        assertEquals(p.server.getUrl() + "error_page/agreement.html", dialog.getArguments().getString("url"));
    }
}
