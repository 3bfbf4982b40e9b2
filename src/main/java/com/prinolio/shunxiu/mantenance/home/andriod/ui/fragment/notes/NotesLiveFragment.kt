/*
 * Shows a paged list of notes of one type, fetched from the network. initData reads the type from
 * the arguments and requests the first page. Load-more and pull-to-refresh both go through
 * loadNotes, which a loading flag guards, and showNotes then replaces or appends rows and advances
 * the page. requestGeneration ties each response to the refresh it belongs to, so late results
 * from an earlier refresh are dropped.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.notes

import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.NotesLiveAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyNotesModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class NotesLiveFragment : BaseFragment() {

    companion object Factory {
        /**
         * Stores the type under "notes_type", the key initData reads back.
         */
        fun create(type: Int): NotesLiveFragment = NotesLiveFragment().apply {
            arguments = Bundle().apply {
                putInt("notes_type", type)
            }
        }
    }


    private var adapter: NotesLiveAdapter? = null
    private var notesType = 1
    /**
     * Counts refreshes; each request captures the current value and ignores its callbacks if a
     * refresh has happened since.
     */
    private var requestGeneration = 0
    override fun initView() {
        requireView().findViewById<MySwipeRefresh>(R.id.sw_notes).setLinearLayoutManager()
        adapter = NotesLiveAdapter()
        adapter?.let {
            it.setDefault()
            requireView().findViewById<MySwipeRefresh>(R.id.sw_notes).recycler.adapter = it
            it.loadMoreModule.setOnLoadMoreListener {
                loadNotes()
            }
            requireView().findViewById<MySwipeRefresh>(R.id.sw_notes).setOnRefreshListener {
                // reset the loading flag and start again from the first page
                setLoading(false)
                // Bumping the counter makes any request still in flight stale, so its result
                // cannot overwrite the restarted page 1.
                requestGeneration++
                setPage(1)
                loadNotes()
            }
            it.setOnNoteClickListener(object : NotesLiveAdapter.ItemClickListener {
                override fun onNoteClick(position: Int, mode: MyNotesModel) {
                    if (context != null) {
                        // Only itemType 1 opens the course review; taps on other items do nothing.
                        if (mode.itemType == 1)
                            ActivityNavigator.openCourseReview(requireActivity(), mode.courseUUID)
                    }
                }

            })
        }

    }

    override fun initListener() {

    }

    override fun initData() {
        val bundle = arguments
        // Requires arguments set as create does; with no bundle the value is null and the cast
        // throws.
        notesType = bundle?.getInt("notes_type") as Int
        loadNotes()
    }

    private fun showNotes(data: List<MyNotesModel>) {
        adapter?.let {
            it.loadMoreModule.loadMoreComplete()
            // Page 1 replaces the list, so a refresh discards earlier rows; later pages append.
            if (getPage() == 1) {
                it.setList(data)
            } else {
                it.addData(data)
            }
            // a short page means there is nothing more to load
            if (data.size < getPageSize())
                it.loadMoreModule.loadMoreEnd(true)
            // For example, if the page size were 10 and 7 notes arrive, loading more ends, and the
            // page still advances.
            setPage(getPage() + 1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notes_class
    }

    private fun loadNotes() {
        // Stops load-more and refresh from starting overlapping requests.
        if (isLoading()) return
        showLoading()
        setLoading(true)
        val generation = requestGeneration
        RxNetworkUtils
            .getMyNotes(notesType.toString())
            .map<ApiResponse<List<MyNotesModel>>> { t ->
                if (t.code == 200) {
                    // Stamps each note with this fragment's type before onRxNext sees it; failed
                    // responses pass through unchanged.
                    t.data().forEach {
                        it.multiItemType = notesType
                    }
                }
                t
            }
            .subscribe(object : NetworkObserver<ApiResponse<List<MyNotesModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<MyNotesModel>>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        showNotes(t.data())
                    } else {
                        showToast(t.msg)
                    }
                }

                // A stale request returns early here because the newer request now owns the
                // spinner and the loading flag.
                override fun hideUi() {
                    if (generation != requestGeneration) return
                    requireView().findViewById<MySwipeRefresh>(R.id.sw_notes).setRefreshing()
                    hideLoading()
                    setLoading(false)
                }
            })
    }
}
