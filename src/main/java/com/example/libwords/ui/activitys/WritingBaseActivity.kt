/*
 * Base activity that holds a writing mode. onCreate takes it from the intent extra
 * "WritingCompositionMode", and it is carried across recreation under the key
 * "mWritingCompositionMode". Subclasses call checkStatus to close the screen in TESTMODE.
 */
package com.example.libwords.ui.activitys

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

/**
 *@action:单词连写模式
 */
open class WritingBaseActivity : AppCompatActivity(){
    //模式
    var mWritingCompositionMode = WritingCompositionMode.NORMALMODE


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentData()
    }

    /**
     * 获取传递参数
     */
    private fun getIntentData() {
        val modeObj = intent.getSerializableExtra("WritingCompositionMode")
        modeObj?.let {
            // An absent extra keeps NORMALMODE. An extra of another Serializable type makes this
            // cast throw ClassCastException.
            mWritingCompositionMode = it as WritingCompositionMode
        }
    }




    fun checkStatus(){
        //如果是测试模式直接退出
        if(mWritingCompositionMode== WritingCompositionMode.TESTMODE){
            // In LAZYMODE and NORMALMODE, this call does nothing.
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //一定要调用其一下的方法，让系统去保存一些默认控件的值，例如EditText中的内容及勾选框的状态等。
        super.onSaveInstanceState(outState)
        outState.putSerializable("mWritingCompositionMode", mWritingCompositionMode)
    }

    override fun   onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so the saved mode overrides the intent's. A missing or
        // wrong-type value falls back to NORMALMODE.
        mWritingCompositionMode = savedInstanceState.getSerializable("mWritingCompositionMode") as? WritingCompositionMode ?:WritingCompositionMode.NORMALMODE
    }

}
