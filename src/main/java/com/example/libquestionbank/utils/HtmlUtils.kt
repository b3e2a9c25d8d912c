/*
 * Converts an HTML fragment into text plus a list of image attachments. getLatexStr replaces each
 * matched img tag with an [attachment:...] placeholder and records the image address that
 * getImageStr extracts. It then strips br tags, every remaining tag and &nbsp; entities using the
 * precompiled patterns. The result is a ResultObject holding the text and the attachment list, and
 * the list is null when no image was replaced.
 */
package com.example.libquestionbank.utils

import com.example.libquestionbank.entitys.ExampleAttachment
import com.example.libquestionbank.entitys.ResultObject
import java.util.regex.Pattern

class HtmlUtils {
    companion object {
        /**
         * 正则表达式 <img *> 可以匹配 <img*> 且匹配 <img*src=表达式> 中的 src 内容表达式，捕获组为 src 的值
         */
        private val imgExHtml = "< *[img][^>]*[src] *= *[\"']{0,1}([^\"' >]*)"


        /**
         * 正则表达式 <xxx*> 匹配任何 < > 内的任何字符串
         */
        private val regExHtml = "<[^>]+>"
        /**
         * Capture group 1 would hold the attribute value up to the first quote, space or >, but
         * getLatexStr uses the whole match, group 0, and parses it itself.
         */
        var imgHtml: Pattern = Pattern.compile(imgExHtml, Pattern.CASE_INSENSITIVE)
        var pHtml: Pattern = Pattern.compile(regExHtml, Pattern.CASE_INSENSITIVE);

        /** 匹配  <br>   */
        private val br = "<br>"
        var brHtml: Pattern = Pattern.compile(br, Pattern.CASE_INSENSITIVE)

        /** 匹配 </br>  */
        private val _br = "</br>"
        var _brHtml: Pattern = Pattern.compile(_br, Pattern.CASE_INSENSITIVE)

        /** 匹配 &nbsp;  */
        private val nbsp = "&nbsp;"
        var nbspHtml: Pattern = Pattern.compile(nbsp, Pattern.CASE_INSENSITIVE)

        /**
         * @param str 解析的HTML内容
         */
        fun getLatexStr(str: String): ResultObject {

            val exampleAttachments = ArrayList<ExampleAttachment>()
            var sb: StringBuffer? = null
            if (str.contains("<img")) {
                val mathPattern = imgHtml //正则表达式
                var matcher = mathPattern.matcher(str) //进行匹配
                // i numbers the placeholders in match order, so the first image's key ends in 0
                // and the second's in 1. The same key is stored on the attachment so the text and
                // the list can be paired.
                var i = 0
                while (matcher.find()) {
                    if (sb == null) {
                        sb = StringBuffer()
                    }
                    val imgContent = matcher.group(0)

                    val replace = "53ce1$i"
                    val att = "[attachment:$replace]"
                    val imgStr = getImageStr(imgContent)
                    exampleAttachments.add(ExampleAttachment("", replace, true, imgStr))
                    // appendReplacement copies the text between the previous match and this one,
                    // then the placeholder. appendTail after the loop adds whatever follows the
                    // last match.
                    matcher.appendReplacement(sb, att)
                    i++
                }
                if (sb != null) {
                    matcher.appendTail(sb)
                }
            }
            var str1: String = str
            if (sb != null && sb.isNotEmpty()) {
                str1 = sb.toString()
            }

            str1 = brHtml.matcher(str1).replaceAll("")
            str1 = _brHtml.matcher(str1).replaceAll("")
            // Placeholders survive this pass because they contain no angle brackets.
            str1 = pHtml.matcher(str1).replaceAll("")
            // &nbsp; becomes a space rather than being dropped, so words stay separated.
            str1 = nbspHtml.matcher(str1).replaceAll(" ")


            // When at least one placeholder was inserted, the result carries the text from sb,
            // taken before the stripping above, plus the attachments. Otherwise it carries the
            // stripped str1 and null.
            return if (sb != null && sb.isNotEmpty()) {
                if (exampleAttachments.size > 0) {
                    ResultObject(sb.toString(), exampleAttachments)
                } else {
                    ResultObject(str1, null)
                }
            } else {
                ResultObject(str1, null)
            }
        }

        /**
         * 获取图片地址
         */
        private fun getImageStr(imgStr: String): String {
            // Splits the matched tag on single spaces and takes the first piece starting with
            // src=, skipping five characters. For example, a piece src="a.png (the match stops
            // before the closing quote) gives a.png. The method returns an empty string when no
            // piece starts with src=.
            val tempStrings = imgStr.split(" ")
            if (tempStrings.isNotEmpty()) {
                for (str in tempStrings) {
                    if (str.startsWith("src=")) {
                        return str.subSequence(str.indexOf("src=") + 5, str.length).toString()
                    }
                }
            }
            return ""
        }

    }

}
