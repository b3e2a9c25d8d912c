/*
 * Builds one RecyclerView list for a course screen from a single Entity: a banner header, a grid
 * row, an optional titled block of course rows and an optional titled block of bundle ("unite")
 * cards. getItemCount, getItemViewType and onBindViewHolder each work out the same position layout
 * from entity.data.data.courseInfo and unitePays, and each shifts positions by one when there are
 * no courses, so the three stay in step. The Banner found by HeaderViewHolder is kept in a field
 * that onBindViewHolder and onStart, onStop and onDestroy all use. Banner clicks go by type to a
 * bundle screen, a course detail screen, or a login check followed by joinCourseImmediately and
 * then goActivityToLive.
 */
package com.zenlatia.postgraduate.ui.fragment.course.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.bean.live.ResultJoinCourseImmediately;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.live.LiveDetailActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.fragment.course.entitys.Entity;
import com.zenlatia.postgraduate.util.LoginUtil;
import com.zenlatia.postgraduate.util.MoneyUtil;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {

    /**
     * View types are negative constants. getItemViewType maps each position to one of them, and
     * onCreateViewHolder inflates one layout per type; any type not matched earlier falls through
     * to the bundle layout.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_LIST = -2;
    protected static final int TYPE_ITEM_TITLE = -3;
    protected static final int TYPE_ITEM = -4;
    protected static final int TYPE_ITEM_UNITE = -5;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Supplies every row: data1 feeds the banner, data2 the grid, and data.data the course and
     * bundle lists. The fields are read again on each call, so changes show after a notify.
     */
    private Entity entity;
    private RequestOptions options = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.ic_launcher_background);

    /**
     * The inflater comes from the same context that is later used to start activities from clicks.
     */
    public CourseAdapter(Context context, Entity entity) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.entity = entity;
    }

    /**
     * Created on the first bind of the grid row that has data, then reused, so later binds only
     * refresh it.
     */
    private CourseListAdapter courseListAdapter;
    /**
     * Set by HeaderViewHolder's constructor and null until a header row exists, which is why the
     * lifecycle methods check it first.
     */
    private Banner banner;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View inflate = mInflater.inflate(R.layout.item_header, parent, false);
            // An empty banner list collapses the header to a 0x0 GONE view instead of dropping the
            // row, so position 1 and beyond keep their meaning.
            if (entity.data1 != null && entity.data1.size() > 0) {
                inflate.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                inflate.setVisibility(View.VISIBLE);
            } else {
                inflate.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                inflate.setVisibility(View.GONE);
            }
            return new HeaderViewHolder(inflate);
        } else if (viewType == TYPE_LIST) {
            View inflate = mInflater.inflate(R.layout.item_list, parent, false);
            return new ListViewHolder(inflate);
        } else if (viewType == TYPE_ITEM_TITLE) {
            View inflate = mInflater.inflate(R.layout.item_title, parent, false);
            return new ItemTitleViewHolder(inflate);
        } else if (viewType == TYPE_ITEM) {
            View inflate = mInflater.inflate(R.layout.item_body, parent, false);
            return new ItemViewHolder(inflate);
        } else {
            View inflate = mInflater.inflate(R.layout.item_body_compose, parent, false);
            return new ItemUniteViewHolder(inflate);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Stays zero when any level of entity.data.data.courseInfo is missing, which gives the
        // same layout as an empty list.
        int courseSize = 0;
        if (entity.data != null) {
            if (entity.data.data != null) {
                if (entity.data.data.courseInfo != null) {
                    courseSize = entity.data.data.courseInfo.size();
                }
            }
        }

        // Without courses there is no course title row, so positions from 2 on skip it.
        if (courseSize == 0 && position >= 2) position++;
        //0 header 1 列表 2 课程标题 3 课程内容 4 课程联报
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_LIST;
        } else if (position == 2) {
            return TYPE_ITEM_TITLE;
        } else if (position >= 3 && position < courseSize + 3) {
            return TYPE_ITEM;
        } else if (position == courseSize + 3) {
            return TYPE_ITEM_TITLE;
        } else {
            return TYPE_ITEM_UNITE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same shift as in getItemViewType, so the position used below matches the layout that
        // chose this holder's type. Without it, a bundle title with no courses would be read as
        // position 2 and show entity.data.title.
        if (position >= 2 && (entity.data == null || entity.data.data == null || entity.data.data.courseInfo == null || entity.data.data.courseInfo.size() == 0)) position++;
        if (holder instanceof HeaderViewHolder) {
            // Checked again at bind time because data1 may have changed since the holder was
            // created.
            if (entity.data1 != null && entity.data1.size() > 0) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setVisibility(View.VISIBLE);
                // Each bind of the header sets a new BannerImageAdapter over data1, replacing any
                // earlier one, along with the indicator, rounding and click listener.
                banner.setAdapter(new BannerImageAdapter<CourseResult.HeadBannerResult>(entity.data1) {
                    @Override
                    public void onBindView(
                            BannerImageHolder holder,
                            CourseResult.HeadBannerResult data,
                            int position,
                            int size
                    ) {
                        Glide
                                .with(holder.itemView)
                                .load(data.url)
                                .into(holder.imageView);
                    }
                }).setIndicator(new RectangleIndicator(mContext)).setBannerRound(10f).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Guards against a click position that is outside the current data1 list.
                        if (position < 0 || position >= entity.data1.size()) {
                            return;
                        }
                        CourseResult.HeadBannerResult coursesBean = entity.data1.get(position);
                        // Routing is by the string type. "3" opens the bundle screen with
                        // unitePayId, "2" does nothing, "1" goes through login to the live flow,
                        // and any other value goes to course details.
                        if ("3".equals(coursesBean.type)) {
                            Intent intent = new Intent(mContext, ComposeCourseActivity.class);
                            intent.putExtra("param1", coursesBean.unitePayId);
                            mContext.startActivity(intent);
                        } else if ("2".equals(coursesBean.type)) {
                            // type 2 banners have no click action
                        } else if ("1".equals(coursesBean.type)) {
                            // When not logged in, the login screen opens only if no token is
                            // stored under token_key. Either way, the click ends here.
                            if (!KVUtils.getBoolean("is_login")) {
                                if (TextUtils.isEmpty(KVUtils.getString("token_key"))) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                }
                              return;
                            }
                            // Joining goes ahead only when loginSuccess receives a non-empty
                            // token.
                            LoginUtil.loginJXA(new LoginUtil.LoginCallBack() {
                                @Override
                                public void loginSuccess(String token) {
                                    if (!TextUtils.isEmpty(token)) {
                                        joinCourseImmediately(coursesBean, mContext);
                                    }
                                }
                            });
                        } else {
                            // A null or non-numeric courseId makes parseInt throw, and the click
                            // is silently ignored. course_type is sent as 1 or 0, taken from the
                            // boolean payed.
                            try {
                                int courseId = Integer.parseInt(coursesBean.courseId);
                                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                                intent.putExtra("CourseId", courseId);
                                intent.putExtra("course_type", coursesBean.payed ? 1 : 0);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }else {
                // An empty adapter replaces any earlier banner content, so old images don't stay
                // once data1 becomes empty.
                banner.setAdapter(new BannerImageAdapter<CourseResult.HeadBannerResult>(new ArrayList<CourseResult.HeadBannerResult>()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, CourseResult.HeadBannerResult data, int position, int size) {

                    }
                });
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setVisibility(View.GONE);
            }

        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // The grid adapter is created only when the GridView has none and data2 has entries.
            // Otherwise an existing adapter is told to refresh.
            if (listViewHolder.courseList.getAdapter() == null && entity.data2 != null && entity.data2.size() > 0) {
                courseListAdapter = new CourseListAdapter(mContext, entity.data2);
                listViewHolder.courseList.setAdapter(courseListAdapter);
            } else {
                if (courseListAdapter != null) {
                    courseListAdapter.notifyDataSetChanged();
                }
            }

        } else if (holder instanceof ItemTitleViewHolder) {
            // Position 2 (after the shift) is the course title. Any other title row is the one
            // after the courses and gets the bundle heading. With no courses, that row is at 3
            // after the shift.
            String name = entity.data.title;
            if (position != 2) {
                name = "课程联报";
            }
            ((ItemTitleViewHolder) holder).tvTitle.setText(name);
        } else if (holder instanceof ItemViewHolder) {
            // Course rows start at position 3, so position 4 maps to courseInfo index 1.
            position = position - 3;
            if (entity.data.data != null) {
                if (entity.data.data.courseInfo != null && position < entity.data.data.courseInfo.size()) {
                    HomeListResult.DataBean.CourseInfoBean courseInfoBean = entity.data.data.courseInfo.get(position);
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    itemViewHolder.courseListTitle.setText(courseInfoBean.title);
                    itemViewHolder.courseCourseCount.setText(courseInfoBean.classCount + "课节");
                    if (courseInfoBean.typeInfo != null) {
                        itemViewHolder.courseListTime.setText("考研" + courseInfoBean.typeInfo.name);
                    }
                    itemViewHolder.courseListInfo.setText(courseInfoBean.introduce);
                    // The shown price is price plus bookPrice, with a null bookPrice counted as 0,
                    // passed through MoneyUtil.changeFenToYuan.
                    itemViewHolder.courseListPrice.setText("¥" + MoneyUtil.changeFenToYuan(courseInfoBean.price + (courseInfoBean.bookPrice == null ? 0 : courseInfoBean.bookPrice)));
                    if (itemViewHolder.courseFootListTeacherRoot != null) {
                        // Recycled holders still hold the teacher views from their earlier bind,
                        // so those are cleared before new ones are added.
                        itemViewHolder.courseFootListTeacherRoot.removeAllViews();
                    }
                    List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teachers = courseInfoBean.teachers;
                    for (int i = 0; i < teachers.size(); i++) {
                        final HomeListResult.DataBean.CourseInfoBean.TeachersBean teachersBean = teachers.get(i);
                        if (itemViewHolder.courseFootListTeacherRoot != null) {
                            View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_course_list_teacher_item, null);
                            LinearLayout root = inflate.findViewById(R.id.fragment_list_teacher_list_root);
                            itemViewHolder.courseFootListTeacherRoot.addView(inflate);
                            ImageView teacherPic = inflate.findViewById(R.id.course_list_teacher_pic);
                            TextView course_list_teacher_name = inflate.findViewById(R.id.course_list_teacher_name);
                            course_list_teacher_name.setText(teachersBean.name);
                            RequestOptions circleCropTransform = RequestOptions.circleCropTransform();
                            Glide.with(mContext).load(teachersBean.head).apply(circleCropTransform).into(teacherPic);
                            // Every teacher after the first gets a 50px left margin to space the
                            // entries apart.
                            if (i > 0) {
                                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                layoutParam.setMargins(50, 0, 0, 0);
                                root.setLayoutParams(layoutParam);
                            }
                        }
                    }
                    // The listener is set again on each bind, so it captures the courseInfoBean
                    // now shown rather than the one from an earlier bind.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                            intent.putExtra("CourseId", courseInfoBean.id);
                            intent.putExtra("Title", courseInfoBean.title);
                            // Here course_type is the int payed field, while banner clicks send 1
                            // or 0 from a boolean.
                            intent.putExtra("course_type", courseInfoBean.payed);
                            mContext.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // A payed value of 1 shows the study label instead of the price. INVISIBLE
                    // keeps both views' space, so the row layout doesn't shift.
                    if (courseInfoBean.payed == 1) {
                        itemViewHolder.courseListPrice.setVisibility(View.INVISIBLE);
                        itemViewHolder.courseListStudy.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.courseListPrice.setVisibility(View.VISIBLE);
                        itemViewHolder.courseListStudy.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // Recomputed here the same null-safe way as in getItemViewType, so the bundle index
            // below lines up.
            int courseSize = 0;
            if (entity.data.data != null) {
                if (entity.data.data.courseInfo != null) {
                    courseSize = entity.data.data.courseInfo.size();
                }
            }
            // Bundles come after the header, grid, course title, course rows and bundle title.
            // With 2 courses, position 6 gives index 0. With no courses, the shifted position 4
            // gives index 0.
            position = position - 4 - courseSize;
            if (entity.data.data != null) {
                if (entity.data.data.unitePays != null && position < entity.data.data.unitePays.size()) {

                    final HomeListResult.DataBean.CourseInfoBean bean = entity.data.data.unitePays.get(position);
                    ItemUniteViewHolder itemViewHolder = (ItemUniteViewHolder) holder;
                    itemViewHolder.courseListTitle.setText(bean.name);
                    itemViewHolder.courseListName.setText(bean.title);
                    TextView courseMore = itemViewHolder.courseMore;
                    // The "more" view appears only when the bundle has more than three courses.
                    if (bean.courses != null && bean.courses.size() > 3) {
                        courseMore.setVisibility(View.VISIBLE);
                    } else {
                        courseMore.setVisibility(View.INVISIBLE);
                    }
                    LinearLayout courseList = itemViewHolder.courseList;
                    if (bean.courses != null && bean.courses.size() > 0) {
                        // Clears the course views left by an earlier bind of this recycled holder.
                        if (courseList.getChildCount() > 0) {
                            courseList.removeAllViews();
                        }
                        // At most three courses are listed inline.
                        int size = bean.courses.size() <= 3 ? bean.courses.size() : 3;

                        for (int i = 0; i < size; i++) {
                            HomeListResult.DataBean.CourseInfoBean coursesBean = bean.courses.get(i);
                            View view = LayoutInflater.from(mContext).inflate(R.layout.compose_course_item, null);
                            TextView title = view.findViewById(R.id.title);
                            title.setText(coursesBean.name);
                            TextView textViewPrice = view.findViewById(R.id.price);
                            int price = coursesBean.price + (coursesBean.bookPrice == null ? 0 : coursesBean.bookPrice);
                            textViewPrice.setText("单独购买价格  ¥" + MoneyUtil.changeFenToYuan(price));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            // Each inline course gets a dp_5 top margin below the previous one.
                            params.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5), 0, 0);
                            courseList.addView(view, params);
                        }

                        // The count shows the full number of courses, even when only three are
                        // listed. The price is the bundle's allPrice, not a sum of course prices.
                        itemViewHolder.courseCourseCount.setText("共" + bean.courses.size() + "个课程");
                        itemViewHolder.courseListPrice.setText("¥" + MoneyUtil.changeFenToYuan(bean.allPrice));
                    } else {
                        // A bundle with no courses shows an empty list, a zero count and a zero
                        // price.
                        courseList.removeAllViews();
                        itemViewHolder.courseCourseCount.setText("共0个课程");
                        itemViewHolder.courseListPrice.setText("¥0.00");
                    }
                    holder.itemView.setOnClickListener(v -> {
                        if (bean != null) {
                            ArrayList<HomeListResult.DataBean.CourseInfoBean> courses = (ArrayList<HomeListResult.DataBean.CourseInfoBean>) bean.courses;
                            // A bundle with no courses shows a toast instead of opening the bundle
                            // screen. The click is tracked in both cases.
                            if (courses != null && courses.size() > 0) {
                                Intent intent = new Intent(mContext, ComposeCourseActivity.class);
                                intent.putExtra("param1", bean.id);
                                mContext.startActivity(intent);
                            } else {
                                ToastUtils.OnlyTextToast(mContext, "联报中课程数量为空，敬请期待！！！");
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * The header and grid rows always count. Each non-empty list adds its own title row plus one
     * row per entry. With 2 courses and 1 bundle the total is 2 + 3 + 2 = 7; with neither it is 2.
     */
    private int getCount() {
        int count = 0;
        count++;//头部
        count++;//列表
        if (entity.data != null) {
            if (entity.data.data != null) {
                if (entity.data.data.courseInfo != null && entity.data.data.courseInfo.size() > 0) {
                    count++;
                    count += entity.data.data.courseInfo.size();
                }
            }
        }
        if (entity.data != null) {
            if (entity.data.data != null) {
                if (entity.data.data.unitePays != null && entity.data.data.unitePays.size() > 0) {
                    count++;
                    count += entity.data.data.unitePays.size();
                }
            }
        }
        return count;
    }

    /**
     * Passes the host's lifecycle through to the banner. Until a header has been created these
     * calls do nothing.
     */
    public void onStart() {
        if (banner != null) {
            banner.start();
        }
    }

    public void onStop() {
        if (banner != null) {
            banner.stop();
        }
    }

    public void onDestroy() {
        if (banner != null) {
            banner.destroy();
        }
    }

    /**
     * A null or non-numeric liveId returns before any request is made. The call runs on the io
     * scheduler and delivers on the main thread. Only success goes on to open the live screen, and
     * errors are ignored.
     */
    private void joinCourseImmediately(final CourseResult.HeadBannerResult coursesBean, final Context context) {
        int liveId;
        try {
            liveId = Integer.parseInt(coursesBean.liveId);
        } catch (NumberFormatException e) {
            return;
        }
        RetrofitManager.getInstance().createReq(LiveService.class)
                .joinCourseImmediately(liveId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultJoinCourseImmediately.DataBean>>(context) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultJoinCourseImmediately.DataBean> dataBeanBaseResponse) {
                        goActivityToLive(context, coursesBean);
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {

                    }
                });
    }

    /**
     * Sends the numeric liveId plus a page address built from liveId and the token stored under
     * jxa_token_key. A non-numeric liveId throws before startActivity, so nothing opens.
     */
    public void goActivityToLive(Context context, CourseResult.HeadBannerResult coursesBean) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        try {
            int courseId = Integer.parseInt(coursesBean.liveId);
            intent.putExtra("courseId", courseId);
            intent.putExtra("key_url", "https://live.example/live/h5/liveLessonDetail?version=251&courseId=" + coursesBean.liveId + "&webview=1&liveorigin=0&token=" + KVUtils.getString("jxa_token_key"));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Stores its banner in the adapter's shared field, so the most recently created header owns
     * it. The banner is sized to the screen width minus dp_20 on each side, with height in a
     * 120:335 ratio. For example, a 1080px screen with 60px margins gives 960 wide and 120*960/335
     * = 343 high after integer division.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            int realWidth = ScreenUtils.getAppScreenWidth() - 2 * mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20);
            int realHeight = 120 * realWidth / 335;
            // The layout params are changed in place, which assumes the banner's parent gives it
            // FrameLayout params.
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
            linearParams.width = realWidth;
            linearParams.height = realHeight;
        }

    }

    /**
     * Holds the GridView whose adapter onBindViewHolder sets once and then refreshes.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        private GridView courseList;

        public ListViewHolder(View itemView) {
            super(itemView);
            courseList = itemView.findViewById(R.id.course_list);
        }
    }

    /**
     * Views for one course row. The teacher container is checked for null before use, so layouts
     * without it still bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView courseListTime;
        private TextView courseListTitle;
        private TextView courseCourseCount;
        private TextView courseListInfo;
        private TextView courseListPrice;
        private TextView courseListStudy;
        private LinearLayout courseFootListTeacherRoot;

        public ItemViewHolder(View itemView) {
            super(itemView);
            courseListTime = itemView.findViewById(R.id.course_list_time);
            courseListTitle = itemView.findViewById(R.id.course_list_title);
            courseCourseCount = itemView.findViewById(R.id.course_course_count);
            courseListInfo = itemView.findViewById(R.id.course_list_info);
            courseFootListTeacherRoot = itemView.findViewById(R.id.course_foot_list_teacher_root);
            courseListPrice = itemView.findViewById(R.id.course_list_price);
            courseListStudy = itemView.findViewById(R.id.course_list_study);
        }

    }

    /**
     * Views for one bundle card: name, title, up to three inline courses, a "more" view, the
     * course count and the bundle price.
     */
    public class ItemUniteViewHolder extends RecyclerView.ViewHolder {

        private TextView courseListTitle;
        private TextView courseListName;
        private LinearLayout courseList;
        private TextView courseMore;
        private TextView courseCourseCount;
        private TextView courseListPrice;


        public ItemUniteViewHolder(View itemView) {
            super(itemView);
            courseListName = itemView.findViewById(R.id.course_list_name);
            courseListTitle = itemView.findViewById(R.id.course_list_title);
            courseList = itemView.findViewById(R.id.course_list);
            courseMore = itemView.findViewById(R.id.course_more);
            courseCourseCount = itemView.findViewById(R.id.count_courses);
            courseListPrice = itemView.findViewById(R.id.count_prices);
        }
    }

    /**
     * Single text view filled with either the course title or the bundle heading, depending on
     * position.
     */
    public class ItemTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public ItemTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }


}
