/*
 * Drives the login screens the way a user would: code login, password login, the one-tap fallback,
 * password reset, and the WeChat and QQ buttons. Each test clicks views and then waits on the main
 * looper until the server's answers have run. Success is judged by the session token written to
 * KVUtils and by the next started screen being HomeActivity. SMS codes and users are read back
 * from the ServerRule's server, and toasts are read through AccountTestSupport.toast(). The
 * DeviceWeChat shadow stands in for the WeChat SDK, and its static state is set by the test that
 * uses it.
 */
package com.zenlatia.postgraduate.account;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.DeviceWeChat;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlatia.postgraduate.ui.activity.login.BindPhoneWXActivity;
import com.zenlatia.postgraduate.ui.activity.login.EnterConfirmationCodeActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.login.WXTransitActivity;
import com.zenlatia.postgraduate.ui.activity.me.ResetPassGetCodeActivity;
import com.zenlatia.postgraduate.ui.activity.me.ResetPassWordActivity;
import com.zenlatia.postgraduate.ui.fragment.login.CodeLoginFragment;
import com.zenlatia.postgraduate.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.zenlatia.postgraduate.account.AccountTestSupport.follow;
import static com.zenlatia.postgraduate.account.AccountTestSupport.followWhenStarted;
import static com.zenlatia.postgraduate.account.AccountTestSupport.toast;
import static com.zenlatia.postgraduate.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 9: code login (a wrong code refused), password login, the one-tap fallback, WeChat and QQ login, password reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWeChat.class)
public class LoginTest {
    /**
     * Gives each test server(), from which SMS codes, users and received requests are read.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    @org.junit.Before
    public void setUp() {
        // Runs before each test, so a token left in the key-value store by one test cannot satisfy
        // another test's token wait.
        AccountTestSupport.freshStore();
    }

    /**
     * Resolves a string resource, so toast checks follow the app's own texts.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Sets the text directly with no key events, which is enough for screens that react to text
     * changes.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the code the server sent to the phone, after a wrong one that must be refused with the toast. */
    static void enterCode(ServerRule rule, Activity enter, String phone, String refusal) throws Exception {
        // The code exists only after the app has asked the server to send it, so this also waits
        // for that request.
        waitFor(() -> rule.server().smsCode(phone) != null);
        String code = rule.server().smsCode(phone);
        // Clears earlier toasts so the refusal wait below cannot pass on an old one.
        org.robolectric.shadows.ShadowToast.reset();
        // Always a wrong six-digit code: 111111 if the real code is 000000, otherwise 000000. For
        // example, a real code of 482913 gets 000000.
        type(enter, R.id.confirmation_code_edit, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> refusal.equals(toast()));
        // No button is clicked after this, so the screen must act on the typed code by itself. The
        // callers then wait for the token.
        type(enter, R.id.confirmation_code_edit, code);
    }

    /**
     * Takes the next started intent. It must be HomeActivity.
     */
    private static void assertHome(Activity from) {
        assertEquals(HomeActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeLoginNeedsTheAgreementRefusesAWrongCodeAndLogsIn() throws Exception {
        LoginActivity login = AccountTestSupport.fromMeTab(R.id.me_header, LoginActivity.class);
        type(login, R.id.log_clear_edit, "13900000009");
        // Refused at once because the agreement box is unchecked, so the toast is asserted with no
        // wait.
        login.findViewById(R.id.log_in_button).performClick();
        assertEquals(text(R.string.user_registration_agreement_select), toast());

        ((CheckBox) login.findViewById(R.id.set_pass_protocol_check)).setChecked(true);
        Thread.sleep(1100); // the button takes one tap a second
        login.findViewById(R.id.log_in_button).performClick();
        // No wait is needed because the screen is started synchronously by the click.
        EnterConfirmationCodeActivity enter = follow(login, EnterConfirmationCodeActivity.class);
        enterCode(rule, enter, "13900000009", text(R.string.verification_code_error));
        // A stored token marks the login as done.
        waitFor(() -> !KVUtils.getString("token_key").isEmpty());
        assertEquals("13900000009", KVUtils.getString("user_phone"));
        assertHome(enter);
        // The second token arrives after the first, so it is waited for separately.
        waitFor(() -> !KVUtils.getString("jxa_token_key").isEmpty());
    }

    @Test
    public void passwordLoginRefusesAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.set_pass_protocol_check)).setChecked(true);
        // Switches to password login. The idle lets the fragment swap complete before fields are
        // looked up.
        login.findViewById(R.id.change_pass_word_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(login, R.id.login_phone_edit, "13800000001");
        type(login, R.id.login_password_edit, "wrong1");
        login.findViewById(R.id.login_password_button).performClick();
        waitFor(() -> text(R.string.wrong_user_name_or_password).equals(toast()));

        ((CheckBox) login.findViewById(R.id.login_password_show_type)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Masking with TYPE_MASK_CLASS ignores variation flags, so this checks only that the field
        // became plain text once the password is shown.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, ((EditText) login.findViewById(R.id.login_password_edit)).getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        type(login, R.id.login_password_edit, "secret1");
        // Without the one-second wait, the button ignores the second tap.
        Thread.sleep(1100);
        login.findViewById(R.id.login_password_button).performClick();
        waitFor(() -> !KVUtils.getString("token_key").isEmpty());
        // The phone 13800000001 belongs to user 1 in the server's data.
        assertEquals(1, KVUtils.getint("user_id"));
        assertHome(login);
    }

    @Test
    public void oneTapLoginFallsBackToCodeLogin() {
        // A SIM operator is reported so the one-tap path is attempted. The assertion then shows
        // the screen ends on code login.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setSimOperator("46000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fragment in login_fragment_root decides which login form is shown.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_root) instanceof CodeLoginFragment);
    }

    @Test
    public void resetPasswordForARegisteredPhoneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.change_pass_word_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_forget_passWord_button).performClick();
        ResetPassGetCodeActivity getCode = follow(login, ResetPassGetCodeActivity.class);
        type(getCode, R.id.reset_pass_clear_edit, "13900000001");
        // An unregistered phone is refused with the not-registered toast.
        getCode.findViewById(R.id.reset_pass_in_button).performClick();
        waitFor(() -> text(R.string.not_been_registered).equals(toast()));

