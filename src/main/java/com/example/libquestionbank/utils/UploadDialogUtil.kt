/*
 * Shows a bottom dialog for adding a photo by camera or gallery, and prepares a timestamped JPEG
 * path in the public Pictures directory. Both setDialog overloads build a BaseDialogUtils on the
 * same layout and close it on either choice. They then request MANAGE_EXTERNAL_STORAGE through
 * XXPermissions and, once it is granted, either start PicturePresenter directly or hand control to
 * a TakePhotoCallback. createImageFile stores the new path in shared object state, and setDialog
 * returns that stored value as the dialog opens, so it is null unless createImageFile ran earlier.
 */
package com.example.libquestionbank.utils

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.example.libquestionbank.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object UploadDialogUtil {

    /**
     * Public Pictures directory, looked up again on every createImageFile call.
     */
    private var mPhotoDir: File? = null

    /**
     * Path of the latest file from createImageFile. It is written under a lock on this object,
     * read without one by both setDialog overloads, and null until createImageFile first runs.
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * Distinct request codes handed to PicturePresenter, so that a camera result (1) can be told
     * apart from a gallery result (2).
     */
    const val REQUEST_IMAGE_CAPTURE = 1
    const val REQUEST_IMAGE_LIBRARY = 2

    /**
     * Used by the second setDialog overload, so the caller runs its own camera or gallery code
     * once permission is granted.
     */
    interface TakePhotoCallback {
        fun takePhoto()

        fun choosePhoto()
    }

    /**
     * 上传图片弹出框
     * @param mContext
     * @param file : 拍照图片存储地址
     * @return Url : String? 拍照图片本地路径
     */
    fun setDialog(mContext: Activity, file: File): String? {
        val mBaseDialogUtils = BaseDialogUtils()
        mBaseDialogUtils.context = mContext
        mBaseDialogUtils.layoutId = R.layout.dialog_write_add_photo
        // The dialog closes before the permission request starts, and the camera starts only from
        // onGranted, so a refusal leaves nothing open.
        mBaseDialogUtils.setOnClickListener(R.id.tv_camera) { view: View ->
            mBaseDialogUtils.dismissDialog()
            //拍照
            XXPermissions
                    .with(mContext)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // Any exception from starting the camera is caught here and shown as a
                            // short failure toast, so it never leaves the permission callback.
                            try {
                                //拍照
                                PicturePresenter().takePhotoByCamera(mContext, REQUEST_IMAGE_CAPTURE, file)

                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(mContext, "拍照失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
            // Reports the click to the analytics helper right after the permission request is
            // issued.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mBaseDialogUtils.setOnClickListener(R.id.tv_gallery) { view: View? ->
            mBaseDialogUtils.dismissDialog()
            //从本地相册选择图片
            XXPermissions
                    .with(mContext)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            try {
                                // The gallery pick uses REQUEST_IMAGE_LIBRARY and needs no target
                                // file, unlike the camera branch.
                                PicturePresenter().takePhotoFromGallery(mContext, REQUEST_IMAGE_LIBRARY)

                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(mContext, "选择图片失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mBaseDialogUtils.closeId = R.id.tv_close
        mBaseDialogUtils.showDialog("dialog_type_bottom")
        // Reads the stored path at once, before the user picks anything; it holds whatever
        // createImageFile last set.
        return mCurrentPhotoPath
    }

    /**
     * 上传图片弹出框
     * @param mContext
     * @param mTakePhotoCallback : 点击事件回调
     *
     * return Url : String? 拍照图片本地路径
     */
    fun setDialog(mContext: Activity, mTakePhotoCallback: TakePhotoCallback): String? {
        val mBaseDialogUtils = BaseDialogUtils()
        mBaseDialogUtils.context = mContext
        mBaseDialogUtils.layoutId = R.layout.dialog_write_add_photo
        // Same dialog as the first overload, but a grant passes control to the callback and a
        // denial shows a toast asking the user to enable the permission in app settings.
        mBaseDialogUtils.setOnClickListener(R.id.tv_camera) { view: View ->
            mBaseDialogUtils.dismissDialog()
            //拍照
            XXPermissions
                    .with(mContext)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            mTakePhotoCallback.takePhoto()
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            Toast.makeText(mContext, "请前往应用管理，找到鲸小爱英语应用，打开对应的权限", Toast.LENGTH_SHORT).show()
                        }
                    })
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mBaseDialogUtils.setOnClickListener(R.id.tv_gallery) { view: View? ->
            mBaseDialogUtils.dismissDialog()
            //从本地相册选择图片
            XXPermissions
                    .with(mContext)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            mTakePhotoCallback.choosePhoto()
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            Toast.makeText(mContext, "请前往应用管理，找到鲸小爱英语应用，打开对应的权限", Toast.LENGTH_SHORT).show()
                        }
                    })

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mBaseDialogUtils.closeId = R.id.tv_close
        mBaseDialogUtils.showDialog("dialog_type_bottom")
        return mCurrentPhotoPath
    }

    /**
     * 创建本地图片存储文件
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // The pattern yields a 14-digit name with one-second precision, so two calls within the
        // same second produce the same file name.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imageFileName = timeStamp
        mPhotoDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!mPhotoDir!!.exists()) mPhotoDir!!.mkdir()
        // This only builds a File path; nothing is written to disk here.
        val imageFile = File(mPhotoDir, "$imageFileName.jpg")
        // The lock on this object guards the write of the shared path that setDialog returns.
        synchronized(this) {
            mCurrentPhotoPath = imageFile.path
        }
        return imageFile
    }
}
