// Stand-in for the TEduBoard whiteboard SDK (a renderer, not served): plain, it lets the live-class code run.
// The board view is an empty View; every call succeeds and nothing is drawn. init reports onTEBInit and a finished
// history sync to the callbacks on the main thread, as a board that holds nothing would.
package com.tencent.teduboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TEduBoardController {
    private final View boardView;
    private final List<TEduBoardCallback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TEduBoardController(Context context) {
        boardView = new View(context);
    }

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    public void init(TEduBoardAuthParam authParam, int classId, TEduBoardInitParam initParam) {
        mainHandler.post(() -> {
            for (TEduBoardCallback callback : new ArrayList<>(callbacks)) {
                callback.onTEBInit();
                callback.onTEBHistroyDataSyncCompleted();
            }
        });
    }

    public void uninit() {
        // Only cancels an init report that has not run yet, so onTEBInit never arrives if uninit
        // comes first; the SDK's uninit also releases the board itself.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public View getBoardRenderView() {
        return boardView;
    }

    public void refresh() {
        // Only redraws the empty view and sends no onTEBRefresh, which the SDK's refresh reports
        // to its callbacks.
        boardView.invalidate();
    }

    public void pauseVideo() {
    }

    /**
     * Ignored here; in the SDK it turns the user's drawing on the board on or off.
     */
    public void setDrawEnable(boolean enable) {
    }

    public void setSyncVideoStatusEnable(boolean enable) {
    }

    public void showVideoControl(boolean show) {
    }

    public void stopSyncVideoStatus() {
    }

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardInitParam {
        public boolean timSync;
    }

    /** Result of a file transcode; the stand-in transcodes nothing. */
    public static class TEduBoardTranscodeFileResult {
    }

    /** Board events; the stand-in only ever sends onTEBInit and onTEBHistroyDataSyncCompleted. */
    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBSyncData(String data);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBSetBackgroundImage(String url);

        void onTEBAddImageElement(String url);

        void onTEBAddElement(String elementId, String url);

        default void onTEBDeleteElement(List<String> elementIds) {
        }

        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBRectSelected();

        void onTEBRefresh();

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBAddImagesFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg);

        void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBH5PPTStatusChanged(int statusCode, String fileId, String describeMsg);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBAudioStatusChanged(String elementId, int status, float progress, float duration);

        void onTEBSnapshot(String path, int code, String msg);
    }
}
