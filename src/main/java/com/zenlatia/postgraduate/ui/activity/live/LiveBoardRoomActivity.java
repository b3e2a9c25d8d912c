/*
 * Runs a live class room that combines a whiteboard, a video strip and a chat list for one course
 * passed in through the intent. Start-up is a chain: init reads the course and builds the views,
 * then getUserData fetches the nickname and avatar, and getImData fetches the room data, logs into
 * IM, joins the groups, seeds the chat and enters the room. The base class then pushes text and
 * custom messages into this class, which update the chat list, the online count or the class
 * start. The fields userId, roomId, userName and faceUrl are filled by those network callbacks and
 * read again when the user sends a comment.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseLiveActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.live.BoardControllerView;
import com.zenlatia.baselibrary.trtc.IMCallBack;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.live.LiveMessageAdapter;
import com.zenlatia.postgraduate.bean.im.RefreshIm;
import com.zenlatia.postgraduate.bean.live.JXAUserInfo;
import com.zenlatia.postgraduate.bean.live.LiveListBean;
import com.zenlatia.postgraduate.bean.live.MessageItem;
import com.zenlatia.postgraduate.bean.live.ResultCourseInfoById;
import com.zenlatia.postgraduate.bean.live.ResultLivingPageInfo;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.LiveInputDialog;
import com.tencent.imsdk.TIMTextElem;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Supplies the views and message handlers that BaseLiveActivity drives, and owns the request chain
 * that joins the room.
 */
public class LiveBoardRoomActivity extends BaseLiveActivity {

