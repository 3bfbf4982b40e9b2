/*
 * Shows one dynamic post passed in through the intent: its author, text, media, follow and like
 * state, and a paged comment list below it. initView reads the DynamicModel extra and binds the
 * views, then loadData fetches the first comment page. The adapter's load-more callback fetches
 * later pages through the same loadComments path. Follow, like, comment, reply and delete each
 * call RxNetworkUtils and, on success, change dynamicModel in place so the screen stays in step
 * with it. Follow, like and delete also post EventBus events carrying dynamicIndex. Replies to a
 * single comment live in a bottom sheet with their own adapter.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.FindPhotoAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.DynamicCommentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.DynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.RecycleViewDivider
import com.luck.picture.lib.tools.JumpUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.KeyboardUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ScreenUtils

import de.hdodenhof.circleimageview.CircleImageView


import org.greenrobot.eventbus.EventBus

class DynamicDetailActivity : BaseUiActivity() {
    /**
     * Null when the intent lacks the dynamic_data extra. Then nothing loads, and the buttons whose
     * handlers use !! on it are never wired, because they are set up only inside initView's let
     * block.
     */
    var dynamicModel: DynamicModel? = null
    /**
     * Position of this item in the list that opened the screen, sent back in every EventBus event;
     * it is 0 when the extra is missing.
     */
    var dynamicIndex = 0
    /**
     * Created in initView only when dynamicModel is present; loadComments relies on it with !!.
     */
    var commentAdapter: DynamicCommentAdapter? = null

    override fun layoutId(): Int {
        return R.layout.activity_dynamic_detail
    }

    /**
     * Starts the first comment fetch for this dynamic; nothing is requested while dynamicModel is
     * null.
     */
    override fun loadData() {
        dynamicModel?.let {
            loadComments(it.recordUUID)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.dynamic_detail)
        // The model arrives under the key dynamic_data, while the events sent back carry the same
        // object under extra_dynamic_data.
        dynamicModel = intent.getSerializableExtra("dynamic_data") as DynamicModel?
        dynamicIndex = intent.getIntExtra("extra_dynamic_index", 0)
        dynamicModel?.let { data->
            if (data.isOwn == 1) {
                setRightIcon(R.drawable.ic_baseline_more_horiz_24) {
                    showDeleteDialog()
                }
            }
            findViewById<TextView>(R.id.tv_name).setText(data.nickname)
            ImageLoader.loadCircleAvatar(this, data.headImg, findViewById<CircleImageView>(R.id.iv_head))
            findViewById<TextView>(R.id.tv_time).text = data.publishTime
            findViewById<TextView>(R.id.tv_find_content).text = data.words
            findViewById<TextView>(R.id.tv_comment_count).text =
                data.appraisalCount.toString()
            // A zero count leaves the like label as the layout sets it; toggleLike later switches
            // it between VISIBLE and GONE.
            if (data.clickLikeCount > 0) {
                findViewById<TextView>(R.id.tv_like_count).text = data.clickLikeCount.toString()
                findViewById<TextView>(R.id.tv_like_count).visibility = View.VISIBLE
            }
            // isLike 0 shows the unselected thumb; any other value shows the selected one.
            if (data.isLike == 0) {
                findViewById<ImageView>(R.id.iv_comment_like).setImageResource(R.mipmap.icon_zan_n)
            } else {
                findViewById<ImageView>(R.id.iv_comment_like).setImageResource(R.mipmap.icon_zan_s)
            }
            findViewById<RecyclerView>(R.id.rv_comment).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            commentAdapter = DynamicCommentAdapter()
            // Both the comment icon and the reply-count label of a row open the same reply sheet
            // for that row's comment.
            commentAdapter!!.addChildClickViewIds(R.id.iv_comment, R.id.tv_replay_count)
            commentAdapter?.setOnItemChildClickListener { adapter, view, position ->
                val commentModel = adapter.data[position] as DynamicCommentModel
                when (view.id) {
                    R.id.tv_replay_count,
                    R.id.iv_comment -> {
                        showReplyDialog(commentModel)
                    }
                }
            }
            // Divider between comment rows; the line_divider drawable must resolve, since the !!
            // on it throws otherwise.
            val decoration = RecycleViewDivider(this, LinearLayoutManager.VERTICAL)
            val drawable = CommonUtils.getDrawableById(this, R.drawable.line_divider)
            decoration.setDrawable(drawable!!)

            findViewById<RecyclerView>(R.id.rv_comment).addItemDecoration(decoration)
            findViewById<RecyclerView>(R.id.rv_comment).adapter = commentAdapter
            // Load-more fires on scrolling to the end, but not while the first page leaves the
            // list shorter than the screen, and the end footer is not clickable. Each trigger
            // calls loadComments with the current page counter, which onRxNext advances.
            commentAdapter?.loadMoreModule?.isAutoLoadMore = true
            commentAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            commentAdapter?.loadMoreModule?.enableLoadMoreEndClick = false
            commentAdapter?.loadMoreModule?.setOnLoadMoreListener {
                loadComments(dynamicModel?.recordUUID)
            }
            updateFollowButton(data)
            findViewById<ImageView>(R.id.iv_user_vip_level)
                .setImageDrawable(CommonUtils.getVipLevelDrawable(this, data.vipLevel, data.level))
            // Video takes priority over images: a post with a videoUrl shows only the video
            // thumbnail, even if imgUrls is also set.
            if (!TextUtils.isEmpty(data.videoUrl)) {
                // With a non-null root, inflate attaches item_find_video to fl_container and
                // returns the root itself, so the click listener below covers the whole container.
                val videoContainer =
                    LayoutInflater.from(this)
                        .inflate(
                            R.layout.item_find_video,
                            findViewById<FrameLayout>(R.id.fl_container)
                        )
                val videoThumb = videoContainer.findViewById<ImageView>(R.id.iv_pic_thumb)
                // The video URL itself is handed to the image loader to draw the thumbnail.
                ImageLoader.loadImage(this, data.videoUrl, videoThumb)
                videoContainer.setOnClickListener {
                    val bundle = Bundle()
                    val intent = Intent()
                    bundle.putBoolean("isExternalPreviewVideo", true) // 是否是预览网络图片或视频
                    bundle.putString("videoPath", data.videoUrl) // 网络视频地址
                    intent.putExtras(bundle)
                    // Opens the picture library's video player on the network URL carried in the
                    // bundle.
                    JumpUtils.startPictureVideoPlayActivity(this, bundle, 166)
                }
            } else if (!data.imgUrls.isNullOrEmpty()) {
                val recyclerView = RecyclerView(this)
                recyclerView.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // Column rule: a count that is a multiple of 3 uses three columns, and any other
                // count uses two. For example, 4 images give 4 % 3 = 1, so two columns; 6 give 0,
                // so three; a single image also gets two columns.
                val isSingleRow = data.imgUrls.size % 3
                // Usable width is the screen minus the dp_28 margin. With a 1080 px screen and,
                // say, an 84 px margin, that is 996 px, so 498 px per image in two columns or 332
                // px in three.
                val screenWidth =
                    ScreenUtils.getScreenWidth() - CommonUtils.getDimension2(this, R.dimen.dp_28).toInt()
                val imageWidth: Int
                if (isSingleRow > 0) {
                    recyclerView.layoutManager = GridLayoutManager(this, 2)
                    imageWidth = screenWidth / 2
                } else {
                    recyclerView.layoutManager = GridLayoutManager(this, 3)
                    imageWidth = screenWidth / 3
                }
                val photoAdapter = FindPhotoAdapter(imageWidth)
                photoAdapter.setList(data.imgUrls)
                recyclerView.adapter = photoAdapter
                // The grid is added with wrap-content height, so fl_container grows to fit every
                // row.
                findViewById<FrameLayout>(R.id.fl_container).addView(
                    recyclerView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            // These listeners exist only when a model exists, which is what lets toggleFollow and
            // toggleLike use !! on dynamicModel.
            findViewById<TextView>(R.id.tv_attention).setOnClickListener { toggleFollow() }
            findViewById<ImageView>(R.id.iv_comment_like).setOnClickListener { toggleLike() }

            findViewById<ImageView>(R.id.iv_comment_share).setOnClickListener {
                // Sharing is not offered; the button only shows a toast.
                showToast("功能建设中,还不能分享哦")
            }
        }

        // The keyboard's send action posts the trimmed text as a top-level comment and clears the
        // field, but only when a model exists. Returning false also leaves the action to the
        // default editor handling.
        findViewById<EditText>(R.id.et_comment).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                val content = findViewById<EditText>(R.id.et_comment).text.toString()
                val replyContent = content.trim().toString()
                if (dynamicModel != null) {
                    publishComment(dynamicModel!!.recordUUID, replyContent)
                    findViewById<EditText>(R.id.et_comment).setText("")
                }
            }
            false
        }
    }

    /**
     * Flips the follow state for the author: isFollow 0 requests 1, and any other value requests
     * 0. The shared loading flag makes a second tap return early while a request is out, and
     * hideUi clears the flag.
     */
    private fun toggleFollow() {
        val followType = if (dynamicModel!!.isFollow == 0) 1 else 0
        if (isLoading()) return
        setLoading(true)
        RxNetworkUtils.followUser(dynamicModel!!.memberUUID, followType).subscribe(object :
            NetworkObserver<ApiResponse<Any>>(this) {
            override fun onRxNext(t: ApiResponse<Any>) {
                // On success the model and the button take the new state, and refresh_dynamic_item
                // carries the index and the updated model to any subscriber.
                if (t.isSuccess) {
                    dynamicModel!!.isFollow = followType
                    updateFollowButton(dynamicModel!!)
                    val bundle = Bundle()
                    bundle.putInt("extra_dynamic_index", dynamicIndex)
                    bundle.putSerializable("extra_dynamic_data", dynamicModel!!)
                    EventBus.getDefault().post(EventModel("refresh_dynamic_item", bundle))
                } else {
                    showToast(t.msg)
                }
            }

            override fun hideUi() {
                setLoading(false)
            }
        })
    }

    /**
     * Toggles the like the same way, requesting 1 when isLike is 0 and 0 otherwise, and adjusts
     * the local count by one instead of refetching. For example, with 3 likes and not liked,
     * success sets isLike to 1, the count to 4 and the selected icon. Tapping again gives 3 and
     * the unselected icon. At 1, an unlike leaves 0 and hides the label.
     */
    private fun toggleLike() {
        val likeStatus = if (dynamicModel!!.isLike == 0) 1 else 0
        showLoading()
        RxNetworkUtils.likeOrCancel(dynamicModel!!.recordUUID, likeStatus).subscribe(
            object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        dynamicModel!!.isLike = likeStatus
                        if (likeStatus == 1) {
                            dynamicModel!!.clickLikeCount += 1
                            findViewById<ImageView>(R.id.iv_comment_like).setImageResource(
                                R.mipmap.icon_zan_s
                            )
                        } else {
                            dynamicModel!!.clickLikeCount -= 1
                            findViewById<ImageView>(R.id.iv_comment_like).setImageResource(
                                R.mipmap.icon_zan_n
                            )
                        }
                        findViewById<TextView>(R.id.tv_like_count).text =
                            dynamicModel!!.clickLikeCount.toString()
                        findViewById<TextView>(R.id.tv_like_count).visibility =
                            if (dynamicModel!!.clickLikeCount > 0) View.VISIBLE else View.GONE
                        val bundle = Bundle()
                        bundle.putInt("extra_dynamic_index", dynamicIndex)
                        bundle.putSerializable("extra_dynamic_data", dynamicModel!!)
                        EventBus.getDefault().post(EventModel("refresh_dynamic_item", bundle))
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    hideLoading()
                }

            }
        )
    }

    /**
     * Fetches one page of top-level comments for the dynamic. The loading flag makes overlapping
     * calls return early, so a load-more trigger during a fetch is dropped rather than queued.
     * dynamicUUID must be non-null here.
     */
    private fun loadComments(dynamicUUID: String?) {
        if (isLoading()) return
        showLoading()
        setLoading(true)
        RxNetworkUtils.getDynamicAppraisalList(
            dynamicUUID!!,
            page,
            pageSize
        ).subscribe(
            object : NetworkObserver<ApiResponse<List<DynamicCommentModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<DynamicCommentModel>>) {
                    if (t.isSuccess) {
                        commentAdapter!!.loadMoreModule.loadMoreComplete()
                        // The count shown is the dynamic's total comment count, not the size of
                        // the page just received.
                        findViewById<TextView>(R.id.tv_comment_count).text =
                            dynamicModel!!.appraisalCount.toString()
                        // Page 1 replaces the list, later pages append; publishComment resets
                        // page to 1 so a new comment reloads from the top.
                        if (page == 1) {
                            commentAdapter!!.setNewInstance(t.data)
                        } else {
                            commentAdapter!!.addData(t.data())
                        }
                        t.data?.let {
                            // A short page means no more pages remain: for example, a pageSize of
                            // 10 with 7 rows ends load-more. A full page leaves it open, so one
                            // more request may come back empty.
                            if (it.size < pageSize) {
                                commentAdapter!!.loadMoreModule.loadMoreEnd(true)
                            }
                        }
                        // The counter advances only on success, so a failed page is requested
                        // again next time.
                        page = page + 1
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    // Only a load-more asks for a page past 1; a failed one can be tapped again.
                    if (page > 1) commentAdapter!!.loadMoreModule.loadMoreComplete()
                    setLoading(false)
                    hideLoading()
                }
            }
        )
    }

    /**
     * Fills a reply sheet's adapter with the full reply list, replacing what it held. A failed
     * response leaves the list unchanged, and hideUi does nothing because the reply path shows no
     * loading state.
     */
    private inner class ReplyListObserver(
        private val adapter: BaseQuickAdapter<DynamicCommentModel, BaseViewHolder>,
        activity: DynamicDetailActivity
    ) : NetworkObserver<ApiResponse<List<DynamicCommentModel>>>(activity) {
        override fun onRxNext(t: ApiResponse<List<DynamicCommentModel>>) {
            if (t.isSuccess) {
                adapter.setList(t.data())
            }
        }

        override fun hideUi() {
        }
    }

    private fun loadReplies(
        uuid: String,
        adapter: BaseQuickAdapter<DynamicCommentModel, BaseViewHolder>
    ) {
        // Replies use the comment list endpoint with the comment's uuid, page 1 and a page size of
        // 10000, so all replies arrive in one request and no paging is needed.
        RxNetworkUtils.getDynamicAppraisalList(uuid, 1, 10000).subscribe(
            ReplyListObserver(adapter, this)
        )
    }

    /**
     * Posts a top-level comment. On success appraisalCount grows by one, so the header count set
     * by loadComments includes the new comment. page resets to 1, so the reload replaces the list
     * instead of appending.
     */
    private fun publishComment(dynamicUuid: String, words: String) {
        RxNetworkUtils.pubOrReplyDynamic(dynamicUuid, words, null, null).subscribe(
            object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        dynamicModel!!.appraisalCount += 1
                        page = 1
                        loadComments(dynamicUuid)
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                }
            }
        )
    }

    private fun publishReply(
        commentUuid: String,
        content: String,
        replyAdapter: BaseQuickAdapter<DynamicCommentModel, BaseViewHolder>
    ) {
        // The same publish call with a comment's uuid as the target posts the text as a reply; on
        // success the sheet's reply list is fetched again in full.
        RxNetworkUtils.pubOrReplyDynamic(commentUuid, content, null, null).subscribe(
            object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        loadReplies(commentUuid, replyAdapter)
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                }
            }
        )
    }

    /**
     * Bottom sheet reached from the author's more icon; delete closes the sheet first, then starts
     * the request.
     */
    private fun showDeleteDialog() {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.dialog)
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_delete_dynamic, null)
        dialogView.findViewById<ShapeTextView>(R.id.tv_delete).setOnClickListener {
            bottomSheetDialog.dismiss()
            deleteDynamic()
        }
        dialogView.findViewById<ShapeTextView>(R.id.tv_cancel).setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.show()
    }

    /**
     * Deletes the post. Only on success does it post delete_dynamic_item with dynamicIndex and
     * close the screen; otherwise it shows the server message and stays open.
     */
    private fun deleteDynamic() {
        showLoading()
        RxNetworkUtils.deleteDynamic(dynamicModel!!.recordUUID).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun onRxNext(t: ApiResponse<Any>) {
                if (t.isSuccess) {
                    EventBus.getDefault().post(EventModel("delete_dynamic_item", dynamicIndex))
                    finish()
                } else {
                    showToast(t.msg)
                }
            }

            override fun hideUi() {
                hideLoading()
            }
        })
    }

    /**
     * Renders the follow button from isFollow. A value of 0 shows the follow label with the add
     * icon on the left and one background; any other value shows the followed label with no icon
     * and another background. toggleFollow calls it again after each change.
     */
    private fun updateFollowButton(data: DynamicModel) {
        if (data.isFollow == 0) {
            findViewById<TextView>(R.id.tv_attention).text = getString(R.string.personal_follow)
            val topDrawable = CommonUtils.getDrawableById(this, R.mipmap.ic_add_attention)
            if (topDrawable != null) {
                topDrawable.bounds = Rect(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight)
            }
            findViewById<TextView>(R.id.tv_attention)
                .setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null)
            val background = CommonUtils.getDrawableById(this, R.drawable.shape_course_pay)
            findViewById<TextView>(R.id.tv_attention).background = background
        } else {
            findViewById<TextView>(R.id.tv_attention).text = getString(R.string.has_followed)
            findViewById<TextView>(R.id.tv_attention)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            val background = CommonUtils.getDrawableById(this, R.drawable.shape_12_dde0e2_bg)
            findViewById<TextView>(R.id.tv_attention).background = background
        }
    }

    /**
     * 展示回复评论的弹窗
     * @param commentModel DynamicCommentModel
     */
    private fun showReplyDialog(commentModel: DynamicCommentModel) {
        // Each opening builds a fresh sheet and adapter, so a comment's replies are fetched again
        // every time its sheet opens.
        val bottomSheetDialog = BottomSheetDialog(this, R.style.dialog)
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_comment_reply, null)
        val tvReplyCount = dialogView.findViewById<TextView>(R.id.tv_replay_count)
        val ivHead = dialogView.findViewById<CircleImageView>(R.id.iv_head)
        val tvName = dialogView.findViewById<TextView>(R.id.tv_name)
        val ivUserLevel= dialogView.findViewById<ImageView>(R.id.iv_user_vip_level)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val tvPublishTime = dialogView.findViewById<TextView>(R.id.tv_publish_time)
        val rvReply = dialogView.findViewById<RecyclerView>(R.id.rv_replay)
        val etReply = dialogView.findViewById<EditText>(R.id.et_reply_content)
        val tvSend = dialogView.findViewById<TextView>(R.id.tv_send)
        dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { bottomSheetDialog.dismiss() }

        // The header shows the reply count stored on the passed-in comment model; it is not
        // recounted when a reply is sent from this sheet.
        tvReplyCount.text = "${commentModel.replyCount}"
        ImageLoader.loadCircleAvatar(this, commentModel.headImg, ivHead)
        tvName.text = commentModel.nickname
        ivUserLevel.setImageDrawable(
            CommonUtils.getVipLevelDrawable(this, commentModel.vipLevel, commentModel.level)
        )
        tvContent.text = commentModel.words
        tvPublishTime.text = commentModel.publishTime
        // The hint names the comment's author through the reply_somebody format string; after a
        // send it becomes the generic replay hint.
        val tip = String.format(getString(R.string.reply_somebody), commentModel.nickname)
        etReply.hint = tip
        rvReply.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val replyItemAdapter = object : BaseQuickAdapter<DynamicCommentModel, BaseViewHolder>(R.layout.item_relay_comment) {
            override fun convert(holder: BaseViewHolder, item: DynamicCommentModel) {
                ImageLoader.loadCircleAvatar(context, item.headImg, holder.getView<ImageView>(R.id.iv_head))
                holder.setText(R.id.tv_content, item.words)
                    .setText(R.id.tv_publish_time,item.publishTime)
                    .setText(R.id.tv_name,item.nickname)
                    .setImageDrawable(R.id.iv_user_vip_level,CommonUtils.getVipLevelDrawable(context,item.vipLevel, item.level))
            }

        }
        // The send button's enabled state follows the field's text through SendButtonWatcher.
        etReply.addTextChangedListener(SendButtonWatcher(tvSend))
        rvReply.adapter = replyItemAdapter
        loadReplies(commentModel.uuid, replyItemAdapter)
        tvSend.setOnClickListener { v: View ->
            val content = etReply.text.toString()
            val replyContent = content.trim().toString()
            // Sends the trimmed text as a reply, then clears the field at once without waiting for
            // the result.
            publishReply(commentModel.uuid, replyContent, replyItemAdapter)
            etReply.setText(null)
            etReply.hint = getString(R.string.replay)
        }
        bottomSheetDialog.setContentView(dialogView)
        // Hides the soft keyboard on any dismissal, including the close icon.
        bottomSheetDialog.setOnDismissListener { KeyboardUtils.hideSoftInput(this@DynamicDetailActivity) }
        bottomSheetDialog.show()
    }

    override fun onPageReady() {

    }

    /**
     * Enables the send button whenever the field holds any characters. The check uses the raw
     * length, so a lone space enables it even though the text sent is trimmed.
     */
    private class SendButtonWatcher(private val view: TextView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            view.isEnabled = !(s == null || s.isEmpty())
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }
}
