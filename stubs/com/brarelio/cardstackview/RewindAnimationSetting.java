// Stand-in for the card stack's RewindAnimationSetting (outside code, served nowhere): direction, duration and
// interpolator of the rewind that brings the previous card back.
package com.brarelio.cardstackview;

import android.view.animation.Interpolator;

import com.brarelio.cardstackview.internal.FixedAnimationSetting;

public class RewindAnimationSetting extends FixedAnimationSetting {
    private RewindAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        super(direction, duration, interpolator);
    }

    public static class Builder extends FixedAnimationSetting.Builder<RewindAnimationSetting> {
        @Override
        public RewindAnimationSetting build() {
            return new RewindAnimationSetting(direction, duration, interpolator);
        }
    }
}
