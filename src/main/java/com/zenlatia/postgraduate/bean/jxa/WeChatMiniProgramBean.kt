package com.zenlatia.postgraduate.bean.jxa

/**
 * A WeChat mini program an H5 page opens (goToWeChatMiniProgram).
 */
class WeChatMiniProgramBean {
    var id: String? = null
    var path: String? = null
    var miniProgramType: Int = 0
}
