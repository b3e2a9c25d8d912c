package com.example.libquestionbank;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.testsupport.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * The question-bank tests: the stand-in server, a logged-in user (token in KV), and waiting for screens.
 */
public abstract class QbTestBase {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Before
    public void logIn() {
        KVUtils.putString("token_key", rule.server().issueToken(1));
    }

    /** The home's question-bank tab (HomeQuestionBankFragment) in a host activity, as the home screen holds it. */
    static androidx.fragment.app.FragmentActivity questionBankTab() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, com.example.libquestionbank.fragments.HomeQuestionBankFragment.newInstance()).commitNow();
        return host;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out; requests: " + rule.server().requests() + "; shown: " + (shown == null ? "" : texts(shown.getWindow().getDecorView(), new StringBuilder())));
    }

    private Activity shown;

    /** The texts the views under root show, for failure messages. */
    static StringBuilder texts(View root, StringBuilder sb) {
        sb.append(root.getClass().getSimpleName()).append(root.getVisibility()).append(root.getWidth()).append('x').append(root.getHeight()).append(' ');
        if (root instanceof TextView) {
            sb.append('[').append(((TextView) root).getText()).append(']');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), sb);
            }
        }
        return sb;
    }

    /** The first view under root showing exactly this text, or null. */
    static View findText(View root, String text) {
        List<View> found = findAll(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown views under root showing exactly this text. */
    static List<View> findAll(View root, String text) {
        List<View> found = new ArrayList<>();
        for (TextView v : views(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                found.add(v);
            }
        }
        return found;
    }

    /** The shown views of the type under root (a hidden view hides what it holds). */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Clicks the view showing the text, or the nearest clickable parent. */
    void click(Activity activity, String text) {
        shown = activity;
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        click(findText(activity.getWindow().getDecorView(), text));
    }

    static void click(View v) {
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the option on the page of the question whose text ends with the given text. */
    void choose(Activity activity, String question, String option) {
        shown = activity;
        View[] page = new View[1];
        waitFor(() -> (page[0] = findEnding(activity.getWindow().getDecorView(), question)) != null);
        click(findText((View) page[0].getParent(), option));
    }

    private static View findEnding(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().endsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findEnding(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Opens the real paper's info screen and starts answering it. */
    RealQuestionTestAnswerActivity startPaper(int paperId) {
        RealQuestionTestPaperInfoActivity info = Robolectric.buildActivity(RealQuestionTestPaperInfoActivity.class,
                new Intent().putExtra("paper_id", paperId).putExtra("paper_info", "2023年")).setup().get();
        click(info, "开始答题");
        return next(info, RealQuestionTestAnswerActivity.class);
    }

    /**
     * From an answer screen, once its paper has come back from the server, opens the answer card ("答题卡"), taps
     * the question's number and hands the card's answer back to the screen, as the system does when the card closes.
     */
    void tapOnAnswerCard(FormativeTestHeadActivity answer, String number) {
        waitFor(() -> answer.getAnswerAllEntity1() != null);
        click(answer, "答题卡");
        Intent toCard = Shadows.shadowOf(answer).peekNextStartedActivity();
        FormativeTestAnswerCardActivity card = next(answer, FormativeTestAnswerCardActivity.class);
        click(card, number);
        Shadows.shadowOf(answer).receiveResult(toCard, Shadows.shadowOf(card).getResultCode(), Shadows.shadowOf(card).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one starts next (waiting for it). */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
