package com.zenlatia.postgraduate.bean.jxa

import java.io.Serializable

/**
 * A banner that opens a web page (action "1": target is the page; isSharable "1" offers sharing with extra and
 * the url as image).
 */
class BannerBean : Serializable {
    var action: String? = null
    var target: String? = null
    var name: String? = null
    var isSharable: String? = null
    var extra: String? = null
    var url: String? = null
}
