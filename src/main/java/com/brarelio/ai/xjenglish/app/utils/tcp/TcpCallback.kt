/*
 * Receives connect, failure and success messages from the TCP client as text.
 */
package com.brarelio.ai.xjenglish.app.utils.tcp

interface TcpCallback {
    fun onConnect(msg:String)
    fun onFail(msg:String)
    fun onSuccess(msg:String)
}
