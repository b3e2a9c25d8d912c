/*
 * Binds the formative-test result screen. inflate builds
 * R.layout.activity_formative_test_answer_result and hands the root to bind, which resolves
 * nineteen views by ID in a fixed order and stores them, with the FrameLayout root, in final
 * fields. The views include title and back controls, date and time text, a difficulty row, a
 * FormativeTestCircularProgressView with its progress_circular TextView, two RecyclerViews, a
 * prompt, the NestedScrollView content and the no-network ViewStub. Construction either yields
 * every reference or throws, so callers can use any field without a null check.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.basecomponment.views.FormativeTestCircularProgressView;
import com.example.libquestionbank.R;

public final class ActivityFormativeTestAnswerResultBinding implements ViewBinding {
  /**
   * Private outer FrameLayout, reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView centerTitle;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout difficulty;

  @NonNull
  public final TextView examinationSituationTitle;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final RelativeLayout headLayout;

  /**
   * A ViewStub placeholder; what it shows exists only once a caller inflates it.
   */
  @NonNull
  public final ViewStub noNetError;

  /**
   * Typed as FormativeTestCircularProgressView, so the view under the progress ID must be that
   * class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FormativeTestCircularProgressView progress;

  @NonNull
  public final TextView progressCircular;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final LinearLayout realContent;

  @NonNull
  public final RecyclerView recyclerviewBody;

  @NonNull
  public final RecyclerView recyclerviewExaminationSituation;

  @NonNull
  public final TextView rightTitle;

  /**
   * An inner LinearLayout with ID root_layout. It is not the FrameLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NestedScrollView rootLayoutContent;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private; reached only from bind after all nineteen lookups have succeeded, so no field is
   * null.
   */
  private ActivityFormativeTestAnswerResultBinding(@NonNull FrameLayout rootView,
      @NonNull TextView centerTitle, @NonNull TextView date, @NonNull LinearLayout difficulty,
      @NonNull TextView examinationSituationTitle, @NonNull ImageView goBack,
      @NonNull LinearLayout head, @NonNull RelativeLayout headLayout,
      @NonNull ViewStub noNetError, @NonNull FormativeTestCircularProgressView progress,
      @NonNull TextView progressCircular, @NonNull TextView prompt,
      @NonNull LinearLayout realContent, @NonNull RecyclerView recyclerviewBody,
      @NonNull RecyclerView recyclerviewExaminationSituation, @NonNull TextView rightTitle,
      @NonNull LinearLayout rootLayout, @NonNull NestedScrollView rootLayoutContent,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.centerTitle = centerTitle;
    this.date = date;
    this.difficulty = difficulty;
    this.examinationSituationTitle = examinationSituationTitle;
    this.goBack = goBack;
    this.head = head;
    this.headLayout = headLayout;
    this.noNetError = noNetError;
    this.progress = progress;
    this.progressCircular = progressCircular;
    this.prompt = prompt;
    this.realContent = realContent;
    this.recyclerviewBody = recyclerviewBody;
    this.recyclerviewExaminationSituation = recyclerviewExaminationSituation;
    this.rightTitle = rightTitle;
    this.rootLayout = rootLayout;
    this.rootLayoutContent = rootLayoutContent;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormativeTestAnswerResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false returns this layout's own root for bind. Attaching happens afterwards
   * only when asked, and that needs a non-null parent.
   */
  @NonNull
  public static ActivityFormativeTestAnswerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_formative_test_answer_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nineteen lookups run in the order the fields are declared. Each writes its ID to id first, so
   * the break at the first null leaves that ID for the error message. For example, if head_layout
   * and time were both absent, the search stops at head_layout and only that ID is reported.
   */
  @NonNull
  public static ActivityFormativeTestAnswerResultBinding bind(@NonNull View rootView) {
    // NullPointerException naming the first missing view is thrown if any ID is missing.
    int id;
    missingId: {
      id = R.id.center_title;
      TextView centerTitle = rootView.findViewById(id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.difficulty;
      LinearLayout difficulty = rootView.findViewById(id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.examination_situation_title;
      TextView examinationSituationTitle = rootView.findViewById(id);
      if (examinationSituationTitle == null) {
        break missingId;
      }

      id = R.id.go_back;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.head_layout;
      RelativeLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.no_net_error;
      ViewStub noNetError = rootView.findViewById(id);
      if (noNetError == null) {
        break missingId;
      }

      id = R.id.progress;
      FormativeTestCircularProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      TextView progressCircular = rootView.findViewById(id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = rootView.findViewById(id);
      if (prompt == null) {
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

      id = R.id.recyclerview_examination_situation;
      RecyclerView recyclerviewExaminationSituation = rootView.findViewById(id);
      if (recyclerviewExaminationSituation == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = rootView.findViewById(id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      // The ID here is rootLayoutContent in camel case, beside root_layout in snake case. Each
      // lookup uses the ID exactly as the R class declares it.
      id = R.id.rootLayoutContent;
      NestedScrollView rootLayoutContent = rootView.findViewById(id);
      if (rootLayoutContent == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityFormativeTestAnswerResultBinding((FrameLayout) rootView, centerTitle,
          date, difficulty, examinationSituationTitle, goBack, head, headLayout, noNetError,
          progress, progressCircular, prompt, realContent, recyclerviewBody,
          recyclerviewExaminationSituation, rightTitle, rootLayout, rootLayoutContent, time,
          title);
    }
    // getResourceName gives the full package:type/entry name of the ID that failed, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