    private LiveInputDialog liveInputDialog;
    private TextView livesPeople;
    private LiveMessageAdapter messageAdapter;
    private RecyclerView recyclerView;
    /**
     * Set only in getImData's success path. Until then it is 0, so String.valueOf(roomId) gives
     * "0" for any comment sent earlier.
     */
    private int roomId;
    /**
     * userId comes from getImData, and userName and faceUrl come from getUserData. Any of them can
     * stay null if its request fails or returns no data.
     */
    private String userId, userName, faceUrl;
    /**
     * Read from the intent by getPassData. initView and getImData dereference it, so the intent
     * must carry it.
     */
    private LiveListBean.DataBean.CoursesBean coursesBean;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout titleRoot, root;
    /**
     * Extra key that callers must use when they put the serialized course into the intent.
     */
    public static final String CoursesBeanKey = "CoursesBean";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_live_board_room_avtivity;
    }

    /**
     * The order matters. getPassData must come first because initView reads coursesBean. initView
     * creates the dialog and the adapter that initListener wires up. getUserData runs last and
     * starts the network chain that joins the room.
     */
    @Override
    protected void init() {
        getPassData();
        initView();
        initListener();
        getUserData();
    }

    private void getHistoryMessage() {
        RetrofitManager.getInstance()
                .createReq(LiveService.class);
    }

    /**
     * Loads nickname and avatar, then hands off to getImData. The chain continues only on a
     * success response. On a failed response nothing further runs, so the room is never joined.
     * If data is null or a network error occurs, userName and faceUrl stay unset but getImData
     * still runs.
     */
    private void getUserData() {
        RetrofitManager.getInstance().createReq(LiveService.class)
                .getBasicInfoOfUser()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<JXAUserInfo.DataBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<JXAUserInfo.DataBean> dataBeanBaseResponse) {
                        if (dataBeanBaseResponse.isSuccess()) {
                            if (dataBeanBaseResponse.getData() != null) {
                                userName = dataBeanBaseResponse.getData().nickname;
                                faceUrl = dataBeanBaseResponse.getData().profilePicUrl;
                            }
                            getImData();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getImData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the living page info for the course, stores the IM identity and room id, builds the
     * controller view, and then logs into IM asynchronously. The room setup happens only in the
     * login success callback, so a login error just logs and leaves the room unjoined. A response
     * that is not a success shows the server message as a toast and does nothing else. A network
     * error is ignored.
     */
    private void getImData() {
        RetrofitManager.getInstance().createReq(LiveService.class)
                .getLivingPageInfo(coursesBean.courseId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultLivingPageInfo.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(@NonNull BaseResponse<ResultLivingPageInfo.DataBean> response) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                ResultLivingPageInfo.DataBean dataBean = response.getData();
                                userId = dataBean.userIdForIm;
                                roomId = dataBean.course.roomId;
                                // Uses the first teacher's avatar, so the course data must list at
                                // least one teacher.
                                initControllerView(dataBean.course.name, dataBean.course.teacherSetting.teahers.get(0).profilePicUrl);

                                imLogin(dataBean.userIdForIm, dataBean.userSigForIm, new IMCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        LogUtil.i("imLogin " + data.toString());
                                        // Runs in this order: board, self info, group joins,
                                        // history, and enterRoom last. Each step uses values
                                        // captured from dataBean rather than the fields, except
                                        // userId.
                                        initBoardView(userId, dataBean.userSigForIm, dataBean.course.roomId);
                                        setSelfInfo(userName, faceUrl);
                                        imJoinRoom(String.valueOf(dataBean.course.roomId));
                                        // Joins a second group named after the room id. For
                                        // example, roomId 1024 joins "1024" and then "1024_gg".
                                        imJoinRoom(dataBean.course.roomId + "_gg");

                                        List<MessageItem> list = new ArrayList<>();
                                        List<ResultLivingPageInfo.DataBean.CommentsLastBean> commentsLast = dataBean.commentsLast;
                                        // Copies the recent comments in server order into chat
                                        // items. commentsLast must be non-null, or size() throws.
                                        for (int i = 0; i < commentsLast.size(); i++) {
                                            MessageItem item = new MessageItem();
                                            item.setName(commentsLast.get(i).userName);
                                            item.setText(commentsLast.get(i).content);
                                            list.add(item);
                                        }
                                        // setData replaces the whole list, so it runs once, before
                                        // live messages start arriving.
                                        messageAdapter.setData(list);

                                        enterRoom(dataBean.userIdForIm, dataBean.course.roomId, dataBean.userSigForIm);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        LogUtil.i("imLogin " + errMsg);
                                    }
                                });

                                // Runs right after imLogin is started, without waiting for its
                                // callback. For status 4 the class starts even if the IM login
                                // later fails.
                                if (dataBean.course.status == 4) {
                                    startClass();
                                }
                            }
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), response.getMsg());
                        }
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable e) {

                    }
                });
    }

    private void getData() {
        RetrofitManager.getInstance().createReq(LiveService.class)
                .getCourseInfoById(coursesBean.courseId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultCourseInfoById.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(@NonNull BaseResponse<ResultCourseInfoById.DataBean> response) {
                        if (response.isSuccess()) {

                        }
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * Hook that gives the base class the container for its controller view.
     */
    @Override
    protected FrameLayout getControllerView() {
        return findViewById(R.id.controller_root_view);
    }

    /**
     * Hook that gives the base class the whiteboard view it drives.
     */
    @Override
    protected BoardControllerView getBoardControllerView() {
        return findViewById(R.id.board_view);
    }

    /**
     * The first argument is shown as the sender name of the chat item. Each message is appended to
     * the end of the list.
     */
    @Override
    protected void onTextMessage(String msgID, String text) {
        MessageItem item = new MessageItem();
        item.setText(text);
        item.setName(msgID);
        messageAdapter.addData(item);
    }

    /**
     * ext selects the action. "refresh" carries JSON with an online count, and "classbegins"
     * starts the class. Any other value is only logged. The bytes are decoded with the platform
     * default charset.
     */
    @Override
    protected void onCustomMessage(String ext, byte[] descData) {
        String data = new String(descData);
        LogUtil.i(ext + " " + data);
        if (TextUtils.equals(ext, "refresh")) {
            RefreshIm refreshIm = GsonUtils.fromJson(data, RefreshIm.class);
            // A missing count leaves the old text. For example, onlineNum 37 puts "37人在线" both in
            // the header and through setPeopleNum.
            if (refreshIm.onlineNum != null) {
                livesPeople.setText(String.format(Locale.getDefault(), "%d人在线", refreshIm.onlineNum));
                setPeopleNum(String.format(Locale.getDefault(), "%d人在线", refreshIm.onlineNum));
            }
        } else if (TextUtils.equals(ext, "classbegins")) {
            startClass();
        }
    }

    /**
     * Hides the title bar and the bottom input area while the video plays full screen. The video
     * strip gets the same end/bottom placement with a 350dp bottom margin that initView sets.
     */
    @Override
    protected void onStartFullScreenPlay() {
        titleRoot.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(350));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        horizontalScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Restores the title bar and the input area. The video strip placement matches the full-screen
     * case, so only visibility changes between the two modes.
     */
    @Override
    protected void onStopFullScreenPlay() {
        titleRoot.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(350));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        horizontalScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Hook that gives the base class the row where the linked video views are added.
     */
    @Override
    protected LinearLayout getVideoViewRoot() {
        return findViewById(R.id.live_board_video_link);
    }

    /**
     * throttleFirst lets through only the first tap in each second, so repeated taps open the
     * input dialog once. Sent comments go to the room group named by roomId.
     */
    private void initListener() {
        RxView.clicks(findViewById(R.id.live_send_msg))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        liveInputDialog.show();
                    }
                });
        liveInputDialog.setSendMsgCallBack(new LiveInputDialog.OnSendMsgCallBack() {
            @Override
            public void OnMsgSendListener(String msg) {
                sendIMComment(userId, String.valueOf(roomId), msg, new IMCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The success data is cast to TIMTextElem. The sent text is appended
                        // locally as the user's own chat item.
                        TIMTextElem textElem = (TIMTextElem) data;
                        MessageItem item = new MessageItem();
                        item.setText(textElem.getText());
                        // Falls back to the cached "user_name" value when getUserData left
                        // userName empty. Send errors are ignored and nothing is added.
                        if (TextUtils.isEmpty(userName)) {
                            item.setName(KVUtils.getString("user_name"));
                        } else {
                            item.setName(userName);
                        }
                        messageAdapter.addData(item);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
            }
        });
    }

    /**
     * Must run after getPassData. It creates liveInputDialog and messageAdapter, which
     * initListener and the message callbacks rely on. The 350dp bottom margin here matches the two
     * full-screen callbacks.
     */
    private void initView() {
        horizontalScrollView = findViewById(R.id.live_board_video_link_root);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(350));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        horizontalScrollView.setLayoutParams(layoutParams);
        liveInputDialog = new LiveInputDialog(this);
        messageAdapter = new LiveMessageAdapter();
        ImageView head = findViewById(R.id.live_board_head);
        TextView title = findViewById(R.id.live_board_title);
        livesPeople = findViewById(R.id.live_board_people);
        // An empty course name leaves the title from the layout in place.
        if (!TextUtils.isEmpty(coursesBean.name)) {
            title.setText(coursesBean.name);
        }
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // Loads the first teacher's avatar as a circle, so teacherSetting needs at least one
        // entry.
        Glide.with(this)
                .load(coursesBean.teacherSetting.get(0).profilePicUrl)
                .apply(requestOptions)
                .into(head);
        recyclerView = findViewById(R.id.live_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        root = findViewById(R.id.live_soft_root);
        titleRoot = findViewById(R.id.live_board_title_root);
    }

    /**
     * Returns null when the extra is missing, and initView then fails on coursesBean.
     */
    private void getPassData() {
        coursesBean = (LiveListBean.DataBean.CoursesBean) getIntent().getSerializableExtra(CoursesBeanKey);
    }

    /**
     * Takes a View so it can serve as a click handler. It closes the room.
     */
    public void onFinish(View view) {
        finish();
    }
}
