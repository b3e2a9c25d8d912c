/*
 * Process-wide settings singleton; call init before reading wechat_app_id, qq_app_id or app, since
 * those lateinit fields throw until assigned.
 */
package com.example.libwords

import android.app.Application

object LibApp {
    lateinit var wechat_app_id:String
    lateinit var qq_app_id: String
    var nickName = ""
    var isDebug = false
    var versionCode = 0
    lateinit var app: Application
    @JvmField
    var hasWordBookPlan:Boolean = false
    fun init(isDebug: Boolean, app: Application, versionCode: Int, qq_app_id:String, wechat_app_id:String) {
        this.isDebug = isDebug
        this.versionCode = versionCode
        this.app = app
        this.qq_app_id = qq_app_id
        this.wechat_app_id = wechat_app_id
    }
}
