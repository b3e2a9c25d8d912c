/*
 * Enum of font choices, each carrying its .ttf file name in a mutable fontName property.
 */
package com.zenlatia.postgraduate.util.jxa

// 字体枚举类
enum class Font(var fontName: String) {
    transat_black("transat_black.ttf"),
    ptdin("PTDIN.ttf"),
    anton("Anton_Regular.ttf"),
    poppins_regular("Poppins-Regular.ttf"),
    poppins_medium("Poppins-Medium.ttf.ttf"),
    poppins_semibold("Poppins-SemiBold.ttf");
}
