/*
 * Binds course categories to grid cells. Each cell gets the category's icon, loaded through Glide,
 * and its name. A tap hands the category to Course3Adapter.goActivity, then reports the click to
 * the analytics helper.
 */
package com.zenlatia.postgraduate.ui.fragment.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 首页课程分类的宫格，点击打开该分类的课程列表
 */
public class CourseListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CourseResult.CourseKindResult> data;

    public CourseListAdapter(Context context, List<CourseResult.CourseKindResult> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CourseResult.CourseKindResult getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused without inflating, so everything below is set again on
            // each bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list, parent, false);
        }
        final CourseResult.CourseKindResult courseKindResult = getItem(position);
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView name = convertView.findViewById(R.id.name);
        // Loading into a recycled view replaces the request it had before, so an earlier
        // category's icon cannot land in this cell.
        Glide.with(mContext).load(courseKindResult.url).into(icon);
        name.setText(courseKindResult.name);
        // A new listener on each bind captures the current category; keeping the old one would
        // open whatever the cell showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Course3Adapter.goActivity(mContext, courseKindResult);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }
}
