/*
 * Shows a guide popup that displays either the book hint or the calendar hint, depending on the
 * constructor's type. The popup spans the full display width. While open it fades the host
 * Activity window to 0.6 alpha, and dismiss() restores full alpha and then notifies the optional
 * listener. The fade is applied only in the four-argument showAsDropDown override, so the host
 * window returns to alpha 1 on every dismiss.
 */
package com.example.libwords.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.libwords.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 引导弹窗
 */
public class IeltsWordsEntranceHintPopupWindow extends PopupWindow {


    Context mContext;
    RelativeLayout book;
    RelativeLayout calendar;
    TextView mTextView;

    /**
     * A value of 1 selects the book hint; any other value selects the calendar hint.
     */
    int type;

    /**
     * Display width in pixels, filled by calWidthAndHeight and applied as the popup width at the
     * end of the constructor.
     */
    private int mWidth;
    private int mHeight;

    public DismissListenerD mListener;
    public IeltsWordsEntranceHintPopupWindow(Context context,int type) {
        super(context);

        mContext = context;
        this.type = type;
        // These WRAP_CONTENT sizes are only initial values; the width is replaced with the display
        // width once the metrics are read.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch, focus and a non-null (fully transparent) background together let taps
        // outside the popup and the back key dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        View inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_ielts_words_entrance_hint, null, false);
        setContentView(inflate);
        book = inflate.findViewById(R.id.ll_book);
        calendar = inflate.findViewById(R.id.ll_calendar);
        // Only one of the two hint rows is visible at a time; the other is GONE so it takes no
        // space.
        if (type == 1){
            book.setVisibility(View.VISIBLE);
            calendar.setVisibility(View.GONE);
        }else {
            book.setVisibility(View.GONE);
            calendar.setVisibility(View.VISIBLE);
        }
        // A tap anywhere on the root layout dismisses the popup, which also runs the alpha restore
        // and the listener.
        inflate.findViewById(R.id.layout).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        calWidthAndHeight(context);
        setWidth(mWidth);
    }
    /**
     * 计算宽高
     *
     * @param context 上下文
     */
    private void calWidthAndHeight(Context context) {
        // Reads the default display's metrics in pixels, so the width matches the physical screen
        // rather than the parent view.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Lowers the whole host window's alpha, so the Activity behind the popup appears faded
        // until dismiss() resets it.
        setWindowBackgroundAlpha(0.6f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the window before notifying the listener, so the callback sees the Activity at
        // full opacity.
        setWindowBackgroundAlpha(1f);
        if (mListener != null) {
            mListener.dismiss();
        }
    }

    /**
     * 设置背景透明度
     *
     * @param bkgAlpha 透明度
     */
    private void setWindowBackgroundAlpha(float bkgAlpha) {
        // Window alpha can only be changed through an Activity. Any other context type leaves the
        // window unchanged.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {//上下文为Activity时
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bkgAlpha;
            window.setAttributes(lp);
        }
    }


    public void setListener(DismissListenerD listener) {
        mListener = listener;
    }

    public interface DismissListenerD {
        void dismiss();
    }
}
