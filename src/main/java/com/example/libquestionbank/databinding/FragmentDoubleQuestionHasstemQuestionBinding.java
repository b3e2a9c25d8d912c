/*
 * Ties the fragment_double_question_hasstem_question layout to typed view fields. It has the same
 * ten required views, the same lookup order and the same field names as
 * FragmentDoubleQuestionHasstemBinding. inflate builds the tree and passes its top view to bind.
 * bind checks each id and then calls the private constructor, so an instance exists only when
 * every view was found. Fields are final, so one binding always refers to the single tree it was
 * built from. Callers read views through the public fields, and getRoot returns the view to place
 * in the screen.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.ControlPanelView;
import com.example.libquestionbank.views.GesturePanelView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentDoubleQuestionHasstemQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ControlPanelView guidUpAndDown;

  @NonNull
  public final MagicIndicator head;

  @NonNull
  public final TextView questionPrompt;

  @NonNull
  public final ViewPager questions;

  @NonNull
  public final LinearLayout questionsContent;

  @NonNull
  public final LinearLayout questionsLayout;

  @NonNull
  public final GesturePanelView rootView;

  @NonNull
  public final LinearLayout stemContent;

  @NonNull
  public final FrameLayout stemLayout;

  @NonNull
  public final TextView stemTitle;

  private FragmentDoubleQuestionHasstemQuestionBinding(@NonNull FrameLayout rootLayout,
      @NonNull ControlPanelView guidUpAndDown, @NonNull MagicIndicator head,
      @NonNull TextView questionPrompt, @NonNull ViewPager questions,
      @NonNull LinearLayout questionsContent, @NonNull LinearLayout questionsLayout,
      @NonNull GesturePanelView rootView, @NonNull LinearLayout stemContent,
      @NonNull FrameLayout stemLayout, @NonNull TextView stemTitle) {
    this.rootLayout = rootLayout;
    this.guidUpAndDown = guidUpAndDown;
    this.head = head;
    this.questionPrompt = questionPrompt;
    this.questions = questions;
    this.questionsContent = questionsContent;
    this.questionsLayout = questionsLayout;
    this.rootView = rootView;
    this.stemContent = stemContent;
    this.stemLayout = stemLayout;
    this.stemTitle = stemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDoubleQuestionHasstemQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params are not computed against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoubleQuestionHasstemQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. Attaching is done by hand below, so root is
    // always the inflated view and never parent.
    View root = inflater.inflate(R.layout.fragment_double_question_hasstem_question, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoubleQuestionHasstemQuestionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // id is updated before each findViewById so that a break leaves it naming the view that was
    // not found. Lookups stop at the first null, so the order here decides which id is reported
    // when several are missing. For example, if only stem_content and stem_title are absent, the
    // message names stem_content.
    missingId: {
      id = R.id.guid_up_and_down;
      ControlPanelView guidUpAndDown = rootView.findViewById(id);
      if (guidUpAndDown == null) {
        break missingId;
      }

      id = R.id.head;
      MagicIndicator head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.question_prompt;
      TextView questionPrompt = rootView.findViewById(id);
      if (questionPrompt == null) {
        break missingId;
      }

      id = R.id.questions;
      ViewPager questions = rootView.findViewById(id);
      if (questions == null) {
        break missingId;
      }

      id = R.id.questions_content;
      LinearLayout questionsContent = rootView.findViewById(id);
      if (questionsContent == null) {
        break missingId;
      }

      id = R.id.questions_layout;
      LinearLayout questionsLayout = rootView.findViewById(id);
      if (questionsLayout == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named rootView2 only to avoid clashing with the parameter. It is stored in the rootView
      // field.
      GesturePanelView rootView2 = rootView.findViewById(id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.stem_content;
      LinearLayout stemContent = rootView.findViewById(id);
      if (stemContent == null) {
        break missingId;
      }

      id = R.id.stem_layout;
      FrameLayout stemLayout = rootView.findViewById(id);
      if (stemLayout == null) {
        break missingId;
      }

      id = R.id.stem_title;
      TextView stemTitle = rootView.findViewById(id);
      if (stemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a FrameLayout. That
      // exception comes after all ten lookups have succeeded.
      return new FragmentDoubleQuestionHasstemQuestionBinding((FrameLayout) rootView, guidUpAndDown,
          head, questionPrompt, questions, questionsContent, questionsLayout, rootView2,
          stemContent, stemLayout, stemTitle);
    }
    // Only reachable by a break from the block above. The resource name, such as package:id/head,
    // makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
