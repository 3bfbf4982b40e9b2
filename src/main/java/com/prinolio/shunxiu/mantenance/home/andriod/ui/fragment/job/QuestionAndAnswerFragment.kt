/*
 * Collects a typed answer plus one picked image for a job question, or shows the saved answer and
 * file read-only once the job is finished. onSetup branches on isFinished. While the job is open
 * it builds a three-column photo grid whose type 1 item opens the PictureSelector gallery. The
 * pick comes back through onActivityResult under request code 888, which uploads the first image
 * and replaces the grid contents. A successful upload stores the server path in uploadedFilePath,
 * which onDeletePhoto clears and getFooterText appends to the answer text. Once finished, the text
 * field is disabled and the saved file appears in iv_file with a tap-to-preview.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.job

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment
import com.prinolio.shunxiu.mantenance.home.andriod.base.PublishPhotoAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.PhotoActionListener
import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.UploadFileModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageEngineFactory
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.manager.PictureCacheManager

/**
 * 问题和答案
 */
class QuestionAndAnswerFragment : BaseJodFragment() {

    /**
     * Server path of the last successful upload; it stays null until an upload succeeds and is
     * reset to null when the photo is deleted.
     */
    private var uploadedFilePath: String? = null

    /**
     * Uploads asynchronously, so uploadedFilePath is set only when the response arrives; on
     * failure only a toast is shown and any earlier path is kept.
     */
    private fun uploadMedia(localMedia: LocalMedia) {
        // Takes the first non-empty of the compressed file, the cropped file and the original
        // path.
        val path = if (!TextUtils.isEmpty(localMedia.compressPath)) {
            localMedia.compressPath
        } else if (!TextUtils.isEmpty(localMedia.cutPath)) {
            localMedia.cutPath
        } else {
            localMedia.path
        }
        var imageName = path

        if (!imageName.isNullOrEmpty()) {
            if (imageName.contains("content://")) {
                imageName = CommonUtils.getRealPathFromUri(
                    requireContext(),
                    Uri.parse(imageName)
                )
            }
        }

        RxNetworkUtils.doUploadByMultipartFileAsync(imageName, 8)
            .subscribe(object : NetworkObserver<ApiResponse<UploadFileModel>>(this) {
                override fun hideUi() {
                }

                override fun onRxNext(t: ApiResponse<UploadFileModel>) {
                    if (t.isSuccess()) {
                        uploadedFilePath = t.data().path
                    } else {
                        showToast(t.getMsg())
                    }
                }
            })
    }

    private lateinit var photoAdapter: PublishPhotoAdapter

