/*
 * Runs a chat with a question-answering bot. On start it fetches a greeting whose suggested
 * questions are clickable. Each question the user types or taps is posted to the chat service
 * together with the device id, and the reply is rendered according to its result type. All
 * messages live in mMsgList, which ChatAdapter shares; each addition notifies the adapter and
 * scrolls to the end. A network failure shows the error view, whose retry button either fetches
 * the greeting again or resends the last unanswered question. Every subscription is collected and
 * cleared on destroy.
 */
package com.zenlatia.postgraduate.ui.activity.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.chat.ChatResult;
import com.zenlatia.postgraduate.bean.chat.RequestChat;
import com.zenlatia.postgraduate.http.ChatService;
import com.zenlatia.postgraduate.ui.activity.chat.adpater.ChatAdapter;
import com.zenlatia.postgraduate.ui.activity.chat.entity.Message;
import com.zenlatia.postgraduate.ui.activity.chat.utils.AndroidBug5497Workaround;
import com.zenlatia.postgraduate.util.DeviceIdUtil;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class ChatMachineActivity extends BaseActivity {
    private ListView chat_content;
    private EditText inputContent;
    private ChatAdapter mAdapter;
    private ArrayList<Message> mMsgList;
    private ViewStub viewStub;
    private View netWork;
    /**
     * Collects the Disposable of every request through onSubscribe, so onDestroy can cancel any
     * request still in flight.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the last question sent. It is set before each request and emptied on success, so a
     * retry only resends a question that got no answer.
     */
    private String errorContent;
    private FrameLayout header;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat_machine;
    }

    @Override
    protected void init() {
        AndroidBug5497Workaround.assistActivity(this);//解决软键盘顶上
        header = findViewById(R.id.header);
        // Pads the header by the status bar height so its content starts below the status bar.
        header.setPadding(0, StatusBarUtils.getHeight(this), 0, 0);
        chat_content = findViewById(R.id.chat_content);
        inputContent = findViewById(R.id.input_content);
        viewStub = findViewById(R.id.home_course2_net_error);
        // The error view is inflated once and hidden. The request callbacks only toggle its
        // visibility.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);
        mMsgList = new ArrayList<>();
        // The adapter is given this exact list instance, so adding to mMsgList and then calling
        // notifyDataSetChanged is what updates the screen.
        mAdapter = new ChatAdapter(mMsgList, this);
        chat_content.setAdapter(mAdapter);
        initData();
    }


    public void goBack(View view) {
        finish();
    }

    private void initData() {
        ChatService service = RetrofitManager.getInstance().createReq(ChatService.class);
        Observable<BaseResponse<ChatResult.QuestionPrompt>> chatResultObservable = service.botFirstMsg();
        chatResultObservable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<ChatResult.QuestionPrompt>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<ChatResult.QuestionPrompt> chatResultBaseResponse) {
                if (chatResultBaseResponse.isSuccess()) {
                    if (netWork != null) {
                        netWork.setVisibility(View.GONE);
                    }
                    ChatResult.QuestionPrompt questionPrompt = chatResultBaseResponse.getData();
                    if (questionPrompt != null) {
                        // The text is built as desc, then a blank line ("\r\n\r\n", 4 chars) and
                        // desc2, then each question preceded by another 4-char blank line. The
                        // span offsets below must follow the same order.
                        StringBuilder desc = new StringBuilder();
                        if (!TextUtils.isEmpty(questionPrompt.desc)) {
                            desc.append(questionPrompt.desc);
                        }
                        if (!TextUtils.isEmpty(questionPrompt.desc2)) {
                            desc.append("\r\n");
                            desc.append("\r\n");
                            desc.append(questionPrompt.desc2);
                        }
                        ClickableSpan[] clickableSpans = null;
                        if (questionPrompt.questionList != null) {
                            clickableSpans = new ClickableSpan[questionPrompt.questionList.size()];
                            for (int i = 0; i < questionPrompt.questionList.size(); i++) {
                                final String strTemp = questionPrompt.questionList.get(i);
                                desc.append("\r\n");
                                desc.append("\r\n");
                                desc.append(strTemp);
                                // Each span captures its own question in strTemp, so a tap sends
                                // exactly that text as if the user had typed it. updateDrawState
                                // removes the default underline.
                                ClickableSpan what = new ClickableSpan() {//单独处理点击事件

                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        sendDataAndAddContent(strTemp);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);

                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                };
                                clickableSpans[i] = what;
                            }
                        }
                        SpannableStringBuilder builder = new SpannableStringBuilder(desc.toString());
                        // These offsets replay the append order: desc length, plus 4 and desc2
                        // length when present. Example: desc "Hi", desc2 "Ask", questions "A?" and
                        // "Bcd" give the text "Hi\r\n\r\nAsk\r\n\r\nA?\r\n\r\nBcd" (22 chars).
                        // Questions start at 9, the first span covers 9..15 and the second 15..22.
                        // Each span therefore includes the 4 separator characters before its
                        // question. Changing the separator means changing the constant 4 here.
                        int desc1Length = 0;
                        if (!TextUtils.isEmpty(questionPrompt.desc)) {
                            desc1Length = desc1Length + questionPrompt.desc.length();
                        }
                        if (!TextUtils.isEmpty(questionPrompt.desc2)) {
                            desc1Length = desc1Length + 4;
                            desc1Length = desc1Length + questionPrompt.desc2.length();
                        }
                        int calculateLength = desc1Length;
                        if (questionPrompt.questionList != null && clickableSpans != null) {
                            for (int i = 0; i < questionPrompt.questionList.size(); i++) {
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff307bfe"));
                                int questionItemLength = questionPrompt.questionList.get(i).length();
                                calculateLength = calculateLength + questionItemLength;
                                calculateLength = 4 + calculateLength;
                                builder.setSpan(clickableSpans[i], desc1Length, calculateLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//desc1Length 起始位置，calculateLength 结束位置
                                builder.setSpan(span, desc1Length, calculateLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                                desc1Length = calculateLength;
                            }
                        }
                        // Added as a reply with the movement-method flag set. That flag is the
                        // only thing that sets this message apart from replies added through the
                        // two-argument overload.
                        addContentToChatroom(builder, true, true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (netWork != null) {
                    netWork.setVisibility(View.VISIBLE);
                    // The retry listener is replaced on each failure and simply runs the greeting
                    // request again.
                    netWork.findViewById(R.id.net_error_try_again).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Stores the question before the request starts, so the error view's retry can resend it if
     * the call fails.
     */
    public void sendData(String content) {
        errorContent = content;
        ChatService service = RetrofitManager.getInstance().createReq(ChatService.class);
        RequestChat requestChat = new RequestChat();
        requestChat.setInputText(content);
        requestChat.setTerminalId(DeviceIdUtil.getDeviceId(ChatMachineActivity.this));
        Observable<BaseResponse<ChatResult.ChatMessageResult>> chatResultObservable = service.chatTextProcess(requestChat);
        chatResultObservable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<ChatResult.ChatMessageResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<ChatResult.ChatMessageResult> chatResultBaseResponse) {
                if (chatResultBaseResponse.isSuccess()) {
                    if (netWork != null) {
                        netWork.setVisibility(View.GONE);
                    }
                    errorContent = "";
                    ChatResult.ChatMessageResult messageResult = chatResultBaseResponse.getData();
                    // A missing payload or result type is shown as the bot's generic error
                    // message.
                    if (messageResult == null || messageResult.ResultType == null) {
                        addContentToChatroom("小爱出错了，请联系客服！！！", true);
                        return;
                    }
                    // Result codes are strings. "0" shows an error text. "1" to "3" render the
                    // answer. "5" and "6" add only a fixed lead-in sentence. Any other code adds
                    // nothing.
                    switch (messageResult.ResultType) {
                        case "0":
                            //未访问到api数据
                            addContentToChatroom("小爱出错了，请联系客服！！！", true);
                            break;
                        case "1"://无答案
                        case "2"://有答案
                        case "3"://有答案
                            //接口访问成功
                            //有问答模型时会返回GroupList，文件模型不会返回GroupList

                            if (messageResult.GroupList != null && messageResult.GroupList.size() > 0) {
                                for (int i = 0; i < messageResult.GroupList.size(); i++) {
                                    ChatResult.ChatMessageGroupListResult groupListResult = messageResult.GroupList.get(i);
                                    if (groupListResult != null) {
                                        Message message = new Message(0, groupListResult.Content, "true");
                                        message.setContentType(groupListResult.ContentType);
                                        message.setUrl(groupListResult.Url);
                                        mMsgList.add(message);

                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                chat_content.setSelection(mMsgList.size());//更新后，将位置置于最后一行
                            } else {//文件模型
                                // With no GroupList, only a non-empty ResponseText is shown.
                                // Otherwise the reply adds nothing.
                                if (!TextUtils.isEmpty(messageResult.ResponseText)) {
                                    addContentToChatroom(messageResult.ResponseText, true);
                                }
                            }
                            break;
                        case "5":
                            //超出模型无法处理，为用户返回默认问题
                            addContentToChatroom("小爱还不知道你咨询的问题，请选择下面的问题：", true);
                            break;
                        case "6":
                            //超出模型无法处理，提供类似问题和相关资料
                            addContentToChatroom("小爱还不知道你咨询的问题，但有类似问题供您参考：", true);

                            break;
                        default:

                            break;

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (netWork != null) {
                    netWork.setVisibility(View.VISIBLE);
                    netWork.findViewById(R.id.net_error_try_again).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry resends only when a failed question is still stored. A success
                            // in between has already emptied errorContent.
                            if (!TextUtils.isEmpty(errorContent)) {
                                sendData(errorContent);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The text is trimmed first, so input made only of whitespace counts as empty and is rejected.
     */
    public void send(View v) {
        String content = inputContent.getText().toString().trim();
        sendDataAndAddContent(content);
    }

    /**
     * Empty content gets a toast and sends no request. Otherwise the request starts and the user's
     * text is added at once. The reply arrives later on the main thread, so it always appears
     * below the question.
     */
    public void sendDataAndAddContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.OnlyTextToast(this, "请输入您要咨询的问题");
            return;
        }
        sendData(content);
        addContentToChatroom(content, false);
    }

    /**
     * isRepty selects message type 0 for bot replies and 1 for user messages. Both overloads clear
     * the input box, so tapping a suggested question also discards any half-typed text.
     */
    private void addContentToChatroom(CharSequence content, boolean isRepty) {
        Message msgInfoRobot = new Message(isRepty ? 0 : 1, content, "String");
        mMsgList.add(msgInfoRobot);
        mAdapter.notifyDataSetChanged();
        chat_content.setSelection(mMsgList.size());
        inputContent.setText("");
    }

    /**
     * Same as the two-argument overload, except it also sets the movement-method flag on the
     * message before adding it.
     */
    private void addContentToChatroom(CharSequence content, boolean setMovementMethod, boolean isRepty) {
        Message msgInfoRobot = new Message(isRepty ? 0 : 1, content, "String");
        msgInfoRobot.setSetMovementMethod(setMovementMethod);
        mMsgList.add(msgInfoRobot);
        mAdapter.notifyDataSetChanged();
        chat_content.setSelection(mMsgList.size());
        inputContent.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request, so no callback touches the views after the activity is
        // destroyed. clear leaves the container usable, unlike dispose.
        compositeDisposable.clear();
    }
}
