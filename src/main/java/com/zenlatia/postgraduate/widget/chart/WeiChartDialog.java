/*
 * Wraps a bottom-anchored dialog that shows a title, an account id and a Glide-loaded picture,
 * with one button that copies the id to the clipboard and then tries to launch a fixed external
 * app. The constructor builds the dialog from a layout, setData fills its views and wires the
 * button, and show and disMiss only forward to the dialog. setData should run before the user can
 * press the button, since the button's listener is attached there.
 */
package com.zenlatia.postgraduate.widget.chart;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cy.dialog.BaseDialog;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class WeiChartDialog {

  /**
   * Built once in the constructor; show, disMiss and setData all act on this same instance.
   */
  private BaseDialog baseDialog;
  private Context context;

  public WeiChartDialog(Context context) {
    this.context = context;
    baseDialog = new BaseDialog(context)
        .contentView(R.layout.copy_wei_chart_dialog)
        .cancelable(true)
        .canceledOnTouchOutside(true)
        .gravity(Gravity.BOTTOM)
        .layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        .animType(BaseDialog.AnimInType.BOTTOM);
  }

  public void show() {
    baseDialog.show();
  }

  public void disMiss() {
    baseDialog.dismiss();
  }

  public void setData(String titleData, String weiChart, String buttonText, String path) {
    TextView title = (TextView) baseDialog.findViewById(R.id.copy_wei_chart_title);
    title.setText(titleData);
    TextView number = (TextView) baseDialog.findViewById(R.id.copy_wei_chart_number);
    number.setText(String.format("微信号：%s", weiChart));
    ImageView imageView = (ImageView) baseDialog.findViewById(R.id.copy_wei_chart_pic);
    Glide.with(context)
        .load(path)
        .into(imageView);
    Button copyButton = (Button) baseDialog.findViewById(R.id.copy_wei_chart_button);
    copyButton.setText(buttonText);
    // Each setData call replaces this listener, so the weiChart value from the latest call is the
    // one copied.
    copyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) context
            .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is written before the launch attempt, so the id stays copied even when the
        // launch fails.
        ClipData clipData = ClipData.newPlainText("weiChart", weiChart);
        clipboardManager.setPrimaryClip(clipData);
        try {
          Intent intent = new Intent(Intent.ACTION_MAIN);
          ComponentName comp = new ComponentName("com.tencent.mm",
              "com.tencent.mm.ui.LauncherUI");
          intent.addCategory(Intent.CATEGORY_LAUNCHER);
          // NEW_TASK is required when context is not an Activity; without it startActivity throws
          // when called from an application context.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setComponent(comp);
          context.startActivity(intent);
          // The success toast is shown only after startActivity returns without throwing.
          LoginToastUtil.showCenterToast(context.getApplicationContext(),
              context.getResources().getString(R.string.copy_successfully));
        } catch (ActivityNotFoundException e) {
          // Reached when no activity matches the hardcoded component; the clipboard already holds
          // the id at this point.
          LoginToastUtil
              .showCenterToast(context.getApplicationContext(), "请先安装微信");
        }
        // Recorded for analytics on both the success path and the not-found path.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }
}
