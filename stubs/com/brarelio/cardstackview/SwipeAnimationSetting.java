// Stand-in for the card stack's SwipeAnimationSetting (outside code, served nowhere): direction, duration and
// interpolator of the swipe that takes the top card away.
package com.brarelio.cardstackview;

import android.view.animation.Interpolator;

import com.brarelio.cardstackview.internal.FixedAnimationSetting;

public class SwipeAnimationSetting extends FixedAnimationSetting {
    private SwipeAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        super(direction, duration, interpolator);
    }

    public static class Builder extends FixedAnimationSetting.Builder<SwipeAnimationSetting> {
        @Override
        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction, duration, interpolator);
        }
    }
}
