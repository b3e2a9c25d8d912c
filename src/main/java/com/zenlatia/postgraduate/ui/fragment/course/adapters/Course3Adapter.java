/*
 * Feeds a RecyclerView from one Entity in a fixed order: a banner header at position 0, one row
 * per course kind in data2, a bottom border, a title, then one row per course in
 * data.data.courseInfo. getItemViewType, onBindViewHolder and getCount all derive positions from
 * kindCount(), so every index shifts when data2's size changes. The header holder stores the
 * Banner view in an adapter field; onBindViewHolder fills that field, and the host's
 * onStart/onStop/onDestroy calls drive it. Clicks open the course, list, login or live screens,
 * and the live path first goes through the join-course request.
 */
package com.zenlatia.postgraduate.ui.fragment.course.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseListActivity;
import com.zenlatia.postgraduate.ui.activity.live.LiveDetailActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.fragment.course.entitys.Entity;
import com.zenlatia.postgraduate.util.MoneyUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class Course3Adapter extends RecyclerView.Adapter {
    /**
     * All type constants are negative. onCreateViewHolder's final else handles any type not
     * matched by the first four checks, which includes TYPE_ITEM.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_LIST = -2;//课程种类列表
    protected static final int TYPE_LIST_BORDER_BOTTOM = -3;//课程列表底部描边
    protected static final int TYPE_ITEM_TITLE = -4;//课程标题 如：课程列表
    protected static final int TYPE_ITEM = -5;//课程列表项
    /**
     * Set by the HeaderViewHolder constructor and null until then. If a second header holder is
     * created, the field points at the newest one.
     */
    private Banner banner;
    private Context mContext;
    private LayoutInflater mInflater;
    private Entity entity;

    private RequestOptions options = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.ic_launcher_background);

    public Course3Adapter(Context context, Entity entity) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.entity = entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.item_header, parent, false);
            //动态隐藏banner布局
            if (entity.data1 == null || entity.data1.size() <= 0) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
                view.setLayoutParams(params);
                view.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                view.setVisibility(View.VISIBLE);
            }
            holder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_LIST) {
            holder = new ListViewHolder(mInflater.inflate(R.layout.course_list, parent, false));
        } else if (viewType == TYPE_LIST_BORDER_BOTTOM) {
            holder = new ListBorderBottomViewHolder(mInflater.inflate(R.layout.item_list_border_bottom, parent, false));
        } else if (viewType == TYPE_ITEM_TITLE) {
            holder = new ItemTitleViewHolder(mInflater.inflate(R.layout.item_title, parent, false));
        } else {
            holder = new ItemViewHolder(mInflater.inflate(R.layout.item_body, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        //样式Banner
        if (position == 0) {
            return TYPE_HEADER;
        }

        //课程种类列表
        if (position >= 1 && position < kindCount() + 1) {
            return TYPE_LIST;
        }

        //课程列表底部描边
        if (position == kindCount() + 1) {
            return TYPE_LIST_BORDER_BOTTOM;
        }

        //课程标题 如：课程列表
        if (position == kindCount() + 2) {
            return TYPE_ITEM_TITLE;
        }

        //课程列表项
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            //动态隐藏banner布局
            if (entity.data1 != null && entity.data1.size() > 0) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);
                holder.itemView.setVisibility(View.VISIBLE);
                // Uses the field set by the most recently constructed HeaderViewHolder, not a view
                // looked up from this holder.
                banner.setAdapter(new BannerImageAdapter<CourseResult.HeadBannerResult>(entity.data1) {
                    @Override
                    public void onBindView(BannerImageHolder holder, CourseResult.HeadBannerResult data, int position, int size) {
                        Glide.with(holder.itemView).load(data.url)
                                .into(holder.imageView);
                    }
                }).setIndicator(new RectangleIndicator(mContext))
                        .setBannerRound(10)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                // The banner library's position indexes data1 directly; the list
                                // is read at click time.
                                CourseResult.HeadBannerResult result = entity.data1.get(position);
                                // Type "2" entries do nothing, "1" follows the live path, and any
                                // other value, including null, opens course details.
                                if ("2".equals(result.type)) {
                                    //类型为2时不跳转
                                } else if ("1".equals(result.type)) {
                                    /* 直播班 */
                                    //判断用户是否登录
                                    if (KVUtils.getBoolean("is_login")) {
                                        //调用加入直播课程接口
                                        joinCourseImmediately(result, mContext);
                                    } else {
                                        String token = KVUtils.getString("token_key");
                                        if (TextUtils.isEmpty(token)) {
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                } else {
                                    // Unlike the course rows below, this path parses CourseId into
                                    // an int and turns the boolean payed into 1 or 0. Any
                                    // exception, such as a non-numeric courseId, is caught, so the
                                    // click simply does nothing.
                                    try {
                                        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                                        intent.putExtra("CourseId", Integer.parseInt(result.courseId));//课程ID
                                        int payState = result.payed ? 1 : 0;
                                        intent.putExtra("course_type", payState);//课程的状态
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
                holder.itemView.setLayoutParams(params);
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ListViewHolder) {
            // Kind rows start at position 1, so position - 1 indexes data2. For example, position
            // 3 binds data2.get(2).
            if (entity.data2 != null && entity.data2.size() > 0) {
                //课程种类列表
                final CourseResult.CourseKindResult courseKindResult = entity.data2.get(position - 1);
                Glide.with(mContext)
                        .load(courseKindResult.url)
                        .into(((ListViewHolder) holder).icon);
                ((ListViewHolder) holder).name.setText(courseKindResult.name);
                //课程种类点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goActivity is static and receives the context explicitly.
                        goActivity(mContext, courseKindResult);
                    }
                });

            }
        } else if (holder instanceof ItemTitleViewHolder) {
            ((ItemTitleViewHolder) holder).tvTitle.setText(entity.data.title);
        } else if (holder instanceof ListBorderBottomViewHolder) {
            //底部描边无需绑定数据
        } else {
            // Course rows come after the header, the kinds, the border and the title. For example,
            // with 4 kinds, position 7 gives index 7 - 4 - 3 = 0.
            int index = position - kindCount() - 3;
            // TYPE_ITEM appears only at position kindCount()+3 or later, so the index is never
            // negative. Only missing data or an index past the end needs guarding.
            if (entity.data.data == null || entity.data.data.courseInfo == null || index >= entity.data.data.courseInfo.size()) {
                //防止数组越界
                return;
            }
            //课程种列表
            final HomeListResult.DataBean.CourseInfoBean courseInfoBean = entity.data.data.courseInfo.get(index);
            ((ItemViewHolder) holder).courseListTitle.setText(courseInfoBean.title);
            ((ItemViewHolder) holder).courseCourseCount.setText(courseInfoBean.classCount + "课节");
            // When typeInfo is null, the time text is not set, so a recycled holder keeps whatever
            // it showed before.
            if (courseInfoBean.typeInfo != null) {
                ((ItemViewHolder) holder).courseListTime.setText("考研" + courseInfoBean.typeInfo.name);
            }
            ((ItemViewHolder) holder).courseListInfo.setText(courseInfoBean.introduce);
            ((ItemViewHolder) holder).courseListPrice.setText("¥" + MoneyUtil.changeFenToYuan(courseInfoBean.price.intValue() + (courseInfoBean.bookPrice == null ? 0 : courseInfoBean.bookPrice.intValue())));
            // The price set above is price plus bookPrice (a null bookPrice counts as 0), passed
            // to MoneyUtil.changeFenToYuan. Teacher views from the previous bind are cleared
            // first, because holders are recycled and the loop below appends one view per teacher.
            if (((ItemViewHolder) holder).courseFootListTeacherRoot != null) {
                ((ItemViewHolder) holder).courseFootListTeacherRoot.removeAllViews();
            }
            // An empty teacher list adds no views; the list itself is used without a null check.
            List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teachers = courseInfoBean.teachers;
            //重走控制老师数量的布局item
            for (int i = 0; i < teachers.size(); i++) {
                final HomeListResult.DataBean.CourseInfoBean.TeachersBean teachersBean = teachers.get(i);
                if (((ItemViewHolder) holder).courseFootListTeacherRoot != null) {
                    // Inflated with a null parent, so the layout params of the XML root are not
                    // applied. Each view gets the container's default params unless they are
                    // replaced below.
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_course_list_teacher_item, null);
                    LinearLayout layout = inflate.findViewById(R.id.fragment_list_teacher_list_root);
                    ((ItemViewHolder) holder).courseFootListTeacherRoot.addView(inflate);
                    ImageView courseImageView = inflate.findViewById(R.id.course_list_teacher_pic);
                    ((TextView) inflate.findViewById(R.id.course_list_teacher_name)).setText(teachersBean.name);
                    //glide加载图
                    RequestOptions myOptions = RequestOptions.circleCropTransform();
                    // Each teacher's head image is circle-cropped, using a fresh options object
                    // per teacher.
                    Glide.with(mContext)
                            .load(teachersBean.head)
                            .apply(myOptions)
                            .into(courseImageView);
                    //给老师item手动设置布局属性
                    if (i > 0) {
                        // Every teacher after the first gets a 50-pixel left margin (raw pixels,
                        // not dp), applied to the element with id fragment_list_teacher_list_root;
                        // the first teacher keeps its default params.
                        LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        newLayoutParams.setMargins(50, 0, 0, 0);
                        layout.setLayoutParams(newLayoutParams);
                    }
                }
            }

            //设置课程详情(item)点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Passes id, title and payed unchanged. payed is an Integer, and the visibility
                // check after this listener compares it with 1 to show either the study entry or
                // the price.
                @Override
                public void onClick(View v) {
                    //跳转到课程详情Activity
                    Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                    intent.putExtra("CourseId", courseInfoBean.id);//课程ID
                    intent.putExtra("Title", courseInfoBean.title);//课程title
                    intent.putExtra("course_type", courseInfoBean.payed);//课程的状态
                    mContext.startActivity(intent);
                }
            });
            //已购买显示学习入口，否则显示价格
            if (courseInfoBean.payed.intValue() == 1) {
                ((ItemViewHolder) holder).courseListPrice.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).courseListStudy.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).courseListPrice.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).courseListStudy.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * The header is always counted, and the border whenever data2 is non-null or courses are
     * present. The title is counted only together with a non-empty course list. Example:
     * data1 set, 4 kinds and 5 courses give 1 + (4 + 1) + (1 + 5) = 12.
     */
    private int getCount() {
        // The title row is counted only when courses exist, and with data2 set the last counted
        // position is then the border. So the title binds only when entity.data and its course
        // list are non-null.
        int i = 1;
        if (entity.data2 != null) {
            // A non-null data2 adds its kinds plus the border even when it is empty; an empty
            // data2 puts the border at position 1.
            i = i + entity.data2.size() + 1;
        }
        if (entity.data != null && entity.data.data != null && entity.data.data.courseInfo != null && entity.data.data.courseInfo.size() > 0) {
            if (entity.data2 == null) {
                // With data2 null, getItemViewType still puts the border at 1 and the title at 2,
                // so the border must be counted here. For example, 3 courses give 1 + 1 + 1 + 3 =
                // 6: header 0, border 1, title 2, courses 3..5.
                i += 1;
            }
            i = i + 1 + entity.data.data.courseInfo.size();
        }
        return i;
    }

    private int kindCount() {
        // A null data2 counts as zero kinds, matching the position arithmetic in getItemViewType
        // and onBindViewHolder.
        return entity.data2 == null ? 0 : entity.data2.size();
    }

    /**
     * 生命周期 - 开始
     */
    public void onStart() {
        // The banner stays null until a header holder is created, so this lifecycle call does
        // nothing before the first layout.
        if (banner != null) {
            banner.start();
        }
    }

    /**
     * 生命周期 - 停止
     */
    public void onStop() {
        if (banner != null) {
            banner.stop();
        }
    }

    /**
     * 生命周期 - 移除
     */
    public void onDestroy() {
        if (banner != null) {
            banner.destroy();
        }
    }

    /**
     * Parses the courseId first; a null or non-numeric courseId returns before any request is
     * made.
     */
    private void joinCourseImmediately(CourseResult.HeadBannerResult coursesBean, Context context) {
        int courseId;
        try {
            courseId = Integer.parseInt(coursesBean.courseId);
        } catch (NumberFormatException e) {
            return;
        }
        //创建请求
        RetrofitManager.getInstance().createReq(LiveService.class).
                joinCourseImmediately(courseId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultJoinCourseImmediately.DataBean>>(context) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultJoinCourseImmediately.DataBean> dataBeanBaseResponse) {
                        // The intent carries the raw courseId string, and the URL uses liveId plus
                        // the token stored under "jxa_token_key", which is read at success time.
                        Intent intent = new Intent(context, LiveDetailActivity.class);
                        intent.putExtra("courseId", coursesBean.courseId);
                        String key_url = "https://live.kaoyan-app.example/live/h5/liveLessonDetail?version=251&" +
                                "courseId=" + coursesBean.liveId + "&" + "webview=1&liveorigin=0&token=" + KVUtils.getString("jxa_token_key");
                        Log.e("TAG", "onSuccessCallBack: courseId=" + coursesBean.liveId);
                        intent.putExtra("key_url", key_url);
                        context.startActivity(intent);
                    }

                    // This override does nothing, so no screen opens when the join request fails.
                    @Override
                    protected void onErrorCallBack(Throwable e) {
                    }

                });
    }

    /**
     * 点击列表跳转
     *
     * @param data
     */
    static void goActivity(Context mContext, CourseResult.CourseKindResult data) {
        // Passes the kind's type, name and two sub-image URLs to the course list screen.
        Intent intent = new Intent(mContext, CourseListActivity.class);
        intent.putExtra("type", data.type);
        intent.putExtra("title", data.name);
        intent.putExtra("subLeftUrl", data.subLeftUrl);
        intent.putExtra("subRightUrl", data.subRightUrl);
        mContext.startActivity(intent);
        // The transition animation is turned off only when the context is an Activity; any other
        // context still starts the screen, with the default transition.
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(0, 0);
        }
    }

    private int getScreenWidth(Context context) {
        // Reads the default display's width in pixels through the WindowManager system service.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * HeaderViewHolder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The constructor also writes the adapter-level banner field that the bind code and
            // the lifecycle methods use.
            banner = (Banner) itemView.findViewById(R.id.banner);
            //按 335:120 的宽高比例动态设置banner尺寸
            int screenWidth = ScreenUtils.getAppScreenWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20) * 2;
            // The width is the app screen width minus twice dp_20, and the height follows the
            // 335:120 ratio with integer division. For example, a width of 1000 gives 1000 * 120 /
            // 335 = 358.
            int newHeight = screenWidth * 120 / 335;
            // The cast requires the banner's parent to be a FrameLayout. The params are changed in
            // place, and the new size applies at the next layout pass.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            params.width = screenWidth;
            params.height = newHeight;
        }
    }

    /**
     * ListViewHolder
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public ListViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }

    /**
     * ListBorderBottomViewHolder
     */
    public class ListBorderBottomViewHolder extends RecyclerView.ViewHolder {
        public ListBorderBottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ItemTitleViewHolder
     */
    public class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public ItemTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * ItemViewHolder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView courseListTime;
        private TextView courseListTitle;
        private TextView courseCourseCount;
        private TextView courseListInfo;
        /**
         * May be null if the layout lacks this id; the bind code checks it before clearing or
         * adding teacher views.
         */
        private LinearLayout courseFootListTeacherRoot;
        private TextView courseListPrice;
        private TextView courseListStudy;

        public ItemViewHolder(View itemView) {
            super(itemView);
            courseListTime = itemView.findViewById(R.id.course_list_time);
            courseListTitle = itemView.findViewById(R.id.course_list_title);
            courseCourseCount = itemView.findViewById(R.id.course_course_count);
            courseListInfo = itemView.findViewById(R.id.course_list_info);
            courseFootListTeacherRoot = itemView.findViewById(R.id.course_foot_list_teacher_root);
            courseListPrice = itemView.findViewById(R.id.course_list_price);
            // Shown instead of the price when the course's payed value is 1.
            courseListStudy = itemView.findViewById(R.id.course_list_study);
        }
    }
}
