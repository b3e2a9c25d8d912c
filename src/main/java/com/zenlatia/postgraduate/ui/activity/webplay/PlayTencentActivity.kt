/*
 * Plays a course video full screen in a player view and reports viewing activity. The page data
 * arrives as a serialized extra under PlayInfoKey. getPassData starts playback and stores the
 * resume point. The player's play callbacks then update progress and duration and trigger start,
 * seek, speed, pause and end events. Each event goes through sendPlayInfo, which fills a
 * RequestPlayInfo and its properties from the shared fields and uploads it as JSON. When the
 * activity stops, a watch record and an end event are posted on RxBus instead of being uploaded
 * here.
 */
package com.zenlatia.postgraduate.ui.activity.webplay

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.bus.RxBus
import com.zenlatia.baselibrary.cache.KVUtils
import com.zenlatia.baselibrary.http.RetrofitManager
import com.zenlatia.baselibrary.util.BaseTimeUtil
import com.zenlatia.baselibrary.util.LogUtil
import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.bean.course.WebVideoPage
import com.zenlatia.postgraduate.bean.playinfo.RequestPlayInfo
import com.zenlatia.postgraduate.bean.playinfo.RequestPlayInfo.PropertiesBean
import com.zenlatia.postgraduate.bean.playinfo.RequestSendPlayInfo
import com.zenlatia.postgraduate.bean.playinfo.RequestVideoRecord
import com.zenlatia.postgraduate.http.PlayEventService
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView2
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

class PlayTencentActivity : ShareActivity(), SuperPlayerView2.OnSuperPlayerViewCallback, SuperPlayerView2.PlayerCallBack {
    private var courseId: String? = null

