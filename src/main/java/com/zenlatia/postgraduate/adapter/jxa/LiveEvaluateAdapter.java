/*
 * Binds a list of label strings into rows of the given layout; the base adapter creates each row
 * from layoutResId and calls convert once per shown string.
 */
package com.zenlatia.postgraduate.adapter.jxa;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;

import java.util.List;

/**
 * The rating dialog's labels, one checkable text each.
 */
public class LiveEvaluateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LiveEvaluateAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Only the text is set here; whatever checked state the view holds is left untouched by
        // this adapter.
        holder.setText(R.id.ctv_evaluate, item);
    }
}
