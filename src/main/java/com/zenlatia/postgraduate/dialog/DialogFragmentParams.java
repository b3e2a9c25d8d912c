/*
 * Settings bag for a dialog: the layout, the cancel flags, the size, gravity and padding, three
 * click listeners, and the content (title, message, image, button texts and a custom view). An
 * untouched instance is centred and wrap-content both ways, has both cancel flags true, no padding
 * and backgroundTransparent false. The layout, cancel, size, transparency, gravity and padding
 * fields have getters. Among the listeners, only the cancel listener can be read back, and the
 * content fields have setters only.
 */
package com.zenlatia.postgraduate.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseDialogFragment 的构建参数, 由 Builder 填写, 弹窗显示时读取
 */
public class DialogFragmentParams {
    /**
     * 0 until set; Android never assigns 0 as a resource id, so 0 can only mean that no layout was
     * given.
     */
    private int layoutRes;
    /**
     * Two separate flags, both true by default, and each can be turned off on its own.
     */
    private boolean cancelable = true;
    private boolean cancelableOutside = true;
    /**
     * WRAP_CONTENT is -2 and MATCH_PARENT is -1; any value of 0 or more in height or width is an
     * exact size in pixels.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean backgroundTransparent;
    /**
     * Takes any combination of Gravity flags, for example BOTTOM | CENTER_HORIZONTAL for a bottom
     * sheet.
     */
    private int gravity = Gravity.CENTER;
    /**
     * All four paddings default to 0, and this class applies no unit to them.
     */
    private int startPadding;
    private int endPadding;
    private int topPadding;
    private int bottomPadding;
    private BaseDialogFragment.OnClickListener defineClickListener;
    private BaseDialogFragment.OnClickListener cancelClickListener;
    private BaseDialogFragment.OnClickListener imageClickListener;
    private String title;
    private String message;
    private String imageUrl;
    private int round;
    /**
     * 0 means no image resource. imageUrl and imageRes can both be set on the same instance, and
     * this class does not choose between them.
     */
    private int imageRes;
    private String defineText;
    private String cancelText;
    /**
     * Holds a direct reference to the View, so an instance kept alive beyond the dialog also keeps
     * that view and its Context alive.
     */
    private View view;

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelableOutside() {
        return cancelableOutside;
    }

    public void setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isBackgroundTransparent() {
        return backgroundTransparent;
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getStartPadding() {
        return startPadding;
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    public int getEndPadding() {
        return endPadding;
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setDefineClickListener(BaseDialogFragment.OnClickListener defineClickListener) {
        this.defineClickListener = defineClickListener;
    }

    public BaseDialogFragment.OnClickListener getCancelClickListener() {
        return cancelClickListener;
    }

    public void setCancelClickListener(BaseDialogFragment.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setImageClickListener(BaseDialogFragment.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setDefineText(String defineText) {
        this.defineText = defineText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setView(View view) {
        this.view = view;
    }
}
