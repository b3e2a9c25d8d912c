package com.zenlatia.postgraduate.ui.activity.live;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerFloat;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：互动教室界面ui
 */
public class TICClassMainActivity extends FragmentActivity 
        implements TRTCCloudManagerListener, TICEventListener, ScreenAutoTracker,
        LiveControllerMask.OnLiveControllerMaskCallback {

    /**
     * Shared across all instances. When it is 1 or 2, both availability handlers skip every
     * student layout change, so student streams do not alter the screen in those states.
     */
    public static int LinkStatus = 0 ;

    /**
     * Read by onTICUserAudioAvailable to label the student panel. It must be set before student
     * audio arrives, or the panel shows the empty defaults.
     */
    public static String  LiveName = "" ;
    public static String  LiveAvatar = "" ;


    TRTCCloud                       mTrtcCloud;
    private String pushUserID;//推流用户ID
    /****TIC****/
    static TEduBoardController      mBoard =null;
    boolean                         mCanRedo                   = false;
    boolean                         mCanUndo                   = false;
    
    private LiveRoomContainer       roomContainer;

    private LiveControllerMask      mControllerMask;
    private LiveControllerFloat     mControllerFloat;

    boolean                         isWindowBoard              = false;

    private String teacherVideoUserId;
    private boolean teacherVideoAvailable;
    private String studentVideoUserId;
    private boolean studentVideoAvailable;

    private boolean teacherAudioAvailable;
    private boolean studentAudioAvailable;


    private TXCloudVideoView mFloatVideoView;       //老师浮窗播放TXCloudVideoView
    private TXCloudVideoView mFloatStudentVideoView;       //学生浮窗播放TXCloudVideoView




    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("$title", "直播页");
        return json;
    }

    @Override
    public String getScreenUrl() {
        // A fixed screen identifier reported alongside the page title.
        return "jingxiaoai://page/live_live";
    }

    @Override
    public void setChangeView() {
    }

    @Override
    public void setFloatView(TXCloudVideoView mFloatVideoView) {
    }


    @Override
    public void onClickFloatCloseBtn() {
    }

    /****TRTC****/
    @Override
    public void onDisConnectOtherRoom(int err, String errMsg) {
    }

    @Override
    public void onConnectOtherRoom(String userID, int err, String errMsg) {
    }
    
    @Override
    public void onStatistics(TRTCStatistics statics) {
        
    }
    
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }
    
    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    
    }

    
    @Override
    public void onRemoteUserEnterRoom(String userId) {
    
    }
    
    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    
    }
    
    /**
     * TRTC callbacks forward to the TIC handlers, so both event paths update one shared set of
     * availability fields.
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserVideoAvailable->render userId: " + userId + ", available:" + available);
        onTICUserVideoAvailable(userId, available);
    }
    
    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserSubStreamAvailable :" + userId + "|" + available);
        onTICUserSubStreamAvailable(userId, available);
    }
    
    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserAudioAvailable :" + userId + "|" + available);
        onTICUserAudioAvailable(userId, available);
    }
    
    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        TXCLog.i("TICClassMainActivity", "TICManager: onFirstVideoFrame :" + userId + "|" + streamType);
    }
    
    /**
     * Holds the activity only weakly, so the board controller does not keep a finished activity
     * alive. Once the activity is collected, callbacks that go through mActivityRef do nothing.
     */
    private static class MyBoardCallback implements TEduBoardController.TEduBoardCallback {
        WeakReference<TICClassMainActivity> mActivityRef;
        
        MyBoardCallback(TICClassMainActivity activityEx) {
            mActivityRef = new WeakReference<>(activityEx);
        }
    
        @Override
        public void onTEBInit() {
            // The board view is added only after the board reports init. If the activity is gone
            // by then, the step is skipped.
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.addBoardView();
            }
        }
    
        @Override
        public void onTEBHistroyDataSyncCompleted() {
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.onTEBHistroyDataSyncCompleted();
            }
        }
        
        @Override
        public void onTEBError(int code, String msg) {
    
        }
        
        @Override
        public void onTEBWarning(int code, String msg) {
    
        }
        
        @Override
        public void onTEBAddBoard(List<String> boardId, final String fileId) {
            Log.i("TICClassMainActivity", "onTEBAddBoard:" + fileId);
        }
        
        @Override
        public void onTEBDeleteBoard(List<String> boardId, final String fileId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress8:");
        }
        
        @Override
        public void onTEBGotoBoard(String boardId, final String fileId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress7:");
            // Every board switch pauses board video playback.
            mBoard.pauseVideo();
        }
        
        @Override
        public void onTEBGotoStep(int currentStep, int totalStep) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress6:");
        }
        
        @Override
        public void onTEBAddImageElement(final String url) {
            Log.i("TICClassMainActivity", "onTEBAddImageElement:" + url);
        }
        
        @Override
        public void onTEBRectSelected() {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress5:");
        }
        
        @Override
        public void onTEBRefresh() {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress4:");
        }
        
        @Override
        public void onTEBAddElement(String id, String type) {

        }

        @Override
        public void onTEBSetBackgroundImage(final String url) {
            Log.i("TICClassMainActivity", "onTEBSetBackgroundImage:" + url);
        }
        
        @Override
        public void onTEBSwitchFile(String boardId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress3:");
        }
        
        @Override
        public void onTEBDeleteFile(String boardId) {
        
        }
        
        @Override
        public void onTEBAddTranscodeFile(String fileId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress9:");
        }
        
        @Override
        public void onTEBAddImagesFile(String fileId) {
        
        }
        
        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress10:");
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                // The undo flag is kept only while the activity is alive. Its last value stays in
                // place until the next callback.
                activity.mCanUndo = canUndo;
            }
        }
        
        @Override
        public void onTEBRedoStatusChanged(boolean canredo) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgres11:");
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanRedo = canredo;
            }
        }
        
        @Override
        public void onTEBFileTranscodeProgress(String errorMsg, String oldFileId, String newFileId,
                                               TEduBoardController.TEduBoardTranscodeFileResult transcodeFileResult) {
        
        }
        
        @Override
        public void onTEBFileUploadProgress(final String id, int totalBytes, int uploadBytes, int requestId, float percentage) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress:" + id + " percent:" + percentage);
        }
        
        @Override
        public void onTEBFileUploadStatus(final String id, int status, int requestId, String msg) {
            Log.i("TICClassMainActivity", "onTEBFileUploadStatus:" + id + " status:" + status);
        }
        
        @Override
        public void onTEBAudioStatusChanged(String id, int action, float timestamp, float total) {
        
        }
        
        @Override
        public void onTEBVideoStatusChanged(String id, int action, float timestamp, float total) {
            Log.i("TICClassMainActivity", "onTEBVideoStatusChanged1:" + id + " =status:" + action + "=progress:" + timestamp);
            // Every board video status change stops video status syncing.
            mBoard.stopSyncVideoStatus();
        }
        
        @Override
        public void onTEBH5FileStatusChanged(String fileId, int status) {
        
        }
        
        @Override
        public void onTEBH5PPTStatusChanged(int errorCode, String errorMsg, String url) {
        
        }
        
        @Override
        public void onTEBBackgroundH5StatusChanged(String host, String bakUrl, int status) {
            Log.i("TICClassMainActivity", "onTEBBackgroundH5StatusChanged:" + host + " url:" + bakUrl + " status:" + status);
        }
        
        @Override
        public void onTEBSnapshot(String boardId, int result, String boardInfo) {
        
        }
        
        @Override
        public void onTEBImageStatusChanged(String oldId, String newId, int status) {
        
        }
        
        @Override
        public void onTEBSyncData(String data) {

        }

    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        Log.i("TICClassMainActivity", "onTICUserVideoAvailable:" + userId + "|" + available);

        // Ids are sorted by substring, teacher first, so an id containing both "teacher" and
        // "student" is handled as the teacher. Any other id counts as the pushing user: its remote
        // view is stopped and the method returns without touching teacher or student state.
        if(userId.contains("teacher")){
            teacherVideoUserId = userId;
            teacherVideoAvailable = available;
        }else if(userId.contains("student")){
            studentVideoUserId = userId;
            studentVideoAvailable = available;
        }else{
            //推流者
            mTrtcCloud.stopRemoteView(userId);
            return;
        }
        // The teacher remote view is stopped only while the float controller exists. Without it,
        // only roomContainer is updated below.
        if (mControllerFloat != null) {
            if(!teacherVideoAvailable){
                mTrtcCloud.stopRemoteView(teacherVideoUserId);
            }
            mControllerFloat.setVideo(teacherVideoAvailable);
        }
        if(teacherVideoAvailable ){   //老师的视频

            // 播放模式 3：浮窗播放
            if(mControllerMask.getPlayMode() == 3){
                Log.d("TICClassMainActivity","直播调试====Float窗口推流==");
                if(mFloatVideoView != null){
                    // Before the float view takes the teacher stream, the container view's user id
                    // is cleared, so only the view that is rendering carries the teacher id.
                    roomContainer.getCloudVideoView().setUserId("");
                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    mTrtcCloud.startRemoteView(teacherVideoUserId, mFloatVideoView);
                    mFloatVideoView.setUserId(teacherVideoUserId);
                }
            }else{
                Log.d("TICClassMainActivity","直播调试====Window窗口推流==");
                roomContainer.setTeacherAvailable(true);
                TXCloudVideoView teachView = roomContainer.getCloudVideoView();
                if(teachView != null){
                    // This mirrors the float case: the float view's id is cleared so it no longer
                    // claims the teacher stream.
                    if(mFloatVideoView != null)
                        mFloatVideoView.setUserId("");

                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    mTrtcCloud.startRemoteView(teacherVideoUserId, teachView);
                    teachView.setUserId(teacherVideoUserId);

                }
            }

        }else{
            // When teacher video is off, the container is marked unavailable in every play mode,
            // but the float view keeps its user id.
            roomContainer.setTeacherAvailable(false);
        }

        if( LinkStatus != 1
                && LinkStatus != 2){
            //不在连麦状态
            if(studentVideoAvailable ){

                // Student video needs the window layout. changeWindow runs here only when
                // isWindowBoard is false, and on close only when it is true, so each call moves
                // the layout the needed way.
                if(!isWindowBoard){
                    //学生的视频这边切换为 window 交互模式
                    changeWindow();
                }

                if(mControllerMask.getPlayMode() == 3){
                    Log.d("TICClassMainActivity","直播调试====Float窗口推流==");
                    mControllerFloat.setStudentLinkStatus(true);
                    mControllerFloat.setStudentVideo(studentVideoAvailable);
                    if(mFloatStudentVideoView != null){
                        // This clears the container's student view id before the float view takes
                        // the stream, so one view holds the student id at a time.
                        roomContainer.getStudentVideoView().setUserId("");

                        mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        mTrtcCloud.startRemoteView(studentVideoUserId, mFloatStudentVideoView);
                        mFloatStudentVideoView.setUserId(studentVideoUserId);
                    }
                }else{
                    Log.d("TICClassMainActivity","直播调试====Window窗口推流==");
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentAvable(true);
                    TXCloudVideoView studentView = roomContainer.getStudentVideoView();
                    if(studentView != null){
                        if(mFloatStudentVideoView != null)
                            mFloatStudentVideoView.setUserId("");
                        mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        mTrtcCloud.startRemoteView(studentVideoUserId, studentView);
                        studentView.setUserId(studentVideoUserId);
                    }
                }

            }else{

                roomContainer.setStudentAvable(false);

                // The student remote view is stopped whenever video goes off, even if audio keeps
                // the panel open.
                mTrtcCloud.stopRemoteView(studentVideoUserId);

                //没有音视频证明没有连麦
                if(!studentAudioAvailable){
                    //关闭学生视频区域
                    roomContainer.setStudentLink(false);

                    //关闭窗口切换
                    if(isWindowBoard){
                        changeWindow();
                    }

                    mControllerFloat.setStudentLinkStatus(false);
                    mControllerFloat.setStudentVideo(studentVideoAvailable);
                    mControllerFloat.setStudentVideo(studentVideoAvailable);
                }
            }
        }
    }


    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        Log.i("TICClassMainActivity", "onTICUserAudioAvailable:" + userId + "|" + available);

        // The audio callback writes the same user id fields as the video callback. Whichever
        // callback arrives last sets the id that later render and stop calls use.
        if(userId.contains("teacher")){
            teacherVideoUserId = userId;
            teacherAudioAvailable = available;
        }else if(userId.contains("student")){
            studentVideoUserId = userId;
            studentAudioAvailable = available;
        }else{
            //推流者
            pushUserID = userId;
            //静音
            mTrtcCloud.muteRemoteAudio(userId, true);
            return;
        }

        // The student panel stays open while either audio or video is available. It closes here
        // only when audio is off and video is also off.
        if( LinkStatus != 1
                && LinkStatus != 2){
            //不在连麦状态
            if(studentAudioAvailable){

                if(!isWindowBoard){
                    //窗口切换
                    changeWindow();
                }

                if(mControllerMask.getPlayMode() == 3){
                    Log.d("TICClassMainActivity","直播调试====Float窗口推流==");
                    mControllerFloat.setStudentLinkStatus(true);
                    // In float mode, name and avatar go to the float controller; in window mode
                    // they go to roomContainer instead.
                    mControllerFloat.setStudentMess(LiveName,LiveAvatar);

                }else{
                    Log.d("TICClassMainActivity","直播调试====Window窗口推流==");
                    roomContainer.setStudentMess(LiveName,LiveAvatar);
                    roomContainer.setStudentLink(true);
                }

            }else if(!studentVideoAvailable){
                //关闭该学生的界面

                roomContainer.setStudentLink(false);

                //关闭窗口切换
                if(isWindowBoard){
                    changeWindow();
                }

                mControllerFloat.setStudentLinkStatus(false);
                mControllerFloat.setStudentVideo(studentVideoAvailable);

            }
        }

    }
    
    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
    
    }
    
    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {
    
    }



    @Override
    public void onTICClassroomDestroy() {
    
    }
    
    @Override
    public void onTICMemberJoin(List<String> userIdList) {
    
    }
    
    @Override
    public void onTICMemberQuit(List<String> userIdList) {
    
    }
    
    @Override
    public void onTICSendOfflineRecordInfo(int code, String desc) {
        
    }
    
    @Override
    public void onAudioEffectFinished(int effectId, int code) {
    
    }
    
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    
    }
    
    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {
    
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void unInitTrtc() {
        
    }

    @Override
    public void LinkVideoLocalPreview(){
    }
}
