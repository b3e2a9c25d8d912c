/*
 * Shows a book's words in two tabs, "today's study" and "history study". Each tab is an
 * IeltsWordsListL1Fragment whose arguments carry a "type" of "0" or "1" and the bookId from the
 * intent. The title comes from the "bookName" extra, and a missing bookId defaults to "1". For
 * book "1", swiping between pages is turned off and the tab indicator color is set to 0; any other
 * book gets swiping and a red indicator. onCreate pages through FragmentPagerItemAdapter; the
 * nested IeltsWordsListFragmentAdapter instead builds its own fragments from a list of strings.
 */
package com.example.libwords.ui.activitys

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.libwords.R
import com.example.libwords.ui.fragments.IeltsWordsListL1Fragment
import com.example.libwords.ui.views.NoScrollViewPager
import com.example.libwords.ui.views.smarttablayout.FontSmartTabLayout
import com.example.libwords.ui.views.smarttablayout.utils.v4.Bundler
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItems

import java.io.Serializable

class IeltsWordsListActivity : AppCompatActivity() {
    var fragmentList: ArrayList<Serializable> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_list)

        findViewById<TextView>(R.id.theme_tv).text = intent.getStringExtra("bookName")
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Both tabs and the swipe and indicator choice below depend on this value, so "1" is also
        // what an absent extra produces.
        val bookId = intent.getStringExtra("bookId") ?: "1"
        if (bookId != "1") {
            findViewById<NoScrollViewPager>(R.id.view_pager).setSlidingEnable(true)
            findViewById<FontSmartTabLayout>(R.id.viewPagerTab).setSelectedIndicatorColors(Color.parseColor("#FF666C"))

        } else {
            findViewById<NoScrollViewPager>(R.id.view_pager).setSlidingEnable(false)
            // 0 is a fully transparent ARGB color, so the indicator is not drawn.
            findViewById<FontSmartTabLayout>(R.id.viewPagerTab).setSelectedIndicatorColors(0)
        }
        val adapter = FragmentPagerItemAdapter(
                supportFragmentManager, FragmentPagerItems.with(this)
                .add("今日学习", IeltsWordsListL1Fragment::class.java, Bundler().putString("type", "0").putString("bookId", bookId).get())
                .add("历史学习", IeltsWordsListL1Fragment::class.java, Bundler().putString("type", "1").putString("bookId", bookId).get())
                .create()
        )
        findViewById<NoScrollViewPager>(R.id.view_pager).adapter = adapter
        // With only two pages, a limit of 10 keeps both fragments alive, so switching tabs never
        // recreates them.
        findViewById<NoScrollViewPager>(R.id.view_pager).offscreenPageLimit = 10
        // Binding after the adapter is set lets the tab strip read its page titles from that
        // adapter.
        findViewById<FontSmartTabLayout>(R.id.viewPagerTab)
                .setViewPager(findViewById<NoScrollViewPager>(R.id.view_pager))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Keeps its fragments in fragmentList and hands them out by position, so getCount is the list
     * size and getItem never creates a fragment.
     */
    class IeltsWordsListFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        internal var fragmentList: ArrayList<Fragment> = ArrayList()
        var responseList: ArrayList<String> = arrayListOf("0", "1")
        val tabNameArray = arrayListOf("今日学习", "历史学习")

        /**
         * This block must stay below the property declarations: Kotlin runs initializers in order,
         * and setData reads fragmentList.
         */
        init {
            setData(responseList)
        }

        /**
         * If the new list has the same non-zero size as fragmentList, the existing fragments are
         * kept and each gets bookId = responseList[index]; otherwise they are rebuilt with that
         * string as their "type" argument. Example: the init call with ["0","1"] meets an empty
         * fragmentList, so 0 ≠ 2 and two fragments of type "0" and "1" are created.
         */
        fun setData(responseList: ArrayList<String>) {
            //如果负责recycler的list condition大小一致，则代表已添加过fragment了。无需再次添加
            if (responseList.size == fragmentList.size && responseList.size > 0) {
                for (index in 0 until fragmentList.size) {
                    // This cast holds because the else branch only ever adds
                    // IeltsWordsListL1Fragment instances.
                    val fragment = fragmentList[index] as IeltsWordsListL1Fragment
                    fragment.bookId = responseList[index]
                }
            } else {
                fragmentList.clear()
                for (s in responseList) {
                    val fragment = IeltsWordsListL1Fragment()
                    val b = Bundle()
                    b.putString("type", s)
                    fragment.arguments = b
                    fragmentList.add(fragment)
                }
            }

            this.responseList = responseList
            // Tells the pager that the count or the items may have changed after either branch.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // tabNameArray has titles only for positions 0 and 1.
            return tabNameArray[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position) as Any
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }
    }
}