        // A registered phone, user 2, as the password check at 817 shows.
        type(getCode, R.id.reset_pass_clear_edit, "13800000002");
        Thread.sleep(1100);
        getCode.findViewById(R.id.reset_pass_in_button).performClick();
        // The code screen opens only after the server answers, so followWhenStarted waits for it.
        EnterConfirmationCodeActivity enter = followWhenStarted(getCode, EnterConfirmationCodeActivity.class);
        // On the reset path a wrong code is refused with this literal text, not with a resource.
        enterCode(rule, enter, "13800000002", "验证码错误");
        ResetPassWordActivity reset = followWhenStarted(enter, ResetPassWordActivity.class);
        type(reset, R.id.set_new_pass_pass1, "newpass2");
        type(reset, R.id.set_new_pass_pass2, "newpass2");
        reset.findViewById(R.id.set_new_pass_login_button).performClick();
        waitFor(() -> !KVUtils.getString("token_key").isEmpty());
        // The reset reached the server, because user 2's stored password is now the new one.
        assertEquals("newpass2", rule.server().find("users", "id", 2).get("password").getAsString());
        assertHome(reset);
    }

    @Test
    public void weChatButtonLogsInBindingAPhoneFirstWhileQqNeverSignsIn() throws Exception {
        DeviceWeChat.received.clear();
        // With WeChat reported as missing, the WeChat button must refuse with a toast.
        DeviceWeChat.installed = false;
        LoginActivity login = AccountTestSupport.fromMeTab(R.id.me_header, LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.set_pass_protocol_check)).setChecked(true);
        assertTrue(login.findViewById(R.id.onQQLogin).isShown());
        login.findViewById(R.id.onQQLogin).performClick();
        // Tapping QQ sends no QQ login request to the server.
        assertTrue(rule.server().requests("/kaoyanProd/api/user/login/app/qq").isEmpty());
        View weChat = login.findViewById(R.id.onWeiChartLogin);
        assertTrue(weChat.isShown());
        weChat.performClick();
        assertEquals("请先安装微信", toast());

        // with WeChat on the device the button asks it to sign in; it answers the callback screen with a code, and
        // an account bound to no phone must bind one
        DeviceWeChat.installed = true;
        weChat.performClick();
        // Now the button sends a SendAuth request asking for the userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) DeviceWeChat.received.get(0)).scope);
        // The callback screen is built directly and handed a response, as WeChat would deliver it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        entry.onResp(resp);
        WXTransitActivity transit = followWhenStarted(entry, WXTransitActivity.class);
        // The account for this code has no phone, so the transit screen goes on to the bind-phone
        // screen.
        BindPhoneWXActivity bindPhone = followWhenStarted(transit, BindPhoneWXActivity.class);
        type(bindPhone, R.id.bind_phone_clear_edit, "13900000055");
        bindPhone.findViewById(R.id.bind_phone_get_confirm).performClick();
        EnterConfirmationCodeActivity enter = follow(bindPhone, EnterConfirmationCodeActivity.class);
        // On the bind path a wrong code is refused with a different toast than on login.
        enterCode(rule, enter, "13900000055", "该手机号已被绑定");
        waitFor(() -> !KVUtils.getString("token_key").isEmpty());
        // The WeChat identity for the code is now stored on the user record of the newly bound
        // phone.
        assertEquals("wx-open-1", rule.server().find("users", "phoneNumber", "13900000055").get("wechatOpenId").getAsString());
        assertHome(enter);
    }
}
