/*
 * Lets the user type text and submit it either as question feedback or as a note, with intent
 * extras choosing the mode, title, question type and target uuid. A text watcher keeps the
 * character counter and the submit button's enabled state in step with the trimmed input. On
 * success, an EventBus message tells list screens to refresh, and the activity finishes. On
 * failure, the server message is toasted and the screen stays open.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

import org.greenrobot.eventbus.EventBus

class TakeNotesActivity : BaseUiActivity() {

    /**
     * 1代表问题反馈，其他为笔记
     */
    private var noteType = 0
    /**
     * Filled from the "note_uuid" extra; while it is empty, both submit methods return without
     * sending anything.
     */
    private var noteUuid = ""

    /**
     * Overwritten in initView from "note_question_type" with a default of 2. It is sent as a
     * string to both endpoints.
     */
    private var questionType = 1

    override fun initView() {
        initToolbar()
        // Read under the key "note_tye" as spelled; 1 selects feedback and any other value selects
        // notes.
        noteType = intent.getIntExtra("note_tye", 0)
        if (noteType == 1) {
            //问题反馈
            setToolbarTitle(R.string.question_title)
        } else {
            setToolbarTitle(R.string.notes_title)
        }
        questionType = intent.getIntExtra("note_question_type", 2)
        // The cast to String throws if the "note_uuid" extra is absent.
        noteUuid = intent.getStringExtra("note_uuid") as String
        findViewById<TextView>(R.id.tv_notes_number).text = getString(R.string.feedback_constent, "0")
        findViewById<AppCompatEditText>(R.id.et_notes).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                    }

                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                        // Trimmed, so whitespace-only input keeps submit disabled and edge spaces
                        // are not counted; for example, "  ab " shows a count of 2.
                        val text = findViewById<AppCompatEditText>(R.id.et_notes).text.toString().trim()
                        findViewById<TextView>(R.id.tv_notes).isEnabled = text.isNotEmpty()
                        findViewById<TextView>(R.id.tv_notes_number).text = getString(R.string.feedback_constent, text.length.toString())
                    }
                }
        )
        findViewById<TextView>(R.id.tv_notes).setOnClickListener {
            // Only noteType 1 submits a question; 3 and every other value submit a note.
            if (noteType == 1) {
                //问题反馈 写问题
                submitQuestion()
            } else if (noteType == 3) {
                //写笔记
                submitNote()
            } else {
                //写笔记
                submitNote()
            }
        }
    }

    /**
     * 问题反馈
     */
    private fun submitQuestion() {
        // The loading guard blocks a second submission while one request is still pending.
        if (isLoading()) return
        if (noteUuid.isEmpty()) return
        setLoading(true)
        RxNetworkUtils.writeFqa(
                questionType.toString(),
                noteUuid,
                getInputText(findViewById(R.id.et_notes))
        ).subscribe(
            object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        //刷新问题列表
                        EventBus.getDefault().post(EventMessage("refresh_question", ""))
                        finish()
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    setLoading(false)
                }
            }
        )

    }

    /**
     * 提交笔记
     */
    private fun submitNote() {
        if (isLoading()) return
        if (noteUuid.isEmpty()) return
        setLoading(true)
        RxNetworkUtils.writeNote(
                questionType.toString(),
                noteUuid,
                getInputText(findViewById(R.id.et_notes))
        ).subscribe(
            object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        //刷新笔记列表
                        EventBus.getDefault().post(EventMessage("refresh_note", ""))
                        finish()
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    setLoading(false)
                }
            }
        )
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun layoutId(): Int = R.layout.activity_take_notes
}
