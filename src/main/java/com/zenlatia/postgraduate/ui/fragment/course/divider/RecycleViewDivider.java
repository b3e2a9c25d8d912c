/*
 * Adds horizontal spacing to single-column items in a grid-based RecyclerView, so that every
 * column gets the same total inset and the gaps between columns equal the outer margins. The
 * constructor reads the theme's list divider and a dimension resource once. getItemOffsets then
 * runs for each item during layout and uses the item's span index from its grid layout params.
 * Only left and right offsets are set.
 */
package com.zenlatia.postgraduate.ui.fragment.course.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlatia.postgraduate.R;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int mDividerWidth;
    private float leftRight;
    private Drawable mDivider;

    private Context mContext;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public RecycleViewDivider(Context context) {
        // The TypedArray from obtainStyledAttributes has to be recycled after reading, which
        // happens at the end of the constructor.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mContext = context;
        mDivider = a.getDrawable(0);
        leftRight = (float) context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        mDividerWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        a.recycle();
    }

    private int getSpanSize(RecyclerView parent, int pos) {
        // The cast is unchecked, so a layout manager that is not a GridLayoutManager throws
        // ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        return layoutManager.getSpanSizeLookup().getSpanSize(pos);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final GridLayoutManager mg = (GridLayoutManager) parent.getLayoutManager();
        ViewGroup.LayoutParams ll =  view.getLayoutParams();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) ll;

        int itemPosition = parent.getChildAdapterPosition(view);
        int viewSpanSize = getSpanSize(parent,itemPosition);
        int spanSize = mg.getSpanCount();

        // 每个item占padding
        int paddingItem = (int) leftRight;
        // Items spanning several columns keep the superclass offsets.
        if (viewSpanSize == 1) {
            // 按列位置分配左右间隔，使各列总间隔一致
            outRect.left = (int) (((float) spanSize - params.getSpanIndex()) / spanSize * paddingItem);
            outRect.right = (int) (((float)spanSize + 1) * paddingItem / spanSize - outRect.left);
        }
    }


    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // With 3 columns this matches positions 2, 5, 8 and so on, counting each item as one
            // column.
            if ((pos + 1) % spanCount == 0)// 是否为最后一列
            {
                return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // 总行数
            int rowCount = childCount / spanCount;
            if (childCount % spanCount != 0) {
                rowCount = rowCount + 1;
            }
            if (rowCount == pos / spanCount + 1)// 是否为最后一行
            {
                return true;
            }
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount,
                               int childCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // This holds only for positions below spanCount.
            if (pos / spanCount + 1 == 1)// 是否为第一行
            {
                return true;
            }
        }
        return false;
    }

}
