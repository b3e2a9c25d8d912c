/*
 * Ties the fragment_double_question_hasstem layout to typed view fields. inflate builds the view
 * tree and passes its top view to bind. bind looks up ten required descendants by id and hands
 * them, with that top view, to the private constructor. Every field is final and set once, so a
 * binding keeps references into one inflated tree, and callers reach views through its fields or
 * getRoot. If any of the ten ids is absent, bind throws instead of returning a partly filled
 * binding.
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

public final class FragmentDoubleQuestionHasstemBinding implements ViewBinding {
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

  /**
   * This is the descendant with id root_view, found by lookup. It is a different view from
   * rootLayout, which is the top of the tree.
   */
  @NonNull
  public final GesturePanelView rootView;

  @NonNull
  public final LinearLayout stemContent;

  @NonNull
  public final FrameLayout stemLayout;

  @NonNull
  public final TextView stemTitle;

  private FragmentDoubleQuestionHasstemBinding(@NonNull FrameLayout rootLayout,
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
  public static FragmentDoubleQuestionHasstemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoubleQuestionHasstemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params that suit it. Attaching stays false
    // here and is done by addView below, so root is the inflated view itself, never parent.
    View root = inflater.inflate(R.layout.fragment_double_question_hasstem, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing an id throws even though its root was
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDoubleQuestionHasstemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each step sets id before findViewById, which searches rootView and all of its descendants. A
    // null result breaks out with id still naming that view. The lookups run in this fixed order,
    // so when several views are missing only the first one is reported. For example, if
    // guid_up_and_down is found but head is not, the block is left with id equal to R.id.head.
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
      // Named rootView2 because the parameter already uses rootView. It becomes the public
      // rootView field.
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

      // The cast requires the layout's top element to be a FrameLayout. Any other type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentDoubleQuestionHasstemBinding((FrameLayout) rootView, guidUpAndDown, head,
          questionPrompt, questions, questionsContent, questionsLayout, rootView2, stemContent,
          stemLayout, stemTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
