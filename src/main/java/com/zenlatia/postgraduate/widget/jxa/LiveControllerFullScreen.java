/*
 * A full-screen overlay for a live class: it inflates top and bottom bars, a chat list, an
 * announcement strip, a user-join banner and the link-mic panels into this RelativeLayout. Single
 * taps toggle the bars and the system UI flags, and most button presses go out to a
 * LiveControllerCallback that the host sets with setCallback. The host sends data in through
 * setters such as setMessList followed by dataChange, refreshSuccess, setName and the link-state
 * setters. The static TICClassMainActivity.LinkStatus decides which link panel opens. The fields
 * isShowing, isDanmuShowing and mMessList are shared state that the click, gesture and refresh
 * paths all read.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.live.TICClassMainActivity;
import com.zenlatia.postgraduate.util.ViewUtil;
import com.zenlatia.postgraduate.util.jxa.DisplayUtil;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.liteav.demo.im.adapter.ChatMessAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.play.view.TCShareView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * As a TCShareView.Callback, the overlay receives the share choice in onClickShare, because
 * initView registers it with mShareView.
 */
public class LiveControllerFullScreen extends RelativeLayout implements View.OnClickListener, TCShareView.Callback {

    /**
     * Only one instance is kept, so addUserJoin can remove the pending hide before posting it
     * again, which restarts the banner timer rather than stacking several timers.
     */
    private HideRunnable mHideRunnable;
    private Context mContext;

    private RelativeLayout mLayoutTop;
    private ImageView mIVBack;
    private TextView mTextViewLivePeople;
    private CircleImageView mIVAvatar;
    private TextView mTVName;
    private ImageView mAddTacher;
    private RelativeLayout mLayoutRoot;

    private RelativeLayout mLayoutLinkMic;
    private ImageView mImageViewMic;
    private TextView mTextViewMic;
    private TextView mMicNumber;


    private TextView mEditText;
    private ImageView mIVDanmu;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLayoutBottom;
    private ImageView mIVShare;
    private ImageView mEvaluate;

    private RelativeLayout mLayoutPlacard;
    private ImageView mIVPlacardClose;
    private TextView mTVPlacard;

    private TextView mRecyHit;

    private TextView mTVUserJoin;

    private ImageView mIVHotcomment;


    private LiveControllerCallback mControllerCallback;
    /**
     * Set at once by show() and hide(), even though the bars change visibility 80 ms later.
     * toggle() reads this flag rather than the bars' visibility.
     */
    private boolean isShowing;

    private LiveEditTextDialog mEditTextDialog;
    private ChatMessAdapter mMessAdapter;
    /**
     * The adapter is built with this exact instance. If setMessList swaps the reference, the
     * adapter keeps the old list until dataChange notices the mismatch and calls setList.
     */
    private ArrayList<UserMessage> mMessList = new ArrayList<>();

    /**
     * Time in milliseconds that the user-join banner stays visible after the last addUserJoin
     * call.
     */
    private int duration = 2000;



    private TCShareView mShareView;

    private TCLinkMicChooseView mChooseView;

    private TCLinkStopView mStopView;

    private TCLinkConfirmView mConfirmView;

    private LiveEvaluateDilog mLiveEvaluateDilog;

    /**
     * Starts true, matching the chat list being visible after inflation. ChangeDanmu flips it, and
     * dataChange only shows the jump-to-bottom hint while it is true.
     */
    private boolean isDanmuShowing = true;

    /**
     * Filled by initHotWord and handed to a new popup each time the hot-comment button is pressed.
     */
    private ArrayList<String> HotList = new ArrayList<>();



    public LiveControllerFullScreen(Context context) {
        this(context, null);
    }

