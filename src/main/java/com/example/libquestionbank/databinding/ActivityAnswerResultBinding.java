/*
 * Binds the answer-result layout to typed view references. inflate builds the tree from
 * R.layout.activity_answer_result and passes its root to bind, which looks up twelve views by ID
 * and stores them, with the FrameLayout root, in final fields. Callers reach the title texts, the
 * progress view and its TextView, the two lists, the scroll container and the no-network ViewStub
 * through these fields, and hand getRoot to the host. The object holds no other state, and no
 * field changes after construction.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.basecomponment.views.CircularProgressView;
import com.example.libquestionbank.R;
import com.example.libquestionbank.views.MyRecyclerView;

public final class ActivityAnswerResultBinding implements ViewBinding {
  /**
   * Outer FrameLayout of the inflated tree. It is private and reachable only through getRoot, as
   * ViewBinding expects.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView centerTitle;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final ImageView leftView;

  /**
   * A ViewStub is a placeholder, so its real content exists only after a caller inflates it; until
   * then this reference points at the stub itself.
   */
  @NonNull
  public final ViewStub noNetError;

  @NonNull
  public final CircularProgressView progress;

  @NonNull
  public final TextView progressCircular;

  @NonNull
  public final LinearLayout realContent;

  @NonNull
  public final RecyclerView recyclerviewBody;

  /**
   * Declared as MyRecyclerView rather than RecyclerView, so the view under this ID must be that
   * class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyRecyclerView recyclerviewHead;

  @NonNull
  public final NestedScrollView rootLayoutContent;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which passes each argument only after finding
   * it, so no field is ever null.
   */
  private ActivityAnswerResultBinding(@NonNull FrameLayout rootView, @NonNull TextView centerTitle,
      @NonNull TextView date, @NonNull LinearLayout head, @NonNull ImageView leftView,
      @NonNull ViewStub noNetError, @NonNull CircularProgressView progress,
      @NonNull TextView progressCircular, @NonNull LinearLayout realContent,
      @NonNull RecyclerView recyclerviewBody, @NonNull MyRecyclerView recyclerviewHead,
      @NonNull NestedScrollView rootLayoutContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.centerTitle = centerTitle;
    this.date = date;
    this.head = head;
    this.leftView = leftView;
    this.noNetError = noNetError;
    this.progress = progress;
    this.progressCircular = progressCircular;
    this.realContent = realContent;
    this.recyclerviewBody = recyclerviewBody;
    this.recyclerviewHead = recyclerviewHead;
    this.rootLayoutContent = rootLayoutContent;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout params from the XML are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityAnswerResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false makes inflate return the layout root rather than the parent, which bind
   * needs; the parent still supplies layout params. Attaching is then done by hand, so
   * attachToParent true needs a non-null parent or addView throws.
   */
  @NonNull
  public static ActivityAnswerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_answer_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its ID to id before searching, so a break out of the labeled block leaves
   * id holding the ID that was not found. Lookups run in the listed order, so when several views
   * are absent the earliest one is reported.
   */
  @NonNull
  public static ActivityAnswerResultBinding bind(@NonNull View rootView) {
    // NullPointerException naming the first missing view is thrown if any ID is missing.
    int id;
    missingId: {
      id = R.id.centerTitle;
      TextView centerTitle = rootView.findViewById(id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.leftView;
      ImageView leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.no_net_error;
      ViewStub noNetError = rootView.findViewById(id);
      if (noNetError == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      TextView progressCircular = rootView.findViewById(id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.real_content;
      LinearLayout realContent = rootView.findViewById(id);
      if (realContent == null) {
        break missingId;
      }

      id = R.id.recyclerview_body;
      RecyclerView recyclerviewBody = rootView.findViewById(id);
      if (recyclerviewBody == null) {
        break missingId;
      }

      id = R.id.recyclerview_head;
      MyRecyclerView recyclerviewHead = rootView.findViewById(id);
      if (recyclerviewHead == null) {
        break missingId;
      }

      id = R.id.rootLayoutContent;
      NestedScrollView rootLayoutContent = rootView.findViewById(id);
      if (rootLayoutContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAnswerResultBinding((FrameLayout) rootView, centerTitle, date, head,
          leftView, noNetError, progress, progressCircular, realContent, recyclerviewBody,
          recyclerviewHead, rootLayoutContent, title);
    }
    // getResourceName turns the numeric ID into its full name in the package:type/entry form, so
    // the message reads like com.example.libquestionbank:id/date rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
