/*
 * Shows the notes attached to one video review in a paged, pull-to-refresh list and lets the user
 * post a new note. initData reads the review uuid and starts loadNotes, and each successful page
 * goes through showNotes, which replaces or appends adapter data and then advances the page.
 * Refresh, load-more and a successful send all run loadNotes again. Refresh and send first bump
 * requestGeneration and reset the page to 1, so a response from a request started earlier is
 * dropped.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.NotesAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewNoteModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.pelrinex.thirdpart.blankj.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_note.*

class NoteFragment : BaseFragment() {

    // Uuid of the review whose notes are read and written; it stays null when create got no uuid,
    // and then no note request is made.
    private var reviewUuid: String? = null

    private var adapter: NotesAdapter? = null

    // Tag for load requests: loadNotes captures the value when a request starts, and onRxNext
    // ignores the response if it has changed since. For example, a page-3 request captured at 0
    // that answers after a refresh raised the value to 1 is discarded.
    private var requestGeneration = 0

    override fun initData() {
        reviewUuid = arguments?.getString("EXTRA_VIDEO_REVIEW_UUID")
        loadNotes()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_note
    }

    private fun sendNote(content: String) {
        showLoading()
        // The force-unwrap throws when no uuid was passed; the send button stays disabled in that
        // case, and the IME send action checks reviewUuid too.
        RxNetworkUtils.writeLiveReviewNote(reviewUuid!!, content).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            // On success the input is cleared, the generation is bumped and the page is reset to
            // 1, so the reload replaces the list with a first page that includes the new note.
            // hideLoading comes before loadNotes because loadNotes returns early while isLoading()
            // is true.
            override fun onRxNext(t: ApiResponse<Any>) {
                if (t.isSuccess) {
                    et_live_notes.setText(null)
                    hideLoading()
                    requestGeneration++
                    setPage(1)
                    loadNotes()
                    showToast(R.string.commit_success)
                } else {
                    showToast(t.msg)
                }
            }

            // Clears the loading state set at the start of sendNote.
            override fun hideUi() {
                hideLoading()
            }
        })
    }

    override fun initView() {


        rv_live_notes.setHasFixedSize(true)
        rv_live_notes.layoutManager = LinearLayoutManager(attachedActivity(), RecyclerView.VERTICAL, false)
        // The load-more listener calls loadNotes with the page that showNotes already advanced, so
        // each request from it asks for the next page.
        adapter = NotesAdapter().apply {
            setEmptyView(EmptyView(attachedActivity()))
            rv_live_notes.adapter = this
            loadMoreModule.isEnableLoadMore = false
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.enableLoadMoreEndClick = false
            loadMoreModule.setOnLoadMoreListener { loadNotes() }
        }

        sw_live_notes.setOnRefreshListener {
            // hideLoading runs first for the same reason as after a send: loadNotes returns early
            // while isLoading() is true.
            hideLoading()
            requestGeneration++
            setPage(1)
            loadNotes()
        }
        adapter?.setNotesItemListener(object : NotesAdapter.NotesAdapterItemListener {
            override fun onClick(position: Int, mode: LiveNowModel) {
            }
        })
        // 发送笔记
        et_live_notes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Send is enabled only when there is a review uuid and non-empty text;
                // whitespace-only text counts as non-empty here, and the send paths trim it
                // afterwards.
                tv_live_notes_sent.isEnabled = reviewUuid != null && s.toString().isNotEmpty()
            }

        })
        et_live_notes.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND && reviewUuid != null) {
                KeyboardUtils.hideSoftInput(et_live_notes)
                sendNote(et_live_notes.text.toString().trim())
            }
            // Returning false leaves the action unconsumed, so the editor's default handling of
            // the IME action still runs.
            return@setOnEditorActionListener false
        }
        tv_live_notes_sent.setOnClickListener { sendNote(et_live_notes.text.toString().trim()) }

    }

    private fun loadNotes() {
        // Returns at once while isLoading() is true, so an overlapping refresh or load-more does
        // not start a second request.
        if (isLoading()) return
        showLoading()

        reviewUuid?.let { uuid ->
            val generation = requestGeneration
            RxNetworkUtils.getLiveReviewNotes(uuid, page, pageSize).subscribe(object : NetworkObserver<ApiResponse<List<LiveReviewNoteModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<LiveReviewNoteModel>>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        showNotes(t.data())
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    hideLoading()
                    // Stops the pull-to-refresh spinner once the request finishes, whichever path
                    // started it.
                    if (sw_live_notes.isRefreshing) {
                        sw_live_notes.isRefreshing = false
                    }
                }
            })
        }
    }

    // Page 1 replaces the list and later pages are appended. A page shorter than pageSize, for
    // example 7 items with a pageSize of 10, ends load-more. The page is then advanced so the next
    // loadNotes fetches the following one, and the list scrolls to its end.
    private fun showNotes(data: List<LiveReviewNoteModel?>) {
        adapter?.let { nonNullAdapter ->
            nonNullAdapter.loadMoreModule.loadMoreComplete()
            if (page == 1) {
                nonNullAdapter.setNewData(data)
            } else {
                nonNullAdapter.addData(data)
            }
            if (data.size < pageSize) {
                nonNullAdapter.loadMoreModule.loadMoreEnd(true)
            }
            setPage(page + 1)
            rv_live_notes.smoothScrollToPosition(nonNullAdapter.itemCount)
        }
    }

    override fun releaseResources() {

    }

    companion object {
        /**
         * Stores the uuid under the key that initData reads; with a null uuid no arguments are set
         * and reviewUuid stays null.
         */
        fun create(type: Int, uuid: String?): NoteFragment {
            val fragment = NoteFragment()
            uuid?.let {
                val bundle = Bundle()
                bundle.putSerializable("EXTRA_VIDEO_REVIEW_UUID", uuid)
                fragment.arguments = bundle
            }
            return fragment
        }
    }


}
