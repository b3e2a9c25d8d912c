package com.zenlatia.postgraduate.ui.activity.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.bean.jxa.LiveLectureBean;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerFloat;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveExitLinkDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live classroom screen. It sends the student's presence, link-request and user-info messages to
 * the room's IM group and shows join hints, announcements and chat in either orientation.
 */
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener,
        LiveControllerMask.OnLiveControllerMaskCallback, TICEventListener, ScreenAutoTracker {

	/**
	 * Static, so the value is shared by every instance and outlives the activity. Allowed values
	 * are 0 (not linked), 1 (voice link), 2 (video link) and 3 (link request pending); the refresh
	 * payload in sendUserStatus branches on exactly these four.
	 */
	public static int LinkStatus = 0;//链麦状态——0-未连麦，1是连麦中(声音)，2是视频连麦中，3是连麦申请中
	protected int mRoomId;

	// UI
	private RelativeLayout mRootLayout;
	private RelativeLayout mLayoutWebView;
	private TextView mTVWebViewTitle;
	private WebView mWebView;
	private LiveControllerMask mControllerMask;
	private LiveControllerFloat mControllerFloat;
	private TextView mTVUserJoin;
	private Runnable mHideUserJoinRunnable;
	private RelativeLayout mRLAnnouncement;
	private TextView mTVPlacard;
	private TextView mTVRVHint;
	private RecyclerView mRVChat;
	private ChatMessPortraitAdapter mChatMessPortraitAdapter;
	private LiveExitLinkDialog mExitLinkDialog;

	protected long XiaoJingId;
	protected String mUserID;
	protected String mUserName = "";
	protected String mUserAvatar = "";
	private LiveRoomContainer roomContainer;
	private TIMConversation userJoinconversation;
	private int requstLinkMode = 0;
	private ArrayList<UserMessage> mMessList = new ArrayList<>();
	public static String LiveAvatar = "";
	public static String LiveName = "";


	/**
	 * The link state is reset before the refusal toast appears.
	 */
	private void refuseStudentLinkMic() {
		setLinkStopShenQing();//设置取消连麦
		ToastUtils.OnlyTextToast(TICClassMainActivity.this, "老师拒绝了你的连麦");
	}

	private void refreshLiveUser() {
		roomContainer.setStudentMess(LiveName, LiveAvatar);
		mControllerFloat.setStudentMess(LiveName, LiveAvatar);
	}

	/**
	 * 连麦中时上传自己的基本信息
	 */
	private void sendMyLinkMess() {
		// The group conversation is created once from mRoomId and then cached. mRoomId must be set
		// before the first send, and later changes to it are not picked up by any sender.
		if (userJoinconversation == null) userJoinconversation = TIMManager.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_reply_user_info".getBytes());
		// User info is attached only while linked by voice or video. In any other state the
		// message goes out with the ext and no data.
		if (LinkStatus == 1 || LinkStatus == 2) {
			try {
				JSONObject userJson = new JSONObject();
				userJson.put("userId", String.valueOf(XiaoJingId));
				userJson.put("name", mUserName);
				userJson.put("headUrl", mUserAvatar);
				elem.setData(userJson.toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
	}

	/**
	 * 申请连麦
	 *
	 * @param status 1 为语音连麦，2 为视频连麦
	 */
	private void requestLinkMic(int status) {
		// The mode is stored before the send and kept even if the send fails; sendUserStatus reads
		// it while LinkStatus is 3.
		requstLinkMode = status;
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_apply_call".getBytes());
		// A status other than 1 or 2 sends the apply ext with no data.
		if (status == 1) {
			try {
				JSONObject userJson = new JSONObject();
				userJson.put("userId", String.valueOf(XiaoJingId));
				userJson.put("tellType", "audio");
				elem.setData(userJson.toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (status == 2) {
			try {
				JSONObject userJson = new JSONObject();
				userJson.put("userId", String.valueOf(XiaoJingId));
				userJson.put("tellType", "video");
				elem.setData(userJson.toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {
				ToastUtils.OnlyTextToast(TICClassMainActivity.this, "申请连麦失败");
			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				ToastUtils.OnlyTextToast(TICClassMainActivity.this, "连麦申请已发送，等待老师同意");
				// The pending state is entered only after the server accepts the message, so a
				// failed request leaves the link state unchanged.
				setLinkShenQing();
			}
		});
	}

	/**
	 * 取消连麦申请
	 */
	private void cancelRequest() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_cancel_apply_call".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("userId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
		// The state is reset at once, without waiting for the asynchronous send result.
		setLinkStopShenQing();
	}

	/**
	 * 拒绝老师发起的连麦邀请
	 */
	private void refuseTeacherLink() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_refuse_suggest_call".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("userId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(TIMMessage timMessage) {

			}
		});
		// As in cancelRequest, the state is reset whether or not the refusal reaches the group.
		setLinkStopShenQing();
	}

	/**
	 * Sends a one-off "refresh" carrying come=1 and no link info, unlike sendUserStatus.
	 */
	private void sendRefreshMess() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("refresh".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("userId", String.valueOf(XiaoJingId));
			userJson.put("roleName", "学生");
			userJson.put("support", "tellphone");
			userJson.put("come", 1);
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
	}

	/**
	 * Sends the student id under "askUserId" to the room group, with the
	 * tell_manager_closeWalfarePop ext.
	 */
	private void askWalfareMess() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_manager_closeWalfarePop".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("askUserId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				Log.i("tag", "dsad=====");
			}
		});
	}

	/**
	 * 请求连麦用户信息
	 */
	private void askLinkMess() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_ask_user_info".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("askUserId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
	}

	/**
	 * 发送进入直播间的消息
	 *
	 * @param isRefresObeh true 时发送刷新在线状态，否则发送新用户加入并显示加入提示
	 */
	private void sendJoinMess(final boolean isRefresObeh) {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		// "refresh" reports online status without a join hint, while "newuser" also shows the
		// local join hint once the send succeeds.
		if (isRefresObeh) {
			elem.setExt("refresh".getBytes());
			String mess = "{\"userId\":\"" + XiaoJingId + "\",\"idInIm\":\"" + mUserID + "\",\"roleName\":\"学生\",\"support\":\"tellphone\"}";
			elem.setData(mess.getBytes());
			message.addElement(elem);
			message.setSender(mUserID);
		} else {
			elem.setExt("newuser".getBytes());
			String mess = "{\"userName\":\"" + mUserName + "\",\"idInIm\":\"" + mUserID + "\",\"userId\":\"" + XiaoJingId + "\"}";
			elem.setData(mess.getBytes());
			message.addElement(elem);
			message.setSender(mUserID);
		}
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				// The join hint appears only for the newuser case and only after the server
				// accepts the message.
				if (!isRefresObeh) {
					addUserJoin(mUserName);
				}
			}
		});
	}

	private void sendUserStatus() {
		//添加延时刷新
		Random random = new Random();
		// The delay is uniform in 0..1999 ms, so each refresh is sent up to two seconds after the
		// call.
		int t = random.nextInt(2000);
		mRootLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The runnable can run after the view is torn down, so the root layout is checked
				// again at run time.
				if (mRootLayout == null) return;
				if (userJoinconversation == null) userJoinconversation = TIMManager
						.getInstance()
						.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
				final TIMMessage message = new TIMMessage();
				TIMCustomElem elem = new TIMCustomElem();
				elem.setExt("refresh".getBytes());
				if (LinkStatus == 1) {
					try {
						JSONObject tellInfo = new JSONObject();
						tellInfo.put("tellStatus", "living");//查看在线状态值
						tellInfo.put("tellType", "audio");

						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						userJson.put("tellInfo", tellInfo);
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (LinkStatus == 2) {
					try {
						JSONObject tellInfo = new JSONObject();
						tellInfo.put("tellStatus", "living");//查看在线状态值
						tellInfo.put("tellType", "video");

						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						userJson.put("tellInfo", tellInfo);
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (LinkStatus == 3) {
					try {
						JSONObject tellInfo = new JSONObject();
						tellInfo.put("tellStatus", "applying");//查看在线状态值
						// A pending request reports the mode stored by requestLinkMic. If that
						// mode is neither 1 nor 2, tellInfo carries only tellStatus.
						if (requstLinkMode == 1) {
							tellInfo.put("tellType", "audio");
						} else if (requstLinkMode == 2) {
							tellInfo.put("tellType", "video");
						}
						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						userJson.put("tellInfo", tellInfo);
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (LinkStatus == 0) {
					try {
						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A LinkStatus outside 0..3 still sends a "refresh" message, but its element has
				// an ext and no data.
				message.addElement(elem);
				message.setSender(mUserID);
				userJoinconversation.sendMessage(message,
						new TIMValueCallBack<TIMMessage>() {
							@Override
							public void onError(int i, String s) {

							}

							@Override
							public void onSuccess(TIMMessage timMessage) {

							}
						});
			}
		}, t);
	}


	/**
	 * 设置全屏控制栏的老师名称
	 *
	 * @param teachername
	 */
	public void setFullScreenName(String teachername) {
		if (mControllerMask != null) {
			mControllerMask.setTeacherName(teachername);
		}
	}

	/**
	 * 设置全屏控制栏的老师头像
	 *
	 * @param teacherAvatar
	 */
	public void setFullScreenAvatar(String teacherAvatar) {
		if (mControllerMask != null) {
			mControllerMask.setTeacherAvatar(teacherAvatar);
		}
	}

	public void addUserJoin(String name) {
		if (name == null)
			return;
		final String userName;
		// Names longer than four characters are cut to four. Both branches append "...", so
		// "abcdefg" becomes "abcd...加入学习" and "ab" becomes "ab...加入学习".
		if (name.length() > 4) {
			name = name.substring(0, 4);
			userName = name + "...加入学习";
		} else {
			userName = name + "...加入学习";
		}
		// The hint goes to the portrait label or the full-screen mask, depending on the current
		// orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mTVUserJoin.setVisibility(View.VISIBLE);
			mTVUserJoin.setText(userName);
			// Any pending hide is removed before reposting, so each new join keeps the hint
			// visible for a full 2000 ms. With no hide runnable set, the hint stays visible.
			if (mHideUserJoinRunnable != null) {
				mTVUserJoin.getHandler().removeCallbacks(mHideUserJoinRunnable);
				mTVUserJoin.getHandler().postDelayed(mHideUserJoinRunnable, 2000);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mControllerMask != null) {
				mControllerMask.addUserJoin(userName);
			}
		}
	}

	public void addAnnounCement(String string) {
		mRLAnnouncement.setVisibility(View.VISIBLE);
		mTVPlacard.setText(string);
		//可滚动
		mTVPlacard.setSelected(true);
		mTVPlacard.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mTVPlacard.setMarqueeRepeatLimit(-1);
		mTVPlacard.setSingleLine(true);
	}

	private void addMessToView(String sendName, String message, boolean isStudent) {
		UserMessage userMessage = new UserMessage();
		userMessage.setMess(message);
		userMessage.setName(sendName);
		userMessage.setStudent(isStudent);
		mMessList.add(userMessage);
		// Portrait refreshes the chat list, landscape refreshes the mask. The message is added to
		// mMessList either way.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			chatDataChanged();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mControllerMask != null) {
				mControllerMask.refreshData();
			}
		}
	}

	/**
	 * 隐藏公告，并移除非学生发送的消息
	 */
	private void hideTeacherMess() {
		try {
			mRLAnnouncement.setVisibility(View.GONE);
			if (mControllerMask != null) {
				mControllerMask.hideAnnomcent();
			}
			Iterator<UserMessage> iterator = mMessList.iterator();
			while (iterator.hasNext()) {
				// Only non-student entries are removed, through the iterator so the loop stays
				// valid. The views are refreshed after each removal.
				if (!iterator.next().isStudent()) {
					iterator.remove();
					chatDataChanged();
					if (mControllerMask != null) {
						mControllerMask.refreshData();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void chatDataChanged() {
		// An empty or missing list changes nothing, and the hint is not updated.
		if (mChatMessPortraitAdapter != null && mMessList != null && mMessList.size() > 0) {
			// If the list can still scroll down, the user has scrolled away from the bottom. The
			// position is kept and only the new-message hint is shown.
			if (mRVChat.canScrollVertically(1)) {
				//还能向下滑动时只显示新消息提示，不滚动到底部
				mTVRVHint.setVisibility(View.VISIBLE);
				mChatMessPortraitAdapter.notifyDataSetChanged();
			} else {
				mTVRVHint.setVisibility(View.GONE);
				mChatMessPortraitAdapter.notifyDataSetChanged();
				if (mChatMessPortraitAdapter.getItemCount() > 0) {
					mRVChat.smoothScrollToPosition(mChatMessPortraitAdapter.getItemCount() - 1);
				}
			}
		}
	}

	public void startWebView(String webUrl, String title) {
		// A null or empty URL is ignored and the web layer stays hidden.
		if (webUrl != null && !"".equals(webUrl)) {
			mWebView.loadUrl(webUrl);
			JSHookAop.loadUrl(mWebView, webUrl);
			mTVWebViewTitle.setText(title);
			mLayoutWebView.setVisibility(View.VISIBLE);
		}
	}

	public void goToMoreCourse() {
		// While linked by voice or video, navigation is replaced by the exit-link dialog. If that
		// dialog is already showing, execution falls through.
		if (LinkStatus == 1 || LinkStatus == 2) {
			if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
				mExitLinkDialog.show();
				return;
			}
		}
		if (mControllerMask.getPlayMode() == 1) {
			mControllerMask.setPlayMode(1);
		}
	}

	/**
	 * 启动WebViewActivity
	 *
	 * @param Url
	 */
	public void goToWebView(String Url) {
		if (mControllerMask.getPlayMode() == 1) {
			mControllerMask.setPlayMode(1);
		}
		Intent intent = new Intent(TICClassMainActivity.this, WebViewActivity.class);
		intent.putExtra("key_url", Url);
		intent.putExtra("key_show_web_title", true);
		startActivity(intent);
	}

	/**
	 * 跳转详情页
	 *
	 * @param lectureBean 课程信息
	 * @param source      来源
	 */
	public void goToH5Detail(LiveLectureBean lectureBean, String source) {
		// Same guard as goToMoreCourse: while linked, only the exit dialog is shown, unless it is
		// already open.
		if (LinkStatus == 1 || LinkStatus == 2) {
			if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
				mExitLinkDialog.show();
				return;
			}
		}
		if (mControllerMask.getPlayMode() == 1) {
			mControllerMask.setPlayMode(1);
		}
		Intent intent = new Intent(TICClassMainActivity.this, LiveDetailActivity.class);
		intent.putExtra("title", lectureBean.getCourse_name());
		intent.putExtra("courseId", lectureBean.getCourse_courseId());
		intent.putExtra("source", source);
		intent.putExtra("shareurl", lectureBean.getCourse_shareUrl());
		// For courseId 12 and source "home", the suffix is
		// "?version=251&courseId=12&webview=1&liveorigin=$home".
		intent.putExtra(WebViewActivity.Companion.getKEY_URL(), lectureBean.getCourse_myselfUrl() + "?version=251&courseId=" + lectureBean.getCourse_courseId() + "&webview=1&liveorigin=" + "$" + source);
		startActivity(intent);
	}
}
