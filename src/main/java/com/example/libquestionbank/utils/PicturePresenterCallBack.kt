/*
 * Callback that takes over launching the camera in takePhotoByCamera; the companion invoke builds
 * one from a plain lambda.
 */
package com.example.libquestionbank.utils

fun interface PicturePresenterCallBack {

    fun startCamera()

    companion object {
        operator fun invoke(block: () -> Unit): PicturePresenterCallBack =
            object : PicturePresenterCallBack {
                override fun startCamera() {
                    block()
                }
            }
    }

}
