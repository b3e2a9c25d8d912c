package com.brarelio.cardstackview.internal;

import android.view.animation.Interpolator;

import com.brarelio.cardstackview.Direction;

/**
 * 动画设置
 */
public interface AnimationSetting {
    /**
     * 获取移动方向
     *
     * @return the direction that this card swipe to
     */
    Direction getDirection();

    /**
     * 获取动画时长
     * @return the duration from first to last frame
     */
    int getDuration();

    /**
     * 插值器
     * @return the set interpolator for animation
     */
    Interpolator getInterpolator();
}
