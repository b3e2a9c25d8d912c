/*
 * Base dialog fragment configured by a DialogFragmentParams that the Builder fills and build hands
 * to the two-argument constructor. After show adds the fragment, onCreateDialog inflates and binds
 * the layout, installs back-key and cancel rules, sets window background and gravity and calls the
 * initView hook; onStart then sizes the window, pads full-width windows and can clear dimming.
 * Subclasses override attachLayoutRes, initView or initGravity, and the lifecycle overrides at the
 * end report to the analytics library's FragmentTrackHelper.
 */
package com.zenlatia.postgraduate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.util.ViewUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import java.lang.reflect.Field;

/**
 * Describe DialogFragment的Base
 */
public class BaseDialogFragment
        extends DialogFragment
{
    /**
     * Host activity, from the constructor or, after re-creation, from onCreateDialog; used to
     * build the dialog and to reach a fragment manager in show.
     */
    protected FragmentActivity    mActivity;
    /**
     * Null until onCreateDialog runs, so isShowing returns false before then.
     */
    protected Dialog              mDialog;
    protected View                mRootView;
    /**
     * Kept so onStart can size the window; onStart does nothing while it is null.
     */
    protected Window              mWindow;
    /**
     * Builder settings; attachLayoutRes, initDialog and initGravity read it unchecked and are
     * reached only after onCreateDialog's null test.
     */
    protected DialogFragmentParams params;
    /**
     * Set only when a layout was inflated and bound; onDestroyView releases it.
     */
    protected Unbinder            mBinder;

    /**
     * The no-arg constructor leaves params null, and mActivity null until onCreateDialog takes the
     * host. In that case onCreateDialog returns a bare dialog, onStart does no sizing, and show()
     * does nothing.
     */
    public BaseDialogFragment()
    {
    }

    /**
     * Throws ClassCastException unless the context is a FragmentActivity.
     */
    public BaseDialogFragment(Context context, DialogFragmentParams params)
    {
        this.mActivity = (FragmentActivity) context;
        this.params = params;
    }

    /**
     * 设置Dialog的布局id
     */
    protected int attachLayoutRes()
    {
        // Zero means no content view; attachLayoutRes is called twice in onCreateDialog, so an
        // override must return the same id each time.
        return params.getLayoutRes();
    }

    /**
     * 初始化dialog的一些设置
     */
    protected void initDialog(Dialog dialog)
    {

        // Back is consumed: the fragment is dismissed, then the cancel listener, if set, gets this
        // fragment, and true stops further back handling; other keys return false.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) ->
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                dismiss();

                if (params.getCancelClickListener() != null)
                {
                    params.getCancelClickListener().onClick(this);
                }
                return true;
            }
            return false;
        });

        //设置可取消
        dialog.setCanceledOnTouchOutside(params.isCancelableOutside());
        //设置取消
        setCancelable(params.isCancelable());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A fragment that the system re-creates through the no-arg constructor takes its host here.
        if (mActivity == null)
        {
            mActivity = requireActivity();
        }
        // A fresh Dialog per call, so a re-created fragment never reuses an old dialog or binding.
        mDialog = new Dialog(mActivity);
        if (params == null)
        {
            return mDialog;
        }
        if (attachLayoutRes() != 0)
        {
            // A null parent means the root view's layout attributes are dropped; the window size
            // comes from params in onStart instead.
            mRootView = LayoutInflater.from(mActivity).inflate(attachLayoutRes(), null, false);
            mBinder = ButterKnife.bind(this, mRootView);
            mDialog.setContentView(mRootView);
        }

        initDialog(mDialog);

        mWindow = mDialog.getWindow();
        if (mWindow != null)
        {
            initWindow(mWindow);
        }
        // Called last, after binding and window setup, so subclass fields bound by ButterKnife are
        // ready.
        initView();
        return mDialog;
    }

    @Override
    public void onStart()
    {
        // super.onStart shows the dialog, so the size set after it replaces the default. Example:
        // width MATCH_PARENT with a stored start padding of 40 fills the screen width and insets
        // the decor view's left edge by 40 pixels, as setPadding takes left, top, right, bottom.
        super.onStart();
        if (mWindow == null || params == null)
        {
            return;
        }
        mWindow.setLayout(params.getWidth(), params.getHeight());
        // Padding is applied only for full-width windows; the Builder's padding setters force
        // MATCH_PARENT, so padding set through them always reaches here.
        if (params.getWidth() == WindowManager.LayoutParams.MATCH_PARENT)
        {
            mWindow.getDecorView().setPadding(params.getStartPadding(), params.getTopPadding(),
                                              params.getEndPadding(), params.getBottomPadding());
        }
        if (params.isBackgroundTransparent())
        {
            setBackgroundTransparent(mWindow);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (mBinder != null)
        {
            // Unbinding clears the bound view fields once the view is destroyed.
            mBinder.unbind();
        }
    }

    /**
     * Empty hook, called at the end of onCreateDialog only when params is set.
     */
    protected void initView()
    {

    }

    protected void initWindow(Window window)
    {
        // A transparent background lets the layout draw its own shape; gravity goes through
        // initGravity so a subclass can fix a position.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(initGravity());
    }

    protected int initGravity()
    {
        return params.getGravity();
    }

    protected void setBackgroundTransparent(Window mWindow)
    {
        WindowManager.LayoutParams mParams;
        mParams = mWindow.getAttributes();
        // Dim amount 0 leaves content behind the dialog undarkened; setAttributes applies the
        // change to the window.
        mParams.dimAmount = 0.0f;
        mWindow.setAttributes(mParams);
    }

    public boolean isShowing()
    {
        if (mDialog == null)
        {
            return false;
        }
        return mDialog.isShowing();
    }

    public void show()
    {
        if (mActivity == null)
        {
            return;
        }
        // Fixed tag "Dialog": dialogs shown this way share one tag, so findFragmentByTag finds
        // only one of them.
        show(mActivity.getSupportFragmentManager(), "Dialog");
    }

    public void show(String tag)
    {
        if (mActivity == null)
        {
            return;
        }
        show(mActivity.getSupportFragmentManager(), tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag)
    {
        try
        {
            Class<?> dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Object   mDismissed          = dialogFragmentClass.getConstructor().newInstance();
            Field    mDismissedField     = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(mDismissed, false);
            Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(mDismissed, false);
            // commitAllowingStateLoss lets this run after the host saved its state without
            // throwing, at the risk of the add being lost on restore.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }

        catch (Exception e)
        {
            // Any exception, including a failed reflective lookup, is only printed and the
            // fragment is not added.
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss()
    {
        // Null when not attached, so dismissing before show or after removal does nothing;
        // dismissAllowingStateLoss does not throw after state was saved.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }

    }

    /**
     * B is the concrete builder type so chained setters return it, D the type build returns; each
     * builder owns one params object, so two build calls share the same params.
     */
    public static class Builder<B extends Builder, D extends BaseDialogFragment>
    {
        protected Context             context;
        protected DialogFragmentParams buildParams;

        public Builder(Context context)
        {
            this.context = context;
            buildParams = new DialogFragmentParams();
        }

        public B setLayoutRes(int layoutRes)
        {
            buildParams.setLayoutRes(layoutRes);
            return (B) this;
        }

        public B setCancelable(boolean cancel)
        {
            buildParams.setCancelable(cancel);
            return (B) this;
        }

        public B setCancelableOutside(boolean cancel)
        {
            buildParams.setCancelableOutside(cancel);
            return (B) this;
        }

        public B setHeight(int height)
        {
            buildParams.setHeight(height);
            return (B) this;
        }

        public B setWidth(int width)
        {
            buildParams.setWidth(width);
            return (B) this;
        }

        public B setBackgroundTransparent(boolean isTransparent)
        {
            buildParams.setBackgroundTransparent(isTransparent);
            return (B) this;
        }

        public B setGravity(int gravity)
        {
            buildParams.setGravity(gravity);
            return (B) this;
        }

        public B setStartPadding(int padding)
        {
            // Each padding setter forces MATCH_PARENT width, since onStart pads only full-width
            // windows, and stores the value after passing it through ViewUtil.dp2px with the
            // application context.
            if (buildParams.getWidth() != WindowManager.LayoutParams.MATCH_PARENT)
            {
                setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            }
            buildParams.setStartPadding(ViewUtil.dp2px(GraduateApplication.mContext, padding));
            return (B) this;
        }

        public B setEndPadding(int padding)
        {
            if (buildParams.getWidth() != WindowManager.LayoutParams.MATCH_PARENT)
            {
                setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            }
            buildParams.setEndPadding(ViewUtil.dp2px(GraduateApplication.mContext, padding));
            return (B) this;
        }

        public B setTopPadding(int padding)
        {
            if (buildParams.getWidth() != WindowManager.LayoutParams.MATCH_PARENT)
            {
                setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            }
            buildParams.setTopPadding(ViewUtil.dp2px(GraduateApplication.mContext, padding));
            return (B) this;
        }

        public B setBottomPadding(int padding)
        {
            if (buildParams.getWidth() != WindowManager.LayoutParams.MATCH_PARENT)
            {
                setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            }
            buildParams.setBottomPadding(ViewUtil.dp2px(GraduateApplication.mContext, padding));
            return (B) this;
        }

        public B setDefineClickListener(OnClickListener onClickListener)
        {
            buildParams.setDefineClickListener(onClickListener);
            return (B) this;
        }

        public B setCancelClickListener(OnClickListener onClickListener)
        {
            buildParams.setCancelClickListener(onClickListener);
            return (B) this;
        }

        public B setImageClickListener(OnClickListener onClickListener)
        {
            buildParams.setImageClickListener(onClickListener);
            return (B) this;
        }

        public B setTitle(String title)
        {
            buildParams.setTitle(title);
            return (B) this;
        }

        public B setMessage(String message)
        {
            buildParams.setMessage(message);
            return (B) this;
        }

        public B setImageUrl(String imageUrl)
        {
            buildParams.setImageUrl(imageUrl);
            return (B) this;
        }

        public B setImageUrl(String imageUrl, int round)
        {
            buildParams.setImageUrl(imageUrl);
            buildParams.setRound(round);
            return (B) this;
        }

        public B setImageRes(int imageRes)
        {
            buildParams.setImageRes(imageRes);
            return (B) this;
        }

        public B setImageRes(int imageRes, int round)
        {
            buildParams.setImageRes(imageRes);
            buildParams.setRound(round);
            return (B) this;
        }

        public B setDefineText(String defaultText)
        {
            buildParams.setDefineText(defaultText);
            return (B) this;
        }

        public B setCancelText(String cancelText)
        {
            buildParams.setCancelText(cancelText);
            return (B) this;
        }

        public B setCustomView(View view)
        {
            // Only stored in params; the base onCreateDialog sets content from the layout id, not
            // from this view.
            buildParams.setView(view);
            return (B) this;
        }

        public D build()
        {
            return (D) new BaseDialogFragment(context, buildParams);
        }

    }

    public interface OnClickListener
    {
        /**
         * Gets the dialog fragment itself, so a handler can dismiss it.
         */
        void onClick(BaseDialogFragment dialogFragment);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // These overrides call super first, then report the same event to FragmentTrackHelper;
        // removing one stops tracking of that event for every subclass.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
