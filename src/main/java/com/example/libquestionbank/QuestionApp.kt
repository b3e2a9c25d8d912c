/*
 * Sets up the question bank: init passes the shared settings to LibApp and keeps appDomain in this
 * object.
 */
package com.example.libquestionbank

import android.app.Application
import com.example.libwords.LibApp

object QuestionApp {
    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var appDomain: String

    fun init(
        isDebug: Boolean,
        app: Application,
        versionCode: Int,
        qq_app_id: String,
        wechat_app_id: String,
        appDomain: String
    ) {
        LibApp.init(isDebug, app, versionCode, qq_app_id, wechat_app_id)
        QuestionApp.appDomain = appDomain
    }

    /**
     * Writes to LibApp.nickName, not to this object.
     */
    fun putUserName(userName: String) {
        LibApp.nickName = userName
    }
}