    //根据是否结束显示/隐藏不同的组件
    override fun onSetup() {
        val finished = isFinished

        if (!finished){
            requireView().findViewById<ImageView>(R.id.iv_file).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
            //上传的图片
            requireView().findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(requireContext(),3)
            // The grid starts with one empty LocalMedia of type 1, which serves as the add tile;
            // picked images are added as type 2 items.
            val photoList = ArrayList<PublishPhotoModel>()
            val photoModel = PublishPhotoModel(LocalMedia())
            photoModel.multiItemType = 1
            photoList.add(photoModel)

            photoAdapter = PublishPhotoAdapter(photoList, R.layout.item_upload_picture, 1)
            requireView().findViewById<RecyclerView>(R.id.rv_photo).adapter = photoAdapter
            photoAdapter.setPhotoActionListener(object : PhotoActionListener {
                override fun onAddPhoto() {
                    //处理添加图片的操作
                    runWithPermissionCheck {
                        // Permissions are checked again inside the wrapper; if they are missing,
                        // they are requested with code 100 instead of opening the gallery.
                        if (hasPermissions(requiredPermissions())) {
                            val data = photoAdapter.data
                            // Only type 2 items are real selections; they are handed to the picker
                            // so it opens with the current photo already checked.
                            val selectedResult = data.filter { it.multiItemType == 2 }
                            val selectionData = ArrayList<LocalMedia>()
                            for (item in selectedResult) {
                                selectionData.add(item.localMedia)
                            }
                            // Single-image gallery with a camera option and compression (quality
                            // 80, minimumCompressSize 50); the result returns to onActivityResult
                            // under request code 888.
                            PictureSelector.create(this@QuestionAndAnswerFragment)
                                .openGallery(PictureMimeType.ofImage())
                                .isCamera(true)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .isPreviewImage(true)
                                .imageEngine(ImageEngineFactory.createEngine())
                                .selectionData(selectionData)
                                .isCompress(true)
                                .compressQuality(80)
                                .minimumCompressSize(50)
                                .forResult(888)
                        } else {
                            requestPermissions(requiredPermissions(), 100)
                        }
                    }
                }

                // Forgetting the path together with the item makes getFooterText return the text
                // alone afterwards.
                override fun onDeletePhoto(item: PublishPhotoModel) {
                    photoAdapter.remove(item)
                    uploadedFilePath = null
                }
            })

        }else{

            // The answer becomes read-only and its hint is cleared, so an empty saved answer shows
            // a blank field.
            requireView().findViewById<AppCompatEditText>(R.id.et_answer).isEnabled = false
            requireView().findViewById<AppCompatEditText>(R.id.et_answer).hint = ""
            //如果文件路径后面包含,null,请去掉
            if (!TextUtils.isEmpty(question.answer) && question.answer.endsWith(",null")) {
                // getFooterText joins text and path as "text,path", so a missing path can leave a
                // ",null" tail; for example, "ok,null" becomes "ok". replace removes every
                // ",null", not only the last one, and the result is written back into question.
                question.answer = question.answer.replace(",null","")
            }

            requireView().findViewById<AppCompatEditText>(R.id.et_answer).setText(question.answer)
            requireView().findViewById<EditText>(R.id.et_answer)
                .setTextColor(CommonUtils.getColorValue(requireContext(), R.color.c_333333))
            requireView().findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE

            // iv_file is only made visible here; tapping it opens a full-screen preview of the
            // same URL with the download button hidden.
            if (!TextUtils.isEmpty(question.fileUrl)) {
                requireView().findViewById<ImageView>(R.id.iv_file).visibility = View.VISIBLE
                ImageLoader.loadImage(requireActivity(),question.fileUrl,requireView().findViewById<ImageView>(R.id.iv_file))
                //点击"我的文件"的时候跳转到查看大图的方式
                requireView().findViewById<ImageView>(R.id.iv_file).setOnClickListener {
                    ImagePreview.getInstance()
                        .setContext(requireActivity())
                        .setShowDownButton(false)
                        .setImage(question.fileUrl)
                        .start()
                }
            }
        }
    }


    //回上级接口
    override fun getFooterText(): String? {
        // Returns null when the trimmed answer is empty, even if a photo was uploaded. Otherwise
        // it returns the answer, followed by ",path" when an upload path is set; for example,
        // "done" and "a/b.jpg" give "done,a/b.jpg".
        val answer =
            requireView().findViewById<AppCompatEditText>(R.id.et_answer).text.toString().trim()
        if (TextUtils.isEmpty(answer)) {
            return null
        }

        return if (uploadedFilePath == null) {
            answer
        } else {
            String.format("%s,%s", answer, uploadedFilePath)
        }
    }
    //回上级接口 结束

    override fun initListener() {
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_question_and_answer
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request 888 are handled; a cancelled pick leaves the grid
        // and uploadedFilePath unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                888 -> {
                    if (data != null) {
                        val mediaList = PictureSelector.obtainMultipleResult(data)
                        if (mediaList.isNotEmpty()) {
                            // Only the first picked item is uploaded; the whole list still
                            // replaces the grid below.
                            uploadMedia(mediaList[0])
                        }
                        val images = mediaList.map { media ->
                            val model = PublishPhotoModel(media)
                            model.localMedia.mimeType
                            model.multiItemType = 2
                            model
                        }
                        val finalImages = images as MutableList<PublishPhotoModel>
                        // An empty result puts the type 1 add tile back, so the grid always has an
                        // item.
                        if (finalImages.isEmpty()) {
                            val model = PublishPhotoModel(LocalMedia())
                            model.multiItemType = 1
                            finalImages.add(model)
                        }
                        photoAdapter.setList(finalImages)
                    }
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the picker's cached files for the activity when the view is destroyed.
        PictureCacheManager.deleteAllCacheDirRefreshFile(requireActivity())
    }

}
