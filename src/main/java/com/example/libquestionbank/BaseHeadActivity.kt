/*
 * Adds a standard header to BaseActivity, with a left icon, a center title and right-side text.
 * getHeadLayoutId inflates the header binding during super.onCreate. Only after that does onCreate
 * fill the header from updateCenterName, updateRightName and updateLeftIcon.
 */
package com.example.libquestionbank

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.example.libquestionbank.databinding.BaseHeadLayoutBinding

abstract class BaseHeadActivity : BaseActivity() {
    private lateinit var baseHeadLayoutBinding: BaseHeadLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        // This call must come first because it calls getHeadLayoutId, which sets the binding used
        // below. It also runs initView before the header texts are set.
        super.onCreate(savedInstanceState)
        updateRightName().let {
            if (TextUtils.isEmpty(it)) {
                baseHeadLayoutBinding.rightView.visibility = View.GONE
            } else {
                baseHeadLayoutBinding.rightView.visibility = View.VISIBLE
            }
            baseHeadLayoutBinding.rightView.text = it
        }
        updateCenterName().let {
            if (TextUtils.isEmpty(it)) {
                baseHeadLayoutBinding.centerTitle.visibility = View.GONE
            } else {
                baseHeadLayoutBinding.centerTitle.visibility = View.VISIBLE
            }
            baseHeadLayoutBinding.centerTitle.text = it
        }
        // Any value of 0 or below falls back to close_icon.
        baseHeadLayoutBinding.leftView.setImageResource(updateLeftIcon().let { if(it <= 0) R.drawable.close_icon else it})
    }

    abstract fun updateCenterName(): String?

    abstract fun updateRightName(): String?

    open fun goBack(view: View) {
        finish()
    }

    open fun updateLeftIcon(): Int{
        return R.drawable.close_icon
    }

    override fun getHeadLayoutId(): Any {
        baseHeadLayoutBinding = BaseHeadLayoutBinding.inflate(layoutInflater)
        return baseHeadLayoutBinding.root
    }

}
