/*
 * Binds a list of photos, each with an upload state, for a multi-type list. Item type 1 only
 * registers a click on its footer view, while type 2 shows a photo with a circular progress
 * animation and an upload result. On the first bind of a type-2 item, a timer drives the progress
 * view, and the item's status flag is then set so later binds skip the animation. The running
 * timer is kept both in obser and in the progress view's tag, so a recycled view can cancel the
 * timer left over from its previous item.
 */
package com.example.libquestionbank

import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chads.library.adapter.bases.BaseMultiItemQuickAdapter
import com.chads.library.adapter.bases.BaseViewHolder
import com.example.libquestionbank.entitys.PhotoPathBean
import com.example.libquestionbank.views.NewCircularProgressView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WritingAddPhotoAdapter(var dataList: ArrayList<PhotoPathBean>) : BaseMultiItemQuickAdapter<PhotoPathBean, BaseViewHolder>(dataList) {

    /**
     * This is the most recently started progress timer; it is cleared when that timer finishes or
     * is cancelled on upload success.
     */
    var obser: Disposable?=null
    var mStatusList:ArrayList<Int> = ArrayList();

    init {
        addItemType(1, R.layout.item_foot_add_photo)
        addItemType(2, R.layout.item_write_add_photo)
    }

    /**
     * Keeps the given list reference itself rather than a copy.
     */
    fun setProgress(i: ArrayList<Int>) {
        this.mStatusList = i
    }


    override fun convert(helper: BaseViewHolder, item: PhotoPathBean) {
        Log.i("tag","photo=========="+item.path)
        when (helper.itemViewType) {
            1 -> helper.addOnClickListener(R.id.ll_foot)
            2 -> {
                val mProgress: View = helper.getView(R.id.progress_bar)
                val mProgressText: RelativeLayout = helper.getView(R.id.rl_background)
                val mStatus: TextView = helper.getView(R.id.tv_status)
                val mImg: ImageView = helper.getView(R.id.img_status)
                //取得该item的状态
                //获取该条写作是否已经添加到列表 ，默认是没有的
                var haveWriting = item.status
                if (!haveWriting) {
                    //默认该条写作没有被添加到列表，然后给他添加动画
                    var max = 90
                    var counter = 0
                    (mProgress as NewCircularProgressView).setVisibility(View.VISIBLE)
                    mImg.setVisibility(View.GONE)
                    (mProgress.tag as? Disposable)?.dispose()
                    // A timer left on this recycled view is cancelled first, so two timers never
                    // drive the same progress view.
                    var d: Disposable? = null
                    // The timer emits every 30 ms starting immediately, so the progress reaches 90
                    // on the 90th tick, about 2.7 s after binding, and the timer then disposes
                    // itself.
                    d=Observable.interval(0, 30, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { counter++ }
                            .subscribe {
                                mProgress.setProgress(counter)
                                if (counter == max) {
                                    d?.dispose()
                                    if (obser === d) obser = null
                                }
                            }
                    obser = d
                    mProgress.tag = d
                }
                // Setting the flag after the first bind stops the animation from restarting when
                // the view is scrolled back into place.
                item.status= true
                // When upStatus is 1, the animation stops and success is shown; 0 shows the
                // failure icon and 重新上传; any other value leaves the progress view as it is.
                if(item.upStatus==1){
                    (mProgress.tag as? Disposable)?.dispose()
                    if (obser === mProgress.tag) obser = null
                    (mProgress as NewCircularProgressView).setVisibility(View.GONE)
                    mImg.setVisibility(View.VISIBLE)
                    mImg.setImageResource(R.drawable.img_upload_success)
                    mStatus.setText("上传成功")
                }else if (item.upStatus==0){
                    (mProgress as NewCircularProgressView).setVisibility(View.GONE)
                    mImg.setVisibility(View.VISIBLE)
                    mImg.setImageResource(R.drawable.img_upload_fail)
                    mStatus.setText("重新上传")
                }
                // The close icon and the background are registered as child clicks for the
                // adapter's click listener to handle.
                helper.addOnClickListener(R.id.img_close)
                helper.addOnClickListener(R.id.rl_background)
                Glide.with(this.mContext)
                        .setDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.drawable.upload_image))
                        .load(item.path)
                        .into(helper.getView<ImageView>(R.id.img_photo))

            }
        }
    }


}
