/*
 * A RecyclerView whose item views are horizontal groups: child 0 is the content, and any further
 * children form a menu laid out past the right edge. A mostly horizontal drag past the touch slop
 * is intercepted and handed to onTouchEvent. There the touched item scrolls left by up to the menu
 * width, and on release it snaps fully open or shut. openItem remembers the one open item; a touch
 * down on any other item closes it first and swallows that gesture.
 */
package com.zenlatia.postgraduate.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可侧滑出菜单的列表：条目是横向布局，第一个子view是内容，后面的子view是菜单（在屏幕外），
 * 向左滑动条目露出菜单，closeMenu() 收回。
 */
public class SlideRecyclerView extends RecyclerView {
    /**
     * Minimum finger travel in pixels before a move counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private ViewGroup touchItem;
    private ViewGroup openItem;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 收回已展开的菜单
     */
    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }

    /**
     * Sums the widths of every child after the first; two 80px buttons give 160. An item with only
     * its content child gives 0, so it cannot slide open.
     */
    private int menuWidth(ViewGroup item) {
        int width = 0;
        for (int i = 1; i < item.getChildCount(); i++) {
            width += item.getChildAt(i).getWidth();
        }
        return width;
    }

    private ViewGroup findItem(float x, float y) {
        Rect rect = new Rect();
        // Scans from the last child down so the topmost child wins where hit rectangles overlap;
        // hit rectangles and event coordinates are both in this list's own space.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (child instanceof ViewGroup && rect.contains((int) x, (int) y)) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                sliding = false;
                touchItem = findItem(downX, downY);
                // Returning true consumes the whole gesture, so tapping another row while a menu
                // is open only closes the menu and does not click that row.
                if (openItem != null && openItem != touchItem) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                // Horizontal travel must be both beyond the slop and larger than vertical travel,
                // so ordinary vertical scrolling of the list is left alone.
                if (touchItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (sliding && touchItem != null) {
            int max = menuWidth(touchItem);
            // An item that is already open starts from its full menu width. With max 160 and the
            // finger moved 50px right, the scroll is 160 - 50 = 110, clamped to 0..160. Released
            // there, 110 > 80 keeps it open.
            int base = touchItem == openItem ? max : 0;
            int scroll = (int) Math.max(0, Math.min(max, base + downX - e.getX()));
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                touchItem.scrollTo(scroll, 0);
            } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                // Snaps to the nearer end: past half the menu width it opens; otherwise it closes
                // and, if it was the open item, is forgotten.
                if (scroll > max / 2) {
                    touchItem.scrollTo(max, 0);
                    openItem = touchItem;
                } else {
                    touchItem.scrollTo(0, 0);
                    if (openItem == touchItem) {
                        openItem = null;
                    }
                }
                sliding = false;
            }
            return true;
        }
        return super.onTouchEvent(e);
    }
}
