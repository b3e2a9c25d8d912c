/*
 * Lets the user add one photo, crop it, compress it to JPEG, upload it, and then send the uploaded
 * URL with quesId to a text-recognition call; the recognized text is handed back as the activity
 * result. Photos live in mCurrentPhotoPathList, which backs a three-column grid. An entry of
 * itemType 1 is the add slot and an entry of itemType 2 is a photo. Tapping the add slot creates a
 * target file and opens UploadDialogUtil. The results then chain through onActivityResult: the
 * camera or gallery result goes to startPhotoZoom, the crop result (request 3) goes to
 * bitmapCompress, and then addPic and upLoad run. upLoad stores the server URL on entry 0, and the
 * start button reads it from there. A second button posts the text in etResult for checking.
 */
package com.example.libquestionbank

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.WritingService
import com.example.libquestionbank.databinding.ActivityAddPhotoBinding
import com.example.libquestionbank.entitys.PhotoPathBean
import com.example.libquestionbank.utils.MediaUtils
import com.example.libquestionbank.utils.UploadDialogUtil
import com.example.libwords.utils.ProgressDialogUtil
import com.example.libwords.utils.XjEnv
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.wildma.pictureselector.FileUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AddPhotoActivity : RxAppCompatActivity() {
    private lateinit var activityAddPhotoBinding: ActivityAddPhotoBinding
    /**
     * Set by createImageFile; onActivityResult only logs it, and the capture URI is built from
     * mCurrentFile.
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * The crop request below uses the literal 3, not a named constant.
     */
    private val REQUEST_IMAGE_CAPTURE = 1
    private val REQUEST_IMAGE_LIBRARY = 2
    /**
     * Backing list passed straight to the adapter, so every change here must be followed by a
     * notify call. upStatus on photo entries is -1 while uploading, 0 after a failed upload and 1
     * after a successful one.
     */
    private val mCurrentPhotoPathList = ArrayList<PhotoPathBean>()
    private var mPhotoDir: File? = null
    /**
     * quesId and evaluationId go out as form fields; nothing in this class assigns them, so they
     * stay 0 unless set from outside.
     */
    var flag: Int = 0
    var quesId: Int = 0
    var evaluationId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before initData and setView, because both read the lateinit
        // field.
        activityAddPhotoBinding = ActivityAddPhotoBinding.inflate(layoutInflater)
        setContentView(activityAddPhotoBinding.root)
        // initData runs first so the grid and its initial add slot exist before the listeners are
        // attached.
        initData()
        setView()
    }

    private fun setView() {
        setNumWords()
        activityAddPhotoBinding.llDistinguish.setOnClickListener {
            setViewVisi()
        }
        activityAddPhotoBinding.ivTitleLeft.setOnClickListener {
            onBackPressed()
        }
        // Joins the url of every photo entry with commas, so urls "a" and "b" give "a,b," and then
        // "a,b".
        activityAddPhotoBinding.tvStart.setOnClickListener {
            mUrlStr = ""
            for (bean in mCurrentPhotoPathList) {
                val itemType = bean.itemType
                if (itemType == 2) {
                    mUrlStr += bean.url + ","
                }
            }
            // The check also guards the empty case, where substring(0, -1) would throw.
            if (mUrlStr.contains(",")) {
                mUrlStr = mUrlStr.substring(0, mUrlStr.length - 1)
            }
            Log.i("tag", "m===================" + mUrlStr + "....." + mCurrentPhotoPathList.size)
            // An empty string means no photo entry exists, so no request is sent and only the
            // toast is shown.
            if (mUrlStr.isNotEmpty()) {
                ProgressDialogUtil.show(this@AddPhotoActivity)
                RetrofitManager.getInstance().createReq(
                    WritingService::class.java
                ).discernImageText(
                    MultipartBody.Builder().setType(
                        MultipartBody.FORM
                    ).addFormDataPart(
                        "quesId",
                        quesId.toString()
                    ).addFormDataPart(
                        "url",
                        mUrlStr
                    ).build()
                )
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe({
                        ProgressDialogUtil.hide()
                        // Each non-empty recognized text is appended to the str field followed by
                        // a blank line, and the whole string is returned under "text" with result
                        // code 10000. The activity is not finished here.
                        if (it.isSuccess) {
                            for (dto in it.data!!.discernInfo) {
                                val text = dto.text
                                if (!text.isNullOrEmpty()) {
                                    str += dto.text + "\n\n"
                                }
                            }
                            setResult(10000, Intent().putExtra("text", str))
                        }
                    }, {
                        // The progress dialog is hidden on both paths, so a failed call does not
                        // leave it on screen.
                        ProgressDialogUtil.hide()
                        ToastNewUtils.OnlyTextToast(this@AddPhotoActivity, "识别失败")
                    })

            } else {
                ToastNewUtils.OnlyTextToast(this@AddPhotoActivity, "请上传图片")
            }

            Log.i("tag", "url=======1======" + mUrlStr + "...." + mCurrentPhotoPathList.size)
        }
        // Sends the current etResult text with type "1" and evaluationId; there is no progress
        // dialog on this path.
        activityAddPhotoBinding.tvUpdate.setOnClickListener {
            RetrofitManager.getInstance().createReq(
                WritingService::class.java
            ).writingAnswerCheck(
                MultipartBody.Builder().setType(
                    MultipartBody.FORM
                ).addFormDataPart(
                    "answer",
                    activityAddPhotoBinding.etResult.text.toString()
                ).addFormDataPart(
                    "type",
                    "1"
                ).addFormDataPart(
                    "id",
                    evaluationId.toString()
                ).build()
            )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.isSuccess) {
                        // setSubmit runs only when the call succeeded and the returned message is
                        // null or empty.
                        if (it.data!!.message.isNullOrEmpty()) {
                            setSubmit()
                        }
                    }
                }, {
                    ToastNewUtils.OnlyTextToast(this@AddPhotoActivity, "提交失败")
                })

        }
    }

    fun setSubmit() {

    }

    /**
     * The live count splits only on single spaces and skips empty pieces. "hello  world" gives
     * ["hello", "", "world"], so the count is 2. Newlines are not separators, so "a\nb" counts as
     * 1.
     */
    private fun setNumWords() {
        activityAddPhotoBinding.etResult.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val listString: List<String> = s.split(" ")
                    var wordCount = 0
                    for (string in listString) {
                        if (string.isNotEmpty()) {
                            wordCount++
                        }
                    }
                    activityAddPhotoBinding.tvNumWords.text = "$wordCount words"
                }
            }

        )
    }

    /**
     * Always hides the progress dialog, and calls action only when the flag is true.
     */
    fun checkoutFlag(tmpFlag: Boolean) {
        ProgressDialogUtil.hide()
        if (tmpFlag) {
            action()
        }
    }

    fun action() {

    }

    /**
     * Sets up the grid with nested scrolling off, so it scrolls with its parent. addPic("") seeds
     * the list: with the list empty nothing is removed, no photo is added for the empty path, and
     * one add slot is appended.
     */
    fun initData() {
        activityAddPhotoBinding.rcyPhoto.isNestedScrollingEnabled = false
        val layoutManager = GridLayoutManager(this, 3)
        activityAddPhotoBinding.rcyPhoto.layoutManager = layoutManager
        mAdapter = WritingAddPhotoAdapter(mCurrentPhotoPathList)
        activityAddPhotoBinding.rcyPhoto.adapter = mAdapter
        addPic("")
        mAdapter?.notifyDataSetChanged()
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as PhotoPathBean
            val itemType = bean.itemType
            // Tapping the add slot keeps the new file in mCurrentFile; onActivityResult later
            // turns that same file into the capture URI.
            if (itemType == 1) {
                mCurrentFile = createImageFile()
                UploadDialogUtil.setDialog(this@AddPhotoActivity, mCurrentFile!!)
            } else if (itemType == 2) {
                when (view.id) {
                    R.id.img_close -> {
                        // After a delete, an add slot is appended if the list is empty or ends
                        // with a photo, so an add slot stays at the end. For example, removing the
                        // only photo from [photo] leaves [], and then [add slot].
                        mCurrentPhotoPathList.removeAt(position)
                        if (mCurrentPhotoPathList.isEmpty() || mCurrentPhotoPathList[mCurrentPhotoPathList.size - 1].itemType == 2) {
                            add()
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                    R.id.rl_background -> {
                        // Only entries whose upload failed (upStatus 0) react to a tap. They are
                        // marked in progress (-1, status false) and redrawn before the retry,
                        // falling back to File(path) when no File was kept.
                        if (mCurrentPhotoPathList[position].upStatus == 0) {
                            val file = bean.file ?: File(bean.path)
                            mCurrentPhotoPathList[position].upStatus = -1
                            mCurrentPhotoPathList[position].status = false
                            mAdapter?.notifyItemChanged(position)
                            upLoad(file, position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles between two states keyed on the current text of tvDistinguish. In one state the
     * recognition panel is shown and the add area hidden; in the other the reverse. The label and
     * top image flip each time, while the title is set the same way in both.
     */
    fun setViewVisi() {
        activityAddPhotoBinding.tvTitle.text = "识别结果"
        activityAddPhotoBinding.tvTitle.visibility = View.VISIBLE
        if (activityAddPhotoBinding.tvDistinguish.text.toString() == "识别结果") {
            activityAddPhotoBinding.tvDistinguish.visibility = View.VISIBLE
            activityAddPhotoBinding.rlDistinguish.visibility = View.VISIBLE
            activityAddPhotoBinding.rlAdd.visibility = View.GONE
            activityAddPhotoBinding.tvDistinguish.text = "再次识别"
            activityAddPhotoBinding.imgTop.setImageResource(R.drawable.img_write_dist_again)
        } else {
            activityAddPhotoBinding.rlDistinguish.visibility = View.GONE
            activityAddPhotoBinding.rlAdd.visibility = View.VISIBLE
            activityAddPhotoBinding.tvDistinguish.text = "识别结果"
            activityAddPhotoBinding.imgTop.setImageResource(R.drawable.img_write_result)
        }
    }

    /**
     * Names the file by a timestamp at second resolution in the public Pictures directory, so two
     * calls within the same second give the same path. mkdir creates only the last directory
     * level. Only the File object is built; nothing is written to disk here. The path is set under
     * the same lock that onActivityResult takes.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imageFileName = "$timeStamp"
        mPhotoDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        if (!mPhotoDir!!.exists())
            mPhotoDir!!.mkdir()
        val image = File(
            mPhotoDir,
            "$imageFileName.jpg"
        )
        synchronized(this@AddPhotoActivity) {
            mCurrentPhotoPath = image.path
        }
        return image
    }

    /**
     * Removes the last entry first, which is normally the add slot. Starting from [add slot] with
     * a path, this gives [] and then [photo] with upStatus -1, and no add slot is appended after
     * it. With an empty path it gives [add slot] again. The toast branch is taken only when two or
     * more entries were present before the call.
     */
    private fun addPic(path: String, file: File? = null) {
        if (mCurrentPhotoPathList.size >= 1) {
            mCurrentPhotoPathList.removeAt(mCurrentPhotoPathList.size - 1)
        }
        if (mCurrentPhotoPathList.size < 1) {
            if (path.isNotEmpty()) {
                mCurrentPhotoPathList.add(PhotoPathBean(2, path, file, -1))
            }
            if (mCurrentPhotoPathList.size < 1) {
                mCurrentPhotoPathList.add(PhotoPathBean(1, path))
            }
        } else {
            ToastNewUtils.OnlyTextToast(this, "最多可以上传 1 张图片")
        }
    }

    /**
     * Appends an add slot only while the list holds fewer than 6 entries.
     */
    fun add() {
        if (mCurrentPhotoPathList.size < 6)
            mCurrentPhotoPathList.add(
                PhotoPathBean(
                    1,
                    ""
                )
            )
    }

    var mUrlStr = ""
    fun getUrl() {
        var mUrlStr = ""
        for (bean in mCurrentPhotoPathList) {
            val itemType = bean.itemType
            if (itemType == 2) {
                mUrlStr += bean.path + ","
            }
        }
        if (mUrlStr.contains(",")) {
            mUrlStr = mUrlStr.substring(0, mUrlStr.length - 1)
        }
    }

    var mCurrentFile: File? = null
    var mStatusList = ArrayList<Int>()
    var mAdapter: WritingAddPhotoAdapter? = null
    var cropImageUri: Uri? = null
    var mCutUri: Uri? = null
    var str: String = ""
    /**
     * Handles three chained request codes: camera capture and gallery pick both lead to cropping,
     * and the crop result (3) leads to compression, adding the entry and uploading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("tag", "int========" + resultCode + "....." + requestCode)
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                Log.d(
                    "Camera",
                    "photo path:$mCurrentPhotoPath"
                )
                synchronized(this@AddPhotoActivity) {
                    if (Build.VERSION.SDK_INT >= 24) { //大于等于7.0
                        mCutUri = FileProvider.getUriForFile(
                            this,
                            packageName.toString() + ".fileProvider",
                            mCurrentFile!!
                        )
                    } else {
                        mCutUri = Uri.fromFile(mCurrentFile)
                    }
                    startPhotoZoom(mCutUri)
                }
            }
        } else {
            if (requestCode == REQUEST_IMAGE_LIBRARY) {
                if (resultCode == RESULT_OK) {
                    // A gallery result without a data URI shows a toast and stops before cropping.
                    if (data?.data == null) {
                        Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
                        return
                    }
                    mCutUri = data.data
                    startPhotoZoom(data.data)
                }
            } else if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    //设置图片路径
                    val path = bitmapCompress(cropImageUri!!)//压缩图片
                    if (path == null) {
                        Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val file = File(path)
                    if (!file.exists() || !file.canRead()) {
                        Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // addPic runs before notify and upLoad, so the new photo entry is already in
                    // the list when the upload result updates it.
                    addPic(path, file)
                    mAdapter?.notifyDataSetChanged()
                    upLoad(file)
                }
            }
        }
    }

    /**
     * Before API 28 the crop output goes to the app's external cache; from API 28 it goes to
     * crop.jpg in public Pictures. An existing file is deleted and recreated so the crop app
     * writes into an empty file; an IOException is only logged.
     */
    fun startPhotoZoom(uri: Uri?) {
        var cropImagePath: File? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cropImagePath = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), "crop.jpg"
            )
        } else {
            cropImagePath = File(externalCacheDir, "crop_image.jpg")
        }
        try {
            if (cropImagePath.exists()) {
                cropImagePath.delete()
            }
            cropImagePath.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        cropImageUri = Uri.fromFile(cropImagePath)
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")

        // On API 24 and up, the input URI may be a content URI, so the crop app is given temporary
        // read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        // With return-data false and EXTRA_OUTPUT set, the cropped image is read from cropImageUri
        // rather than from the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, 3)
    }

    /**
     * Sends the file as the multipart part "file", using the file's name and the MIME type from
     * MediaUtils with "image/jpeg" as the default. Both the success and failure paths write to
     * entry 0, which under addPic's one-photo limit is the photo entry.
     */
    fun upLoad(file: File, index: Int? = -1) {
        for (bean in mCurrentPhotoPathList) {
            val itemType = bean.itemType
        }
        val multipartBodyBuilder = MultipartBody.Builder().setType(
            MultipartBody.FORM
        )
        // 添加图片
        // 创建RequestBody，用于封装构建RequestBody
        val fileName = file.name
        val mineType = MediaUtils.getMimeType(file.absolutePath, "image/jpeg")
        val fileBody = file.asRequestBody(mineType.toMediaTypeOrNull())
        val multipartBody =
            multipartBodyBuilder.addFormDataPart("file", fileName, fileBody).build()
        RetrofitManager.getInstance()
            .createReq(WritingService::class.java).uploadAnswerImage(multipartBody)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                ProgressDialogUtil.hide()
                if (it!!.isSuccess) {
                    ToastNewUtils.OnlyTextToast(this, "上传成功")
                    // The server's data becomes the entry's url, which the start button joins into
                    // the recognition request; upStatus 1 marks the upload done.
                    mCurrentPhotoPathList[0].url = it.data!!
                    mCurrentPhotoPathList[0].upStatus = 1
                    mAdapter?.notifyItemChanged(0)
                } else {
                    // A failed response or an error sets upStatus 0, which lets a tap on the photo
                    // retry the upload.
                    mCurrentPhotoPathList[0].upStatus = 0
                    mAdapter?.notifyItemChanged(0)
                }
            }, {
                mCurrentPhotoPathList[0].upStatus = 0
                mAdapter?.notifyItemChanged(0)
            })

    }

    //压缩图片并保存
    private fun bitmapCompress(uriClipUri: Uri): String? {


        var bmap: Bitmap? = null
        var fout: OutputStream? = null
        try {
            bmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uriClipUri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            bmap = null
        } catch (e: IOException) {
            e.printStackTrace()
            bmap = null
        }
        if (bmap == null) return null

        // The directory name contains the current milliseconds, so each call creates a new
        // directory under the external root plus XjEnv.SHARE_PICTURE.
        val pathNew = FileUtils.getExternalRootPath(this) + XjEnv.SHARE_PICTURE + System.currentTimeMillis() + "/Pic"
        val fileNew = File(pathNew)
        fileNew.mkdirs()

        val currentTimeMillis = System.currentTimeMillis()
        val file = File("$fileNew/$currentTimeMillis.jpg")
        Log.e("fileNew", file.path + "...." + pathNew)

        try {


            fout = FileOutputStream(file.path)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }

        if (null != bmap) {
            // JPEG at quality 50; a missing bitmap already returned null above.
            bmap.compress(Bitmap.CompressFormat.JPEG, 50, fout)
        }
        val originalUri = Uri.fromFile(file)
        try {
            // The stream is closed before the path is returned, so the JPEG is complete when
            // onActivityResult checks it and upLoad reads it.
            fout?.close()
            MediaStore.Images.Media.getBitmap(this.contentResolver, originalUri)

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.path
    }

}
