/*
 * Share popup view that inflates its own layout, wires its three share entries to itself as click
 * listener, and reports which one was tapped to a Callback as an int code. Every constructor runs
 * init, so the entries are hooked up however the view is created. The callback can be set at any
 * time; clicks before that are only tracked.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.liteav.demo.play.R;

public class TCShareView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private Callback mCallback;

    private LinearLayout mLayoutVX;
    private LinearLayout mLayoutQQ;
    private LinearLayout mLayoutFriend;

    public TCShareView(Context context) {
        super(context);
        init(context);
    }

    public TCShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TCShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Inflating with this as root attaches the layout's views directly to this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.player_share_popup_view, this);

        mLayoutVX = (LinearLayout) findViewById(R.id.ll_player_share_vx);
        mLayoutQQ = (LinearLayout) findViewById(R.id.ll_player_share_qq);
        mLayoutFriend = (LinearLayout) findViewById(R.id.ll_player_share_friend);

        mLayoutVX.setOnClickListener(this);
        mLayoutQQ.setOnClickListener(this);
        mLayoutFriend.setOnClickListener(this);
    }

    public void setCallBack(Callback callBack){
        mCallback = callBack;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Codes: 1 for ll_player_share_vx, 2 for ll_player_share_qq, 3 for ll_player_share_friend;
        // any other id sends no code.
        if (id == R.id.ll_player_share_vx){
            if (mCallback != null)
                mCallback.onClickShare(1);
        }else if (id == R.id.ll_player_share_qq){
            if (mCallback != null)
                mCallback.onClickShare(2);
        }else if (id == R.id.ll_player_share_friend){
            if (mCallback != null)
                mCallback.onClickShare(3);
        }
        // The click is reported to the analytics helper on every path, whether or not a callback
        // exists.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface Callback{
        void onClickShare(int type);
    }
}
