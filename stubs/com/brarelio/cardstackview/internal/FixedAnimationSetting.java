// Part of the card stack stand-in (outside code, served nowhere): what the swipe and the rewind settings both hold
// (direction, duration, interpolator) and their builder.
package com.brarelio.cardstackview.internal;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.brarelio.cardstackview.Direction;

/**
 * Holds a setting's three values unchanged; both builders here start from Left, 200 ms and a
 * linear interpolator, whereas the library's swipe builder defaults to Right with an accelerating
 * interpolator and its rewind builder to Bottom with a decelerating one.
 */
public abstract class FixedAnimationSetting implements AnimationSetting {
    private final Direction direction;
    private final int duration;
    private final Interpolator interpolator;

    protected FixedAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    public abstract static class Builder<S extends FixedAnimationSetting> {
        protected Direction direction = Direction.Left;
        protected int duration = 200;
        protected Interpolator interpolator = new LinearInterpolator();

        public Builder<S> setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder<S> setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder<S> setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public abstract S build();
    }
}
