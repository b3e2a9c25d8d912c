// Stand-in for the Tencent LiteAV demo player's SuperPlayerView2 (not served; the served LiteAV TRTC SDK has no VOD
// player). It plays the model's url with the served ExoPlayer, shows the url and reports the player events the
// caller reads (2004 begin, 2005 progress with EVT_PLAY_PROGRESS_MS/EVT_PLAY_DURATION_MS, 2006 end, negative = error).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays with ExoPlayer instead of a Tencent VOD player and reports only four events: 2004 on the
 * first ready state after each playWithModel, 2005 each second while playing, 2006 at the end, and
 * -2301 for every player error whatever its cause. onPause and onResume act only in the play and
 * pause states, so a pause during loading leaves the video playing.
 */
public class SuperPlayerView2 extends FrameLayout {
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_LOADING = 3;
    public static final int PLAYSTATE_END = 4;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void clickFloatClose();

        void onClickFloatCloseAllBtn();

        void onClickFloatCloseBtn();

        void onStartFloatWindowPlay();

        void onFloatPause();

        void onFloatResume();

        void onClickSmallReturnBtn();

        void onShareView(int type);

        void setRate(float speedLevel);

        void onSeekTo(int position);
    }

    public interface PlayerCallBack {
        void play(int event, Bundle param);
    }

    private final PlayerView playerView;
    private final TextView urlView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;
    private OnSuperPlayerViewCallback viewCallback;
    private PlayerCallBack playerCallBack;
    private int playState = PLAYSTATE_LOADING;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                Bundle bundle = new Bundle();
                bundle.putInt("EVT_PLAY_PROGRESS_MS", (int) player.getCurrentPosition());
                // ExoPlayer gives a negative duration while it is still unknown, so the record
                // says 0 until the duration is known.
                bundle.putInt("EVT_PLAY_DURATION_MS", (int) Math.max(0, player.getDuration()));
                event(2005, bundle);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public SuperPlayerView2(Context context) {
        this(context, null);
    }

    public SuperPlayerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        urlView = new TextView(context);
        urlView.setTextColor(0xFFFFFFFF);
        urlView.setBackgroundColor(0x80000000);
        urlView.setOnClickListener(v -> {
            if (viewCallback != null) {
                viewCallback.onClickSmallReturnBtn();
            }
        });
        addView(urlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        viewCallback = callback;
    }

    public void setPlayerCallBack(PlayerCallBack callBack) {
        playerCallBack = callBack;
    }

    public int getPlayState() {
        return playState;
    }

    public void playWithModel(SuperPlayerModel model) {
        resetPlayer();
        urlView.setText(model.url);
        player = new SimpleExoPlayer.Builder(getContext()).build();
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && playState == PLAYSTATE_LOADING) {
                    playState = PLAYSTATE_PLAY;
                    event(2004, null);
                } else if (state == Player.STATE_ENDED) {
                    playState = PLAYSTATE_END;
                    event(2006, null);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                playState = PLAYSTATE_END;
                event(-2301, null);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                if (viewCallback != null) {
                    viewCallback.setRate(parameters.speed);
                }
            }
        });
        if (model.url != null && !model.url.isEmpty()) {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(model.url)));
            player.prepare();
            player.play();
        }
        handler.post(progress);
    }

    public void seekTo(int seconds) {
        if (player != null) {
            player.seekTo(seconds * 1000L);
            if (viewCallback != null) {
                viewCallback.onSeekTo(seconds);
            }
        }
    }

    public void onResume() {
        if (player != null && playState == PLAYSTATE_PAUSE) {
            player.play();
            playState = PLAYSTATE_PLAY;
        }
    }

    public void onPause() {
        if (player != null && playState == PLAYSTATE_PLAY) {
            player.pause();
            playState = PLAYSTATE_PAUSE;
        }
    }

    public void resetPlayer() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        playState = PLAYSTATE_LOADING;
    }

    private void event(int event, Bundle bundle) {
        if (playerCallBack != null) {
            playerCallBack.play(event, bundle);
        }
    }
}
