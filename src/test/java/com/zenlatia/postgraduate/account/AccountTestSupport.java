package com.zenlatia.postgraduate.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for backend answers (io thread, then main looper), following started screens, reading toasts. */
final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** Points the key-value store at this test's Application (a test's data must not carry over to the next). */
    static void freshStore() {
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (at most about 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the screen the activity asked for (it must be of the given class), as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Whether the latest screen started is of the given class. */
    static boolean started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && type.getName().equals(next.getComponent().getClassName());
    }

    /** Waits until the activity starts a screen of the given class, then starts it (what earlier steps queued is passed over). */
    static <T extends Activity> T followWhenStarted(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> started(from, type));
        return follow(from, type);
    }

    /** Opens the Me tab of the home screen, taps the entry and returns the screen it opens. */
    static <T extends Activity> T fromMeTab(int entryId, Class<T> type) {
        com.zenlatia.postgraduate.ui.activity.home.HomeActivity home =
                Robolectric.buildActivity(com.zenlatia.postgraduate.ui.activity.home.HomeActivity.class).setup().get();
        ((android.widget.RadioGroup) home.findViewById(R.id.home_radio_root)).check(R.id.home_radio_me);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entryId).performClick();
        return follow(home, type);
    }

    /** The text of the latest centred toast (LoginToastUtil / LoginToast), or "" when none. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ""
                : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** Whether some visible text under the view contains the part. */
    static boolean shows(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The code /user/info answers for the token. */
    static String infoCode(StandInServer server, String token) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().header("token", token)
                .url("http://" + server.hostPort() + "/kaoyanProd/api/user/info").build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject().get("code").getAsString();
        }
    }

    /** Stores a session of the data's user as a login would; returns the user. */
    static JsonObject loggedIn(StandInServer server, int userId) {
        JsonObject user = server.find("users", "id", userId);
        KVUtils.putBoolean("is_login", true);
        KVUtils.putString("token_key", server.issueToken(userId));
        KVUtils.putint("user_id", userId);
        KVUtils.putString("user_phone", user.get("phoneNumber").getAsString());
        KVUtils.putString("user_name", user.get("nickName").getAsString());
        return user;
    }
}
