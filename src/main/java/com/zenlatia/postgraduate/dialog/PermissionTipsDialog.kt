/*
 * Full-width dialog anchored to the top of the screen that displays a permission explanation. The
 * Builder sets the layout and placement and stores the text, and build() copies the text onto the
 * new dialog, which writes it into tv_tips when initView runs.
 */
package com.zenlatia.postgraduate.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.zenlatia.postgraduate.R

class PermissionTipsDialog(context: Context?, params: DialogFragmentParams?) :
    BaseDialogFragment(context, params) {

    var tips: String? = null

    private constructor() : this(null, null)

    override fun initView() {
        super.initView()
        val tvTips = mRootView?.findViewById<TextView>(R.id.tv_tips)
        tvTips?.text = tips
    }

    class Builder(mContext: Context) :
        BaseDialogFragment.Builder<Builder, PermissionTipsDialog>(mContext) {

        /**
         * Defaults to empty, so a dialog built without setTips shows blank text.
         */
        private var tips: String = ""

        init {
            setLayoutRes(R.layout.dialog_permission_tips)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.TOP)
        }

        fun setTips(tips: String): Builder {
            this.tips = tips
            return this

        }

        override fun build(): PermissionTipsDialog {
            val dialog = PermissionTipsDialog(context, buildParams)
            // initView copies tips into the view, so the value must be set before the view is
            // initialized.
            dialog.tips = tips
            return dialog
        }
    }
}
