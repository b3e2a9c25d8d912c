/*
 * Lets a learner answer a composition question either by typing or by photographing handwritten
 * text, which is uploaded and run through server-side text recognition. Control runs in a fixed
 * chain. goCamera asks for storage permission and launches the camera with request code 10000.
 * onActivityResult turns the photo into a URI for startPhotoZoom, and the crop comes back with
 * code 3. bitmapCompress rewrites the crop as a smaller JPEG, upLoad sends it, and orcImage
 * submits the returned URL for recognition and pastes the text into the edit box. mCurrentFile,
 * mCurrentPhotoPath, mCutUri and cropImageUri carry file locations between these steps, and
 * disposables holds the network subscriptions until onDestroy.
 */
package com.example.libquestionbank.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.FileProvider

import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.api.service.WritingService
import com.example.libquestionbank.databinding.DoubleQuestionHasStemShortCompositionFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.utils.MediaUtils
import com.example.libquestionbank.utils.PicturePresenter
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libwords.utils.ProgressDialogUtil
import com.example.libwords.utils.XjEnv
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.RetrofitManager
import com.wildma.pictureselector.FileUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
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

/**
 * Implements Handler.Callback so that messages sent to the main-thread handler land in
 * handleMessage.
 */
class DoubleQuestionHasStemShortCompositionFragment : BaseDataFragment(), Handler.Callback {
    /**
     * Assigned only in onCreateView, so every method that touches the views must run after the
     * view is created.
     */
    private lateinit var doubleQuestionHasStemShortCompositionFragmentBinding: DoubleQuestionHasStemShortCompositionFragmentBinding

    private var mPhotoDir: File? = null//拍照图片的保存路径
    /**
     * Written by createImageFile and saved under "currentPhotoPath" in onSaveInstanceState, so the
     * camera output path survives recreation of the fragment while the camera app is in front.
     */
    private var mCurrentPhotoPath: String? = null//图片路径

    private val disposables = CompositeDisposable()

