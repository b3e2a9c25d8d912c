/*
 * Shows the list of word books returned by IeltsService.ieltsWordPlanList, with a loading or error
 * view over the list and one row per book. onCreate sets up the LoadSir wrapper, the header
 * spacer, the divider and the layout manager, then calls getData. getData fetches off the main
 * thread and, on success, refills dataList in place and notifies the adapter that was built with
 * that same list. Each row binds a cover, a title and a progress bar, and a tap opens
 * IeltsWordsVocabularyListActivity for that book. The ScreenAutoTracker methods supply the page
 * title and screen URL for analytics.
 */
package com.example.libwords.ui.activitys

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.basecomponment.utils.ViewUtil
import com.example.libwords.R
import com.example.libwords.adapters.RecyclerViewHeaderFooterAdapter
import com.example.libwords.adapters.RecyclerViewHeaderFooterViewHolder
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsWordsPlanBean
import com.example.libwords.entitys.IeltsWordsPlanListBean
import com.example.libwords.ui.dividers.DividerItemDecoration
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import org.json.JSONObject

class IeltsWordsStudyBookListActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Backing list for the adapter; getData clears and refills this same instance instead of
     * assigning a new list, so the adapter keeps seeing the current rows.
     */
    var dataList: ArrayList<IeltsWordsPlanBean> = arrayListOf()
    var adapter = IeltsWordsStudyRecordAdapter(dataList)
    /**
     * Must be assigned in onCreate before getData runs, because getData uses it first and reading
     * a lateinit before assignment throws.
     */
    lateinit var mLoadService: LoadService<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_study_book_list)

        // Wraps the RecyclerView so the loading and error views replace it; the reload listener
        // runs getData again, which is how the error view retries.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(findViewById<RecyclerView>(R.id.recycler_view), Callback.OnReloadListener {
                getData()
            })

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // An 8dp by 8dp empty view used as the header, giving space above the first book.
        adapter.setHeaderView(View(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewUtil.dp2px(
                    this.context,
                    8f
                ), ViewUtil.dp2px(this.context, 8f)
            )
        })

        // The colour has alpha 00, so the divider is invisible and only adds spacing; the margin
        // and size are converted from dp to px.
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            DividerItemDecoration(
                this,
                1,
                Color.parseColor("#00FFFFFF"),
                false
            ).apply {
                setExtraMarginLeft(ViewUtil.dp2px(this@IeltsWordsStudyBookListActivity, 20f))
                setMItemSize(ViewUtil.dp2px(this@IeltsWordsStudyBookListActivity, 16f))
            })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Runs last so the adapter and layout manager are attached before any rows arrive.
        getData()
    }

    fun getData() {
        // Shown on every call, so a retry also returns to the loading view.
        mLoadService.showCallback(LoadingCallback::class.java)
        // The request runs on the io scheduler and delivers on the main thread, so both callbacks
        // can touch views directly.
        RetrofitManager.getInstance()
            .createReq(IeltsService::class.java)
            .ieltsWordPlanList
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseDialogSubscribe<BaseResponse<IeltsWordsPlanListBean>>(this) {
                override fun onSuccessCallBack(t: BaseResponse<IeltsWordsPlanListBean>?) {
                    // A null response or one not marked successful shows the error view, the same
                    // as a thrown error.
                    if (t != null && t.isSuccess) {
                        mLoadService.showSuccess()
                        dataList.clear()
                        // A missing bookList becomes an empty list, so the success view is shown
                        // with no rows.
                        dataList.addAll(t.data.bookList ?: listOf())
                        adapter.notifyDataSetChanged()
                    } else {
                        mLoadService.showCallback(ErrorCallback::class.java)
                    }
                }

                override fun onErrorCallBack(e: Throwable?) {
                    mLoadService.showCallback(ErrorCallback::class.java)
                }
            })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Only creates content holders; header rows come from the base adapter, using the header view
     * set in onCreate.
     */
    inner class IeltsWordsStudyRecordAdapter(var dataList: ArrayList<IeltsWordsPlanBean>) :
        RecyclerViewHeaderFooterAdapter<IeltsWordsStudyRecordViewHolder, IeltsWordsPlanBean>(
            dataList
        ) {
        /**
         * Inflated with the parent for its layout params but not attached, since RecyclerView
         * attaches it.
         */
        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): IeltsWordsStudyRecordViewHolder {
            return IeltsWordsStudyRecordViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_ielts_words_study_book_list,
                        parent,
                        false
                    )
            )
        }
    }

    inner class IeltsWordsStudyRecordViewHolder(itemView: View) :
        RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean>(itemView) {
        override fun setView(data: IeltsWordsPlanBean, positionType: Int) {
            super.setView(data, positionType)
            // Glide is tied to the cover view; the placeholder shows until the image loads, and
            // then the image crossfades in.
            Glide.with(itemView.findViewById<ImageView>(R.id.book_cover))
                .setDefaultRequestOptions(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_90x120)
                        .centerInside()
                )
                .load(data.imageUrl)
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.findViewById<ImageView>(R.id.book_cover))

            itemView?.findViewById<TextView>(R.id.book_title)?.text =
                data.title

            itemView?.findViewById<TextView>(R.id.study_progress)?.text =
                "${data.learnedCount}/${data.quantity}"
            // The counts arrive as strings; a null or non-numeric value falls back to 0, so the
            // bar max becomes 0.
            itemView?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                ?.max = data.quantity?.toIntOrNull() ?: 0
            itemView?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                ?.progress = data.learnedCount?.toIntOrNull() ?: 0

            // Once laid out, raise small progress to a minimum scaled by the bar's height/width ratio
            itemView?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.post {
                // The threshold keeps the filled length at least equal to the bar's height. For
                // example, a bar 8px high and 400px wide with quantity 3000 gives 8/400*3000 = 60.
                // A learnedCount of 10 is then drawn as 60, while a learnedCount of 100 is drawn
                // as 100.
                if ((data.learnedCount?.toIntOrNull() ?: 0) < (itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).height.toFloat() / itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).width.toFloat() * (data.quantity?.toIntOrNull() ?: 0)).toInt()) {
                    itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                        .progress =
                        (itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).height.toFloat() / itemView.findViewById<ContentLoadingProgressBar>(
                            R.id.progress_bar
                        ).width.toFloat() * (data.quantity?.toIntOrNull() ?: 0)).toInt()
                } else {
                    itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                        .progress = (data.learnedCount?.toIntOrNull() ?: 0)
                }
            }

            // Passes the book's userIeltsBookId as "bookId" and its title, so the next screen can
            // load that book's words.
            itemView?.setOnClickListener {
                startActivity(
                    Intent(
                        this@IeltsWordsStudyBookListActivity,
                        IeltsWordsVocabularyListActivity::class.java
                    )
                        .putExtra("bookId", data.userIeltsBookId)
                        .putExtra("title", data.title)
                )
            }
        }
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // Sets the analytics $title property to this page's fixed name.
        properties.put("\$title", "词汇_已学词书列表页")
        return properties
    }

    override fun getScreenUrl(): String {
        // Fixed screen URL reported to the tracker for this page.
        return "jingxiaoai://page/vb_hasLearnList"
    }
}
