/*
 * Robolectric test of today's word cards, collecting a word, and scoring a spoken word. A
 * ShadowAudioRecord source stands in for the microphone. It is paced to 16 kHz 16-bit audio and
 * gives a 440 Hz tone while the shared voice counter stays above zero, then silence. The counter
 * is atomic because the test thread sets it and the recording thread counts it down. The speak
 * helper sets how many bytes of tone to give, records, stops, and counts the lit stars.
 */
package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.libwords.ui.activitys.IeltsWordCardActivity;
import com.example.libwords.ui.activitys.IeltsWordsHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 50: today's cards, collecting a word, and a spoken word scored over the scoring WebSocket. */
public class WordCardTest extends WordsTestBase {
    /** Bytes of voice (a 440 Hz tone) the microphone still has to give; silence after that. */
    private final AtomicInteger voice = new AtomicInteger();

    @Before
    public void microphone() {
        // Grants the record permission and installs the fake source before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32); // 16 kHz, 16-bit: 32 bytes a millisecond
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Each step writes one 16-bit sample into two bytes. An odd trailing byte is left
                // unwritten, and the sample counter keeps the sine's phase running across reads.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // Each sample takes 2 bytes off the counter. Once the counter is zero or
                    // below, every sample is silence.
                    short v = voice.getAndAdd(-2) > 0 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0)) : 0;
                    // The low byte comes first, as in little-endian PCM.
                    buffer[i] = (byte) v;
                    buffer[i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    @After
    public void quiet() {
        // Removes the source so later tests do not inherit it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void cardsGoForwardCollectAndASpokenWordIsScored() {
        makePlan(1, 3);
        IeltsWordsHomeActivity home = launch(IeltsWordsHomeActivity.class, null);
        tap(text(home, "开始学习"));
        IeltsWordCardActivity cards = next(home, IeltsWordCardActivity.class);
        text(cards, "abandon");
        tap(inDialog("我知道了"));
        // Waits for a request on the "/" path before speaking.
        waitFor("the scoring connection", () -> !rule.server().requests("/").isEmpty());

        // about 0.8 s of voice for "abandon": full marks
        assertEquals(5, speak(cards, "abandon", 25_600));
        // read again, saying nothing: the lowest mark
        tap(cards.findViewById(R.id.ielts_reset));
        // Zero bytes means the whole take is silence.
        assertEquals(1, speak(cards, "abandon", 0));

        tap(text(cards, "下一词"));
        tap(((View) text(cards, "benefit").getParent()).findViewById(R.id.image_word_like));
        waitFor("the word collected", () -> rule.server().list("wordCollects").size() == 1);
        // The collected word is "benefit", shown on the second card.
        assertEquals(102, rule.server().list("wordCollects").get(0).getAsJsonObject().get("wordId").getAsInt());
        // Two study records, one for each card shown.
        assertEquals(2, rule.server().list("wordStudy").size());
    }

    /** Records with this much voice, stops, and returns the lit stars of the score shown. */
    private int speak(IeltsWordCardActivity cards, String word, int voiceBytes) {
        ViewGroup stars = ((View) text(cards, word).getParent()).findViewById(R.id.rl_score_star);
        // Clearing the old stars means that the wait below only passes once a new score has been
        // drawn.
        stars.removeAllViews();
        voice.set(voiceBytes);
        // The mic button is tapped only while it is shown.
        if (cards.findViewById(R.id.mic_button).isShown()) {
            tap(cards.findViewById(R.id.mic_button));
        }
        long end = System.currentTimeMillis() + 1500;
        // Waits 1.5 s of wall-clock time, which covers the 0.8 s of tone plus some silence.
        waitFor("the take", () -> System.currentTimeMillis() > end);
        tap(cards.findViewById(R.id.voicLine));
        waitFor("the score", () -> stars.getChildCount() >= 5);
        int lit = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            ImageView star = (ImageView) stars.getChildAt(i);
            // A star counts as lit when its drawable was made from the lit-star resource.
            lit += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ico_ielts_word_card_star ? 1 : 0;
        }
        assertTrue(lit <= 5);
        return lit;
    }
}