    public LiveControllerFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
        // onDown returns true so the detector keeps getting the rest of the gesture. Because
        // SimpleOnGestureListener also listens for double taps, onSingleTapConfirmed waits for the
        // double-tap timeout, so a double tap is consumed and does not toggle the bars twice.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent moveEvent, float distanceX, float distanceY) {
                return true;
            }
        });

        // With long press off, holding a finger down raises no long-press event.
        mGestureDetector.setIsLongpressEnabled(false);
        mHideRunnable = new HideRunnable();
    }


    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated children directly to this layout, so
        // findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.live_controller_fullscreen, this);
        mLayoutRoot = findViewById(R.id.layout_fullscreen_root);

        mLayoutTop = findViewById(R.id.rl_live_mask_top);
        mLayoutBottom = findViewById(R.id.rl_live_mask_bottom);
        mLayoutPlacard = findViewById(R.id.rl_live_placard);

        mTVName = findViewById(R.id.text_teacher_name);
        mRefresh = findViewById(R.id.img_refresh);
        mIVAvatar = findViewById(R.id.image_live_avatar);
        mIVBack = findViewById(R.id.iv_back);
        // The placard close button, placard text and list hint take their ids from the
        // com.example.libwords R class, and onClick compares against these same ids.
        mIVPlacardClose = findViewById(com.example.libwords.R.id.image_live_placard_close);
        mTVPlacard = findViewById(com.example.libwords.R.id.text_placard_desc);
        mRecyclerView = findViewById(R.id.recycler_live);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mTVUserJoin = findViewById(R.id.text_user_join);
        mEditText = findViewById(R.id.edit_live_comment);
        mIVShare = findViewById(R.id.image_live_share);
        mAddTacher = findViewById(R.id.img_add_teacher);
        mEvaluate = findViewById(R.id.img_evaluate);
        mIVDanmu = findViewById(R.id.image_live_danmu);
        mShareView = (TCShareView) findViewById(R.id.vodShareView);
        mIVHotcomment = findViewById(R.id.image_comment_hot);
        mRecyHit = findViewById(com.example.libwords.R.id.tv_recycler_hit);

        mLayoutLinkMic = findViewById(R.id.layout_live_link);
        mImageViewMic = findViewById(R.id.image_live_link);
        mTextViewMic = findViewById(R.id.tv_live_link);
        mMicNumber = findViewById(R.id.tv_live_queue);


        mChooseView = findViewById(R.id.link_choose_view);

        mStopView = findViewById(R.id.link_stop_view);

        mConfirmView = findViewById(R.id.link_confirm_view);

        mTextViewLivePeople = findViewById(R.id.tv_live_people);


        mEditText.setOnClickListener(this);
        mIVBack.setOnClickListener(this);
        mIVShare.setOnClickListener(this);
        mAddTacher.setOnClickListener(this);
        mEvaluate.setOnClickListener(this);
        mIVDanmu.setOnClickListener(this);
        mIVPlacardClose.setOnClickListener(this);
        mIVHotcomment.setOnClickListener(this);
        mLayoutLinkMic.setOnClickListener(this);
        mRefresh.setOnClickListener(this);

        mShareView.setCallBack(this);


        // The adapter is bound to whatever mMessList refers to at this point. Replacing the list
        // later needs dataChange to rebind it.
        mMessAdapter = new ChatMessAdapter(mMessList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mMessAdapter);
        mRecyHit.setOnClickListener(this);


        mEditTextDialog = new LiveEditTextDialog(context);
        mEditTextDialog.setOnListener(new onEditMess() {
            @Override
            public void onSetMess(String mess) {
                mEditText.setText(mess);
                fullScreen(true);
            }

            @Override
            public void onSendMess(String mess) {
                fullScreen(true);
                if (mControllerCallback != null)
                    mControllerCallback.sendMess(mess);
            }
        });


        // When canScrollVertically(1) is false, the list is at its bottom and the newest message
        // is in view, so the jump hint has nothing left to point to and is hidden.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mRecyclerView.canScrollVertically(1)) {
                    mRecyHit.setVisibility(GONE);
                }
            }
        });


        // A pull only asks the callback for data. The spinner keeps turning until the host calls
        // setRefreshStatus(false).
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mControllerCallback != null) {
                    mControllerCallback.setRefreshData();
                }
            }
        });

        // An audio link asks only for RECORD_AUDIO. On grant, the panel closes and LinkMic is
        // called; on denial, only a toast appears and the panel stays open.
        mChooseView.setCallBack(new TCLinkMicChooseView.CallBack() {
            @Override
            public void OnClickMic() {
                ShenCeConnectionType(2);
                XXPermissions.with(mContext).permission("android.permission.RECORD_AUDIO")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (mChooseView.getVisibility() == View.VISIBLE) {
                                    mChooseView.setVisibility(View.GONE);
                                }
                                if (mControllerCallback != null) {
                                    mControllerCallback.LinkMic();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.OnlyTextToast(mContext, "需要麦克风权限");
                            }
                        });
            }

            @Override
            public void OnClickVideo() {
                ShenCeConnectionType(3);
                // A video link needs both permissions. A partial grant arrives with all == false
                // and returns without doing anything, leaving the choose panel open.
                XXPermissions.with(mContext).permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (!all) {
                                    return;
                                }
                                if (mChooseView.getVisibility() == View.VISIBLE) {
                                    mChooseView.setVisibility(View.GONE);
                                }
                                if (mControllerCallback != null) {
                                    mControllerCallback.LinkVideo();
                                    // LinkVideo is called before LinkVideoStopLocalPreview, and
                                    // both go to the same callback.
                                    mControllerCallback.LinkVideoStopLocalPreview();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.OnlyTextToast(mContext, "需要麦克风和摄像头权限");
                            }
                        });
            }
        });

        // Cancel only closes the panel. Send closes it and then branches on LinkStatus: 3 calls
        // setCancelLink, 1 or 2 calls setFinishLink, and any other value does nothing more.
        mStopView.setCallBack(new TCLinkStopView.CallBack() {
            @Override
            public void OnCancel() {
                if (mStopView.getVisibility() == View.VISIBLE) {
                    mStopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnSend() {
                if (mStopView.getVisibility() == View.VISIBLE) {
                    mStopView.setVisibility(View.GONE);
                }
                if (TICClassMainActivity.LinkStatus == 3) {
                    if (mControllerCallback != null) {
                        mControllerCallback.setCancelLink();
                    }
                    ShenCeCancelConfirm(1);
                } else if (TICClassMainActivity.LinkStatus == 1 || TICClassMainActivity.LinkStatus == 2) {
                    if (mControllerCallback != null) {
                        mControllerCallback.setFinishLink();
                    }
                    ShenCeEndConfirm(1);
                }
            }
        });


        // The confirm panel forwards the user's answer; it does not hide itself here. OnMode maps
        // mode 1 to ShenCeConnectionType(2) and mode 2 to ShenCeConnectionType(3), the same
        // numbers that OnClickMic and OnClickVideo pass.
        mConfirmView.setCallBack(new TCLinkConfirmView.CallBack() {
            @Override
            public void OnCancel() {
                if (mControllerCallback != null)
                    mControllerCallback.setLinkCancel();
                ShenCeConnectionRefuse(1);
            }

            @Override
            public void OnSend(int mode) {
                if (mControllerCallback != null) {
                    mControllerCallback.setLinkSend(mode);
                }
                ShenCeConnectionAgree(1);
            }

            @Override
            public void OnMode(int mode) {
                if (mode == 1) {
                    ShenCeConnectionType(2);
                } else if (mode == 2) {
                    ShenCeConnectionType(3);
                }
            }
        });
    }


    /**
     * Assigned in init(). onTouchEvent null-checks it.
     */
    private GestureDetector mGestureDetector;


    public void setRefreshStatus(boolean isRefreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * Redraws every row and jumps to the last one without animation, so the newest message is in
     * view.
     */
    public void refreshData() {
        mMessAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(mMessList.size() - 1);
    }

    /**
     * Keeps the reader near where the old items now sit. For example, with oldItemCount 10 and 30
     * messages, index 14 is below 30, so it scrolls to 14; with only 12 messages, 14 is not below
     * 12, so it scrolls to 10.
     */
    public void refreshSuccess(int oldItemCount) {
        mMessAdapter.notifyDataSetChanged();
        int index = oldItemCount + 4;
        if (index < mMessList.size()) {
            mRecyclerView.scrollToPosition(index);
        } else {
            mRecyclerView.scrollToPosition(oldItemCount);
        }
    }

    /**
     * Sets the same 70 dp bottom margin that show() applies, here without waiting for the bars.
     */
    public void refreshBottom() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mRefreshLayout.getLayoutParams();
        layoutParams.bottomMargin = ViewUtil.dp2px(mContext, 70f);
        mRefreshLayout.setLayoutParams(layoutParams);
    }


    /**
     * Dispatches on the view id. trackViewOnClick runs after every branch, and also for ids that
     * match no branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // The value 2 is passed to the host's onBackPressed as it is.
            if (mControllerCallback != null)
                mControllerCallback.onBackPressed(2);
        } else if (id == R.id.image_live_share) {
            showShareView();
        } else if (id == R.id.img_evaluate) {
            mControllerCallback.OnClickEvaluateLand();
        } else if (id == R.id.img_add_teacher) {
            mControllerCallback.OnClickAddTeahcer();
        } else if (id == R.id.img_refresh) {
            mControllerCallback.OnRefresh();
        } else if (id == R.id.image_live_danmu) {
            ChangeDanmu();
        } else if (id == com.example.libwords.R.id.image_live_placard_close) {
            hideAnnomCent();
        } else if (id == R.id.image_comment_hot) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("source", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new popup is built on each press with the current hot words. Picking one sends
            // that text as a chat message and dismisses the popup.
            CommentHotPopWindow popWindow = new CommentHotPopWindow();
            popWindow.setCommentHotList(HotList);
            popWindow.setContext(mContext);
            popWindow.setLayoutId(R.layout.rcy_comment_hot);
            popWindow.setSelectListener(new BasePopWindowUtil.OnSelectListener() {
                @Override
                public void onSelected(String str) {
                    mControllerCallback.sendMess(str);
                    popWindow.dismiss();
                }
            });
            popWindow.showWindow();
            // The negative y offset of 10 dp raises the popup that much above the hot-comment
            // icon.
            popWindow.showAsDropUp(mIVHotcomment, 0, 0, 0 - DisplayUtil.dpToPx(mContext, 10f));
            popWindow.getMPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });


        } else if (id == com.example.libwords.R.id.tv_recycler_hit) {
            // Tapping the hint hides it, redraws the list and animates to the newest message. The
            // item-count check avoids scrolling to -1 on an empty list.
            mRecyHit.setVisibility(GONE);
            mMessAdapter.notifyDataSetChanged();
            if (mMessAdapter.getItemCount() > 0 && mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(mMessAdapter.getItemCount() - 1);
            }
        } else if (id == R.id.edit_live_comment) {
            // The comment field is a TextView that opens the input dialog. The bars are hidden
            // first, and the dialog is only shown and prefilled when it is not already open.
            hide();
            if (mEditTextDialog != null && !mEditTextDialog.isShowing()) {
                mEditTextDialog.show();
                String s = mEditText.getText().toString().trim();
                // When the field holds exactly this literal, the dialog starts empty instead of
                // copying that text. Any other trimmed text is carried over for editing.
                if ("说点什么…".equals(s)) {
                    mEditTextDialog.setEditText("");
                } else {
                    mEditTextDialog.setEditText(s);
                }
            }
        } else if (id == R.id.layout_live_link) {
            showChooseView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Hiding the chat hides the whole refresh layout, which also hides the list and the jump hint.
     * Showing it again does not bring the hint back; dataChange decides that on the next update.
     */
    private void ChangeDanmu() {
        if (isDanmuShowing) {
            if (mRefreshLayout != null) {
                mRecyHit.setVisibility(GONE);
                mRefreshLayout.setVisibility(GONE);
                isDanmuShowing = false;
                mIVDanmu.setImageResource(R.drawable.ic_live_danmu_close);
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.setVisibility(VISIBLE);
                isDanmuShowing = true;
                mIVDanmu.setImageResource(R.drawable.ic_live_danmu_opne);
            }
        }
    }


    /**
     * Posted with a delay by addUserJoin to hide the join banner. It null-checks the banner before
     * touching it.
     */
    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            if (mTVUserJoin != null)
                mTVUserJoin.setVisibility(GONE);
        }
    }


    public void hideAnnomCent() {
        if (mLayoutPlacard != null)
            mLayoutPlacard.setVisibility(GONE);
    }

    /**
     * The comment field and the hot-comment button are always hidden together, and showEdit shows
     * them together.
     */
    public void hideEdit() {
        if (mEditText != null) {
            mEditText.setVisibility(GONE);
        }

        if (mIVHotcomment != null) {
            mIVHotcomment.setVisibility(GONE);
        }
    }

    public void showEdit() {
        if (mEditText != null) {
            mEditText.setVisibility(VISIBLE);
        }

        if (mIVHotcomment != null) {
            mIVHotcomment.setVisibility(VISIBLE);
        }
    }

    public void showEvalue() {
        if (mEvaluate != null) {
            mEvaluate.setVisibility(VISIBLE);
        }
    }

    public void hideEvalue() {
        if (mEvaluate != null) {
            mEvaluate.setVisibility(GONE);
        }
    }


    /**
     * Returning true claims every touch that reaches this view rather than a child, so the
     * detector sees full gesture sequences. The detector's own result is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The evaluate, add-teacher, refresh and hot-word paths call the callback without a null
     * check, so it must be set before those views can be clicked.
     */
    public void setCallback(LiveControllerCallback callback) {
        mControllerCallback = callback;
    }

    public void setName(String name) {
        if (mTVName != null) {
            mTVName.setText(name);
        }
    }

    /**
     * Glide.with(view) ties the image load to that view, so the request follows the view's
     * lifecycle.
     */
    public void setAvatar(String url) {
        if (mIVAvatar != null) {
            Glide.with(mIVAvatar).load(url).into(mIVAvatar);
        }
    }


    /**
     * Pending and connected states share the same icon and differ only in the label.
     * setLinkStopShenQing restores the initial icon and label.
     */
    public void setLinkShenQing() {
        mImageViewMic.setImageResource(R.mipmap.ico_live_unvideo);
        mTextViewMic.setText("取消申请");
    }

    public void setLinkStopShenQing() {
        mImageViewMic.setImageResource(R.mipmap.ico_live_video);
        mTextViewMic.setText("申请连麦");
    }

    public void setLinkSuccess() {
        mImageViewMic.setImageResource(R.mipmap.ico_live_unvideo);
        mTextViewMic.setText("结束连麦");
    }

    /**
     * A timeout returns the button to the same look as a withdrawn request.
     */
    public void setLinkTimeOut() {
        setLinkStopShenQing();
    }


    /**
     * Only the exact string "0" hides the queue count. Any other value, including an empty string,
     * is shown with the suffix, so "3" becomes "3人在等".
     */
    public void setLoadingPeople(String number) {
        if ("0".equals(number)) {
            mMicNumber.setVisibility(GONE);
        } else {
            mMicNumber.setText(number + "人在等");
            mMicNumber.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadNumber(String people) {
    }

    /**
     * onSetMess writes the dialog's text back into the comment field, and onSendMess forwards it
     * to the callback's sendMess. Both switch the screen back to immersive mode.
     */
    public interface onEditMess {
        void onSetMess(String mess);

        void onSendMess(String mess);

    }


    /**
     * Clearing first means each call replaces the hot words rather than adding to them. A null
     * list makes addAll throw.
     */
    public void initHotWord(List<String> list) {
        HotList.clear();
        HotList.addAll(list);
    }


    /**
     * Enters immersive mode, hides the bars and opens the share panel. toggle(), show() and
     * onClickShare close it again.
     */
    private void showShareView() {
        fullScreen(true);
        hide();
        mShareView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Any non-zero LinkStatus opens the stop panel, which then cancels or finishes the link. Zero
     * opens the choose panel so the user can start a link.
     */
    private void showChooseView() {
        if (TICClassMainActivity.LinkStatus != 0) {
            fullScreen(true);
            hide();
            if (mStopView.getVisibility() == View.GONE) {
                mStopView.setVisibility(View.VISIBLE);
            }
            if (TICClassMainActivity.LinkStatus == 3) {
                ShenCeConnectionCancel(1);
            }
            if (TICClassMainActivity.LinkStatus == 1 || TICClassMainActivity.LinkStatus == 2) {
                ShenCeConnectionEnd(1);
            }
            return;
        }
        fullScreen(true);
        hide();
        mChooseView.setVisibility(View.VISIBLE);
        ShenCeConnectionApply(1);
    }

    public void setConfirmViewParmas(int time, int mode) {
        mConfirmView.setParmas(time, mode);
    }

    /**
     * Closes the share, stop and choose panels first, so that only the confirm panel is open over
     * the hidden bars.
     */
    public void showComfirmView() {
        fullScreen(true);
        hide();
        if (mShareView.getVisibility() == View.VISIBLE) {
            mShareView.setVisibility(View.GONE);
        }
        if (mStopView.getVisibility() == View.VISIBLE) {
            mStopView.setVisibility(View.GONE);
        }
        if (mChooseView.getVisibility() == View.VISIBLE) {
            mChooseView.setVisibility(View.GONE);
        }
        if (mConfirmView.getVisibility() == View.GONE) {
            mConfirmView.setVisibility(VISIBLE);
        }
    }


    public void hideComfirmView() {
        if (mConfirmView.getVisibility() == View.VISIBLE) {
            mConfirmView.setVisibility(View.GONE);
        }
    }

    /**
     * Also closes the share panel, so no overlay panel is left open.
     */
    public void hideAllLinkView() {
        if (mShareView.getVisibility() == View.VISIBLE) {
            mShareView.setVisibility(View.GONE);
        }
        if (mStopView.getVisibility() == View.VISIBLE) {
            mStopView.setVisibility(View.GONE);
        }
        if (mChooseView.getVisibility() == View.VISIBLE) {
            mChooseView.setVisibility(View.GONE);
        }
        if (mConfirmView.getVisibility() == View.VISIBLE) {
            mConfirmView.setVisibility(View.GONE);
        }
    }


    /**
     * The count is shown as given, with a fixed suffix appended.
     */
    public void setLivePeople(String people) {
        mTextViewLivePeople.setText(people + "人观看");
    }


    /**
     * Each ShenCe method below has this same body: it builds a JSONObject whose "source" key holds
     * the given number, and catches the JSONException that put can throw.
     */
    private void ShenCeConnectionApply(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionConfirm(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionType(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionCancel(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeCancelConfirm(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionEnd(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeEndConfirm(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionRefuse(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionAgree(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null or empty description is ignored, so an open placard keeps its previous text.
     */
    public void addAnnomCent(String desc) {
        if (desc != null && !"".equals(desc)) {
            if (mLayoutPlacard != null) {
                mLayoutPlacard.setVisibility(VISIBLE);
                if (mTVPlacard != null) {
                    mTVPlacard.setText(desc);
                }
            }
        }
    }

    /**
     * Each call resets the hide timer. For example, joins at 0 ms and 1500 ms show the newest
     * text, and the banner hides at 3500 ms.
     */
    public void addUserJoin(String desc) {
        if (mTVUserJoin != null) {
            mTVUserJoin.setText(desc);
            mTVUserJoin.setVisibility(View.VISIBLE);
        }
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, duration);
    }

    /**
     * Only swaps the reference. Call dataChange afterwards so the adapter switches to the new
     * list.
     */
    public void setMessList(ArrayList<UserMessage> mMess) {
        mMessList = mMess;
    }

    /**
     * Does nothing while the list is empty. If the list can still scroll down, the reader has
     * scrolled up, so only the hint appears, and only while the chat is visible. Otherwise the
     * hint is cleared and the list animates to the newest message.
     */
    public void dataChange() {
        if (mMessAdapter != null && mMessList != null && mMessList.size() > 0) {
            ArrayList<UserMessage> messList = mMessAdapter.getMessList();
            if (messList != mMessList) {
                mMessAdapter.setList(mMessList);
                Timber.tag("LiveFullScreen").d("===Adapter的数据不对===");
            }
            if (mRecyclerView.canScrollVertically(1)) {
                if (isDanmuShowing) {
                    mRecyHit.setVisibility(VISIBLE);
                    mMessAdapter.notifyDataSetChanged();
                }
            } else {
                mRecyHit.setVisibility(GONE);
                mMessAdapter.notifyDataSetChanged();
                if (mMessAdapter.getItemCount() > 0 && mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(mMessAdapter.getItemCount() - 1);
                }
            }
        }
    }


    /**
     * Branches on isShowing, not on the bars' visibility. The share and choose panels close in
     * both branches.
     */
    private void toggle() {

        if (isShowing) {
            fullScreen(true);
            hide();
        } else {
            fullScreen(false);
            show();
        }
        if (mShareView.getVisibility() == View.VISIBLE) {
            mShareView.setVisibility(View.GONE);
        }
        if (mChooseView.getVisibility() == View.VISIBLE) {
            mChooseView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the panels, leaves immersive mode and sets isShowing at once. After 80 ms it shows
     * the bars, gives the list a 70 dp bottom margin, and then posts a scroll to the newest
     * message unless the hint shows the reader is looking at older messages.
     */
    public void show() {
        if (mShareView.getVisibility() == View.VISIBLE) {
            mShareView.setVisibility(View.GONE);
        }
        if (mChooseView.getVisibility() == View.VISIBLE) {
            mChooseView.setVisibility(GONE);
        }

        fullScreen(false);
        isShowing = true;
        int delayTime = 80;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTop.setVisibility(View.VISIBLE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) mRefreshLayout.getLayoutParams();
                layoutParams.bottomMargin = ViewUtil.dp2px(mContext, 70f);
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyHit.getVisibility() != View.VISIBLE && mMessAdapter.getItemCount() > 0 && mRecyclerView != null) {
                            mRecyclerView.smoothScrollToPosition(mMessAdapter.getItemCount() - 1);
                        }
                    }
                });
            }
        }, delayTime);
    }


    /**
     * isShowing changes at once, but the bars only disappear after the 80 ms delay, where the
     * list's bottom margin is set back to 0.
     */
    public void hide() {
        isShowing = false;
        int delayTime = 80;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTop.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) mRefreshLayout.getLayoutParams();
                layoutParams.bottomMargin = 0;
            }
        }, delayTime);
    }


    /**
     * Forwards the chosen share type to the host, then closes the share panel.
     */
    @Override
    public void onClickShare(int t) {
        if (mControllerCallback != null) {
            mControllerCallback.onClickShare(t);
        }
        if (mShareView.getVisibility() == View.VISIBLE) {
            mShareView.setVisibility(View.GONE);
        }
    }

    /**
     * With true, the status and navigation bars are hidden in sticky immersive mode, so a swipe
     * shows them only briefly. With false, only the layout flags stay set, so the bars are visible
     * while the content is still laid out behind them.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            mLayoutRoot.setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        } else {
            mLayoutRoot.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        }
    }

    /**
     * Assigned in initView; a click on it calls the callback's OnRefresh.
     */
    private ImageView mRefresh;

}
