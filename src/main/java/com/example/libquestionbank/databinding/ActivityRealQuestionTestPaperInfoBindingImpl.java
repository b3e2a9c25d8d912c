/*
 * Concrete binding for the test paper info layout, pushing three string variables into three text
 * views. Each setter stores its value, sets a dirty bit under the object lock and asks for a
 * rebind, and executeBindings later takes and clears the bits under the same lock and updates only
 * the views whose bits are set. The constructor maps the layout's views into an array by index,
 * clears their binding tags, marks everything dirty through invalidateAll and so schedules a first
 * full pass.
 */
package com.example.libquestionbank.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.libquestionbank.BR;
import com.example.libquestionbank.R;

public class ActivityRealQuestionTestPaperInfoBindingImpl extends ActivityRealQuestionTestPaperInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only leftView is found by id; the other views are located by their binding tags during
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftView, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRealQuestionTestPaperInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of slots in the mapped array: index 0 is the root LinearLayout, 1
        // paperName, 2 paperInfo, 3 time and 4 leftView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityRealQuestionTestPaperInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 local field count matches onFieldChange never reacting, since no observable fields
        // are bound.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags left by mapping keeps them from being mistaken for tags the app sets
        // later.
        this.mboundView0.setTag(null);
        this.paperInfo.setTag(null);
        this.paperName.setTag(null);
        this.time.setTag(null);
        // Stores this binding on the root so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial all-ones value with just bit 3,
                // which every mask in executeBindings includes, so all three views are rewritten
                // on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id and returns false for any other id; a non-String value throws
        // ClassCastException at the cast.
        if (BR.paperTimeStr == variableId) {
            setPaperTimeStr((String) variable);
        }
        else if (BR.paperInfoStr == variableId) {
            setPaperInfoStr((String) variable);
        }
        else if (BR.paperNameStr == variableId) {
            setPaperNameStr((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaperTimeStr(@Nullable String PaperTimeStr) {
        this.mPaperTimeStr = PaperTimeStr;
        synchronized(this) {
            // Bit 0 matches mask 0x9 in executeBindings, so only the time view is rewritten: 0x1 &
            // 0x9 is 1, while 0x1 & 0xa and 0x1 & 0xc are 0.
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property callbacks before the rebind is scheduled.
        notifyPropertyChanged(BR.paperTimeStr);
        super.requestRebind();
    }
    @Override
    public void setPaperInfoStr(@Nullable String PaperInfoStr) {
        this.mPaperInfoStr = PaperInfoStr;
        synchronized(this) {
            // Bit 1 is tested by mask 0xa (bits 1 and 3), which targets paperInfo.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.paperInfoStr);
        super.requestRebind();
    }
    @Override
    public void setPaperNameStr(@Nullable String PaperNameStr) {
        this.mPaperNameStr = PaperNameStr;
        synchronized(this) {
            // Bit 2 is tested by mask 0xc (bits 2 and 3), which targets paperName.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.paperNameStr);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing it under the lock means a setter called during this pass
        // sets fresh bits for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String PaperTimeStr = mPaperTimeStr;
        java.lang.String paperInfoStr = mPaperInfoStr;
        java.lang.String PaperNameStr = mPaperNameStr;

        // For example, after setPaperInfoStr and setPaperNameStr the snapshot is 0x6; 0x6 & 0xa
        // and 0x6 & 0xc are non-zero, but 0x6 & 0x9 is 0, so time is left alone.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paperInfo, paperInfoStr);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paperName, PaperNameStr);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, PaperTimeStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): PaperTimeStr
        flag 1 (0x2L): PaperInfoStr
        flag 2 (0x4L): PaperNameStr
        flag 3 (0x8L): null
    flag mapping end*/
}
