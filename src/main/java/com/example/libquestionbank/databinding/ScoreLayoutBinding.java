/*
 * Holds typed references to the views of score_layout: two TextViews, a RadioGroup, a LinearLayout
 * and five ImageViews. Inflation routes through bind, which searches the root for each of the nine
 * ids in turn and throws naming the first that is absent. Otherwise bind wraps them with the root,
 * which must be a LinearLayout.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class ScoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioGroup scoreComment;

  @NonNull
  public final LinearLayout scoreStar;

  @NonNull
  public final ImageView startFive;

  @NonNull
  public final ImageView startFour;

  @NonNull
  public final ImageView startOne;

  @NonNull
  public final ImageView startThree;

  @NonNull
  public final ImageView startTwo;

  @NonNull
  public final TextView sure;

  /**
   * Five ImageView parameters sit side by side, so their order here, in the assignments and in the
   * call from bind must stay aligned; all three use five, four, one, three, two, not numeric
   * order, and a swap would compile but bind the wrong image.
   */
  private ScoreLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull RadioGroup scoreComment, @NonNull LinearLayout scoreStar,
      @NonNull ImageView startFive, @NonNull ImageView startFour, @NonNull ImageView startOne,
      @NonNull ImageView startThree, @NonNull ImageView startTwo, @NonNull TextView sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.scoreComment = scoreComment;
    this.scoreStar = scoreStar;
    this.startFive = startFive;
    this.startFour = startFour;
    this.startOne = startOne;
    this.startThree = startThree;
    this.startTwo = startTwo;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so only the parent's layout params apply to the root; attaching
    // is done separately by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.score_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are searched in the order written below; if both start_two and sure were missing, the
    // message would name start_two because it is checked first and the search stops there.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.score_comment;
      RadioGroup scoreComment = rootView.findViewById(id);
      if (scoreComment == null) {
        break missingId;
      }

      id = R.id.score_star;
      LinearLayout scoreStar = rootView.findViewById(id);
      if (scoreStar == null) {
        break missingId;
      }

      id = R.id.start_five;
      ImageView startFive = rootView.findViewById(id);
      if (startFive == null) {
        break missingId;
      }

      id = R.id.start_four;
      ImageView startFour = rootView.findViewById(id);
      if (startFour == null) {
        break missingId;
      }

      id = R.id.start_one;
      ImageView startOne = rootView.findViewById(id);
      if (startOne == null) {
        break missingId;
      }

      id = R.id.start_three;
      ImageView startThree = rootView.findViewById(id);
      if (startThree == null) {
        break missingId;
      }

      id = R.id.start_two;
      ImageView startTwo = rootView.findViewById(id);
      if (startTwo == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      // All nine views exist at this point; the LinearLayout cast still throws ClassCastException
      // if the layout's root is another type.
      return new ScoreLayoutBinding((LinearLayout) rootView, cancel, scoreComment, scoreStar,
          startFive, startFour, startOne, startThree, startTwo, sure);
    }
    // Only reached through a break, when id holds the first absent view; its resource name, not
    // the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
