/*
 * Shows course categories as a row whose items split the screen width evenly, each with a
 * Glide-loaded icon and a name. setHomeHeadResult replaces the whole list. A tap hands the bound
 * category to an optional listener, and the click is then reported to Sensors analytics.
 */
package com.zenlatia.postgraduate.adapter.course;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseHeadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setHomeHeadResult copies the entries in, so later changes to the
     * caller's list are not seen until it is called again.
     */
    private List<HomeHeadResult.DataBean.CourseTypeInfoBean> courseTypeInfoBeans = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_head_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setHomeHeadResult(List<HomeHeadResult.DataBean.CourseTypeInfoBean> data) {
        this.courseTypeInfoBeans.clear();
        this.courseTypeInfoBeans.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemViewHolder = (ViewHolder) holder;
        HomeHeadResult.DataBean.CourseTypeInfoBean courseTypeInfoBean = courseTypeInfoBeans.get(position);
        itemViewHolder.textView.setText(courseTypeInfoBean.name);
        Glide.with(holder.itemView.getContext()).load(courseTypeInfoBean.url).into(itemViewHolder.imageView);
        // A new listener is set on each bind so that a recycled row reports the category it now
        // shows, not the one it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnClick(courseTypeInfoBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        DisplayMetrics dm = holder.itemView.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width is the screen width divided by the item count using integer division: 1080 px over
        // 4 items gives 270 px each, and over 7 items gives 154 px with 2 px left over. The size
        // check avoids division by zero. The existing params object is edited in place.
        if (courseTypeInfoBeans.size() > 0) {
            layoutParams.width = dm.widthPixels / courseTypeInfoBeans.size();
        }
    }

    @Override
    public int getItemCount() {
        return courseTypeInfoBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.course_type_info_image);
            textView = itemView.findViewById(R.id.course_type_info_text);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; until then, taps are only tracked.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnClick(HomeHeadResult.DataBean.CourseTypeInfoBean courseTypeInfoBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
