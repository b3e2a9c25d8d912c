package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.testsupport.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/** The vocabulary tests' shared steps: user 1 logged in against the stand-in, screens launched as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class WordsTestBase {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Before
    public void logIn() {
        KVUtils.putString("token_key", rule.server().issueToken(1));
        // every sound (word audio, score chimes) plays as half a second of media
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Gives user 1 a selected plan on the book (daily count, order 1) as making one in the app does; returns it. */
    protected JsonObject makePlan(int bookId, int dailyCount) {
        synchronized (rule.server()) {
            JsonObject plan = new JsonObject();
            int id = rule.server().nextId("wordPlans");
            plan.addProperty("id", id);
            plan.addProperty("userId", 1);
            plan.addProperty("bookId", bookId);
            plan.addProperty("isSelected", true);
            plan.addProperty("dailyCount", dailyCount);
            plan.addProperty("pronType", "UK");
            plan.addProperty("order", 1);
            for (com.google.gson.JsonElement other : rule.server().list("wordPlans")) {
                other.getAsJsonObject().addProperty("isSelected", false);
            }
            rule.server().list("wordPlans").add(plan);
            return plan;
        }
    }

    /** Runs the main looper (where the backend's answers arrive) until the condition holds, at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // runs what the backend's answers posted and lets frames (layout passes) come
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started (waiting for it), launched; checks its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor("a started screen", () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), found[0].getComponent().getClassName());
        return launch(type, found[0]);
    }

    /** The shown view whose text is the given one, waiting for it. */
    protected static TextView text(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor("text " + text, () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The view showing the text in a dialog on screen, waiting for it. */
    protected static TextView inDialog(String text) {
        TextView[] found = new TextView[1];
        waitFor("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (found[0] = find(d.getWindow().getDecorView(), text)) != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the view as a user can: it, or the view around it that takes the tap, is shown with a size and shows a word or an image. */
    protected static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        View tapped = target;
        waitFor("a view to tap", () -> tapped.isShown() && tapped.isEnabled() && shows(tapped));
        tapped.performClick();
    }

    private static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().trim().length() > 0;
        }
        return !(v instanceof ImageView) || ((ImageView) v).getDrawable() != null || v.getBackground() != null;
    }

    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
