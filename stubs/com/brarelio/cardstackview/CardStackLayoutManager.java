// Stand-in for the card stack's CardStackLayoutManager (outside code, served nowhere): lays the adapter's cards out
// as a stack (the top card whole, up to visibleCount-1 cards behind it, each smaller by scaleInterval and shifted
// translationInterval dp toward stackFrom) and moves it: smoothScrollToPosition swipes the top card away with the
// swipe setting (tilting it up to maxDegree) or rewinds the previous one back with the rewind setting;
// scrollToPosition jumps. The listener hears each step.
package com.brarelio.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brarelio.cardstackview.internal.AnimationSetting;
import com.brarelio.cardstackview.internal.CardStackState;

import java.util.List;

/**
 * Cards here move only when code scrolls the stack: nothing handles touch, so swipeThreshold and
 * swipeableMethod are stored but never read, whereas the card stack library also lets a finger
 * drag the top card and uses that threshold to decide whether the drag is a swipe.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;
    private final CardStackState state = new CardStackState();

    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.HORIZONTAL;
    /**
     * The library's default lets both code and a finger swipe, but this enum has only Automatic.
     */
    private SwipeableMethod swipeableMethod = SwipeableMethod.Automatic;
    private boolean canScrollHorizontal = true;
    private AnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private AnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder().build();

    private ValueAnimator animator;
    private View appearedView;
    private int appearedPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CardStackState getCardStackState() {
        return state;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setVisibleCount(int visibleCount) {
        if (visibleCount < 1) throw new IllegalArgumentException("visibleCount must be at least 1");
        this.visibleCount = visibleCount;
        requestLayout();
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
        requestLayout();
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    /** The drag ratio that counts as a swipe, for finger dragging (not stood in: the method is Automatic). */
    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    /** Directions a card may be swiped to; a swipe setting with another direction is not run. */
    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting setting) {
        this.swipeAnimationSetting = setting;
    }

    public void setRewindAnimationSetting(RewindAnimationSetting setting) {
        this.rewindAnimationSetting = setting;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        detachAndScrapAttachedViews(recycler);
        int count = rvState.getItemCount();
        int top = state.topPosition;
        View topView = null;
        float dp = context.getResources().getDisplayMetrics().density;
        // Back cards first, so the top card is drawn last and lies above them.
        for (int i = Math.min(visibleCount, count - top) - 1; i >= 0; i--) {
            View view = recycler.getViewForPosition(top + i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            resetCard(view);
            float scale = (float) Math.pow(scaleInterval, i);
            view.setScaleX(scale);
            view.setScaleY(scale);
            float shift = i * translationInterval * dp;
            view.setTranslationX(shiftX(shift));
            view.setTranslationY(shiftY(shift));
            if (i == 0) topView = view;
        }
        if (topView != null && (topView != appearedView || top != appearedPosition)) {
            appearedView = topView;
            appearedPosition = top;
            listener.onCardAppeared(topView, top);
        }
    }

    private float shiftX(float shift) {
        switch (stackFrom) {
            case Left: case TopAndLeft: case BottomAndLeft: return -shift;
            case Right: case TopAndRight: case BottomAndRight: return shift;
            default: return 0;
        }
    }

    private float shiftY(float shift) {
        switch (stackFrom) {
            case Top: case TopAndLeft: case TopAndRight: return -shift;
            case Bottom: case BottomAndLeft: case BottomAndRight: return shift;
            default: return 0;
        }
    }

    private static void resetCard(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    @Override
    public void scrollToPosition(int position) {
        stopAnimation();
        if (position < 0 || position == state.topPosition) return;
        state.topPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State rvState, int position) {
        if (state.status != CardStackState.Status.Idle || position < 0 || position >= rvState.getItemCount()
                || position == state.topPosition) {
            return;
        }
        View topView = findViewByPosition(state.topPosition);
        if (position > state.topPosition) {
            if (!directions.contains(swipeAnimationSetting.getDirection())) return;
            swipe(topView, position);
        } else {
            rewind(position);
        }
    }

    /** Moves the top card off toward the swipe direction, then puts the card at position on top. */
    private void swipe(final View topView, final int position) {
        final Direction direction = swipeAnimationSetting.getDirection();
        final int from = state.topPosition;
        state.status = CardStackState.Status.SwipeAnimating;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(swipeAnimationSetting.getDuration());
        animator.setInterpolator(swipeAnimationSetting.getInterpolator());
        animator.addUpdateListener(a -> {
            float ratio = (float) a.getAnimatedValue();
            if (topView != null) place(topView, direction, ratio);
            listener.onCardDragging(direction, ratio);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                state.status = CardStackState.Status.Idle;
                if (canceled) return;
                if (topView != null) listener.onCardDisappeared(topView, from);
                state.topPosition = position;
                listener.onCardSwiped(direction);
                requestLayout();
            }
        });
        animator.start();
    }

    /** Puts the card at position on top and brings it in from the rewind direction. */
    private void rewind(int position) {
        final Direction direction = rewindAnimationSetting.getDirection();
        View oldTop = findViewByPosition(state.topPosition);
        if (oldTop != null) listener.onCardDisappeared(oldTop, state.topPosition);
        state.topPosition = position;
        state.status = CardStackState.Status.RewindAnimating;
        requestLayout();
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(rewindAnimationSetting.getDuration());
        animator.setInterpolator(rewindAnimationSetting.getInterpolator());
        animator.addUpdateListener(a -> {
            View view = findViewByPosition(state.topPosition);
            if (view != null) place(view, direction, (float) a.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                state.status = CardStackState.Status.Idle;
                if (!canceled) listener.onCardRewound();
            }
        });
        animator.start();
    }

    /** Places a top card ratio (0..1) of the way out toward direction, tilted in proportion. */
    private void place(View view, Direction direction, float ratio) {
        float width = getWidth() * 1.5f;
        float height = getHeight() * 1.5f;
        view.setTranslationX(direction == Direction.Left ? -width * ratio : direction == Direction.Right ? width * ratio : 0);
        view.setTranslationY(direction == Direction.Top ? -height * ratio : direction == Direction.Bottom ? height * ratio : 0);
        view.setRotation(direction == Direction.Left ? -maxDegree * ratio : direction == Direction.Right ? maxDegree * ratio : 0);
    }

    /** Stops a running swipe or rewind; the top card goes back to its place. */
    void stopAnimation() {
        if (animator == null) return;
        boolean swiping = state.status == CardStackState.Status.SwipeAnimating;
        animator.cancel();
        View view = findViewByPosition(state.topPosition);
        if (view != null) resetCard(view);
        if (swiping) listener.onCardCanceled();
    }
}