    /**
     * Lazily built on the main looper with this fragment as callback, so any message it receives,
     * whatever its what value, ends in handleMessage and shows the keyboard.
     */
    private val handler: Handler by lazy {
        Handler(
            Looper.getMainLooper(),
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        doubleQuestionHasStemShortCompositionFragmentBinding =
            DoubleQuestionHasStemShortCompositionFragmentBinding.inflate(inflater)
        // Restores only when no file is held yet; after recreation this rebuilds mCurrentFile from
        // the saved path so the 10000 result in onActivityResult still has the photo file.
        if (mCurrentFile == null) {
            savedInstanceState?.getString("currentPhotoPath")?.let {
                mCurrentPhotoPath = it
                mCurrentFile = File(it)
            }
        }
        return doubleQuestionHasStemShortCompositionFragmentBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onCreateView.
        outState.putString("currentPhotoPath", mCurrentPhotoPath)
    }

    /**
     * 拍照
     */
    private fun goCamera() {
        // Assumes the host is FormativeTestHeadActivity; any other host makes this cast throw
        // ClassCastException.
        val mActivity = activity as FormativeTestHeadActivity

        // Set to true before the camera flow; onDenied and the failure and finish paths in
        // onActivityResult and upLoad set it back to false.
        mActivity.isToAnswerCard = true
        XXPermissions.with(mActivity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    try {
                        // The trailing lambda passed to takePhotoByCamera is what creates the
                        // target file and starts the camera intent.
                        val pictureSelector = PicturePresenter()
                        pictureSelector.takePhotoByCamera(
                            activity!!,
                            1,
                            null
                        ) {
                            // createImageFile also records the path in mCurrentPhotoPath, which
                            // onSaveInstanceState persists.
                            mCurrentFile = createImageFile()
                            // Continue only if the File was successfully created
                            if (mCurrentFile != null) {
                                val takePictureIntent =
                                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                // Launches only when some app answers ACTION_IMAGE_CAPTURE;
                                // otherwise nothing is started.
                                if (takePictureIntent.resolveActivity(context!!.packageManager) != null) {
                                    var photoUri: Uri? = null
                                    photoUri = try {
                                        // The authority is the package name plus ".fileProvider"
                                        // and has to match the authority of a FileProvider
                                        // registered for this app, or getUriForFile throws.
                                        FileProvider.getUriForFile(
                                            context!!,
                                            context!!.packageName + ".fileProvider",
                                            mCurrentFile!!
                                        )
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        throw e
                                    }

                                    // The read grant lets the receiving app open the content URI.
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    takePictureIntent.putExtra("outputX", 300)
                                    takePictureIntent.putExtra("outputY", 300)
                                    // With EXTRA_OUTPUT the camera writes the picture into
                                    // mCurrentFile, which is why the 10000 branch of
                                    // onActivityResult reads that file instead of the result
                                    // Intent.
                                    takePictureIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        photoUri as Parcelable?
                                    )
                                    // Request code 10000 is matched by onActivityResult to start
                                    // cropping.
                                    startActivityForResult(takePictureIntent, 10000)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception while preparing or launching the camera ends here with a
                        // "拍照失败" toast.
                        Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    mActivity.isToAnswerCard = false
                }
            })
    }


    /**
     * Camera output file; set by the capture lambda in goCamera or restored in onCreateView, and
     * read when result 10000 arrives.
     */
    var mCurrentFile: File? = null
    /**
     * URI of the photo handed to the cropper, built in onActivityResult.
     */
    var mCutUri: Uri? = null

    @Throws(IOException::class)
    fun createImageFile(): File {
        // A second-resolution stamp such as a 14-digit name; two photos taken in the same second
        // get the same name, so the later one replaces the earlier.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        val date = sdf.format(Date())
        mPhotoDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // mkdir creates only the last directory level, not missing parents.
        if (!mPhotoDir!!.exists()) {
            mPhotoDir!!.mkdir()
        }
        val file = File(mPhotoDir, date + ".jpg")
        // Locks on the fragment, the same monitor used by the 10000 branch of onActivityResult.
        synchronized(this) { mCurrentPhotoPath = file.path }
        return file
    }

    //指定裁剪的结果
    var cropImageUri: Uri? = null

    companion object {
        /**
         * Each argument goes into the bundle set as arguments under a key named after it, so the
         * values survive fragment recreation.
         */
        fun newInstance(
            question: Question?,
            categoryGroup: Int,
            currentIndex: Int,
            answerAnalysis: Boolean
        ): DoubleQuestionHasStemShortCompositionFragment {
            val bundle = Bundle()
            bundle.putInt("categoryGroup", categoryGroup)
            bundle.putInt("currentIndex", currentIndex)
            bundle.putParcelable("question", question)
            bundle.putBoolean("answerAnalysis", answerAnalysis)

            val lispFragment = DoubleQuestionHasStemShortCompositionFragment()
            lispFragment.arguments = bundle

            return lispFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doubleQuestionHasStemShortCompositionFragmentBinding.run {

            // In analysis mode the explanation view is shown and both input areas are hidden;
            // otherwise the reverse.
            rightAnswer.visibility = if (answerAnalysis) View.VISIBLE else View.GONE
            editContent.visibility = if (answerAnalysis) View.GONE else View.VISIBLE
            editContentBottom.visibility = if (answerAnalysis) View.GONE else View.VISIBLE
            //显示答案解析
            if (answerAnalysis) {
                // The fourth argument is true only when the paper class type is 3; the same class
                // type is also passed on its own as the last argument.
                rightAnswer.initData(
                    categoryGroup, question!!, activity is RealQuestionTestAnswerActivity,
                    ((activity as FormativeTestHeadActivity).getPaperClassType1() == 3),
                    (activity as FormativeTestHeadActivity).getPaperType1(),
                    (activity as FormativeTestHeadActivity).getPaperClassType1()
                )
            }

            //拍照
            editCamera.setOnClickListener {
                // Both camera buttons start the same flow; keyboardHided shows only one of them at
                // a time.
                goCamera()
            }
            saveAnswerCamera.setOnClickListener {
                goCamera()
            }
            //保存文字
            saveAnswer.setOnClickListener {
                saveAnswer()
            }
        }
    }

    /**
     * 保存答案
     */
    private fun saveAnswer() {
        //保存答题数据
        if (question != null) {
            // Stores the text as typed, even when empty, then publishes it with the group, index
            // and question index so observers of the shared LiveData can record it.
            question!!.myAnswer = doubleQuestionHasStemShortCompositionFragmentBinding.edit.text.toString()
            viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                categoryGroup, currentIndex, question!!.questionIndex,
                null, doubleQuestionHasStemShortCompositionFragmentBinding.edit.text.toString()
            )

            ToastNewUtils.OnlyTextToast(
                context, "保存成功！"
            )
        }

        // The keyboard and panel are collapsed only while the host is alive and is a
        // FormativeTestHeadActivity.
        if (null != activity && !activity!!.isFinishing) { //隐藏软键盘，收起面板
            if (activity is FormativeTestHeadActivity) {
                (activity as FormativeTestHeadActivity).isShowAndCloseKeyboard()
            }
        }
    }

    /**
     * 键盘弹出或收起时切换控件显示
     */
    fun keyboardHided(mKeyboardUp: Boolean) {
        //限制输入法遮挡输入内容
        doubleQuestionHasStemShortCompositionFragmentBinding.saveAnswer.visibility =
            if (mKeyboardUp) View.VISIBLE else View.GONE
        // With the keyboard up the save buttons appear and the standalone camera button hides, and
        // the reverse when it goes down, so the keyboard does not cover the controls in use.
        doubleQuestionHasStemShortCompositionFragmentBinding.saveAnswerCamera.visibility =
            if (mKeyboardUp) View.VISIBLE else View.GONE
        doubleQuestionHasStemShortCompositionFragmentBinding.edit.isCursorVisible = mKeyboardUp
        doubleQuestionHasStemShortCompositionFragmentBinding.editCamera.visibility =
            if (mKeyboardUp) View.GONE else View.VISIBLE
        if (mKeyboardUp) {
            // Posting defers the scroll until after the current main-thread work, so it runs
            // against the layout with the new visibilities.
            handler.post {
                doubleQuestionHasStemShortCompositionFragmentBinding.root.fullScroll(
                    View.FOCUS_DOWN
                )
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("tag", "int========$resultCode.....$requestCode")
        // Two codes take part: 10000 is the camera result that starts cropping, 3 is the crop
        // result that starts upload; other codes are ignored.
        when (requestCode) {
            3 -> if (resultCode == Activity.RESULT_OK) {
                // cropImageUri was set by startPhotoZoom just before the crop was launched.
                val bitMapPath = bitmapCompress(cropImageUri!!)
                if (bitMapPath == null) {
                    (activity as FormativeTestHeadActivity).isToAnswerCard = false
                    Toast.makeText(
                        context,
                        "无法读取图片",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // 由所返回的压缩文件路径生成其文件
                val upFile = File(bitMapPath)
                // A path alone is not enough; the file must also exist and be readable before
                // upload.
                if (!upFile.exists() || !upFile.canRead()) {
                    (activity as FormativeTestHeadActivity).isToAnswerCard = false
                    Toast.makeText(
                        context,
                        "无法读取图片",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    upLoad(upFile)
                }
            } else {
                (activity as FormativeTestHeadActivity).isToAnswerCard = false
            }
            10000 -> if (resultCode == Activity.RESULT_OK) {
                Log.d("Camera", "photo path:$mCurrentPhotoPath")
                // Same monitor as createImageFile, so the path and file are not read while being
                // replaced.
                synchronized(this) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        /*7.0以上要通过FileProvider将File转化为Uri*/
                        mCutUri = FileProvider.getUriForFile(
                            context!!,
                            context!!.packageName + ".fileProvider",
                            mCurrentFile!!
                        )
                    } else {
                        /*7.0以下则直接使用Uri的fromFile方法将File转化为Uri*/
                        mCutUri = Uri.fromFile(mCurrentFile)
                    }
                    // The crop result returns with request code 3.
                    startPhotoZoom(mCutUri)
                }
            } else {
                (activity as FormativeTestHeadActivity).isToAnswerCard = false
            }
        }
    }

    /**
     * Uploads the image as multipart field "file". A successful response carries a URL in data,
     * which goes to orcImage. Both outcomes reset isToAnswerCard = false.
     */
    fun upLoad(file: File) {
        //创建requestBody,图片和string数据转化成的requestBody
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file_name = file.name
        // The MIME type is looked up from the file path, with "image/png" as the fallback.
        val item_file = MediaUtils.getMimeType(file.absolutePath, "image/png")

        // The body streams the file itself; it sits under form field "file" with its own name as
        // filename.
        val imgBody = RequestBody.create(item_file.toMediaTypeOrNull(), file)
        //第一个参数是后台的文件字段名
        //第二个参数是文件名
        //第三个参数是文件RequestBody
        val multipartBody = builder.addFormDataPart("file", file_name, imgBody).build()

        // The request runs on the IO scheduler and its callbacks on the main thread; keeping the
        // Disposable lets onDestroy cancel it.
        disposables.add(RetrofitManager.getInstance().createReq(WritingService::class.java)
            .uploadAnswerImage(multipartBody)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t: BaseResponse<*> ->
                    if (t.isSuccess) {
                        // On success the data is taken as the uploaded image URL and passed on for
                        // recognition.
                        orcImage(t.data as String?)
                    } else {
                        ToastNewUtils.OnlyTextToast(
                            context, "识别失败，请重新拍照"
                        )
                        // Hides any progress dialog that is showing; orcImage is the one that
                        // shows it.
                        ProgressDialogUtil.hide()
                    }

                    (activity as FormativeTestHeadActivity).isToAnswerCard = false
                }) { t: Throwable ->
                ToastNewUtils.OnlyTextToast(
                    context, "识别失败，请重新拍照"
                )
                ProgressDialogUtil.hide()
                (activity as FormativeTestHeadActivity).isToAnswerCard = false
            })
    }


    fun orcImage(onlineUrl: String?) {
        // A null or empty URL does nothing: no dialog, no request and no toast.
        if (!onlineUrl.isNullOrEmpty()) {
            ProgressDialogUtil.show(context!!)
            //创建requestBody,图片和string数据转化成的requestBody
            val multipartBody = FormBody.Builder().add("url", onlineUrl).build()

            // Sends the URL as a form field named "url"; the dialog shown above is hidden in both
            // callbacks.
            disposables.add(RetrofitManager.getInstance().createReq(WritingService::class.java)
                .ocrRecognition(multipartBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { t: BaseResponse<*> ->
                        ProgressDialogUtil.hide()
                        if (t.isSuccess) {
                            ToastNewUtils.OnlyTextToast(
                                context, "识别成功，文案已粘贴至输入框内"
                            )
                            // The recognized text replaces whatever was typed before rather than
                            // being appended.
                            doubleQuestionHasStemShortCompositionFragmentBinding.edit.setText(t.data as String?)
                            doubleQuestionHasStemShortCompositionFragmentBinding.edit.setSelection(
                                doubleQuestionHasStemShortCompositionFragmentBinding.edit.text.toString().length
                            ) //移动光标到最后

                            // Message 0 reaches handleMessage, which focuses the box and raises
                            // the keyboard.
                            handler.sendEmptyMessage(0)
                        } else {
                            ToastNewUtils.OnlyTextToast(
                                context, "识别失败，请重新拍照"
                            )
                        }
                    }) { t: Throwable ->

                    ToastNewUtils.OnlyTextToast(
                        context, "识别失败，请重新拍照"
                    )
                    ProgressDialogUtil.hide()
                })
        }
    }

    /**
     * Focusability is switched on before requestFocus, since an unfocusable view cannot take focus
     * and the keyboard needs a focused target.
     */
    private fun showInputTips(et_text: EditText) {
        et_text.isFocusable = true
        et_text.isFocusableInTouchMode = true
        et_text.requestFocus()
        val imm = et_text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et_text, 0)
    }


    /**
     * Decodes the cropped image and rewrites it as JPEG at quality 50 (scale 0–100) into a new
     * directory named by the current millisecond. Returns the new file's path, or null when the
     * image cannot be decoded.
     */
    private fun bitmapCompress(uriClipUri: Uri): String? {
        var clipPicture: Bitmap? = null
        try {
            // If decoding fails, clipPicture stays null and no file is created.
            clipPicture = MediaStore.Images.Media.getBitmap(context!!.contentResolver, uriClipUri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (clipPicture == null) return null

        //创建图片存放路径
        val fileNew =
            File(
                FileUtils.getExternalRootPath(context) + XjEnv.SHARE_PICTURE + System.currentTimeMillis() + "/Pic"
            )
        // mkdirs creates the whole chain, including the per-millisecond folder and its "Pic"
        // child.
        fileNew.mkdirs()
        val time = System.currentTimeMillis()
        // The folder and file names come from two separate currentTimeMillis calls, so they can
        // differ by a few milliseconds.
        val file = File(fileNew.toString() + "/" + time + ".jpg")
        Log.e("fileNew", file.path + "...." + fileNew)
        var outStream: OutputStream? = null
        try {
            outStream = FileOutputStream(file.path)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        //压缩质量当为100时，表示不需要进行压缩
        if (clipPicture != null) {
            // Quality 50 on JPEG's 0–100 scale trades detail for a smaller upload.
            clipPicture.compress(Bitmap.CompressFormat.JPEG, 50, outStream)
        }
        try {
            // Closing flushes the JPEG to disk before the path is returned for upload.
            outStream?.close()
            MediaStore.Images.Media.getBitmap(context!!.contentResolver, Uri.fromFile(file))
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file.path
    }

    /**
     * 裁剪[takePhoneUri]
     */
    fun startPhotoZoom(takePhoneUri: Uri?) {
        val outFile: File

        //创建输出文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outFile =
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "crop.jpg"
                )
        } else {
            outFile = File(
                context!!.externalCacheDir,
                "crop_image.jpg"
            )
        }

        try {
            // The old file is removed and an empty one created so the cropper writes into a fresh
            // file.
            if (outFile.exists()) {
                outFile.delete()
            }

            outFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //调用系统裁剪
        cropImageUri = Uri.fromFile(outFile)
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(takePhoneUri, "image/*") //设置要裁剪的图片(拍照的图片)

        // The photo URI comes from FileProvider on these versions, so the cropping app needs a
        // read grant to open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //临时权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.putExtra("crop", "true") //设置可以裁剪
        intent.putExtra("scale", true) //设置缩放
        (activity as FormativeTestHeadActivity).isToAnswerCard = true
        // With return-data false the cropped image is not sent back in the result Intent but
        // written to EXTRA_OUTPUT, which is why the code 3 branch reads cropImageUri.
        intent.putExtra("return-data", false) //若为false则表示不返回数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri as Parcelable?)
        intent.putExtra(
            "outputFormat", Bitmap.CompressFormat.JPEG.toString()
        ) //返回格式
        intent.putExtra("noFaceDetection", true)

        // Code 3 routes the crop result to compression and upload in onActivityResult.
        startActivityForResult(intent, 3)
    }

    /**
     * Handles every message the same way, and returning true marks it as consumed.
     */
    override fun handleMessage(msg: Message): Boolean {
        showInputTips(doubleQuestionHasStemShortCompositionFragmentBinding.edit)

        return true
    }

    override fun onDestroy() {
        // clear disposes every pending upload and recognition call, so their callbacks do not run
        // after the fragment is destroyed.
        disposables.clear()
        super.onDestroy()
    }



}
