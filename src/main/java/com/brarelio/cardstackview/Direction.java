/*
 * Defines the four directions a card can move in, and fixed-size preset lists grouping them as
 * horizontal, vertical, or all four.
 */
package com.brarelio.cardstackview;

import java.util.Arrays;
import java.util.List;

/**
 * 移动方向
 */
public enum Direction {
    /**
     * Declaration order also sets the order of FREEDOM, which is built from values().
     */
    Left, Right, Top, Bottom;   // 左、右、上、下

    /**
     * 水平方向
     */
    public static final List<Direction> HORIZONTAL = Arrays.asList(Direction.Left, Direction.Right);
    /**
     * 垂直方向
     */
    public static final List<Direction> VERTICAL = Arrays.asList(Direction.Top, Direction.Bottom);
    /**
     * 自由方向
     */
    public static final List<Direction> FREEDOM = Arrays.asList(values());
}
