/*
 * Abstract data-binding class for the test paper info layout: it holds typed references to an
 * image and three text views plus three bindable string variables. Its setters are abstract, so a
 * subclass stores each value and schedules a rebind. The static inflate and bind overloads go
 * through the ViewDataBinding helpers with the layout id, and the overloads without a component
 * argument pass DataBindingUtil's default component. The getters return the last stored value,
 * which is null until the matching setter is called.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.libquestionbank.R;

public abstract class ActivityRealQuestionTestPaperInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftView;

  @NonNull
  public final TextView paperInfo;

  @NonNull
  public final TextView paperName;

  @NonNull
  public final TextView time;

  @Bindable
  protected String mPaperInfoStr;

  @Bindable
  protected String mPaperNameStr;

  @Bindable
  protected String mPaperTimeStr;

  /**
   * _localFieldCount tells the base class how many observable fields it must track for this
   * layout.
   */
  protected ActivityRealQuestionTestPaperInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView leftView, TextView paperInfo, TextView paperName,
      TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftView = leftView;
    this.paperInfo = paperInfo;
    this.paperName = paperName;
    this.time = time;
  }

  public abstract void setPaperInfoStr(@Nullable String paperInfoStr);

  @Nullable
  public String getPaperInfoStr() {
    return mPaperInfoStr;
  }

  public abstract void setPaperNameStr(@Nullable String paperNameStr);

  @Nullable
  public String getPaperNameStr() {
    return mPaperNameStr;
  }

  public abstract void setPaperTimeStr(@Nullable String paperTimeStr);

  @Nullable
  public String getPaperTimeStr() {
    return mPaperTimeStr;
  }

  @NonNull
  public static ActivityRealQuestionTestPaperInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull

  @Deprecated
  public static ActivityRealQuestionTestPaperInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding for this layout id, so the
    // returned object is the concrete subclass.
    return ViewDataBinding.<ActivityRealQuestionTestPaperInfoBinding>inflateInternal(inflater, R.layout.activity_real_question_test_paper_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRealQuestionTestPaperInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull

  @Deprecated
  public static ActivityRealQuestionTestPaperInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and no attaching.
    return ViewDataBinding.<ActivityRealQuestionTestPaperInfoBinding>inflateInternal(inflater, R.layout.activity_real_question_test_paper_info, null, false, component);
  }

  @NonNull
  public static ActivityRealQuestionTestPaperInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull

  @Deprecated
  public static ActivityRealQuestionTestPaperInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind picks the binding class registered for this layout id, and the cast assumes
    // the view was inflated from that layout.
    return (ActivityRealQuestionTestPaperInfoBinding)bind(component, view, R.layout.activity_real_question_test_paper_info);
  }
}
