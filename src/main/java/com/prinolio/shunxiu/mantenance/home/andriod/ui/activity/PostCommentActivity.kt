/*
 * Lets the user rate and review each goods entry of a mall order, attach up to five images and one
 * video per entry, and submit all reviews at once. initEvent reads the order from the launching
 * intent and builds one PostCommentModel row per goods entry. Each row hosts a nested media grid
 * whose callbacks open the picker and record which row asked. onActivityResult then rebuilds that
 * row's media list from the picker result, keeping add tiles where room remains. submitComment
 * uploads every row's media, gathers one JSON object per row, and sends them all in a single
 * appraise call, closing the screen on success.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.PhotoSelectAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.PhotoSelectModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.PostCommentModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageEngineFactory
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.ratingbar.NiceRatingBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.manager.PictureCacheManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Throughout this class, PhotoSelectModel.multiItemType is used as follows: 0 marks the add-image
 * tile, 1 marks the add-video tile and 2 marks media the user picked.
 */
class PostCommentActivity : BaseUiActivity() {

    /**
     * Holds the review rows; submitComment reads its data list and onActivityResult edits the
     * entry at clickedPosition.
     */
    private var adapter: BaseQuickAdapter<PostCommentModel, BaseViewHolder>? = null

    /**
     * Read from the intent extra extra_order_refund; its goodsList supplies the rows and its
     * orderUUID must be set by the time of submission.
     */
    private var orderItem: MallOrderItemModel? = null

    /**
     * Adapter position of the row whose add tile was tapped last; onActivityResult writes the
     * picker result into that row.
     */
    private var clickedPosition: Int = 0

    /**
     * Passed to forResult and matched in onActivityResult to tell a video pick from an image pick.
     */
    private val videoRequestCode = 10001
    private val imageRequestCode = 10002

    override fun layoutId(): Int = R.layout.activity_post_comment

    override fun initView() {

    }

    /**
     * Checked before either picker opens; when any of them is missing, all three are requested
     * with request code 100.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun initData() {

    }

    /**
     * Preselects the row's already picked images, so the returned list is the full new image set
     * rather than additions. Example: with two images picked earlier, both show as checked and up
     * to three more can be added.
     */
    private fun openImagePicker(data: List<PhotoSelectModel>) {
        val localImgs =
            data.filter { it.multiItemType == 2 && PictureMimeType.isHasImage(it.localMedia.mimeType) }
        val selectList = localImgs.map { it.localMedia }
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .isCamera(true)
            .minSelectNum(1)
            .maxSelectNum(5)
            .imageSpanCount(4)// 每行显示个数int
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .isPreviewImage(true)// 是否可预览图片true or false
            .imageEngine(ImageEngineFactory.createEngine())
            .selectionData(selectList)// 添加已选择的数据
            .isCompress(true)// 是否压缩
            .minimumCompressSize(50)
            .forResult(imageRequestCode)//结果回调onActivityResult code
    }

    /**
     * Works like openImagePicker but allows a single video, with the row's current video
     * preselected.
     */
    private fun openVideoPicker(data: List<PhotoSelectModel>) {
        val localVideos =
            data.filter { it.multiItemType == 2 && PictureMimeType.isHasVideo(it.localMedia.mimeType) }
        val selectList = localVideos.map { it.localMedia }
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .isCamera(true)
            .minSelectNum(1)
            .maxSelectNum(1)
            .imageSpanCount(4)// 每行显示个数int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .isPreviewImage(true)// 是否可预览图片true or false
            .imageEngine(ImageEngineFactory.createEngine())
            .selectionData(selectList)// 添加已选择的数据
            .isCompress(true)// 是否压缩
            .minimumCompressSize(50)
            .forResult(videoRequestCode)//结果回调onActivityResult code
    }

