/*
 * Hosts a pager of IeltsWordsListL2Fragment pages for one word book, set up from the bookId and
 * type strings copied out of the arguments. When bookId is "1", it builds five tabbed pages, one
 * per frequency subType ("6", "5", "4", "3", "2"). It then asks IeltsService for today's learn
 * record and moves the pager to the page that matches the returned frequency. Any other bookId
 * gives one untitled page with subType "0" and hides the tab strip. The arguments must be set
 * before onViewCreated, because both the page list and the request read bookId and type there.
 */
package com.example.libwords.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsWordListBean
import com.example.libwords.ui.views.smarttablayout.utils.v4.Bundler
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItems
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_ielts_words_list_l1.*
import okhttp3.FormBody

class IeltsWordsListL1Fragment : Fragment() {
    /**
     * With no arguments both fields stay "0", so onViewCreated takes the single-page branch and
     * sends no request.
     */
    var bookId: String = "0"
    var type: String = "0"
    private var startPageDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_list_l1, container, false)
    }

    /**
     * Copies the values out as soon as arguments are attached; a null bundle or a missing key
     * falls back to "0".
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        bookId = args?.getString("bookId") ?: "0"
        type = args?.getString("type") ?: "0"
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each page gets its own bundle with the shared bookId and type plus a distinct subType,
        // and the child page sends that subType as the request's frequency.
        val adapter = if (bookId == "1") {
            FragmentPagerItemAdapter(
                childFragmentManager, FragmentPagerItems.with(context)
                    .add(
                        "高频词", IeltsWordsListL2Fragment::class.java,
                        Bundler().putString("bookId", bookId).putString("type", type)
                            .putString("subType", "6").get()
                    )
                    .add(
                        "5频词", IeltsWordsListL2Fragment::class.java,
                        Bundler().putString("bookId", bookId).putString("type", type)
                            .putString("subType", "5").get()
                    )
                    .add(
                        "4频词", IeltsWordsListL2Fragment::class.java,
                        Bundler().putString("bookId", bookId).putString("type", type)
                            .putString("subType", "4").get()
                    )
                    .add(
                        "3频词", IeltsWordsListL2Fragment::class.java,
                        Bundler().putString("bookId", bookId).putString("type", type)
                            .putString("subType", "3").get()
                    )
                    .add(
                        "其他", IeltsWordsListL2Fragment::class.java,
                        Bundler().putString("bookId", bookId).putString("type", type)
                            .putString("subType", "2").get()
                    )
                    .create()
            )
        } else {
            // Only one untitled page exists in this branch, so the tab strip is hidden instead of
            // showing a single empty tab.
            viewPagerTab.visibility = View.GONE
            FragmentPagerItemAdapter(
                childFragmentManager, FragmentPagerItems.with(context)
                    .add(
                        "", IeltsWordsListL2Fragment::class.java,
                        Bundler().putString("bookId", bookId).putString("type", type)
                            .putString("subType", "0").get()
                    )
                    .create()
            )
        }
        view_pager.adapter = adapter
        view_pager.setSlidingEnable(true)
        // The limit of 10 is above the five pages built here, so pages are not torn down as the
        // user swipes, and each page's one-time lazy load is not lost.
        view_pager.offscreenPageLimit = 10

        viewPagerTab.setViewPager(view_pager)

        if (bookId == "1") {
            // Only the five-tab book needs this request, because its sole use is to pick the
            // starting tab from the frequency in today's learn record.
            RetrofitManager.getInstance().createReq(IeltsService::class.java)
                .ieltsVocabularyTodayLearnRecord(
                    FormBody.Builder().add("learnTime", type).add("frequency", "1")
                        .add("wordOrigin", bookId).build()
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { startPageDisposable = it }
                .subscribe(object :
                    BaseDialogSubscribe<BaseResponse<IeltsWordListBean>>(context) {
                    // Maps the record's frequency to a page index in the order the pages were
                    // added. For example, "4" opens index 2, the "4频词" page with subType "4". "6"
                    // or any other value falls to index 0, the first page.
                    override fun onSuccessCallBack(it: BaseResponse<IeltsWordListBean>?) {
                        if (it != null && it.isSuccess) {
                            view_pager.currentItem =
                                when (it.data.frequency) {
                                    "5" -> 1
                                    "4" -> 2
                                    "3" -> 3
                                    "2" -> 4
                                    else -> 0
                                }
                        }
                    }

                    // On failure the pager stays on index 0, where setViewPager left it.
                    override fun onErrorCallBack(t: Throwable?) {

                    }
                })
        }
    }


    /**
     * The request is disposed before the view goes away, so a late response cannot set currentItem
     * on a pager that no longer exists.
     */
    override fun onDestroyView() {
        startPageDisposable?.dispose()
        startPageDisposable = null
        super.onDestroyView()
    }

    /**
     * Only bookId is written to the saved state; type is not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bookId", bookId)
    }


    /**
     * Builds one IeltsWordsListL2Fragment per tab name as soon as it is constructed, and hands
     * back those same instances from getItem, with titles taken from tabNameArray.
     */
    class IeltsWordsListFragmentAdapter(fm: FragmentManager, type: String) :
        FragmentPagerAdapter(fm) {
        internal var fragmentList = ArrayList<Fragment>()
        var dataList: ArrayList<String> = arrayListOf("高频词", "5频词", "4频词", "3频词", "其他")
        val tabNameArray = arrayListOf("高频词", "5频词", "4频词", "3频词", "其他")

        var type = "0"

        init {
            this.type = type
            setData(type)
        }

        fun setData(type: String) {
            // The list is rebuilt only when its size differs from dataList or dataList is empty.
            // The first call from init sees 5 names against 0 fragments and builds 5. A later call
            // with five fragments already built keeps them, so a new type does not reach them.
            if (dataList.size != fragmentList.size || dataList.size <= 0) {
                fragmentList.clear()
                dataList.forEach { str ->
                    val fragment = IeltsWordsListL2Fragment()
                    val bundle = Bundle()
                    bundle.putSerializable("subType", str)
                    // Each page's bundle gets the type passed to setData, and its subType is set
                    // to the tab name string itself.
                    bundle.putString("type", type)
                    fragment.arguments = bundle
                    fragmentList.add(fragment)
                }
            }
            // This runs whether or not the list was rebuilt, so the pager always re-queries
            // getCount after setData.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * Returns a fragment from the list built by setData; a position outside 0 until getCount()
         * throws.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabNameArray[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }
    }


}