    private var videoSpeed = 1f
    private var videoId: String? = null
    /**
     * Both values are in milliseconds: they are read from the progress event bundle, and onSeekTo
     * also writes videoProgress in milliseconds.
     */
    private var videoDuration = 0
    private var videoProgress = 0
    /**
     * isPlayStart lets the start event fire only once, and isSeek makes the next playVideo call
     * skip its work after a seek.
     */
    private var isPlayStart = false
    private var isSeek = false
    /**
     * The resume position in whole seconds; it is cleared once playVideo has seeked to it.
     */
    private var setProgress = 0
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // Both branches hide the status and navigation bars; the else branch also adds immersive
        // sticky, so the bars hide again after a swipe.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        } else {
            val uiOptions = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        }
        setContentView(R.layout.activity_play_tencent)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The activity receives both the view callbacks (share, return, float window) and the play
        // event callbacks.
        findViewById<SuperPlayerView2>(R.id.superVodPlayerView).setPlayerViewCallback(this)
        findViewById<SuperPlayerView2>(R.id.superVodPlayerView).setPlayerCallBack(this)
        getPassData()
    }

    fun getPassData() {
        val intent = intent
        // The intent must carry a WebVideoPage under PlayInfoKey, otherwise this cast throws.
        val webVideoPage = intent.getSerializableExtra(PlayInfoKey) as WebVideoPage
        courseId = webVideoPage.courseId.toString()
        videoId = webVideoPage.videoId.toString()
        val model = SuperPlayerModel()

        // Tencent Cloud VOD app id
        model.appId = 0
        // A non-null fileTaskUrl takes priority over videoUrl.
        model.url = if (webVideoPage.fileTaskUrl != null) webVideoPage.fileTaskUrl else webVideoPage.videoUrl
        findViewById<SuperPlayerView2>(R.id.superVodPlayerView).playWithModel(model)
        // time is in milliseconds and becomes whole seconds for seekTo, e.g. 90500 gives 90; the
        // seek itself waits until playVideo sees a known duration.
        if (webVideoPage.time > 0) {
            setProgress = (webVideoPage.time / 1000).toInt()
        }
        getData(courseId)
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<SuperPlayerView2>(R.id.superVodPlayerView).playState == 1
                || findViewById<SuperPlayerView2>(R.id.superVodPlayerView).playState == 2) {
            findViewById<SuperPlayerView2>(R.id.superVodPlayerView).onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        val requestVideoRecord = RequestVideoRecord()
        requestVideoRecord.time = videoProgress.toString()
        requestVideoRecord.videoId = videoId!!.toInt()
        // Completion is position over duration as a whole percent, e.g. 57000 of 60000 ms gives
        // 95, which sets status "1"; anything lower sets "0".
        val progress = (videoProgress.toFloat() / videoDuration * 100).toInt()
        if (progress >= 95) {
            requestVideoRecord.status = "1"
        } else {
            requestVideoRecord.status = "0"
        }
        // The record and the end event are posted to RxBus for subscribers to handle, not uploaded
        // from this method.
        RxBus.getInstance().post(requestVideoRecord)
        val requestPlayInfo = RequestPlayInfo()
        requestPlayInfo.eventName = "结束播放"
        setBaseRequestPlayInfo(requestPlayInfo)
        val propertiesBean = PropertiesBean()
        setBaseRequestPlayInfo(propertiesBean)
        requestPlayInfo.properties = propertiesBean
        val json = GsonUtils.toJson(requestPlayInfo)
        RequestSendPlayInfo().log = json
        RxBus.getInstance().post(requestPlayInfo)
    }

    /**
     * Builds the event from the current speed, position and duration, serializes it with Gson and
     * uploads it on the io scheduler. The result is observed on the main thread, and the
     * subscription ends when the activity is destroyed. Only success is logged; errors are printed
     * and not retried.
     */
    protected fun sendPlayInfo(eventName: String) {
        val requestPlayInfo = RequestPlayInfo()
        requestPlayInfo.eventName = eventName
        setBaseRequestPlayInfo(requestPlayInfo)
        val propertiesBean = PropertiesBean()
        setBaseRequestPlayInfo(propertiesBean)
        requestPlayInfo.properties = propertiesBean
        val json = GsonUtils.toJson(requestPlayInfo)
        Log.e("TAG", "result->json=$json")
        val requestSendPlayInfo = RequestSendPlayInfo()
        requestSendPlayInfo.log = json
        RetrofitManager.getInstance().createReq(PlayEventService::class.java)
                .sendLog(requestSendPlayInfo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<BaseResponse<Any>>(ActivityEvent.DESTROY) as ObservableTransformer<BaseResponse<Any>, BaseResponse<Any>>)
                .subscribe({
                    if (it.isSuccess) {
                        LogUtil.i("督学播放器事件上传成功$eventName")
                    }
                }) {
                    it.printStackTrace()
                }
    }

    /**
     * Copies the shared playback fields into the event properties; dragStart is always -1 here.
     */
    private fun setBaseRequestPlayInfo(propertiesBean: PropertiesBean) {
        propertiesBean.videoLength = videoDuration.toString()
        propertiesBean.platform = "Android"
        propertiesBean.videoTime = videoProgress.toString()
        propertiesBean.courseId = courseId
        propertiesBean.videoId = videoId
        propertiesBean.dragStart = -1
        propertiesBean.videoSpeed = videoSpeed.toString()
    }

    /**
     * Fills the fixed header fields, plus the stored user id and the current time.
     */
    private fun setBaseRequestPlayInfo(requestPlayInfo: RequestPlayInfo) {
        requestPlayInfo.appId = "12"
        requestPlayInfo.eventCode = "12200121001"
        requestPlayInfo.userId = KVUtils.getint("user_id").toString()
        requestPlayInfo.eventType = "track_video"
        requestPlayInfo.eventTime = BaseTimeUtil.timeStampToString(System.currentTimeMillis())
    }

    override fun onPause() {
        super.onPause()
        findViewById<SuperPlayerView2>(R.id.superVodPlayerView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<SuperPlayerView2>(R.id.superVodPlayerView).resetPlayer()
    }

    override fun onStartFullScreenPlay() {}
    override fun onStopFullScreenPlay() {}
    override fun clickFloatClose() {}
    override fun onClickFloatCloseAllBtn() {}
    override fun onClickFloatCloseBtn() {}
    override fun onStartFloatWindowPlay() {}
    override fun onFloatPause() {}
    override fun onFloatResume() {}
    override fun onClickSmallReturnBtn() {
        finish()
    }

    /**
     * Shares only when shareInfo is set; types 1, 2 and 3 pick the share method, and other values
     * do nothing.
     */
    override fun onShareView(type: Int) {
        Log.e("TAG", "type=$type,onShareView: $shareInfo")
        if (shareInfo != null) {
            when (type) {
                1 -> {
                    onWeiChartShare()
                }
                2 -> {
                    onQQShare()
                }
                3 -> {
                    onWeiChartFriendsShare()
                }
            }
        }
    }

    /**
     * The new speed is kept for later events, and an event is sent only for speeds other than 1.
     */
    override fun setRate(speedLevel: Float) {
        videoSpeed = speedLevel
        if (speedLevel != 1f) {
            sendPlayInfo("倍速播放")
        }
    }

    override fun onSeekTo(position: Int) {
        isSeek = true
        // position arrives in seconds and is stored in milliseconds, e.g. 42 gives 42000.
        videoProgress = position * 1000
        sendPlayInfo("视频拖拽")
    }

    /**
     * Sends the start event once, on the first call with a known duration, after seeking to any
     * resume point. A call that follows a seek only resets isSeek.
     */
    fun playVideo() {
        if (!isSeek) {
            if (videoDuration > 0 && !isPlayStart) {
                isPlayStart = true
                if (setProgress > 0) {
                    findViewById<SuperPlayerView2>(R.id.superVodPlayerView).seekTo(setProgress)
                    setProgress = 0
                }
                Log.e("TAG", "play: PLAY_EVT_PLAY_BEGIN->videoDuration=$videoDuration")
                sendPlayInfo("开始播放")
            }
        } else {
            isSeek = false
        }
    }

    /**
     * Events 2004 and 2005 both go through playVideo, 2006 sends the end event, and any negative
     * event sends the pause event.
     */
    override fun play(event: Int, param: Bundle?) {
        Log.e("TAG", "play: " + param + ".toString()------" + event)
        when (event) {
            2005 -> {
                // Missing bundle values become 0, which keeps playVideo from sending the start
                // event.
                videoProgress = param?.getInt("EVT_PLAY_PROGRESS_MS") ?: 0
                videoDuration = param?.getInt("EVT_PLAY_DURATION_MS") ?: 0
                playVideo()
                Log.e("TAG", "play: PLAY_EVT_PLAY_PROGRESS->videoDuration=$videoDuration,videoProgress=$videoProgress")
            }
            2004 -> playVideo()
            2006 -> {
                sendPlayInfo("结束播放")
                Log.e("TAG", "play: PLAY_EVT_PLAY_END->videoDuration=$videoDuration,videoProgress=$videoProgress")
            }
        }
        if (event < 0) {
            Log.e("TAG", "play: (event < 0)->videoDuration=$videoDuration,videoProgress=$videoProgress")
            sendPlayInfo("暂停播放")
        }
    }

    companion object {
        const val PlayInfoKey = "play_info"
    }
}
