/*
 * Shares a course web link to a WeChat chat, WeChat Moments or QQ, each with a thumbnail image.
 * All three paths pick the image the same way: a Glide download when imageUrl is non-empty,
 * otherwise the pic drawable resource, or the round launcher icon when pic is 0. The image loading
 * runs on a new Thread, and toasts are posted back with runOnUiThread. The QQ path first requests
 * a storage permission, then writes the image to a file and hands that file's path to the QQ SDK.
 */
package com.zenlatia.postgraduate.util.jxa

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Looper
import com.bumptech.glide.Glide
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.bean.live.jxa.XJEnglishEnv
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

object ShareCourseUtils {
  /**
   * Every callback is empty, so the outcome of a QQ share is not acted on by this listener.
   */
  class ShareQQListener : IUiListener {
    override fun onCancel() {
    }

    override fun onComplete(o: Any) {
    }

    override fun onError(uiError: UiError) {
    }

    override fun onWarning(warningCode: Int) {
    }
  }

  fun shareWechat(
    context: Activity,
    shareLink: String,
    title: String,
    description: String,
    imageUrl: String,
    pic: Int,
  ) {
    // A worker thread is needed because Glide's submit().get() blocks until the download finishes
    // and cannot be called on the main thread.
    Thread {
      val api = WXAPIFactory.createWXAPI(
        context,
        context.getString(R.string.wechat_app_id), true
      )
      // The app is registered with the WeChat SDK on every call, using the same id that created
      // the API object.
      api.registerApp(context.getString(R.string.wechat_app_id))
      if (api.isWXAppInstalled) {
        val bitmap: Bitmap = if (imageUrl.isEmpty()) {
          BitmapFactory.decodeResource(
            context.resources,
            if (pic == 0) {
              R.mipmap.ic_launcher_round
            } else {
              pic
            }
          )
        } else {
          kotlin.run {
            Glide.with(context).asBitmap().load(imageUrl)
              .submit().let { runCatching { it.get() }.getOrNull() } ?: kotlin.run {
              context.runOnUiThread {
                showToast(
                  context,
                  "生成分享图片失败",
                )
              }
              // Leaves the Thread lambda, so nothing is sent to WeChat when the thumbnail cannot
              // be loaded.
              return@Thread
            }
          }
        }
        val bs = PicUtil.bitmapBytesBySize(bitmap, 30)
        val webpage = WXWebpageObject(shareLink)
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        msg.thumbData = bs
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = msg
        // WXSceneSession sends the link to a chat; this scene is the only line where this method
        // differs from shareMoments.
        req.scene = SendMessageToWX.Req.WXSceneSession

        api.sendReq(req)
      } else {
        // This branch runs on the worker thread, so the toast is posted to the UI thread.
        context.runOnUiThread {
          showToast(context, "未安装微信")
        }
      }
    }.start()
  }

  fun shareMoments(
    context: Activity,
    shareLink: String,
    title: String,
    description: String,
    imageUrl: String,
    pic: Int,
  ) {
    Thread {
      val api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id), true)
      api.registerApp(context.getString(R.string.wechat_app_id))
      if (api.isWXAppInstalled) {
        val bitmap: Bitmap = if (imageUrl.isEmpty()) {
          BitmapFactory.decodeResource(
            context.resources,
            if (pic == 0) {
              R.mipmap.ic_launcher_round
            } else {
              pic
            }
          )
        } else {
          kotlin.run {
            Glide.with(context).asBitmap().load(imageUrl)
              .submit().let { runCatching { it.get() }.getOrNull() } ?: kotlin.run {
              context.runOnUiThread {
                showToast(
                  context,
                  "生成分享图片失败",
                )
              }
              return@Thread
            }
          }
        }
        val bs = PicUtil.bitmapBytesBySize(bitmap, 30)
        val webpage = WXWebpageObject(shareLink)
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        msg.thumbData = bs
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = msg
        // WXSceneTimeline posts the link to Moments instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline

        api.sendReq(req)
      } else {
        context.runOnUiThread {
          showToast(context, "未安装微信")
        }
      }
    }.start()
  }

  fun isOnMainThread(): Boolean {
    // Compares Looper identity; a thread without a Looper gets null from myLooper and so yields
    // false.
    return Looper.myLooper() === Looper.getMainLooper()
  }

  fun shareQQ(
    context: Activity,
    shareLink: String,
    shareQQListener: ShareQQListener,
    title: String,
    description: String,
    imageUrl: String,
    pic: Int,
  ) {
    // The permission request is started on the UI thread, so shareQQ may be called from any
    // thread.
    context.runOnUiThread {
      XXPermissions.with(context)
        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
        .request(object : OnPermissionCallback {
          override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            // The share only continues when every requested permission was granted; a partial
            // grant does nothing.
            if (all) {
              val mTencent =
                Tencent.createInstance(context.getString(R.string.qq_app_id), context)
              if (mTencent.isQQInstalled(context)) {
                // The image is loaded on a worker thread, but the QQ installation check above runs
                // before that thread starts.
                Thread {
                  val bitmap: Bitmap = if (imageUrl.isEmpty()) {
                    BitmapFactory.decodeResource(
                      context.resources,
                      if (pic == 0) {
                        R.mipmap.ic_launcher_round
                      } else {
                        pic
                      }
                    )
                  } else {
                    kotlin.run {
                      Glide.with(context).asBitmap().load(imageUrl)
                        .submit().let { runCatching { it.get() }.getOrNull() } ?: kotlin.run {
                        context.runOnUiThread {
                          showToast(
                            context,
                            "生成分享图片失败",
                          )
                        }
                        return@Thread
                      }
                    }
                  }
                  val path =
                    FileUtils.getExternalRootPath() + XJEnglishEnv.SHARE_PICTURE + "share" + System.currentTimeMillis() + ".jpg"
                  PicUtil.saveBitmapToFile(
                    path,
                    bitmap
                  )
                  val params = Bundle()
                  params.putString(
                    QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
                    path
                  )
                  params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例学堂")
                  params.putString(QQShare.SHARE_TO_QQ_TITLE, title)
                  params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description)
                  params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareLink)
                  params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, 1)
                  params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2)
                  // The QQ SDK reads the thumbnail from the saved local file, so the file has to
                  // be written before this call.
                  mTencent.shareToQQ(context, params, shareQQListener)
                }.start()
              } else {
                showToast(context, "未安装QQ")
              }
            }
          }

          override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            // Runs when the storage permission is refused, and points the user to the system
            // settings.
            showToast(context, "请在设置中打开权限")
          }
        })
    }
  }
}
