/*
 * A question answer screen where the user either types an answer or photographs it. A photo goes
 * through the system camera into a timestamped file, is compressed to JPEG and is uploaded as
 * multipart form data. The returned data string becomes the edit field's text, and Glide loads it
 * into the image view. The usual order is goCamera, then onActivityResult with code 10001,
 * bitmapCompress, upLoad, updateState and saveData. Before it opens the camera or crop screen, the
 * code sets the host FormativeTestHeadActivity's isToAnswerCard to true. It resets it to false on
 * cancel, on failure or when an upload finishes, and mCurrentPhotoPath survives recreation through
 * the saved instance state.
 */
package com.example.libquestionbank.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.api.service.WritingService
import com.example.libquestionbank.databinding.DoubleQuestionHasStemMathExerciseFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.utils.MediaUtils
import com.example.libquestionbank.utils.PicturePresenter
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libwords.utils.ProgressDialogUtil
import com.example.libwords.utils.XjEnv
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zenlatia.baselibrary.http.RetrofitManager
import com.wildma.pictureselector.FileUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DoubleQuestionHasStemMathExerciseFragment : BaseDataFragment() {
    /**
     * Only updateState reads this, to choose text mode or image mode. A successful upload sets it
     * true; delete and failures set it false; keyboardHided overwrites it with the inverse of the
     * keyboard state.
     */
    private var flag: Boolean = false
    private var editHint: String? = null
    private lateinit var doubleQuestionHasStemMathExerciseFragmentBinding: DoubleQuestionHasStemMathExerciseFragmentBinding
    private var mPhotoDir: File? = null
    /**
     * Set by createImageFile and stored in onSaveInstanceState, so a recreated fragment can find
     * the file the camera wrote to.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * The camera writes its image here, and onActivityResult reads it back for request 10001.
     */
    var mCurrentFile: File? = null
    var mCutUri: Uri? = null
    /**
     * Set by startPhotoZoom and read when request 3 returns.
     */
    var cropImageUri: Uri? = null
    /**
     * Kept so onDestroy can cancel an upload that is still running and hide the progress dialog
     * that upLoad showed.
     */
    private var uploadDisposable: Disposable? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        doubleQuestionHasStemMathExerciseFragmentBinding =
            DoubleQuestionHasStemMathExerciseFragmentBinding.inflate(inflater)
        // Restores only when no file is set yet, so a file from this instance wins over the saved
        // path.
        if (mCurrentFile == null) {
            savedInstanceState?.getString("currentPhotoPath")?.let {
                mCurrentPhotoPath = it
                mCurrentFile = File(it)
            }
        }
        return doubleQuestionHasStemMathExerciseFragmentBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one onCreateView reads; a null path is stored if no photo was
        // taken.
        outState.putString("currentPhotoPath", mCurrentPhotoPath)
    }

    override fun onDestroy() {
        // The dialog is hidden here only while the upload is still running, because its callbacks
        // normally hide it and stop firing once disposed.
        if (uploadDisposable?.isDisposed == false) ProgressDialogUtil.hide()
        uploadDisposable?.dispose()
        uploadDisposable = null
        super.onDestroy()
    }

    /**
     * Marks the host as leaving for the camera, asks for the permission, and in the
     * PicturePresenter callback creates the target file and launches capture. Any exception,
     * including the IOException rethrown inside, ends in the catch below as a toast; a denial
     * resets isToAnswerCard.
     */
    private fun goCamera() {
        (activity as FormativeTestHeadActivity)!!.isToAnswerCard = true
        XXPermissions.with(activity)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    try {
                        PicturePresenter().takePhotoByCamera(
                            activity!!, 1, null
                        ) {

                            mCurrentFile = createImageFile()
                            if (mCurrentFile != null) {
                                val picture =
                                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                // No activity is started when no camera app resolves the intent.
                                if (picture.resolveActivity(context!!.packageManager) != null) {
                                    try {
                                        // The authority is the package name plus ".fileProvider",
                                        // the same string onActivityResult uses, and it has to
                                        // match the FileProvider declared for this app.
                                        val fileUri = FileProvider.getUriForFile(
                                            context!!, context!!.packageName + ".fileProvider",
                                            mCurrentFile!!
                                        )
                                        picture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        picture.putExtra("outputX", 300)
                                        picture.putExtra("outputY", 300)
                                        // With EXTRA_OUTPUT the camera writes the full image to
                                        // mCurrentFile, which is why the result handler reads that
                                        // file rather than the returned intent.
                                        picture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                                        // 10001 is the request code that onActivityResult
                                        // dispatches on.
                                        startActivityForResult(picture, 10001)
                                    } catch (e: IOException) {
                                        flag = false
                                        e.printStackTrace()
                                        throw e
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    (activity as FormativeTestHeadActivity)!!.isToAnswerCard = false
                }
            })
    }


    /**
     * The name is 14 digits of yyyyMMddHHmmss plus ".jpg", 18 characters in all, so two captures
     * within the same second map to the same file in the public Pictures directory.
     */
    fun createImageFile(): File {
        val timeStamp =
            SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        mPhotoDir =
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
        if (!mPhotoDir!!.exists()) {
            // mkdir creates only the last path segment, not missing parents.
            mPhotoDir!!.mkdir()
        }
        val file = File(
            mPhotoDir, timeStamp + ".jpg"
        )
        // Locks on the fragment, the same monitor the request 10001 branch of onActivityResult
        // holds while it reads the file.
        synchronized(this) { mCurrentPhotoPath = file.path }
        return file
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance always sets arguments; the "" default means a missing key leaves the
        // layout's own hint in place.
        editHint = arguments!!.getString("editHint", "")
        if (!TextUtils.isEmpty(editHint)) {
            doubleQuestionHasStemMathExerciseFragmentBinding.edit.hint = editHint
        }
        // In answer-analysis mode only the rightAnswer view shows, and both editing areas are
        // hidden.
        doubleQuestionHasStemMathExerciseFragmentBinding.rightAnswer.visibility =
            if (answerAnalysis) View.VISIBLE else View.GONE
        doubleQuestionHasStemMathExerciseFragmentBinding.editContent.visibility =
            if (answerAnalysis) View.GONE else View.VISIBLE
        doubleQuestionHasStemMathExerciseFragmentBinding.editContentBottom.visibility =
            if (answerAnalysis) View.GONE else View.VISIBLE
        if (answerAnalysis) {
            // Besides the question, this passes whether the host is a
            // RealQuestionTestAnswerActivity and whether its paper class type equals 3; the casts
            // assume the host is a FormativeTestHeadActivity.
            doubleQuestionHasStemMathExerciseFragmentBinding.rightAnswer.initData(
                categoryGroup, question!!, activity is RealQuestionTestAnswerActivity,
                (activity as FormativeTestHeadActivity)!!.getPaperClassType1() == 3,
                (activity as FormativeTestHeadActivity)!!.getPaperType1(),
                (activity as FormativeTestHeadActivity)!!.getPaperClassType1()
            )
        }
        doubleQuestionHasStemMathExerciseFragmentBinding.editCamera.setOnClickListener {
            goCamera()
        }
        // Deleting clears the text, returns to text mode, and saves the empty string as the
        // answer.
        doubleQuestionHasStemMathExerciseFragmentBinding.editDelete.setOnClickListener {
            doubleQuestionHasStemMathExerciseFragmentBinding.edit.setText("")
            flag = false
            updateState()
            saveData()
        }

        doubleQuestionHasStemMathExerciseFragmentBinding.saveAnswerCamera.setOnClickListener {
            goCamera()
        }
        doubleQuestionHasStemMathExerciseFragmentBinding.saveAnswer.setOnClickListener {
            saveData()
        }
    }

    /**
     * Copies the edit text into question.myAnswer and posts UserAnswerEntity(categoryGroup,
     * currentIndex, questionIndex, null, text) through the view model's LiveData. After an upload
     * this text is the server's data string, not typed input. Setting LiveData.value must happen
     * on the main thread, which holds for the click listeners and the main-thread upload callback.
     */
    private fun saveData() {
        if (question != null) {
            question!!.myAnswer= doubleQuestionHasStemMathExerciseFragmentBinding.edit.text.toString()
            val entity = UserAnswerEntity(
                categoryGroup,
                currentIndex,
                question!!.questionIndex,
                null,
                doubleQuestionHasStemMathExerciseFragmentBinding.edit.text.toString()
            )
            viewModel.getAnswerIndexLiveData().value = entity
            ToastNewUtils.OnlyTextToast(context, "保存成功！")
        }
        // The keyboard is toggled only while a live FormativeTestHeadActivity hosts the fragment.
        if (activity != null && !activity!!.isFinishing && activity is FormativeTestHeadActivity) {
            ((activity as FormativeTestHeadActivity?)!!).isShowAndCloseKeyboard()
        }
    }

    /**
     * With the keyboard up, flag becomes false, the save button shows and the camera button hides.
     * With it down, flag becomes true and the camera button shows only if no picture is visible.
     * The save-camera and delete buttons mirror ivContent's visibility, and updateState is not
     * called, so flag takes effect on its next call.
     */
    fun keyboardHided(mKeyboardUp: Boolean) {
        flag = !mKeyboardUp
        doubleQuestionHasStemMathExerciseFragmentBinding.saveAnswer.visibility =
            if (mKeyboardUp) View.VISIBLE else View.GONE
        doubleQuestionHasStemMathExerciseFragmentBinding.edit.isCursorVisible = mKeyboardUp
        doubleQuestionHasStemMathExerciseFragmentBinding.saveAnswerCamera.visibility = doubleQuestionHasStemMathExerciseFragmentBinding.ivContent.visibility
        doubleQuestionHasStemMathExerciseFragmentBinding.editDelete.visibility = doubleQuestionHasStemMathExerciseFragmentBinding.ivContent.visibility
        if (mKeyboardUp) {
            doubleQuestionHasStemMathExerciseFragmentBinding.editCamera.visibility = View.GONE
        } else {
            doubleQuestionHasStemMathExerciseFragmentBinding.editCamera.visibility = if (doubleQuestionHasStemMathExerciseFragmentBinding.ivContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("tag", "int========" + resultCode + "....." + requestCode)
        // Any non-OK result for the crop (3) or camera (10001) request clears isToAnswerCard, even
        // before the branches below run.
        if (resultCode != Activity.RESULT_OK && (requestCode == 3 || requestCode == 10001)) {
            (activity as FormativeTestHeadActivity)!!.isToAnswerCard = false
        }
        when (requestCode) {
            3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    //压缩
                    val s = bitmapCompress(cropImageUri!!)
                    if (s == null) {
                        (activity as FormativeTestHeadActivity)!!.isToAnswerCard = false
                        Toast.makeText(context, "无法读取图片", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val `fileNew` = File(s)
                    if (!`fileNew`.exists() || !`fileNew`.canRead()) {
                        (activity as FormativeTestHeadActivity)!!.isToAnswerCard = false
                        Toast.makeText(context, "无法读取图片", Toast.LENGTH_SHORT).show()
                        return
                    }
                    upLoad(fileNew)
                }
            }
            10001 -> if (resultCode == Activity.RESULT_OK) {

                Log.d("Camera", "photo path:$mCurrentPhotoPath")
                // Shares the lock with createImageFile, so mCurrentFile and mCurrentPhotoPath are
                // read under the same monitor that wrote the path.
                synchronized(this) {
                    // 创建文件Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mCutUri = FileProvider.getUriForFile(
                            context!!, context!!.packageName
                                    + ".fileProvider", mCurrentFile!!
                        )
                    } else {
                        mCutUri = Uri.fromFile(mCurrentFile!!)
                    }
                    // A null result means the captured image could not be decoded.
                    val s = bitmapCompress(mCutUri!!)
                    if (s == null) {
                        (activity as FormativeTestHeadActivity)!!.isToAnswerCard = false
                        Toast.makeText(context, "无法读取图片", Toast.LENGTH_SHORT).show()
                        flag = false
                        return
                    }
                    // bitmapCompress returns a path even when writing failed, so existence and
                    // readability are checked before uploading.
                    val `fileNew` = File(s)
                    if (!`fileNew`.exists() || !`fileNew`.canRead()) {
                        (activity as FormativeTestHeadActivity)!!.isToAnswerCard = false
                        Toast.makeText(context, "无法读取图片", Toast.LENGTH_SHORT).show()
                        flag = false
                        return
                    }
                    upLoad(`fileNew`)
                }
            }

            else -> {}
        }
    }

    /**
     * Uploads the file as a multipart part named "file", with a MIME type from MediaUtils that
     * defaults to "image/jpeg". On success the returned data fills the edit field and the image
     * view, and image mode is saved as the answer. On a rejected response or an error, flag drops
     * to false and a toast appears, and every outcome hides the dialog and clears isToAnswerCard.
     */
    fun upLoad(file: File) {
        ProgressDialogUtil.show(context!!)
        val requestBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaUtils.getMimeType(file.absolutePath, "image/jpeg").toMediaTypeOrNull(), file))
            .build()
        // The request runs on the IO scheduler and the results arrive on the main thread, so the
        // view and LiveData writes in the callbacks are on the UI thread.
        uploadDisposable = RetrofitManager.getInstance().createReq(WritingService::class.java)
            .uploadAnswerImage(requestBody)
            .subscribeOn(
                Schedulers.io()
            ).unsubscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                { response ->

                    if (response.isSuccess) {
                        doubleQuestionHasStemMathExerciseFragmentBinding.edit.setText(response.data)
                        Glide.with(context!!).load(response.data).into(doubleQuestionHasStemMathExerciseFragmentBinding.ivContent)
                        flag=true
                        updateState()
                        saveData()
                    } else {
                        flag=false
                        ToastNewUtils.OnlyTextToast(
                            context,
                            "图片上传失败，请重新拍照"
                        )
                    }
                    ProgressDialogUtil.hide()
                    (activity as FormativeTestHeadActivity)!!.isToAnswerCard =
                        false
                },
                { error ->
                    flag=false
                    ToastNewUtils.OnlyTextToast(context, "图片上传失败，请重新拍照")
                    ProgressDialogUtil.hide()
                    (activity as FormativeTestHeadActivity)!!.isToAnswerCard =
                        false
                }
            )
    }

    /**
     * When flag is true, the picture and its delete button show while the text field and camera
     * button hide; false shows the reverse.
     */
    private fun updateState() {
        if (flag) {
            doubleQuestionHasStemMathExerciseFragmentBinding.edit.visibility = View.GONE
            doubleQuestionHasStemMathExerciseFragmentBinding.ivContent.visibility = View.VISIBLE
            doubleQuestionHasStemMathExerciseFragmentBinding.editDelete.visibility = View.VISIBLE
            doubleQuestionHasStemMathExerciseFragmentBinding.editCamera.visibility = View.GONE
        } else {
            doubleQuestionHasStemMathExerciseFragmentBinding.edit.visibility = View.VISIBLE
            doubleQuestionHasStemMathExerciseFragmentBinding.ivContent.visibility = View.GONE
            doubleQuestionHasStemMathExerciseFragmentBinding.editDelete.visibility = View.GONE
            doubleQuestionHasStemMathExerciseFragmentBinding.editCamera.visibility = View.VISIBLE
        }
    }

    /**
     * A null or empty URL does nothing, and no dialog appears. Otherwise the URL is sent as form
     * field "url" for recognition, and a successful result replaces the edit field's text with the
     * recognised text.
     */
    fun orcImage(onlineUrl: String?) {
        if (!onlineUrl.isNullOrEmpty()) {
            ProgressDialogUtil.show(context!!)
            val formBody = FormBody.Builder()
                .add("url", onlineUrl)
                .build()

            RetrofitManager.getInstance().createReq(WritingService::class.java)
                .ocrRecognition(formBody)
                .subscribeOn(
                    Schedulers.io()
                ).unsubscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(
                    { response ->
                        ProgressDialogUtil.hide()
                        if (response.isSuccess) {
                            ToastNewUtils.OnlyTextToast(context, "识别成功，文案已粘贴至输入框内")
                            doubleQuestionHasStemMathExerciseFragmentBinding.edit.setText(response.data)
                        } else {
                            ToastNewUtils.OnlyTextToast(context, "识别失败，请重新拍照")
                        }
                    }
                ) { error ->
                    ToastNewUtils.OnlyTextToast(context, "识别失败，请重新拍照")
                    ProgressDialogUtil.hide()
                }
        }
    }

    /**
     * Decodes the image at the URI and returns null if that fails. Otherwise it writes a
     * quality-50 JPEG into a fresh directory under the external root path, XjEnv.SHARE_PICTURE, a
     * millisecond stamp and "/Pic", then returns the file's path.
     */
    private fun bitmapCompress(uriClipUri: Uri): String? {
        var outputStream: OutputStream? = null
        val bitmap =
            try {
                MediaStore.Images.Media.getBitmap(context!!.contentResolver, uriClipUri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        if (bitmap == null) return null
        val pp =
            FileUtils.getExternalRootPath(context) + XjEnv.SHARE_PICTURE + System.currentTimeMillis() + "/" + "Pic"
        val dir = File(pp)
        dir.mkdirs()
        val file = File(dir.toString() + "/" + System.currentTimeMillis() + ".jpg")
        Log.e("fileNew", file.path + "...." + pp)
        try {
            outputStream = FileOutputStream(file.path)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // Quality 50 on a scale of 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
        try {
            outputStream?.close()
            val b = MediaStore.Images.Media.getBitmap(
                context!!.contentResolver, Uri.fromFile(file)
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.path
    }

    /**
     * Prepares an empty output file, crop.jpg in public Pictures on API 28 and up or
     * crop_image.jpg in the external cache below that. It deletes any earlier copy so each crop
     * replaces the last, then starts the system crop action with request code 3.
     */
    fun startPhotoZoom(uri: Uri?) {
        val file: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val outputImagePath =
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                )
            file = File(outputImagePath, "crop.jpg")
        } else {
            val outputImagePath: File? = context!!.getExternalCacheDir()
            file = File(outputImagePath, "crop_image.jpg")
        }
        try {
            if (file.exists()) file.delete()
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        cropImageUri = Uri.fromFile(file)
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        (activity as FormativeTestHeadActivity)!!.isToAnswerCard = true
        // With return-data false and EXTRA_OUTPUT set, the cropper writes to cropImageUri rather
        // than returning a bitmap in the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, 3)
    }

    companion object {
        /**
         * onViewCreated reads editHint from this bundle and dereferences arguments with !!, so
         * fragments should be built here; this class does not read the other keys directly.
         */
        fun newInstance(
            question: Question?,
            categoryGroup: Int,
            currentIndex: Int,
            answerAnalysis: Boolean,
            editHint: String = ""
        ): DoubleQuestionHasStemMathExerciseFragment { val bundle = Bundle()
            bundle.putInt("categoryGroup", categoryGroup)
            bundle.putInt("currentIndex", currentIndex)
            bundle.putParcelable("question", question)
            bundle.putBoolean("answerAnalysis", answerAnalysis)
            bundle.putString("editHint", editHint)
            val fragment = DoubleQuestionHasStemMathExerciseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
