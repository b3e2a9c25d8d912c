// Stand-in for the renamed BRVAH 2.x adapter library (not served): binds a list of items to one layout through convert(); child
// taps, loading more at the end of the list, and expanding items.
package com.chads.library.adapter.bases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chads.library.adapter.bases.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Load-more here only flips flags and calls the listener once binding reaches the last row; unlike
 * BRVAH, no load-more footer row is added, so getItemCount is just the data size and
 * loadMoreComplete and loadMoreEnd change nothing on screen.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemChildClickListener mChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled;
    private boolean mLoading;
    private boolean mLoadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.adapter = this;
        convert(holder, mData.get(position));
        if (position == getItemCount() - 1) requestLoadMore();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mChildClickListener = listener;
    }

    void onChildClick(View view, int position) {
        if (mChildClickListener != null) mChildClickListener.onItemChildClick(this, view, position);
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnabled = true;
    }

    /** The page asked for has arrived; the next end of the list asks again. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** There is nothing more to load. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    private void requestLoadMore() {
        if (!mLoadMoreEnabled || mLoading || mLoadMoreEnd || mLoadMoreListener == null || mData.isEmpty()) return;
        mLoading = true;
        final RequestLoadMoreListener listener = mLoadMoreListener;
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) mRecyclerView.post(ask);
        else ask.run();
    }

    /** Puts the sub-items of every collapsed expandable item right after it. */
    @SuppressWarnings("unchecked")
    public void expandAll() {
        // Sub-items inserted after index i are never visited by this downward loop, so expandables
        // nested among them stay collapsed, whereas BRVAH's expandAll also opens nested levels.
        for (int i = mData.size() - 1; i >= 0; i--) {
            Object item = mData.get(i);
            if (item instanceof AbstractExpandableItem && !((AbstractExpandableItem<?>) item).isExpanded()) {
                AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
                expandable.setExpanded(true);
                mData.addAll(i + 1, (List<T>) expandable.getSubItems());
            }
        }
        notifyDataSetChanged();
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
