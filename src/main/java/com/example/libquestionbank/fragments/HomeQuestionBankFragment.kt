/*
 * Builds a two-tab screen: a MagicIndicator header on top and a ViewPager2 below holding a
 * QuestionBankFragment and a TestFragment. onCreateView inflates the binding. onViewCreated pushes
 * the header below the status bar, installs the pager adapter and a navigator adapter that draws
 * one animated title per entry of courseSubList, then forwards every pager callback to the header
 * so it follows swipes. Title taps work the other way and move the pager to the tapped index.
 * Separately, onResume copies the stored user name into QuestionApp when the stored login flag is
 * set.
 */
package com.example.libquestionbank.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.libquestionbank.QuestionApp
import com.example.libquestionbank.R
import com.example.libquestionbank.databinding.FragmentHomeQuestionBankBinding
import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter
import com.zenlatia.baselibrary.cache.KVUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle4.components.support.RxFragment

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class HomeQuestionBankFragment : RxFragment() {


    private lateinit var fragmentHomeQuestionBankBinding: FragmentHomeQuestionBankBinding

    /**
     * Tab titles. The size sets the navigator's tab count, and the order must match the order the
     * fragments are added in onViewCreated, since a title's index is also the page it selects.
     */
    private val courseSubList = arrayOf("题库", "测试")
    companion object {
        @JvmStatic
        fun newInstance() = HomeQuestionBankFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentHomeQuestionBankBinding = FragmentHomeQuestionBankBinding.inflate(inflater)
        return fragmentHomeQuestionBankBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a login completed on another screen is picked up when the user
        // comes back. An empty stored name is not passed to QuestionApp.
        val is_login = KVUtils.getBoolean("is_login")
        if (is_login) {
            val userName = KVUtils.getString("user_name")
            if (!TextUtils.isEmpty(userName)) {
                QuestionApp.putUserName(userName)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutParams = fragmentHomeQuestionBankBinding.head.layoutParams
        (layoutParams as LinearLayout.LayoutParams).setMargins(0, StatusBarUtils.getHeight(context), 0, 0)
        val fragments = ArrayList<Fragment>()
        fragments.add(QuestionBankFragment.newInstance())
        fragments.add(TestFragment.newInstance())
        fragmentHomeQuestionBankBinding.content.isUserInputEnabled = true
        // With two pages, a limit of 2 keeps both fragments attached, so swiping back does not
        // recreate a tab.
        fragmentHomeQuestionBankBinding.content.offscreenPageLimit = 2
        fragmentHomeQuestionBankBinding.content.adapter = ViewPagerFragmentStateAdapter(
            activity!!,
            fragments
        )

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return courseSubList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.magic_text)
                val title = commonPagerTitleView.findViewById<TextView>(R.id.tv_megic_title)
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                title.text = courseSubList[index]
                commonPagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        // Selection only swaps the title colour. Size and weight are set by
                        // onEnter and onLeave as the page offset changes.
                        override fun onSelected(index: Int, totalCount: Int) {
                            title.setTextColor(Color.parseColor("#333333"))
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            title.setTextColor(Color.parseColor("#7C8190"))
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {
                            // Scale falls linearly from 1.35 to 1.0 as the tab is left. At
                            // leavePercent 0.5 it is 1.35 + (−0.35 × 0.5) = 1.175. Colour and the
                            // plain typeface switch at once, not gradually.
                            title.scaleX = 1.35f + (1.0f - 1.35f) * leavePercent
                            title.scaleY = 1.35f + (1.0f - 1.35f) * leavePercent


                            title.setTextColor(Color.parseColor("#7C8190"))
                            title.typeface = Typeface.DEFAULT
                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {
                            // Mirrors onLeave: enterPercent 0 gives 1.0, 0.5 gives 1.175 and 1
                            // gives 1.35. Bold and the selected colour are applied at once.
                            title.scaleX = 1.0f + (1.35f - 1.0f) * enterPercent
                            title.scaleY = 1.0f + (1.35f - 1.0f) * enterPercent

                            title.setTextColor(Color.parseColor("#333333"))
                            title.typeface = Typeface.DEFAULT_BOLD
                        }
                    }
                // A tap only moves the pager; the page callback below then updates the header. The
                // tap is also reported to the click-tracking helper.
                title.setOnClickListener {
                    fragmentHomeQuestionBankBinding.content.setCurrentItem(index)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed 15dp line under the selected title instead of sizing
                // it to the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.setColors(Color.parseColor("#307BFE"))
                return indicator
            }
        }
        fragmentHomeQuestionBankBinding.head.navigator = commonNavigator
        val fragmentContainerHelper = FragmentContainerHelper()
        fragmentContainerHelper.attachMagicIndicator(fragmentHomeQuestionBankBinding.head)
        // The header is not bound to ViewPager2, so scroll offsets, selection and scroll state are
        // forwarded by hand. Without this, the indicator and the title animations would not follow
        // swipes.
        fragmentHomeQuestionBankBinding.content.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                fragmentHomeQuestionBankBinding.head.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                fragmentHomeQuestionBankBinding.head.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                fragmentHomeQuestionBankBinding.head.onPageScrollStateChanged(state)
            }
        })
    }

}
