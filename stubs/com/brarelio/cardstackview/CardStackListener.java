// Stand-in for the card stack's CardStackListener (outside code, served nowhere): what the stack tells its host.
package com.brarelio.cardstackview;

import android.view.View;

public interface CardStackListener {
    /** While the top card moves away, ratio going from 0 to 1. */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    /** A swipe that was stopped before its end; the card went back. */
    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
