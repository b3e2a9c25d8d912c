/*
 * Drives the personal-centre screens end to end against the fake server held by ServerRule, and
 * each test starts from a fresh local store. A test logs a seeded user in, opens
 * PersonalCenterActivity, then follows each started screen with the support helpers and types or
 * taps through it. The checks look at the UI, at the server's JSON user record (which the app's
 * requests change in place) and at values the app saved through KVUtils. Steps inside a test run
 * in order because each later flow reuses the same centre activity and the same user record.
 */
package com.zenlatia.postgraduate.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.login.EnterConfirmationCodeActivity;
import com.zenlatia.postgraduate.ui.activity.personal.ChangeNameActivity;
import com.zenlatia.postgraduate.ui.activity.personal.ChangePassWordActivity;
import com.zenlatia.postgraduate.ui.activity.personal.ChangePassWordResetActivity;
import com.zenlatia.postgraduate.ui.activity.personal.ChangePhoneActivity;
import com.zenlatia.postgraduate.ui.activity.personal.ChangePhoneInputActivity;
import com.zenlatia.postgraduate.ui.activity.personal.PersonalCenterActivity;
import com.zenlatia.postgraduate.wxapi.WXEntryActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.zenlatia.postgraduate.account.AccountTestSupport.follow;
import static com.zenlatia.postgraduate.account.AccountTestSupport.followWhenStarted;
import static com.zenlatia.postgraduate.account.AccountTestSupport.loggedIn;
import static com.zenlatia.postgraduate.account.AccountTestSupport.toast;
import static com.zenlatia.postgraduate.account.AccountTestSupport.waitFor;
import static com.zenlatia.postgraduate.account.LoginTest.enterCode;
import static com.zenlatia.postgraduate.account.LoginTest.text;
import static com.zenlatia.postgraduate.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-18: the personal centre, name, avatar, password, phone, WeChat/QQ binding, log out, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Before
    public void setUp() {
        // Clears the local key-value store before each test, so a token, login flag or cached name
        // from an earlier test cannot carry over.
        AccountTestSupport.freshStore();
    }

    /**
     * Reads the current text of a view on the centre screen; the id must refer to a TextView or
     * the cast fails.
     */
    private static String shown(PersonalCenterActivity pc, int id) {
        return ((TextView) pc.findViewById(id)).getText().toString();
    }

    @Test
    public void centreShowsTheUserAndChangesNamePasswordAndPhone() throws Exception {
        JsonObject user = loggedIn(rule.server(), 1);
        PersonalCenterActivity pc = AccountTestSupport.fromMeTab(R.id.me_header, PersonalCenterActivity.class);
        // The password row's label changes to the modify text only once the user info has loaded,
        // so waiting for it gates the checks on the other rows.
        waitFor(() -> text(R.string.to_modify).equals(shown(pc, R.id.personal_change_pass_info)));
        assertEquals("小林", shown(pc, R.id.personal_center_name));
        // The phone is shown masked: for 13800000001 the first three and last four digits stay,
        // and the four in between become asterisks.
        assertEquals("138****0001", shown(pc, R.id.personal_center_phone));
        assertEquals(text(R.string.unbound), shown(pc, R.id.personal_change_wei_chart));

        pc.findViewById(R.id.personal_center_change_name).performClick();
        ChangeNameActivity name = follow(pc, ChangeNameActivity.class);
        type(name, R.id.change_name_edit, "新名字");
        name.findViewById(R.id.change_name_button).performClick();
        waitFor(name::isFinishing);
        // Saving the name must reach both the server record and the locally cached user_name.
        assertEquals("新名字", user.get("nickName").getAsString());
        assertEquals("新名字", KVUtils.getString("user_name"));
        waitFor(() -> user.has("jxa"));

        pc.findViewById(R.id.personal_change_pass).performClick();
        ChangePassWordActivity pass = follow(pc, ChangePassWordActivity.class);
        // The password change is confirmed with an SMS code sent to the account's own number; the
        // test reads the code the fake server issued rather than guessing it.
        type(pass, R.id.change_pass_clear_edit, "13800000001");
        pass.findViewById(R.id.change_phone_clear_button).performClick();
        EnterConfirmationCodeActivity passCode = follow(pass, EnterConfirmationCodeActivity.class);
        waitFor(() -> rule.server().smsCode("13800000001") != null);
        type(passCode, R.id.confirmation_code_edit, rule.server().smsCode("13800000001"));
        // The reset screen is started only once the typed code is accepted, so the helper used
        // here waits for that start.
        ChangePassWordResetActivity reset = followWhenStarted(passCode, ChangePassWordResetActivity.class);
        type(reset, R.id.change_pass_pass1, "another3");
        type(reset, R.id.change_pass_pass2, "another3");
        reset.findViewById(R.id.change_pass_login_button).performClick();
        waitFor(reset::isFinishing);
        // The server record now holds the new password.
        assertEquals("another3", user.get("password").getAsString());

        pc.findViewById(R.id.personal_change_tel).performClick();
        ChangePhoneActivity phone = follow(pc, ChangePhoneActivity.class);
        phone.findViewById(R.id.tv_change_phone).performClick();
        ChangePhoneInputActivity input = follow(phone, ChangePhoneInputActivity.class);
        type(input, R.id.change_phone_clear_edit, "13800000002");
        input.findViewById(R.id.change_phone_get_confirm).performClick();
        // This first number already belongs to another seeded account, so the server refuses it
        // and the screen shows the already-registered toast without moving on.
        waitFor(() -> text(R.string.number_has_been_registered).equals(toast()));
        type(input, R.id.change_phone_clear_edit, "13900000077");
        Thread.sleep(1100);
        input.findViewById(R.id.change_phone_get_confirm).performClick();
        EnterConfirmationCodeActivity phoneCode = followWhenStarted(input, EnterConfirmationCodeActivity.class);
        // enterCode is shared with LoginTest and completes the code screen for the new number.
        enterCode(rule, phoneCode, "13900000077", "验证码错误");
        waitFor(phoneCode::isFinishing);
        // Only after the code is accepted does the server record carry the new phone number.
        assertEquals("13900000077", user.get("phoneNumber").getAsString());
    }

    /**
     * Native graphics mode lets Robolectric decode and encode real image data, which both the
     * picked JPEG and the uploaded avatar need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingTheAvatarPicksAPictureThatBecomesTheAvatar() throws Exception {
        JsonObject user = loggedIn(rule.server(), 1);
        PersonalCenterActivity pc = AccountTestSupport.fromMeTab(R.id.me_header, PersonalCenterActivity.class);
        waitFor(() -> text(R.string.to_modify).equals(shown(pc, R.id.personal_change_pass_info)));
        pc.findViewById(R.id.personal_center_change_pic).performClick();
        // Robolectric does not launch the activities the app starts, so each one is built by hand
        // from its recorded intent and its result is relayed back.
        ShadowActivity.IntentForResult toPicker = shadowOf(pc).getNextStartedActivityForResult();
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, toPicker.intent).setup().get();

        // the system's picker hands back a photo on the device
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toSystem.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // A plain 800 by 600 image is written as the photo, so its size can later identify the
        // uploaded file.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's own result code and intent are handed to the centre, and that delivery is
        // what triggers the upload.
        shadowOf(pc).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "修改头像成功".equals(toast()));

        // the new avatar is the picked photo, at the address the upload gave
        String address = user.get("headImage").getAsString();
        // The avatar is fetched over HTTP from the stored headImage address; a width of 800 and a
        // height of 600 show that the upload kept the picked photo's dimensions.
        okhttp3.Request request = new okhttp3.Request.Builder().url(address).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            BufferedImage avatar = ImageIO.read(r.body().byteStream());
            assertEquals(800, avatar.getWidth());
            assertEquals(600, avatar.getHeight());
        }
    }

    @Test
    public void bindsAndUnbindsWeChatWhileQqNeverSignsInThenLogsOut() throws Exception {
        JsonObject user = loggedIn(rule.server(), 2);
        // The centre is built through a controller, not from the Me tab, so the bind intent from
        // the WeChat callback can later be delivered with newIntent.
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity pc = controller.get();
        waitFor(() -> text(R.string.unbound).equals(shown(pc, R.id.personal_change_wei_chart)));

        // WeChat answers the SendAuth request with a code; the callback screen hands the account on for binding
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        entry.onResp(resp);
        // The callback screen starts PersonalCenterActivity with the data needed for binding; that
        // intent is taken from its queue and fed to the running centre.
        waitFor(() -> AccountTestSupport.started(entry, PersonalCenterActivity.class));
        Intent bind = shadowOf(entry).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), bind.getComponent().getClassName());
        controller.newIntent(bind);
        waitFor(() -> "微信小林".equals(shown(pc, R.id.personal_change_wei_chart)));
        // The fake server maps the code to an open id and a nickname, which are stored on the user
        // and shown on the row.
        assertEquals("wx-open-1", user.get("wechatOpenId").getAsString());

        pc.findViewById(R.id.personal_change_unbind_wei_chart).performClick();
        // Unbinding asks for confirmation in a dialog; only the confirm tap sends the request,
        // after which wechatOpenId is removed from the record.
        ShadowDialog.getLatestDialog().findViewById(R.id.un_bind_auth_sure).performClick();
        waitFor(() -> text(R.string.unbound).equals(shown(pc, R.id.personal_change_wei_chart)));
        assertFalse(user.has("wechatOpenId"));

        pc.findViewById(R.id.personal_change_unbind_qq).performClick();
        // After the QQ tap, the server has recorded exactly one request to the bind endpoint.
        assertTrue(rule.server().requests("/kaoyanProd/api/user/bindId").size() == 1);

        // The token is kept before signing out, because sign-out empties token_key locally.
        String token = KVUtils.getString("token_key");
        pc.findViewById(R.id.me_personal_center_sign_out).performClick();
        waitFor(pc::isFinishing);
        assertEquals("", KVUtils.getString("token_key"));
        // The old token is also checked at the server, where infoCode gives 502 for it.
        assertEquals("502", AccountTestSupport.infoCode(rule.server(), token));
    }

    @Test
    public void deletingTheAccountRemovesTheUser() throws Exception {
        loggedIn(rule.server(), 2);
        PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The delete dialog uses the same confirm button id as the unbind dialog.
        pc.findViewById(R.id.destroy_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.un_bind_auth_sure).performClick();
        waitFor(pc::isFinishing);
        // The user record is gone from the server's users list, and the local login flag reads
        // false.
        assertNull(rule.server().find("users", "id", 2));
        assertFalse(KVUtils.getBoolean("is_login"));
    }
}
