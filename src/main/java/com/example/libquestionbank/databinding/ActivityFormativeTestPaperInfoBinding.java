/*
 * Binds the formative-test paper-info layout. Its LinearLayout root contains an ImageView with ID
 * leftView and TextViews for paper_info, paper_name and time. inflate builds
 * R.layout.activity_formative_test_paper_info and passes the root to bind. bind resolves the four
 * views in order and stores them in final fields, or throws naming the first ID it cannot find.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class ActivityFormativeTestPaperInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftView;

  @NonNull
  public final TextView paperInfo;

  @NonNull
  public final TextView paperName;

  @NonNull
  public final TextView time;

  /**
   * Private; only bind builds instances, after each of the four views is found.
   */
  private ActivityFormativeTestPaperInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftView, @NonNull TextView paperInfo, @NonNull TextView paperName,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.leftView = leftView;
    this.paperInfo = paperInfo;
    this.paperName = paperName;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormativeTestPaperInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false returns the layout's own root for bind. Attaching afterwards requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityFormativeTestPaperInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_formative_test_paper_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run as leftView, paper_info, paper_name, time, each recording its ID in id first.
   * If paper_name and time were both absent, the break happens at paper_name and only that ID is
   * reported.
   */
  @NonNull
  public static ActivityFormativeTestPaperInfoBinding bind(@NonNull View rootView) {
    // NullPointerException naming the first missing view is thrown if any ID is missing.
    int id;
    missingId: {
      id = R.id.leftView;
      ImageView leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.paper_info;
      TextView paperInfo = rootView.findViewById(id);
      if (paperInfo == null) {
        break missingId;
      }

      id = R.id.paper_name;
      TextView paperName = rootView.findViewById(id);
      if (paperName == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      return new ActivityFormativeTestPaperInfoBinding((LinearLayout) rootView, leftView,
          paperInfo, paperName, time);
    }
    // Converts the failing numeric ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
