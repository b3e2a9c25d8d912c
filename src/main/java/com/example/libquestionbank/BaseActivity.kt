/*
 * Gives subclass activities a shared layout made of a header slot, a body slot and a hidden
 * no-network page. onCreate fills the slots from getHeadLayoutId and getLayoutId and then calls
 * initView. errorPaper swaps the body for the error page, whose retry button restores the body and
 * calls getData.
 */
package com.example.libquestionbank

import android.os.Bundle
import android.view.View

import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.libquestionbank.databinding.ActivityBaseBinding
import com.example.libquestionbank.databinding.NoNetWorkBinding
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

abstract class BaseActivity: RxAppCompatActivity() {
    /**
     * Bound only when the stub inflates in onCreate, so calling errorPaper before that throws.
     */
    private lateinit var noNetWorkBinding: NoNetWorkBinding
    protected lateinit var activityBaseBinding: ActivityBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBaseBinding = ActivityBaseBinding.inflate(layoutInflater)
        // The listener is set before the stub is inflated below, so it binds the error page and
        // hides it.
        activityBaseBinding.noNetError.setOnInflateListener { stub, inflated ->
            noNetWorkBinding = NoNetWorkBinding.bind(inflated)
            noNetWorkBinding.root.visibility = View.GONE
            noNetWorkBinding.netErrorTryAgain.setOnClickListener {
                noNetWorkBinding.root.visibility = View.GONE
                activityBaseBinding.rootLayoutContent.visibility = View.VISIBLE
                getData()
            }
        }
        setContentView(activityBaseBinding.root)
        activityBaseBinding.noNetError.inflate()
        StatusBarUtils.setTransparent(this)
        // Top padding equal to the status bar height keeps the content below the transparent bar.
        activityBaseBinding.rootLayoutContent.setPadding(0, StatusBarUtils.getHeight(this), 0, 0)
        // A null result matches neither branch and adds nothing. In BaseHeadActivity each call
        // inflates a fresh header, and the view from the last call is the one added.
        if(getHeadLayoutId() is View) {
            if(getHeadLayoutId() != null) activityBaseBinding.headContent.addView(getHeadLayoutId() as View)
        }else if(getHeadLayoutId() is Int && getHeadLayoutId() != 0) {
            layoutInflater.inflate(getHeadLayoutId() as Int, activityBaseBinding.headContent)
        }

        if(getLayoutId() is View){
            if(getLayoutId() != null )activityBaseBinding.subContent.addView(getLayoutId() as View)
        }else if(getLayoutId() is Int && getLayoutId() != 0){
            layoutInflater.inflate(getLayoutId() as Int, activityBaseBinding.subContent)
        }
        // Runs after both slots are filled, so subclasses can use their views here.
        initView()
    }
    /**
     * Either a View to add or a layout resource id to inflate.
     */
    abstract fun getHeadLayoutId(): Any?

    abstract fun getLayoutId(): Any?

    abstract fun initView()

    abstract fun getData()

    fun errorPaper() {
        noNetWorkBinding.root.visibility = View.VISIBLE
        activityBaseBinding.rootLayoutContent.visibility = View.GONE
    }
}
