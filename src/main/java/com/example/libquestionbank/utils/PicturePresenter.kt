/*
 * Launches the camera, a single-image gallery picker or a multi-image picker for an Activity, each
 * only after asking for permissions through XXPermissions. Every method builds its own
 * RequestPermissionDialog and PermissionPageUtils and wires the dialog so Cancel just closes it
 * while Setting closes it and opens the permission settings page. It then issues the permission
 * request. On grant the chosen Intent is started with startActivityForResult, so the picture comes
 * back to the Activity's onActivityResult under the given requestCode. On denial the dialog is
 * shown with a type picked from the denied permission, and no state is kept between calls.
 */
package com.example.libquestionbank.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.example.libwords.dialogs.RequestPermissionDialog
import com.example.libwords.utils.PermissionPageUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import java.io.File
import java.io.IOException

class PicturePresenter {

    /**
     * 拍照
     */
    @Throws(IOException::class)
    fun takePhotoByCamera(
        activity: Activity,
        requestCode: Int,
        photoFile: File?,
        picturePresenterCallBack: PicturePresenterCallBack? = null
    ) {
        // When no callback is passed, photoFile must be non-null, because it becomes the content
        // URI that the camera writes to.
        val mPermissionDialog = RequestPermissionDialog(activity)
        val mPermissionPageUtils = PermissionPageUtils(activity)

        // Cancel only closes the dialog; Setting also sends the user to the app's permission page
        // so they can grant access by hand.
        mPermissionDialog.setDialogListener(object : RequestPermissionDialog.OnPermissionListeren {
            override fun OnCancel() {
                if (mPermissionDialog.isShowing)
                    mPermissionDialog.dismiss()
            }

            override fun OnSetting() {
                if (mPermissionDialog.isShowing)
                    mPermissionDialog.dismiss()
                mPermissionPageUtils.jumpPermissionPage()
            }
        })

        // Camera and storage are requested together, and the callbacks below run later, once the
        // user has answered.
        XXPermissions.with(activity)
            .permission(Permission.CAMERA, Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // Goes on if every permission was granted or at least camera was; e.g. camera
                    // allowed and storage refused gives all=false but a list holding CAMERA, so
                    // the camera still opens.
                    if (!all && permissions?.contains(Permission.CAMERA) != true) return
                    // A supplied callback takes over launching the camera entirely, so photoFile
                    // and requestCode are not used on that path.
                    picturePresenterCallBack?.let {
                        it.startCamera()
                    } ?: run {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // If no installed activity can handle image capture, nothing is launched
                        // and no error is raised.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            var photoUri: Uri? = null
                            try {
                                // The authority is the package name plus ".fileProvider" and must
                                // match a FileProvider declared for this app, otherwise
                                // getUriForFile fails.
                                photoUri = FileProvider.getUriForFile(
                                    activity,
                                    activity.packageName + ".fileProvider",
                                    photoFile!!
                                )
                                // The read grant lets the camera app reach the content URI, and
                                // EXTRA_OUTPUT makes it save the full image into photoFile instead
                                // of returning a thumbnail.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                intent.putExtra("outputX", 300)
                                intent.putExtra("outputY", 300)
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                                activity.startActivityForResult(intent, requestCode)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                // The IOException is printed and then rethrown out of the
                                // permission callback.
                                throw e
                            }
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Only the first denied permission that matches camera or storage shows the
                    // dialog, and break keeps it to one dialog; camera uses type 1 and storage
                    // type 3.
                    for (permission in permissions) {
                        when {
                            permission.equals(Permission.CAMERA, true) -> {
                                mPermissionDialog.setType(1)
                                mPermissionDialog.show()
                                break
                            }
                            permission.equals(Permission.MANAGE_EXTERNAL_STORAGE, true) -> {
                                mPermissionDialog.setType(3)
                                mPermissionDialog.show()
                                break
                            }
                        }
                    }
                }
            })
    }

    /**调用系统相册*/
    fun takePhotoFromGallery(activity: Activity, requestCode: Int) {
        val mPermissionDialog = RequestPermissionDialog(activity)
        val mPermissionPageUtils = PermissionPageUtils(activity)

        mPermissionDialog.setDialogListener(object : RequestPermissionDialog.OnPermissionListeren {
            override fun OnCancel() {
                if (mPermissionDialog.isShowing)
                    mPermissionDialog.dismiss()
            }

            override fun OnSetting() {
                if (mPermissionDialog.isShowing)
                    mPermissionDialog.dismiss()
                mPermissionPageUtils.jumpPermissionPage()
            }
        })

        XXPermissions.with(activity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // Unlike the camera path, this starts the picker whenever onGranted fires,
                    // without checking all.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    activity.startActivityForResult(intent, requestCode)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Shows the type 3 dialog once if storage is among the denied permissions.
                    for (permission in permissions) {
                        if (permission.equals(Permission.MANAGE_EXTERNAL_STORAGE, true)) {
                            mPermissionDialog.setType(3)
                            mPermissionDialog.show()
                            break
                        }
                    }
                }
            })
    }

    /**调用系统相册多选*/
    fun selectMultiPhotoFromGallery(activity: Activity, requestCode: Int) {
        val mPermissionDialog = RequestPermissionDialog(activity)
        val mPermissionPageUtils = PermissionPageUtils(activity)

        mPermissionDialog.setDialogListener(object : RequestPermissionDialog.OnPermissionListeren {
            override fun OnCancel() {
                if (mPermissionDialog.isShowing)
                    mPermissionDialog.dismiss()
            }

            override fun OnSetting() {
                if (mPermissionDialog.isShowing)
                    mPermissionDialog.dismiss()
                mPermissionPageUtils.jumpPermissionPage()
            }
        })

        XXPermissions.with(activity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.action = Intent.ACTION_GET_CONTENT
                    intent.type = "image/*"
                    // With EXTRA_ALLOW_MULTIPLE several images can be picked, and they arrive in
                    // the result Intent's ClipData rather than in its data.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    val chooserIntent = Intent.createChooser(intent, "Select Picture")
                    activity.startActivityForResult(chooserIntent, requestCode)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    for (permission in permissions) {
                        if (permission.equals(Permission.MANAGE_EXTERNAL_STORAGE, true)) {
                            mPermissionDialog.setType(3)
                            mPermissionDialog.show()
                            break
                        }
                    }
                }
            })
    }

}
