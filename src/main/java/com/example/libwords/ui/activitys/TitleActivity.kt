/*
 * Base screen that inflates a shared title-bar layout and puts the subclass's own view inside its
 * view_contenner container. onCreate first calls super, so WritingBaseActivity has read the mode
 * from the intent. It then sets the layout, adds the content view, makes the left title area
 * finish the screen, and calls initData last, so subclasses can reach their views there. The
 * private helpers look views up through findViewById on the activity passed in. They change the
 * title texts and images, the container background, and visibility, and they start other
 * activities.
 */
package com.example.libwords.ui.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.libwords.R
import kotlinx.android.synthetic.main.activity_title22.*

abstract class TitleActivity : WritingBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title22)

        addContentView()
        setClick()
        initData()
    }

    /**
     * 实现这个方法并返回具体业务的View
     *
     * @return view
     */
    protected abstract fun addView(): View?


    fun addContentView() {
        // A null view leaves the container empty, and the screen still gets its title bar and back
        // handling.
        val view = addView()
        if (view != null) {
            // MATCH_PARENT on both axes makes the content fill the container below the title bar.
            view_contenner.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    fun setClick() {
        rl_title_left.setOnClickListener {
            finish()
        }
    }

    /**
     * 在setClick()执行后执行，子类重写用于初始化数据
     */
    protected abstract fun initData()


    // =================================================================

    private fun removeView(activity: TitleActivity, view: View) {
        activity.findViewById<LinearLayout>(R.id.view_contenner)
            .removeView(view)

    }

    private fun setBackgroudColor(activity: TitleActivity, resId: Int) {
        activity.findViewById<LinearLayout>(R.id.view_contenner)
            .setBackgroundColor(resId)
    }

    private fun setBackgroudResouce(activity: TitleActivity, resId: Int) {
        activity.findViewById<LinearLayout>(R.id.view_contenner)
            .setBackgroundResource(resId)
    }

    /*
*设置标题
*/
    private fun setTitleText(activity: TitleActivity, title: String) {
        activity.findViewById<TextView>(R.id.tv_title_view).text = title
    }


    /*
*设置右侧按钮显示文字
*/
    private fun setTextRight(activity: TitleActivity, title: String) {
        activity.findViewById<TextView>(R.id.tv_title_right).text = title
    }

    /*
    *设置右侧按钮显示图片
    */
    private fun setImageRight(activity: TitleActivity, resId: Int) {
        // The right image is made visible as well as given its picture.
        activity.findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.iv_title_right).setImageResource(resId)
    }

    /*
    *设置左侧侧按钮显示文字
    */
    private fun setTextLeft(activity: TitleActivity, title: String) {
        activity.findViewById<TextView>(R.id.tv_title_left).text = title
    }

    /*
    *设置左侧按钮显示图片
    */
    private fun setImageLeft(activity: TitleActivity, resId: Int) {
        // Same as the right side: it is made visible, then given its image.
        activity.findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.iv_title_left).setImageResource(resId)
    }

    private fun hideLine(activity: TitleActivity) {
        activity.findViewById<View>(R.id.view_cut_line).visibility = View.GONE
    }

    /*
    *显示控件
    */
    private fun showButton(view: View, resId: Int) {
        // A resId of 0 keeps the view's current background and only makes it visible.
        if (0 != resId) {
            view.setBackgroundResource(resId)
        }
        view.visibility = View.VISIBLE
    }

    /*
    *隐藏控件,但是站位
    */
    private fun hideButton(view: View) {
        // INVISIBLE keeps the view's space in the layout, unlike hideView.
        view.visibility = View.INVISIBLE
    }

    /*
    *影藏显示
    */
    private fun hideView(view: View) {
        // GONE frees the view's space, so siblings shift into it.
        view.visibility = View.GONE
    }

    /*
    *隐藏顶部标题栏
    */
    private fun hideTitleBar(activity: TitleActivity) {
        activity.findViewById<View>(R.id.rl_title_activity).visibility = View.GONE
    }

    /**
     * 设置顶部布局显示
     */
    private fun showTitleBar(activity: TitleActivity) {
        activity.findViewById<View>(R.id.rl_title_activity).visibility = View.VISIBLE
    }

    /**
     * 调转
     */
    private fun gotoActivity(activity: TitleActivity, clss: Class<*>) {
        activity.startActivity(Intent(activity, clss))
    }

    /**
     * 转发，从哪里来到哪里去.
     */
    private fun forwardActivity(activity: TitleActivity, clss: Class<*>) {
        // This screen finishes after the next one starts, so going back skips it.
        activity.startActivity(Intent(activity, clss))
        activity.finish()
    }

    private fun gotoActivityWithBundle(activity: TitleActivity, clss: Class<*>, bundle: Bundle) {
        val intentRecord = Intent(activity, clss)
        // Every entry of the bundle is added to the intent as an extra.
        intentRecord.putExtras(bundle)
        activity.startActivity(intentRecord)
    }


}
