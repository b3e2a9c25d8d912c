/*
 * Where the card stack is offset from: none, one side, or a corner.
 */
package com.brarelio.cardstackview;

/**
 * 堆叠方向
 */
public enum StackFrom {
    None, Top, Bottom, Left, Right, TopAndLeft, TopAndRight, BottomAndLeft, BottomAndRight
}
