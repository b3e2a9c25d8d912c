/*
 * Uses the same row layout and ViewHolder as CourseDetailAddressAdapter, which it can reach
 * because that nested class is package-private in this package. There is no selected position, so
 * rows only forward content, edit and delete clicks to one listener. The list is the adapter's own
 * copy.
 */
package com.zenlatia.postgraduate.adapter.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理收货地址的列表：点击条目或编辑打开修改页，侧滑出删除
 */
public class MyAddressAdapter2 extends RecyclerView.Adapter<CourseDetailAddressAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onDelete(int id);

        void onItemClick(MyAddressResult.DataBean data);

        void onChange(MyAddressResult.DataBean data);
    }

    private final List<MyAddressResult.DataBean> dataBeans = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Copies the given list; null leaves the adapter empty. Every row is rebound.
     */
    public void setList(List<MyAddressResult.DataBean> list) {
        dataBeans.clear();
        if (list != null) {
            dataBeans.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CourseDetailAddressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CourseDetailAddressAdapter.ViewHolder holder = new CourseDetailAddressAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_detail_address, parent, false));
        // 内容占满一屏，删除按钮在屏幕外，侧滑露出；这里只管理地址，不显示选中标记
        holder.content.getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels;
        // Hidden once per holder; onBindViewHolder never touches check, so recycled holders stay
        // hidden too.
        holder.check.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseDetailAddressAdapter.ViewHolder holder, int position) {
        final MyAddressResult.DataBean dataBean = dataBeans.get(position);
        holder.bind(dataBean);
        // Listeners are set again on each bind so they refer to this row's address, not an earlier
        // one.
        holder.content.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(dataBean);
            }
        });
        holder.edit.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onChange(dataBean);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Hands over the address id, not the adapter position; the adapter does not remove
                // the row itself.
                onItemClickListener.onDelete(dataBean.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }
}
