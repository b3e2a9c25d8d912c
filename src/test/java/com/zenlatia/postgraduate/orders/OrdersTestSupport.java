package com.zenlatia.postgraduate.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Logging in as a user of the data, waiting for the screens' backend answers, finding what they show. */
final class OrdersTestSupport {
    private OrdersTestSupport() {
    }

    /** The app as after logging in as the user (the token the login screen would have saved). */
    static void logIn(StandInServer server, int userId) {
        KVUtils.putString("token_key", server.issueToken(userId));
        KVUtils.putBoolean("is_login", true);
    }

    /** Opens the Me tab of the home screen, taps the entry and starts the screen it opens. */
    static <T extends Activity> ActivityController<T> fromMeTab(int entryId, Class<T> type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioGroup) home.findViewById(R.id.home_radio_root)).check(R.id.home_radio_me);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entryId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The first visible TextView under the view whose text contains the part, or null. */
    static TextView find(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View view, String part) {
        return find(view, part) != null;
    }

    /** The nearest ancestor of the view that is a row of a RecyclerView. */
    static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
