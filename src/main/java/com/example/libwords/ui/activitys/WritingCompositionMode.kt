/*
 * Three writing modes, read from the intent by WritingBaseActivity.
 */
package com.example.libwords.ui.activitys

/**
 *@action:书写的几种模式
 */
enum class WritingCompositionMode {
    LAZYMODE,NORMALMODE,TESTMODE
}
