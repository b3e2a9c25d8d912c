package com.zenlatia.postgraduate.bean.jxa

/**
 * 支付应用是否安装，回传给H5页面
 */
data class LiveResponsePayBean(val source: String, val enabled: String)
