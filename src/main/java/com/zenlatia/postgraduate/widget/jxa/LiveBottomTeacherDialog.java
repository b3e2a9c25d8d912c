/*
 * A full-width bottom dialog whose title, image and button action are stored by setters and
 * applied to the views only in show. initLayout runs from the constructor to set the window
 * background, content layout and size. show then wires the button to the stored listener, sets the
 * title if it is non-empty and loads the image URL with Glide. Setter calls made while the dialog
 * is showing take effect on the next show.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/** 直播详情 底部弹窗 */
public class LiveBottomTeacherDialog extends Dialog {

  private Context mContext;
  /**
   * Optional; the button handler checks for null, so a press without a listener only records the
   * click.
   */
  private View.OnClickListener listener;
  private String mImageUrl;
  private ImageView mIVBg;
  private TextView mTVTitle;
  private String mTitle;

  public LiveBottomTeacherDialog(Context context) {
    super(context, R.style.dialog_bottom_full);
    mContext = context;
    initLayout();
  }

  @Override
  public void show() {
    // The views are looked up after super.show, and the button listener is reattached on every
    // show.
    super.show();
    //在dialog上找到控件
    findViewById(R.id.btn_study)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (listener != null) {
                  listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
              }
            });

    // A null or empty title leaves the text from the layout or an earlier show in place.
    if (mTitle != null && !TextUtils.isEmpty(mTitle)) {
      TextView textView = findViewById(R.id.text_title);
      textView.setText(mTitle);
    }

    ImageView imageView = findViewById(R.id.img_share);
    // With no URL, the image view keeps its earlier or layout-defined content.
    if (mImageUrl != null && !TextUtils.isEmpty(mImageUrl)) {
      Glide.with(imageView.getContext()).load(mImageUrl).into(imageView);
    }
  }

  public void initLayout() {
    // The window background is set before the content view, and window.setLayout below then gives
    // the dialog full width and content height.
    getWindow().setBackgroundDrawableResource(R.color.transparent40);
    setContentView(R.layout.dialog_live_detail_copyvx);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public void setClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  /**
   * This overloads Dialog.setTitle(CharSequence), and a String argument binds here, so it only
   * stores text for the layout's title view and does not set the window title.
   */
  public void setTitle(String title) {
    mTitle = title;
  }

  public void setmImageUrl(String mImageUrl) {
    this.mImageUrl = mImageUrl;
  }
}
