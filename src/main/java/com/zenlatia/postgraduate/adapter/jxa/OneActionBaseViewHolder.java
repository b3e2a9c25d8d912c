/*
 * Fills one row of a list of OneActionBean items with its comment count, tag label, like count and
 * like icon. setView looks up the views, stores the label and like views in fields, and then calls
 * the two helpers. setLikeIconAndNum reads likeTextView, so that field must be set before it runs.
 * The label helper is static, so code without this holder can style any TextView the same way.
 */
package com.zenlatia.postgraduate.adapter.jxa;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.jxa.OneActionBean;
import com.zenlatia.postgraduate.util.jxa.StyleUtil;
import com.zenlatia.postgraduate.util.jxa.ViewUtil;

public class OneActionBaseViewHolder extends BaseViewHolder {
    public static final String ONE_ACTION_ID = "one_action_id";

    /*
     * 标签内容
     */
    TextView labelTextView;
    /*
     * 点赞
     */
    TextView likeTextView;

    /**
     * No views are looked up here; setView does that on each bind.
     */
    public OneActionBaseViewHolder(View itemView) {
        super(itemView);

    }

    public void setView(OneActionBean oneActionBean, int integer) {
        ((TextView) itemView.findViewById(R.id.tv_comment)).setText(oneActionBean.getCommentCount());
        // The label gets the typeface from StyleUtil before its text and background are set.
        labelTextView = itemView.findViewById(R.id.tv_label);
        labelTextView.setTypeface(StyleUtil.INSTANCE.getTransatTypeFace(itemView.getContext()));
        setLabelTextViewContent(oneActionBean, labelTextView);
        likeTextView = itemView.findViewById(R.id.tv_like);
        setLikeIconAndNum(oneActionBean);

    }


    /**
     * 设置标签文字内容
     *
     * @param oneActionBean 一动相关内容
     * @param labelTextView 标签
     */
    public static void setLabelTextViewContent(OneActionBean oneActionBean, TextView labelTextView) {
        labelTextView.setText(oneActionBean.getTag());
        // TextUtils.isEmpty treats null as empty, so the switch below never sees a null tagId.
        if (TextUtils.isEmpty(oneActionBean.getTag())
                || TextUtils.isEmpty(oneActionBean.getTagId())) {
            labelTextView.setVisibility(View.GONE);
        } else {
            String tagId = oneActionBean.getTagId();
            // Tag ids "1" to "7" each pick a coloured background; any other id falls back to the
            // same grey as "2".
            switch (tagId) {
                case "1":
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_blue);
                    break;
                case "2":
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_gray);
                    break;
                case "3":
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_green);
                    break;
                case "4":
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_purple);
                    break;
                case "5":
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_red);
                    break;
                case "6":
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_scarlet);
                    break;
                case "7":
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_yellow);
                    break;
                default:
                    labelTextView.setBackgroundResource(R.drawable.bg_oneaction_label_gray);
            }
        }
    }

    /*
     * 点赞
     */
    protected void setLikeIconAndNum(OneActionBean oneActionBean) {
        // When ViewUtil.isContextAvailable reports false for the row's context, neither the count
        // nor the icon is updated.
        if (!ViewUtil.isContextAvailable(itemView.getContext())) {
            return;
        }
        // Example: a null or empty count is shown as 0, while "12" is shown unchanged.
        String likeCount = oneActionBean.getLikeCount();
        //点赞数为空时显示 0
        if (TextUtils.isEmpty(likeCount)) {
            likeCount = "0";
        }
        likeTextView.setText(likeCount);

        // The liked or unliked icon goes on the start side with its intrinsic bounds: left in
        // left-to-right layouts, right in right-to-left ones. Passing null for the other three
        // sides clears any drawables there.
        if (oneActionBean.isLiked()) {
            Drawable drawable = itemView.getContext().getDrawable(R.mipmap.one_like1);
            likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = itemView.getContext().getDrawable(R.mipmap.one_like);
            likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
