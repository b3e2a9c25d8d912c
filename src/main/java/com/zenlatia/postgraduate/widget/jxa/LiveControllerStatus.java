/*
 * Shows the overlay for a live session that has not started or has ended, and hides itself once
 * the live starts. The owner calls unStart, stopLive or startLive to pick a state. unStart and
 * stopLive each set every child they depend on, so those two calls can come in any order. Taps on
 * the evaluate and more-courses texts go to the buttonListener set through setListener, and are
 * then reported to the Sensors analytics SDK.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 直播结束后显示界面
 */
public class LiveControllerStatus extends RelativeLayout {
    private Context mContext;
    private TextView mTVEvaluate;
    private TextView mTVUnstart;
    private TextView mTVTime;
    private TextView mTVMore;
    private RelativeLayout mLayoutStop;
    private buttonListener mListener;


    public LiveControllerStatus(Context context) {
        this(context, null);
    }

    public LiveControllerStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.live_controller_status, this);

        mTVUnstart = findViewById(R.id.text_live_unstart);
        mLayoutStop = findViewById(R.id.rl_live_stop);

        mTVTime = findViewById(R.id.text_live_time);
        mTVEvaluate = findViewById(R.id.text_evaluate);
        mTVMore = findViewById(R.id.text_live_more_course);
        // Analytics view IDs tag the two clickable texts, so their tracked clicks carry these
        // names.
        SensorsDataAPI.sharedInstance().setViewID(mTVMore, "直播结束_观看其他公开课");
        SensorsDataAPI.sharedInstance().setViewID(mTVEvaluate,"直播结束_课程评价");

        // Clicks that happen before setListener is called are only tracked, not forwarded.
        mTVEvaluate.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onEvaluate();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mTVMore.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onCourseMore();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Hides the whole overlay but leaves the child states as they were; the next unStart or
     * stopLive resets them.
     */
    public void startLive() {
        setVisibility(GONE);
    }

    /**
     * 停止直播后调用
     */
    public void stopLive(String LivesTime, boolean isPositionEvaluateCourse) {
        mTVUnstart.setVisibility(GONE);
        mLayoutStop.setVisibility(VISIBLE);
        // The label is the fixed prefix plus the caller's string as given, for example "直播时长
        // 01:20:00".
        mTVTime.setText("直播时长 " + LivesTime);
        if (isPositionEvaluateCourse) {
            mTVEvaluate.setVisibility(VISIBLE);
        } else {
            mTVEvaluate.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    /**
     * 直播没开始
     */
    public void unStart() {
        // Turns off the ended-state layout and the evaluate text that stopLive may have turned on,
        // so only the not-started text remains.
        mTVUnstart.setVisibility(VISIBLE);
        mLayoutStop.setVisibility(GONE);
        mTVEvaluate.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void setListener(buttonListener listener) {
        mListener = listener;
    }

    public interface buttonListener {
        void onEvaluate();

        void onCourseMore();
    }
}
