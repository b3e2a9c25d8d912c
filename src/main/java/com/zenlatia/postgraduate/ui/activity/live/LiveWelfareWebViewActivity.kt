/*
 * Shows a web page whose back button follows custom history rules and, when the page is left,
 * opens one of two live-course screens carrying the course id read in onCreate.
 */
package com.zenlatia.postgraduate.ui.activity.live

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import com.zenlatia.postgraduate.R

class LiveWelfareWebViewActivity : WebViewActivity() {
    private var courseId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        courseId = intent.getStringExtra("courseId")

    }

    /**
     * With statsus set and a non-empty lastUrl, back leaves the activity on a URL containing
     * paysucceed or on the first history entry, and otherwise jumps to the entry that lastUrl
     * starts with. In every other case it clears statsus and steps back one page; with no history
     * it leaves.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            if (statsus) {
                if (lastUrl != null && !lastUrl!!.isEmpty()) {
                    if (findViewById<WebView>(R.id.web_view).url?.contains("paysucceed") == true) {
                        setBack()
                        return
                    }
                    Log.i("tag", "web========" + findViewById<WebView>(R.id.web_view).url + "...." + findViewById<WebView>(R.id.web_view).copyBackForwardList().getItemAtIndex(0).url)
                    if (findViewById<WebView>(R.id.web_view).url == findViewById<WebView>(R.id.web_view).copyBackForwardList().getItemAtIndex(0).url) {
                        setBack()
                        return
                    }
                    // Searches history from the oldest entry for a URL that lastUrl starts with,
                    // then jumps by i - size + 1. For example, size 5 with a match at i = 1 gives
                    // goBackOrForward(-3).
                    var i = 0
                    val size = findViewById<WebView>(R.id.web_view).copyBackForwardList().size
                    while (i < size) {
                        if (lastUrl!!.startsWith(findViewById<WebView>(R.id.web_view).copyBackForwardList().getItemAtIndex(i).url)) {
                            findViewById<WebView>(R.id.web_view).goBackOrForward(i - size + 1)
                            lastUrl = null
                            statsus = false
                            return
                        }
                        i++
                    }
                }
            }

            statsus = false
            findViewById<WebView>(R.id.web_view).goBack()
        } else setBack()
    }

    /**
     * The type extra, false when absent, picks the target: TICClassMainActivity with COURSEID and
     * AiCourseId, or SuperPlayerActivity with courseId. A null courseId becomes the text null
     * through the string concatenation, and finish removes this page from the back stack.
     */
    fun setBack() {

        if (!intent.getBooleanExtra("type", false)) {
            var intent1 = Intent(this, TICClassMainActivity::class.java)
                    .putExtra("COURSEID", "" + courseId)
                    .putExtra("AiCourseId", intent.getStringExtra("AiCourseId"))
            startActivity(intent1)
            finish()
        } else {
            var intent1 = Intent(this, SuperPlayerActivity::class.java)
                    .putExtra("courseId", "" + courseId)
            startActivity(intent1)
            finish()
        }
    }

}
