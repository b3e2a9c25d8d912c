/*
 * RecyclerView adapter over its own copy of the address list. Each row's content is as wide as the
 * screen, and bind scrolls a recycled row back to the start. One position can be marked selected
 * through setIndex. Clicks on content, edit and delete go to the single listener with the row's
 * address or its id. MyAddressAdapter2 reuses the ViewHolder below.
 */
package com.zenlatia.postgraduate.adapter.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址的列表：点击条目选中并返回，编辑打开修改页，侧滑出删除
 */
public class CourseDetailAddressAdapter extends RecyclerView.Adapter<CourseDetailAddressAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onDelete(int addressId);

        void onItemClick(MyAddressResult.DataBean dataBean);

        void onChangeAddress(MyAddressResult.DataBean dataBean);
    }

    private final List<MyAddressResult.DataBean> dataBeans = new ArrayList<>();
    /**
     * 选中的位置，-1 为没有选中
     */
    private int index = -1;
    private OnItemClickListener onItemClickListener;

    /**
     * Copies the given list, so later changes to the caller's list do not show; null empties the
     * adapter. The selected index is left as it was.
     */
    public void setList(List<MyAddressResult.DataBean> list) {
        dataBeans.clear();
        if (list != null) {
            dataBeans.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter's own list, not a copy; changes made through it show only after a notify call.
     */
    public List<MyAddressResult.DataBean> getDataBeans() {
        return dataBeans;
    }

    /**
     * Rebinds every row so both the old and the new position update; -1 clears the mark, and a
     * position past the end marks nothing.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_detail_address, parent, false));
        // 内容占满一屏，删除按钮在屏幕外，侧滑露出
        holder.content.getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyAddressResult.DataBean dataBean = dataBeans.get(position);
        holder.bind(dataBean);
        // Set on every bind, not only when selected, because a recycled holder keeps its previous
        // row's state.
        holder.check.setSelected(position == index);
        // Listeners are made again on each bind so they capture this row's address, not that of
        // the holder's earlier row.
        holder.content.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(dataBean);
            }
        });
        holder.edit.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onChangeAddress(dataBean);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onDelete(dataBean.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View content;
        final ImageView check;
        final TextView name;
        final TextView phone;
        final TextView address;
        final TextView isDefault;
        final View edit;
        final View delete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.address_item_content);
            check = itemView.findViewById(R.id.address_item_check);
            name = itemView.findViewById(R.id.address_item_name);
            phone = itemView.findViewById(R.id.address_item_phone);
            address = itemView.findViewById(R.id.address_item_address);
            isDefault = itemView.findViewById(R.id.address_item_default);
            edit = itemView.findViewById(R.id.address_item_edit);
            delete = itemView.findViewById(R.id.address_item_delete);
        }

        /** Shows the address, scrolled back so its delete button is hidden again. */
        void bind(MyAddressResult.DataBean dataBean) {
            // Clears any swipe offset left from the row this holder showed before.
            itemView.scrollTo(0, 0);
            name.setText(dataBean.name);
            phone.setText(dataBean.phoneNumber);
            // Dashes are dropped from the province and the detail follows with no separator:
            // province A-B-C and detail Road 1 give ABCRoad 1; a null part adds nothing.
            address.setText((dataBean.province == null ? "" : dataBean.province.replace("-", "")) + (dataBean.detailAddress == null ? "" : dataBean.detailAddress));
            // isdefault is boxed; the null check keeps unboxing from throwing, and only the value
            // 1 shows the label.
            isDefault.setVisibility(dataBean.isdefault != null && dataBean.isdefault == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