    override fun initEvent() {
        initToolbar()
        setToolbarTitle(R.string.order_assess)
        orderItem =
            intent.getParcelableExtra("extra_order_refund")
        // Starting media list for the rows: an add-image tile followed by an add-video tile, with
        // nothing picked yet.
        val picList = mutableListOf<PhotoSelectModel>().also {
            val localMediaAdd = PhotoSelectModel(LocalMedia()).also {
                it.multiItemType = 0
            }
            it.add(localMediaAdd)
            val localVideoAdd = PhotoSelectModel(LocalMedia()).also {
                it.multiItemType = 1
            }
            it.add(localVideoAdd)
        }

        findViewById<RecyclerView>(R.id.rv_comment).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Binds one review row: the price, quantity and date texts, the cover image, a
        // three-column media grid, the rating bar and the comment box. The rating and text
        // listeners write straight into the bound PostCommentModel, which submitComment reads
        // later.
        adapter =
            object : BaseQuickAdapter<PostCommentModel, BaseViewHolder>(R.layout.item_post_comment) {
                override fun convert(helper: BaseViewHolder, item: PostCommentModel) {

                    helper.setText(
                        R.id.tv_goods_name,
                        getString(
                            R.string.store_content_price,
                            CommonUtils.formatDecimal(item.goodsInfo.price)
                        )
                    ).setText(
                        R.id.tv_goods_count,
                        getString(R.string.quantity, item.goodsInfo.quantity)
                    )
                        .setText(R.id.tv_order_date, item.createTime)

                    item.goodsInfo.coverUrl?.let {
                        ImageLoader.loadImage(
                            context,
                            it,
                            helper.getView(R.id.iv_goods_icon)
                        )
                    }
                    helper.getView<RecyclerView>(R.id.rv_expand_photos).apply {
                        layoutManager = GridLayoutManager(context, 3)
                        // The grid adapter works on the row's picList; the callback receives the
                        // holder so that the add handlers can record this row's position.
                        adapter = PhotoSelectAdapter(item.picList).apply {
                            setListener(PhotoSelectCallback(this@PostCommentActivity, helper, this))
                        }
                    }

                    // Ratings are stored as whole stars, e.g. 4.5 becomes 4; the bar shows the
                    // row's stored count on every bind.
                    helper.getView<NiceRatingBar>(R.id.smart_rating_bar).setRating(item.starCount.toFloat())
                    helper.getView<NiceRatingBar>(R.id.smart_rating_bar).setOnRatingChangedListener {
                        item.starCount = it.toInt()
                    }

                    helper.getView<EditText>(R.id.et_appraise_content).let {
                        // Each change stores the trimmed text in the row, so a box holding only
                        // spaces counts as empty at submit.
                        it.addTextChangedListener(CommentTextWatcher(item))
                    }

                }
            }

        // Nothing is listed when no order arrived with the intent.
        orderItem?.let { order ->
            val commentItems = order.goodsList?.map {
                // Every row shows the order's createTime as its date.
                PostCommentModel(it, 5, null, picList, order.createTime)
            }
            adapter?.setList(commentItems)
        }

        findViewById<RecyclerView>(R.id.rv_comment).adapter = adapter

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            submitComment()
        }
    }

    fun submitComment() {
        // Relies on initEvent having created the adapter.
        val assessList = adapter!!.data
        if (assessList.isNullOrEmpty()) {
            return
        }
        // Counts the rows with non-empty text. Submitting needs at least one; the other rows may
        // stay blank. Example: three rows with text only in the second give 1, and the submit goes
        // ahead.
        val warnings = assessList.count {
            !it.commentText.isNullOrEmpty()
        }
        if (warnings == 0) {
            showToast(R.string.please_input_appraise_content)
            return
        }
        showLoading()
        val appraises = JSONArray()
        val filePaths = ArrayList<String>()
        // For each row, the image and video uploads are combined through zip into one JSON object.
        // imgs holds a JSON array string, or an empty string when the row has no images; videoUrl
        // is an empty string when the row has no video.
        Observable.fromIterable(assessList)
            .flatMap {
                Observable.zip(
                    uploadImages(it.picList),
                    uploadVideos(it.picList)
                ) { imgs, video ->
                    JSONObject().apply {
                        put("goodsId", it.goodsInfo.goodsId.toString())
                        put("starCount", it.starCount)
                        put("types", it.goodsInfo.types)
                        put("words", it.commentText)
                        put("imgs", imgs)
                        put("videoUrl", video)
                    }
                }
            }.map {
                // flatMap merges rows as their uploads finish, so entries land in appraises in
                // completion order, not row order.
                appraises.put(it)
            }.takeLast(1)
            .flatMap {
                // takeLast(1) lets only the last accumulated item through, after every row has
                // been added, so this runs once with appraises complete.
                val orderId = orderItem!!.orderUUID!!
                RxNetworkUtils.doAppraise(orderId, appraises.toString())
            }.subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(response: ApiResponse<Any>) {
                    if (response.isSuccess) {
                        finish()
                    } else {
                        showToast(response.msg)
                    }
                }
            })
    }

    private fun resolvePath(localMedia: PhotoSelectModel): String? {
        var fpath: String? = localMedia.localMedia.path
        if (!localMedia.localMedia.compressPath.isNullOrEmpty()) {
            fpath = localMedia.localMedia.compressPath
        } else if (!localMedia.localMedia.cutPath.isNullOrEmpty()) {
            fpath = localMedia.localMedia.cutPath
        }
        if (!fpath.isNullOrEmpty() && fpath.startsWith("content://")) {
            fpath = CommonUtils.getRealPathFromUri(this, Uri.parse(fpath))
        }
        return fpath
    }

    /**
     * Emits one JSON array string of the returned upload paths, or an empty string when the row
     * has no picked images. Each result is appended to imgUrlList on the main thread, and
     * takeLast(1) waits for the last one so that the Gson output holds all of them. Example: two
     * images give a single emission of a two-element array.
     */
    private fun uploadImages(picList: List<PhotoSelectModel>): Observable<String> {
        return picList.filter {
            it.multiItemType == 2 && PictureMimeType.isHasImage(it.localMedia.mimeType)
        }.let {
            val paths = it.map {
                resolvePath(it)
            }
            if (paths.isNullOrEmpty()) {
                return@let Observable.just("")
            }
            val imgUrlList = ArrayList<String>()
            return@let Observable.fromIterable(paths)
                .subscribeOn(Schedulers.io())
                .map {
                    // The upload returns its result directly inside map, which is why the chain
                    // moves to the io scheduler first.
                    RxNetworkUtils.doUploadByMultipartFile(it, 6)
                }.observeOn(AndroidSchedulers.mainThread())
                .map {
                    imgUrlList.add(it.path)
                }
                .takeLast(1)
                .flatMap {
                    Observable.just(Gson().toJson(imgUrlList))
                }
        }
    }

    /**
     * Uploads only the first picked video of the row and emits its returned path, or an empty
     * string when the row has none; the video picker allows one video per row anyway.
     */
    fun uploadVideos(picList: List<PhotoSelectModel>): Observable<String> {
        return picList.filter {
            it.multiItemType == 2 && PictureMimeType.isHasVideo(it.localMedia.mimeType)
        }.let {
            val paths = it.map {
                resolvePath(it)
            }
            if (paths.isNullOrEmpty()) {
                return@let Observable.just("")
            }
            // A single placeholder item starts the chain, and observeOn moves the upload in the
            // next map onto the io scheduler.
            return@let Observable.just(1)
                .observeOn(Schedulers.io())
                .map {
                    RxNetworkUtils.doUploadByMultipartFile(paths[0].toString(), 6)
                }.flatMap {
                    Observable.just(it.path)
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without data leaves the row unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == imageRequestCode) {
                // Picked images become media items. An add-image tile follows while fewer than
                // five are picked, and the row's existing video, or else an add-video tile, is
                // kept at the end. Example: three images plus an existing video give image, image,
                // image, add-image, video.
                val selectImages =
                    PictureSelector.obtainMultipleResult(data).map {
                        val item = PhotoSelectModel(it)
                        item.multiItemType = 2
                        item
                    }.toMutableList()
                if (selectImages.size < 5) {
                    val addImage =
                        PhotoSelectModel(LocalMedia()).also {
                            it.multiItemType = 0
                        }
                    selectImages.add(addImage)
                }

                // Videos are found by mimeType, and only the first one found is carried over.
                adapter?.data?.get(clickedPosition)?.picList?.filter {
                    PictureMimeType.isHasVideo(it.localMedia.mimeType)
                }?.let {
                    if (it.isEmpty()) {
                        val addVideo = PhotoSelectModel(LocalMedia()).also {
                            it.multiItemType = 1
                        }
                        selectImages.add(addVideo)
                    } else {
                        selectImages.add(it[0])
                    }
                }

                // Replaces the row's whole list and redraws only that row.
                adapter?.data?.get(clickedPosition)?.picList = selectImages
                adapter?.notifyItemChanged(clickedPosition)
            } else if (requestCode == videoRequestCode) {
                // A picked file of 200 MiB (209,715,200 bytes) or more shows a toast and returns
                // from onActivityResult itself, leaving the row unchanged.
                val selectVideo =
                    PictureSelector.obtainMultipleResult(data).map {
                        val file = File(it.path)
                        if (file.exists() && file.length() >= 200 * 1024 * 1024) {
                            showToast(R.string.upload_file_too_large)
                            return@onActivityResult
                        }
                        val item = PhotoSelectModel(it)
                        item.multiItemType = 2
                        item
                    }.toMutableList()

                val picList = adapter?.data?.get(clickedPosition)?.picList

                // A row without any media list simply takes the video alone.
                if (picList.isNullOrEmpty()) {
                    adapter?.data?.get(clickedPosition)?.picList = selectVideo
                } else {
                    // With existing images, the new list is those images, then an add-image tile
                    // if there are fewer than five, then the video. With no images, it is an
                    // add-image tile followed by the video. No add-video tile is kept, so the
                    // video takes that slot. Example: two images give image, image, add-image,
                    // video.
                    val localImages =
                        picList.filter {
                            it.multiItemType == 2 && PictureMimeType.isHasImage(
                                it.localMedia.mimeType
                            )
                        }
                    if (localImages.isNotEmpty()) {
                        selectVideo.addAll(0, localImages)
                        if (localImages.size < 5) {
                            val addImage =
                                PhotoSelectModel(LocalMedia()).also {
                                    it.multiItemType = 0
                                }
                            selectVideo.add(localImages.size, addImage)
                        }
                    } else {
                        val addImage =
                            PhotoSelectModel(LocalMedia()).also {
                                it.multiItemType = 0
                            }
                        selectVideo.add(0, addImage)
                    }
                    adapter?.data?.get(clickedPosition)?.picList = selectVideo
                }
                adapter?.notifyItemChanged(clickedPosition)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the picker library's cache files when the screen is destroyed.
        PictureCacheManager.deleteAllCacheDirRefreshFile(this)
    }

    /**
     * Only onTextChanged does any work; it copies the trimmed text into the row model that
     * submitComment checks.
     */
    private class CommentTextWatcher(val model: PostCommentModel) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            model.commentText = s.toString().trim()
        }
    }

    /**
     * Handles taps inside one row's media grid, linking them back to the activity and to that
     * row's adapter position.
     */
    private class PhotoSelectCallback(
        private val activity: PostCommentActivity,
        private val holder: BaseViewHolder,
        private val adapter: PhotoSelectAdapter
    ) : PhotoSelectAdapter.PhotoActionListener {

        /**
         * Activity.requestPermissions needs API 23, hence the annotation. The row position is
         * stored right after the picker launches; the result arrives later in onActivityResult,
         * which reads that position.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onAddClick(data: List<PhotoSelectModel>) {
            activity.runWithPermissionCheck {
                if (activity.hasPermissions(activity.permissions)) {
                    activity.openImagePicker(data)
                    activity.clickedPosition = holder.absoluteAdapterPosition
                } else {
                    activity.requestPermissions(activity.permissions, 100)
                }
            }
        }

        /**
         * Records the row the same way as onAddClick, so a video result lands in the row that
         * asked for it.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onVideoAddClick(data: List<PhotoSelectModel>) {
            activity.runWithPermissionCheck {
                if (activity.hasPermissions(activity.permissions)) {
                    activity.openVideoPicker(data)
                    activity.clickedPosition = holder.absoluteAdapterPosition
                } else {
                    activity.requestPermissions(activity.permissions, 100)
                }
            }
        }

        /**
         * Removes the tile from the grid adapter only; no add tile is put back here.
         */
        override fun onDeleteClick(item: PhotoSelectModel) {
            adapter.remove(item)
        }

    }
}
