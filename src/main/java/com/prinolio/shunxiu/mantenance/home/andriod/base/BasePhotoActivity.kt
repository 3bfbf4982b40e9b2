/*
 * Base activity for picking photos into a PublishPhotoAdapter grid. openPicker passes the media
 * already in the grid to PictureSelector as preselected items, and the picker's result comes back
 * through onActivityResult under requestCode 188. There the grid list is rebuilt from scratch: one
 * type-2 entry per picked file, plus a trailing type-1 add slot while below maxSelectNum. The
 * picker opens from onPermissionsResult only when every requested permission is granted. onDestroy
 * clears the picker's cache directories.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.base

import android.content.Intent
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageEngineFactory
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.manager.PictureCacheManager
import java.io.File

abstract class BasePhotoActivity : BaseUiActivity() {
	/**
	 * Must be set by the subclass before openPicker runs, which dereferences it with a non-null
	 * assertion.
	 */
	protected var adapter : PublishPhotoAdapter? = null
	protected val requestCode = 188
	protected var maxSelectNum = 9
	protected var mimeType: Int = PictureMimeType.ofImage()
	protected var selectionMode: Int = 2
	protected val permissions = arrayOf("android.permission.CAMERA",
		"android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.WRITE_EXTERNAL_STORAGE")

	protected fun openPicker() {
		// 加载已选路径
		val models =adapter!!.data.filter {
			// Type 1 marks the add slot, so only real picked media are preselected.
			it.multiItemType==2
		}
		val selectionMedias : ArrayList<LocalMedia> = ArrayList(models.size)
		models.forEach { selectionMedias.add(it.localMedia) }
		PictureSelector.create(this)
			.openGallery(mimeType)
			.isCamera(true)
			.minSelectNum(1)
			.maxSelectNum(maxSelectNum)
			.imageSpanCount(4)
			.selectionMode(selectionMode)
			.isPreviewImage(true)
			.imageEngine(ImageEngineFactory.createEngine())
			.selectionData(selectionMedias)
			.isCompress(true)
			.compressQuality(80)
			.minimumCompressSize(50)
			.forResult(requestCode)
	}

	override fun onInitViews() {
	}

	/**
	 * Opens the picker once every requested permission is granted; if any is refused, it shows a
	 * toast instead.
	 */
	override fun onPermissionsResult(requestCode: Int, isAllGranted: Boolean) {
		super.onPermissionsResult(requestCode, isAllGranted)
		if (isAllGranted) {
			openPicker()
		} else {
			showToast(getString(R.string.need_camera_and_store_permission))
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == RESULT_OK  && requestCode == this.requestCode && data != null) {
			val selectThumbList = ArrayList<PublishPhotoModel>()
			val selectMediaList = PictureSelector.obtainMultipleResult(data)
			selectMediaList.forEach {media->
				val path = media.path
				val file = File(path)
				// The limit is 200 * 1024 * 1024 = 209,715,200 bytes. One file at or above it
				// makes the method return, leaving the adapter's list unchanged for all files
				// picked. A path that does not exist passes this check.
				if (file.exists() && file.length() >= 200 * 1024 * 1024) {
					showToast(R.string.upload_file_too_large)
					return
				}
				val model = PublishPhotoModel(media)
				val mime = model.localMedia.mimeType
				model.multiItemType = 2
				selectThumbList.add(model)
			}
			// With maxSelectNum 9, three picked files give four entries, the last being the add
			// slot. Nine picked files give no add slot.
			if (selectThumbList.size < maxSelectNum) {
				val addThumb = PublishPhotoModel(LocalMedia())
				addThumb.multiItemType = 1
				selectThumbList.add(addThumb)
			}
			// Replaces the adapter's list, so earlier entries come back only through the picker's
			// preselection.
			adapter?.setList(selectThumbList)
		}
	}

	override fun onDestroy() {
		// 清理外部裁剪、压缩过的图片缓存
		PictureCacheManager.deleteAllCacheDirRefreshFile(this)
		super.onDestroy()
	}
}
