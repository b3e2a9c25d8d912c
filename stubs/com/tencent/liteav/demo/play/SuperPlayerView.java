// Stand-in for the Tencent LiteAV demo player's SuperPlayerView (not served): the replay player. It plays through
// SuperPlayerView2 (the served ExoPlayer) and reports the play position every second by its own clock (which runs
// while playing, stops on pause and moves on seek; it does not wait for the media), keeps the play mode
// (1 window, 2 full screen, 3 floating) and tells the screen when it changes, and in full screen shows the
// announcement and the last chat line handed to it.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.liteav.demo.im.adapter.UserMessage;

import java.util.ArrayList;

/**
 * Extends the ExoPlayer-based SuperPlayerView2 instead of driving a Tencent VOD player. Its
 * setPlayerViewCallback takes this class's own callback interface, an overload kept apart from
 * SuperPlayerView2's, so the base's seek, rate and url-tap events do not reach it. The one-second
 * clock starts on playWithModel, skips ticks while paused and always reports a duration of 0;
 * after seekTo(90) the position is 90000 and the next tick reports 91000. requestPlayMode calls
 * back only when the mode changes, while playModeFloat, playModeWindow and setModeWindow change it
 * silently.
 */
public class SuperPlayerView extends SuperPlayerView2 {
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickFloatCloseAllBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onShareView(int type);

        void setRate(float rate);

        void onFloatPause();

        void onFloatResume();

        void clickFloatClose();
    }

    public interface OnSuperPlayerProgress {
        void OnVideoProgress(long progress, long duration);

        void seekTo(int position);
    }

    private final TextView textView;
    private final View shareView;
    private OnSuperPlayerViewCallback callback;
    private OnSuperPlayerProgress progress;
    private ArrayList<UserMessage> messList = new ArrayList<>();
    private String announcement = "";
    private int playMode = PLAYMODE_WINDOW;
    private String avatarUrl;
    private String courseId;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        shareView = new TextView(context);
        ((TextView) shareView).setText("分享");
        ((TextView) shareView).setTextColor(0xFFFFFFFF);
        shareView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onShareView(1);
            }
        });
        addView(shareView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                position += 1000;
                if (progress != null) {
                    progress.OnVideoProgress(position, 0);
                }
            }
            postDelayed(this, 1000);
        }
    };
    private long position;
    private boolean paused;

    @Override
    public void playWithModel(SuperPlayerModel model) {
        super.playWithModel(model);
        removeCallbacks(clock);
        position = 0;
        paused = false;
        postDelayed(clock, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setOnSuperPlayerProgress(OnSuperPlayerProgress progress) {
        this.progress = progress;
    }

    @Override
    public void seekTo(int seconds) {
        super.seekTo(seconds);
        position = seconds * 1000L;
        if (progress != null) {
            progress.seekTo(seconds);
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    /** Switches the mode and tells the screen, as the player's own buttons do. */
    public void requestPlayMode(int mode) {
        int old = playMode;
        playMode = mode;
        refreshData();
        if (callback == null || old == mode) {
            return;
        }
        if (mode == PLAYMODE_FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (old == PLAYMODE_FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == PLAYMODE_FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    public void playModeFloat() {
        playMode = PLAYMODE_FLOAT;
    }

    public void playModeWindow() {
        playMode = PLAYMODE_WINDOW;
    }

    public void setModeWindow() {
        playMode = PLAYMODE_WINDOW;
    }

    public View getShareView() {
        return shareView;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setMessList(ArrayList<UserMessage> messList) {
        this.messList = messList;
        refreshData();
    }

    public void addAnnouncement(String content) {
        announcement = content == null ? "" : content;
        refreshData();
    }

    /** Shows the announcement and the last chat line in full screen (the screen's chat shows them otherwise). */
    public void refreshData() {
        StringBuilder text = new StringBuilder(announcement);
        if (messList != null && !messList.isEmpty()) {
            UserMessage last = messList.get(messList.size() - 1);
            text.append(text.length() > 0 ? "\n" : "").append(last.getName()).append(' ').append(last.getMess());
        }
        textView.setText(text);
        textView.setVisibility(playMode == PLAYMODE_FULLSCREEN ? VISIBLE : GONE);
    }

    public void release() {
        removeCallbacks(clock);
        resetPlayer();
    }
}
