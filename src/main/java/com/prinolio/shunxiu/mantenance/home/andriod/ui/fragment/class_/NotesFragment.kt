/*
 * Shows a paged list of course notes for the note id passed in the fragment's arguments. initData
 * stores that id and asks for the first page. The load-more listener asks for each following page,
 * and a refresh or a "refresh_note" event resets to page 1 and asks again. Every reply goes
 * through requestNotes, which drops it if a reset has happened since it was sent, and then through
 * showNotes, which replaces or appends. A "click_note" event opens the note-taking screen for the
 * same id.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.content.Intent
import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.NotesAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseNoteModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.TakeNotesActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.fragment_answer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotesFragment : BaseFragment() {

    /**
     * Created in initView and null before that, so until then showNotes and the empty-view calls
     * do nothing.
     */
    private var adapter: NotesAdapter? = null

    /**
     * Empty until initData reads it from the arguments; while it is empty, requestNotes sends
     * nothing.
     */
    private var noteUuid = ""

    /**
     * Bumped on every reset. Each request captures the value it had when sent, and a reply whose
     * captured value no longer matches is ignored.
     */
    private var requestGeneration = 0

    /**
     * Page 1 replaces the list and later pages append; a page shorter than pageSize marks the end so
     * load-more stops firing. page advances after every page, so with pageSize 10, a 10-item page 1
     * leads to a request for page 2.
     */
    private fun showNotes(data: List<CourseNoteModel>) {
        adapter?.apply {
            loadMoreModule.loadMoreComplete()

            if (page == 1) {
                setNewInstance(data)
            } else {
                addData(data)
            }

            if (data.size < pageSize) loadMoreModule.loadMoreEnd(true)

            page = page + 1
        }
    }

    private fun requestNotes() {
        // Keeps repeated load-more triggers from sending a second request while one is in flight;
        // resets clear isLoading first so they are not blocked.
        if (isLoading) return
        if (noteUuid.isNotEmpty()) {
            isLoading = true
            // Example: a request goes out with generation 0, then a refresh bumps it to 1 and
            // sends page 1; when the first reply arrives late, it sees 0 != 1 and returns without
            // touching the list or isLoading.
            val generation = requestGeneration
            RxNetworkUtils.courseNote(noteUuid, page, pageSize)
                .subscribe(
                    object : NetworkObserver<ApiResponse<List<CourseNoteModel>>>(this) {
                        override fun hideUi() {
                            // Only the current request may clear isLoading; otherwise a stale
                            // reply would release the guard while the newer request is still
                            // running.
                            if (generation != requestGeneration) return
                            isLoading = false
                        }

                        override fun onRxNext(t: ApiResponse<List<CourseNoteModel>>) {
                            if (generation != requestGeneration) return
                            if (t.isSuccess) {
                                t.data().apply {
                                    // An empty reply shows EmptyView, but showNotes still runs: on
                                    // page 1 it clears the list, and because zero is below
                                    // pageSize, load-more is ended.
                                    if (this.isNullOrEmpty()) {
                                        adapter?.setEmptyView(EmptyView(context))
                                    } else {
                                        adapter?.removeEmptyView()
                                    }

                                    showNotes(this)
                                }
                            } else {
                                // showNotes is not called on failure, so the list stays as it was.
                                showToast(t.msg)
                            }
                        }
                    })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_answer
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        msr_answer.isEnableRefresh(false)

        msr_answer.setLinearLayoutManager()

        adapter = NotesAdapter()
        adapter?.apply {
            setDefault(false)

            msr_answer.recycler.setAdapter(this)//设置适配器

            removeEmptyView()

            // Each trigger asks for the current page; the isLoading guard drops triggers that
            // arrive while a request is out.
            loadMoreModule.setOnLoadMoreListener {
                requestNotes()
            }
        }

        msr_answer.setOnRefreshListener {
            // Clearing isLoading before bumping the generation lets the new page-1 request start
            // even if an older one is still out; the older reply is then ignored.
            isLoading = false
            requestGeneration++
            page = 1

            requestNotes()
        }
    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        // The isRegistered check makes the second unregister in onDestroy a no-op when the view
        // has already gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Registered in initView and unregistered with the view, so events are delivered on the main
     * thread while the view lives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: EventMessage) {
        when (event.tag) {
            "refresh_note" -> {
                // Same reset as the refresh listener, so an event and a pull behave alike.
                isLoading = false
                requestGeneration++
                page = 1

                requestNotes()
            }
            "click_note" -> {
                // Passes noteUuid as it stands, which is still empty if initData found no id.
                val intent = Intent(requireContext(), TakeNotesActivity::class.java)
                intent.putExtra("note_tye", 0)
                intent.putExtra("note_question_type", 2)
                intent.putExtra("note_uuid", noteUuid)
                ActivityNavigator.launchFragmentIntent(requireContext(), intent)
            }
        }
    }

    override fun initData() {
        val args = arguments

        if (args != null) {
            // The as String cast fails if the key is absent; newInstance always stores it.
            val type = args.getString("class_drawing") as String
            if (type.isNotEmpty()) {
                noteUuid = type
                requestNotes()
            }
        }
    }

    companion object {
        /**
         * model becomes noteUuid in initData; an empty model leaves the fragment without any
         * request.
         */
        fun newInstance(type: Int, model: String): NotesFragment {
            val fragment = NotesFragment()
            val args = Bundle()
            args.putInt("class_details_item_type", type)
            args.putString("class_drawing", model)
            fragment.arguments = args
            return fragment
        }
    }
}
