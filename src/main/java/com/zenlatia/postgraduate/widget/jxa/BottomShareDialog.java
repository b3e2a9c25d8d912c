/*
 * A full-width share dialog docked at the bottom, with three share icons, a cancel label, and
 * setters that restyle its background, title, icon captions, placeholder bar and cancel label. The
 * constructor inflates the layout and sizes the window. It also gives each icon a handler that
 * calls the matching listener method and then cancels the dialog. cancel is overridden to notify
 * onCancel, so that callback follows every icon click as well as the cancel label, a touch outside
 * and back. The styling setters return this so calls can be chained.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/** 底部分享弹窗 */
public class BottomShareDialog extends Dialog {

  // QQ分享
  ImageView mIVQQ;
  // 微信分享
  ImageView mIVVX;
  // 朋友圈分享
  ImageView mIVFriend;
  // 取消
  TextView mTVCancel;
  LinearLayout mRootLayout;
  TextView mTVQQ;
  TextView mTVVX;
  TextView mTVFriend;
  View mVPlaceholder;
  TextView mTVTitle;

  /**
   * Stays null until setListener gets a non-null value; every handler checks it, so clicks still
   * cancel the dialog without one.
   */
  OnClickListener mListener;

  public BottomShareDialog(Context context) {
    super(context, R.style.ielts_pact);
    setContentView(R.layout.dialog_bottom_share);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    // Makes the window span the full width and take only its content height, docked at the bottom
    // by the gravity above.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    mRootLayout = (LinearLayout) findViewById(R.id.layout_root);
    mVPlaceholder = (View) findViewById(R.id.view_placeholder);
    mTVTitle = (TextView) findViewById(R.id.text_title);
    mTVQQ = (TextView) findViewById(R.id.text_qq);
    mTVVX = (TextView) findViewById(R.id.text_vx);
    mTVFriend = (TextView) findViewById(R.id.text_friend);
    mIVQQ = (ImageView) findViewById(R.id.share_qq_view);
    mIVFriend = (ImageView) findViewById(R.id.share_moments_view);
    mIVVX = (ImageView) findViewById(R.id.share_wechat_view);
    mTVCancel = (TextView) findViewById(R.id.text_cancel);

    //QQ分享监听
    mIVQQ.setOnClickListener(
        v -> {
          if (mListener != null) {
            mListener.onShareQQ();
          }
          // Cancelling after the callback goes through the override below, so a listener sees
          // onShareQQ followed by onCancel.
          cancel();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    //朋友圈分享监听
    mIVFriend.setOnClickListener(
        v -> {
          if (mListener != null) {
            mListener.onSharePYQ();
          }
          cancel();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    //微信分享监听
    mIVVX.setOnClickListener(
        v -> {
          if (mListener != null) {
            mListener.onShareWX();
          }
          cancel();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    //取消监听
    mTVCancel.setOnClickListener(
        v -> {
          // Only cancels; the onCancel callback comes from the overridden cancel, not from this
          // handler.
          cancel();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
  }

  public void setListener(OnClickListener listener) {
    // A null argument is ignored, so once a listener is set it cannot be cleared through this
    // method.
    if (listener != null) {
      mListener = listener;
    }
  }

  public BottomShareDialog setBackgrountDraw(int draw) {
    if (mRootLayout != null) {
      mRootLayout.setBackgroundResource(draw);
    }
    return this;
  }

  public BottomShareDialog setTitleText(String title, String color) {
    if (mTVTitle != null) {
      mTVTitle.setText(title);
      // Color.parseColor accepts strings like "#RRGGBB" or "#AARRGGBB" and throws
      // IllegalArgumentException on anything it cannot parse, so color must be a valid color
      // string.
      mTVTitle.setTextColor(Color.parseColor(color));
    }
    return this;
  }

  public BottomShareDialog setIcoTextColor(String color) {
    // The same color string is parsed separately for each of the three captions.
    if (mTVVX != null) {
      mTVVX.setTextColor(Color.parseColor(color));
    }
    if (mTVQQ != null) {
      mTVQQ.setTextColor(Color.parseColor(color));
    }
    if (mTVFriend != null) {
      mTVFriend.setTextColor(Color.parseColor(color));
    }
    return this;
  }

  public BottomShareDialog setViewColor(String color) {
    if (mVPlaceholder != null) {
      mVPlaceholder.setBackgroundColor(Color.parseColor(color));
    }
    return this;
  }

  public BottomShareDialog setCancelText(String desc, String color) {
    if (mTVCancel != null) {
      mTVCancel.setText(desc);
      mTVCancel.setTextColor(Color.parseColor(color));
    }
    return this;
  }

  @Override
  public void cancel() {
    // super.cancel dismisses the dialog first, then the listener hears onCancel; every cancelling
    // path, including the icon handlers, passes through here.
    super.cancel();
    if (mListener != null) {
      mListener.onCancel();
    }
  }

  /**
   * Callbacks for the three icons and for cancellation; onCancel comes after each share callback
   * because the icon handlers end by cancelling.
   */
  public interface OnClickListener {
    void onShareQQ();

    void onSharePYQ();

    void onShareWX();

    void onCancel();
  }
}
