/*
 * FrameLayout that inflates a layout holding a board container. Callers build the view, call
 * initBoard once they have the credentials and class id, and call onRelease when done. initBoard
 * creates a TEduBoardController, registers a callback, initializes it and adds the board's render
 * view to the container so it fills it. The callback only logs initialization; every other board
 * event is ignored, so errors and progress are not passed back to callers.
 */
package com.zenlatia.baselibrary.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.livelibrary.R;
import com.tencent.teduboard.TEduBoardController;

import java.util.List;

public class BoardControllerView extends FrameLayout {
    /**
     * Set by initView after inflation. initBoard looks the container up again instead of reading
     * this field.
     */
    private FrameLayout mWhiteRootView;
    /**
     * Stays null until initBoard runs. onRelease checks for null, so releasing before
     * initialization does nothing.
     */
    private TEduBoardController mBoard;

    public BoardControllerView(Context context) {
        this(context, null);
    }

    public BoardControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so the layout is inflated whichever
     * constructor creates the view.
     */
    public BoardControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.board_layout_controller, this);
        mWhiteRootView = findViewById(R.id.board_view_container);
    }

    /**
     * sdkAppId, userId and userSig form the auth parameter, and classId is passed to init. Each
     * call creates a new controller, replaces mBoard with it and adds one more render view to the
     * container.
     */
    public void initBoard(Context context, int sdkAppId, String userId, String userSig, int classId) {
        TEduBoardController.TEduBoardAuthParam auth = new TEduBoardController.TEduBoardAuthParam(sdkAppId, userId, userSig);
        // Default init parameters are used, with nothing customized.
        TEduBoardController.TEduBoardInitParam init = new TEduBoardController.TEduBoardInitParam();
        mBoard = new TEduBoardController(context);
        // The callback is registered before init is called, so events raised during initialization
        // already have a listener.
        mBoard.addCallback(new TEduBoardController.TEduBoardCallback() {
            @Override
            public void onTEBInit() {
                // 白板初始化完成
                LogUtil.i("onTEBInit");
            }

            @Override
            public void onTEBUndoStatusChanged(boolean canUndo) {
                // 当前白板的可回退状态发生变化
            }

            @Override
            public void onTEBRedoStatusChanged(boolean canRedo) {
                // 当前白板的可前进状态发生变化
            }

            @Override
            public void onTEBAddBoard(List<String> indexs, String fileId) {
                // 白板增删页事件回调
            }

            @Override
            public void onTEBDeleteBoard(List<String> indexs, String fileId) {
                // 白板增删页事件回调
            }


            @Override
            public void onTEBError(int code, String msg) {
                // 错误回调，返回白板 SDK error
            }

            @Override
            public void onTEBWarning(int code, String msg) {
                // 告警回调，返回白板 SDK 的 Warning
            }

            @Override
            public void onTEBAddTranscodeFile(String fileId) {

            }

            @Override
            public void onTEBAddImageElement(String fileId) {

            }

            @Override
            public void onTEBAddImagesFile(String fileId) {

            }

            @Override
            public void onTEBFileUploadProgress(String fileId, int currentBytes, int totalBytes, int uploadSpeed, float percent) {
                //文件上传的详细进度回调
            }

            @Override
            public void onTEBFileUploadStatus(String fileId, int status, int errorCode, String errorMsg) {
                // 文件上传状态回调
            }

            @Override
            public void onTEBFileTranscodeProgress(String fileId, String errorCode, String errorMsg, TEduBoardController.TEduBoardTranscodeFileResult result) {
                //文档转码进度回调
            }

            @Override
            public void onTEBGotoBoard(String boardId, String fileId) {
                // 白板页切换时候回调
            }

            @Override
            public void onTEBGotoStep(int currentStep, int totalStep) {

            }

            @Override
            public void onTEBAddElement(String elementId, String type) {
                // 收到新的元素添加事件回调
            }

            @Override
            public void onTEBDeleteElement(List<String> list) {
                // 元素删除的事件回调
            }

            @Override
            public void onTEBSetBackgroundImage(String url) {

            }

            @Override
            public void onTEBSnapshot(String path, int code, String msg) {

            }

            @Override
            public void onTEBHistroyDataSyncCompleted() {

            }

            @Override
            public void onTEBRefresh() {

            }

            @Override
            public void onTEBSwitchFile(String fileId) {

            }

            @Override
            public void onTEBRectSelected() {

            }

            @Override
            public void onTEBH5PPTStatusChanged(int statusCode, String fileId, String describeMsg) {
                //PPT 状态变化
            }

            @Override
            public void onTEBSyncData(String data) {

            }

            @Override
            public void onTEBBackgroundH5StatusChanged(String boardId, String url, int status) {

            }

            @Override
            public void onTEBH5FileStatusChanged(String fileId, int status) {

            }

            @Override
            public void onTEBDeleteFile(String fileId) {
                //文档删除回调
            }

            @Override
            public void onTEBImageStatusChanged(String boardId, String url, int status) {
                //图片状态变化
            }

            @Override
            public void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration) {
                //视频状态变换
            }

            @Override
            public void onTEBAudioStatusChanged(String elementId, int status, float progress, float duration) {
                //音频状态变换
            }
        });
        // Init has to run before getBoardRenderView is called, because the render view is fetched
        // from this controller afterwards.
        mBoard.init(auth, classId, init);
        View boardView = mBoard.getBoardRenderView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This lookup uses the baselibrary R class, while initView uses the livelibrary R class.
        // Both must resolve to the same id for the render view to land inside the inflated
        // container.
        FrameLayout boardViewContainer = findViewById(com.zenlatia.baselibrary.R.id.board_view_container);
        // MATCH_PARENT on both axes makes the board fill the container.
        boardViewContainer.addView(boardView, layoutParams);
    }

    /**
     * Uninitializes the controller but leaves mBoard set and the render view attached, so a later
     * initBoard still adds another view.
     */
    public void onRelease() {
        if (mBoard != null) {
            mBoard.uninit();
        }
    }
}
