/*
 * A started foreground service that, from onCreate to onDestroy, listens on the RxBus for
 * watch-record and play-info objects and posts each to the PlayEventService endpoints. Each stream
 * switches to the io scheduler and uses concatMap, so requests go out one at a time in arrival
 * order. A failed request is turned into completion, so one error does not end the subscription.
 * Both subscriptions live in one CompositeDisposable that is cleared on destroy.
 */
package com.zenlatia.postgraduate.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.playinfo.RequestPlayInfo;
import com.zenlatia.postgraduate.bean.playinfo.RequestSendPlayInfo;
import com.zenlatia.postgraduate.bean.playinfo.RequestVideoRecord;
import com.zenlatia.postgraduate.http.PlayEventService;
import com.zenlatia.baselibrary.http.RetrofitManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 前台服务：接收播放页发出的观看记录和播放事件，上传到服务器
 */
public class UPLoadService extends Service {
    private static final String CHANNEL_ID = "upload";
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();
        PlayEventService service = RetrofitManager.getInstance().createReq(PlayEventService.class);
        // Only the video id, time and status are taken from the event; the server's response is
        // ignored.
        compositeDisposable.add(RxBus.getInstance().toObservable(RequestVideoRecord.class)
                .observeOn(Schedulers.io())
                .concatMap(record -> service.record(record.getVideoId(), record.getTime(), record.getStatus())
                        .onErrorComplete())
                .subscribe(response -> {
                }, Throwable::printStackTrace));
        compositeDisposable.add(RxBus.getInstance().toObservable(RequestPlayInfo.class)
                .observeOn(Schedulers.io())
                .concatMap(info -> {
                    RequestSendPlayInfo requestSendPlayInfo = new RequestSendPlayInfo();
                    // The whole play-info object is serialized to JSON and sent as a single log
                    // string.
                    requestSendPlayInfo.setLog(GsonUtils.toJson(info));
                    return service.sendLog(requestSendPlayInfo).onErrorComplete();
                })
                .subscribe(response -> {
                }, Throwable::printStackTrace));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26, so older devices skip straight to building
        // the notification.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // Runs the service in the foreground under notification id 1, which shows an ongoing
        // notification titled with the app name.
        startForeground(1, notification);
        // Not sticky: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
