/*
 * Lets the user write a post, attach images or a video from a three-column grid, and publish it.
 * The grid's adapter starts with one add-button entry, and picked media sit beside it as entries
 * of type 2. Its listener opens the picker once permissions are held, or removes a tapped entry.
 * Publishing sends text alone directly. With media, it first uploads each file in turn and
 * collects the returned paths. It then sends one publish request carrying either the image list as
 * JSON or a video path.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.net.Uri
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BasePhotoActivity
import com.prinolio.shunxiu.mantenance.home.andriod.base.PhotoActionListener
import com.prinolio.shunxiu.mantenance.home.andriod.base.PublishPhotoAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.UploadFileModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_release_news.*

/**
 * 发布动态界面
 *
 */
class ReleaseNewsActivity : BasePhotoActivity() {

    override fun initView() {
        setToolbarTitle(R.string.release_news)
        setRightText(R.string.release) { publishNews() }
        setHead1Icon(R.mipmap.nav_icon_close) { finish() }
        mimeType = PictureMimeType.ofAll()
        rv_publish.layoutManager = GridLayoutManager(this, 3)
        val data = arrayListOf<PublishPhotoModel>()
        // The add button wraps an empty LocalMedia and is told apart from real picks only by
        // multiItemType 1.
        val addModel = PublishPhotoModel(LocalMedia())
        // 添加按钮
        addModel.multiItemType = 1
        data.add(addModel)
        adapter = PublishPhotoAdapter(data, R.layout.item_publish_add, maxSelectNum)
        rv_publish.adapter = adapter
        adapter?.setPhotoActionListener(object :PhotoActionListener{
            // The requestPermissions call below is the Activity method available from API 23.
            @RequiresApi(23)
            override fun onAddPhoto() {
                // If the permissions are already held the picker opens at once; otherwise they are
                // requested under code 100 and the picker is not opened here.
                runWithPermissionCheck {
                    if(hasPermissions(permissions)){
                        openPicker()
                    }else{
                        requestPermissions(permissions,100)
                    }
                }
            }

            override fun onDeletePhoto(item: PublishPhotoModel) {
                adapter?.remove(item)
            }

        })
    }

    override fun layoutId(): Int = R.layout.activity_release_news

    override fun onPageReady() {

    }

    override fun loadData() {

    }

    /**
     * 发布动态
     */
    private fun publishNews() {
        val content = et_content.text.toString().trim()
        // 只取已选择的图片/视频，不含添加按钮
        val photoList = adapter?.data?.filter { (it as PublishPhotoModel).multiItemType == 2 }
        // Three outcomes: with neither text nor media a toast refuses, text with no media is
        // posted directly, and any media goes through the upload chain.
        if (photoList.isNullOrEmpty() && TextUtils.isEmpty(content)) {
            showToast("还啥都没选呢，不能发布哦")
        } else if (photoList.isNullOrEmpty()) {
            showLoading()
            RxNetworkUtils.pubOrReplyDynamic("0", content, null, null)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        hideLoading()
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        showToast(t.msg)
                        // After a text-only post the screen closes whatever the server replied;
                        // the media branch below closes only on success.
                        finish()
                    }

                })
        } else {
            showLoading()
            val stringList = ArrayList<String?>()
            photoList.forEach {
                var photoPath: String? = it.localMedia.path
                if (!TextUtils.isEmpty(it.localMedia.compressPath)) {
                    photoPath = it.localMedia.compressPath
                } else if (!TextUtils.isEmpty(it.localMedia.cutPath)) {
                    photoPath = it.localMedia.cutPath
                }
                if(!photoPath.isNullOrEmpty()&&photoPath.startsWith("content://")){
                    photoPath = CommonUtils.getRealPathFromUri(this, Uri.parse(photoPath))
                }
                stringList.add(photoPath)
            }
            val imgList = ArrayList<Any?>()
            var videoPath: String = ""
            // Uploads run one after another on the io scheduler, each blocking call returning the
            // stored file as an UploadFileModel; the results are sorted by extension on the main
            // thread.
            Observable.fromIterable(stringList)
                .subscribeOn(Schedulers.io())
                .map {
                    RxNetworkUtils.doUploadByMultipartFile(it, 5)
                }.observeOn(AndroidSchedulers.mainThread())
                .map {
                    it as UploadFileModel
                    // Anything not ending in .jpg, .jpeg or .png counts as the video, and a later
                    // one overwrites an earlier one.
                    if (it.path.endsWith(".jpg") || it.path.endsWith(".jpeg") || it.path.endsWith(".png")) {
                        imgList.add(it.path)
                    } else {
                        videoPath = it.path
                    }
                }
                .takeLast(1)
                .map {
                    Gson().toJson(imgList)
                }
                .flatMap {
                    RxNetworkUtils.pubOrReplyDynamic(
                        "0",
                        content,
                        if (TextUtils.isEmpty(videoPath)) it.toString() else "",
                        videoPath
                    )
                }
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        hideLoading()
                    }

                    override fun onRxError(e: Throwable) {
                        super.onRxError(e)
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        showToast(t.msg)
                        if(t.isSuccess)finish()
                    }

                })

        }

    }

}
