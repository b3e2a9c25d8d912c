// Stand-in for the card stack's CardStackView (outside code, served nowhere): a RecyclerView whose cards are laid
// out and moved by a CardStackLayoutManager.
package com.brarelio.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {
    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Also stops a running swipe or rewind of the cards. */
    @Override
    public void stopScroll() {
        super.stopScroll();
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).stopAnimation();
        }
    }
}
