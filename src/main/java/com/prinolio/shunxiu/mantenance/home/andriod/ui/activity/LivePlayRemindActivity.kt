/*
 * Lets the user set a reminder for a live stream by choosing in-app or SMS delivery and one
 * deadline option, then submits it to the server. The options are the stream time, 15 minutes, 30
 * minutes, 1 hour or 1 day before it, or a specific date and time. initParams reads the review id,
 * list index and stream time from the intent, and initView wires listeners that record
 * remindMethod and deadlineOption, toggle the option views' selected state and enable or disable
 * the complete button. The specific-time path opens a reusable calendar dialog, which in turn
 * opens a bottom-sheet time picker, and both write into the shared remindCalendar. submitRemind
 * turns the chosen option into a remind time string, calls the API, and on success posts an
 * EventBus event with the list index and finishes.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CalendarView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.TimePicker
import com.allen.library.SuperTextView
import com.allen.library.shape.ShapeTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.TimeUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class LivePlayRemindActivity : BaseUiActivity() {
    /**
     * Identifier sent to the remind API; submitRemind returns early when it is null or empty.
     */
    private var reviewUuid: String? = null
    /**
     * Stream start time. Options 2 to 5 parse it with TimeUtils.string2Millis, so it must be in
     * the format TimeUtils expects; submitRemind returns early when it is empty.
     */
    private var liveStreamTime: String? = null

    /** EventBus 事件，方便刷新界面 */
    private var listItemIndex: Int = 0;

    /** 提醒方式 0 站内提醒 1 短信提醒 */
    private var remindMethod: Int = 0

    /** 截止时间 0：未选择; 1：按直播时间提醒、2：直播提前15分钟提醒、3：直播提前30分钟提醒、4：直播提前1小时提醒、
     * 5：直播提前1天提醒、6：按指定时间提醒； */
    private var deadlineOption: Int = 0

    /**
     * Null until showCalendarDialog first creates it from the current time. The calendar listener
     * changes its date, time-picker confirm changes its hour and minute, and clearSpecifiedTime
     * sets it back to null. onCalendarDateChanged and confirmCalendarDate dereference it with !!,
     * so they rely on the dialog having been opened first.
     */
    private var remindCalendar: Calendar? = null

    /**
     * Built once and reused until the specified time is cleared, so the calendar view inside it
     * keeps the last picked date between openings.
     */
    private var calendarDialog: Dialog? = null

    /**
     * Last hour and minute confirmed in the time picker; they reach remindCalendar only when it
     * exists.
     */
    private var selectedHour: Int = 0
    private var selectedMinute: Int = 0

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.remind)

        kotlin.run {
            val rg_remind_method = R.id.rg_remind_method
            val rg_remind_method_view = findViewById<RadioGroup>(rg_remind_method)
            // Maps the checked radio id to remindMethod. Any other id leaves the previous value,
            // which starts at 0 (in-app).
            rg_remind_method_view.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_within_app -> {
                        this.remindMethod = 0
                    }

                    R.id.rb_sms -> {
                        this.remindMethod = 1
                    }
                }
            }
        }
        kotlin.run {
            val tv_deadline = R.id.tv_deadline
            val tv_deadline_view = findViewById<TextView>(tv_deadline)
            tv_deadline_view.setOnClickListener {
                selectDeadlineAtTime(it)
            }

            val tv_deadline_before_15_min = R.id.tv_deadline_before_15_min
            val tv_deadline_before_15_min_view = findViewById<TextView>(tv_deadline_before_15_min)
            tv_deadline_before_15_min_view.setOnClickListener {
                selectDeadlineBefore15Min(it)
            }

            val tv_deadline_before_30_min = R.id.tv_deadline_before_30_min
            val tv_deadline_before_30_min_view = findViewById<TextView>(tv_deadline_before_30_min)
            tv_deadline_before_30_min_view.setOnClickListener {
                selectDeadlineBefore30Min(it)
            }

            val tv_deadline_before_one_hour = R.id.tv_deadline_before_one_hour
            val tv_deadline_before_one_hour_view =
                findViewById<TextView>(tv_deadline_before_one_hour)
            tv_deadline_before_one_hour_view.setOnClickListener {
                selectDeadlineBeforeOneHour(it)
            }

            val tv_deadline_before_one_day = R.id.tv_deadline_before_one_day
            val tv_deadline_before_one_day_view = findViewById<TextView>(tv_deadline_before_one_day)
            tv_deadline_before_one_day_view.setOnClickListener {
                selectDeadlineBeforeOneDay(it)
            }

            val stv_select_time = R.id.stv_select_time
            val stv_select_time_view = findViewById<SuperTextView>(stv_select_time)
            // Tapping the right icon of the select-time row opens the calendar dialog, while the
            // icon on the specified-time row (below) clears the chosen time instead.
            stv_select_time_view.setRightImageViewClickListener {
                onSelectTimeIconClicked(it)
            }

            val stv_remind_specified_time = R.id.stv_remind_specified_time
            val stv_remind_specified_time_view =
                findViewById<SuperTextView>(stv_remind_specified_time)
            stv_remind_specified_time_view.setRightImageViewClickListener {
                clearSpecifiedTime(it)
            }
        }
        kotlin.run {
            val tv_complete = R.id.tv_complete
            val tv_complete_view = findViewById<TextView>(tv_complete)
            tv_complete_view.setOnClickListener {
                onSubmitClicked(it)
            }
        }
    }

    override fun onPageReady() {

    }

    /**
     * A missing string extra stays null and a missing index defaults to 0; submitRemind stops
     * early when either string is empty.
     */
    override fun initParams() {
        this.reviewUuid = intent.getStringExtra("EXTRA_VIDEO_REVIEW_UUID");
        this.listItemIndex = intent.getIntExtra("EXTRA_LIST_ITEM_INDEX", 0);
        this.liveStreamTime = intent.getStringExtra("EXTRA_LIVE_STREAM_TIME")
    }

    override fun layoutId(): Int = R.layout.activity_layout_live_play_remind

    /**
     * Each deadline handler follows the same pattern: it selects only its own view, deselects the
     * other four, stores its option code and enables the complete button. The specified-time text
     * is left as it is.
     */
    private fun selectDeadlineAtTime(v: View) {
        findViewById<TextView>(R.id.tv_deadline).isSelected = true
        findViewById<TextView>(R.id.tv_deadline_before_15_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_30_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_hour).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_day).isSelected = false

        // Code 1 sends the stream time unchanged.
        this.deadlineOption = 1

        val tv_complete = R.id.tv_complete
        val tv_complete_view = findViewById<TextView>(tv_complete)
        tv_complete_view.isEnabled = true
    }

    private fun selectDeadlineBefore15Min(v: View) {
        findViewById<TextView>(R.id.tv_deadline_before_15_min).isSelected = true
        findViewById<TextView>(R.id.tv_deadline).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_30_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_hour).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_day).isSelected = false
        val tv_complete = R.id.tv_complete
        val tv_complete_view = findViewById<TextView>(tv_complete)
        tv_complete_view.isEnabled = true
        // Code 2 subtracts 15 minutes from the stream time in submitRemind.
        this.deadlineOption = 2
    }

    private fun selectDeadlineBefore30Min(v: View) {
        findViewById<TextView>(R.id.tv_deadline_before_30_min).isSelected = true
        findViewById<TextView>(R.id.tv_deadline).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_15_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_hour).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_day).isSelected = false
        val tv_complete = R.id.tv_complete
        val tv_complete_view = findViewById<TextView>(tv_complete)
        tv_complete_view.isEnabled = true
        // Code 3 subtracts 30 minutes in submitRemind.
        this.deadlineOption = 3
    }

    private fun selectDeadlineBeforeOneHour(v: View) {
        findViewById<TextView>(R.id.tv_deadline_before_one_hour).isSelected = true
        findViewById<TextView>(R.id.tv_deadline_before_15_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_30_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_day).isSelected = false
        findViewById<TextView>(R.id.tv_deadline).isSelected = false
        val tv_complete = R.id.tv_complete
        val tv_complete_view = findViewById<TextView>(tv_complete)
        tv_complete_view.isEnabled = true
        // Code 4 subtracts one hour in submitRemind.
        this.deadlineOption = 4
    }

    private fun selectDeadlineBeforeOneDay(v: View) {
        findViewById<TextView>(R.id.tv_deadline_before_one_day).isSelected = true
        findViewById<TextView>(R.id.tv_deadline).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_15_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_30_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_hour).isSelected = false
        val tv_complete = R.id.tv_complete
        val tv_complete_view = findViewById<TextView>(tv_complete)
        tv_complete_view.isEnabled = true
        // Code 5 subtracts one day in submitRemind.
        this.deadlineOption = 5
    }

    /**
     * 日历选择回调
     */
    private fun onCalendarDateChanged(
        view: CalendarView,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // CalendarView reports month zero-based, the same convention as Calendar.set, so the value
        // passes through unchanged. Only the date fields change, so an hour and minute already
        // chosen are kept.
        remindCalendar!!.set(year, month, dayOfMonth)
    }

    private fun onSelectTimeIconClicked(v: View) {
        showCalendarDialog()
    }

    /**
     * Resets the specific-time choice: option back to 0, label emptied, calendar and dialog
     * dropped. The complete button ends up disabled whether or not a time had been set. When text
     * was present, it also deselects the at-time and 15-minute views.
     */
    private fun clearSpecifiedTime(v: View) {
        val stv_remind_specified_time = R.id.stv_remind_specified_time
        val stv_remind_specified_time_view =
            findViewById<SuperTextView>(stv_remind_specified_time)
        val text = stv_remind_specified_time_view.leftString
        if (!TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv_deadline_before_15_min).isSelected = false
            findViewById<TextView>(R.id.tv_deadline).isSelected = false
            val tv_complete = R.id.tv_complete
            val tv_complete_view = findViewById<TextView>(tv_complete)
            tv_complete_view.isEnabled = false
        }
        this.deadlineOption = 0
        stv_remind_specified_time_view.leftString = null

        // Nulling calendarDialog makes the next showCalendarDialog build a fresh dialog, so the
        // calendar view starts at today instead of the old pick.
        if (remindCalendar != null) {
            remindCalendar!!.clear()
            remindCalendar = null
            calendarDialog = null
        }

        val tv_complete = R.id.tv_complete
        val tv_complete_view = findViewById<TextView>(tv_complete)
        tv_complete_view.isEnabled = false
    }

    /**
     * Builds a new bottom sheet on every call, in 24-hour mode, preloaded with remindCalendar's
     * hour and minute. Opening it from the calendar dialog guarantees the calendar exists.
     */
    private fun showTimePickerDialog() {
        val dialog = BottomSheetDialog(this, R.style.dialog)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_select_time, null)

        val timePicker = view.findViewById<TimePicker>(R.id.timepicker)
        val stvConfirm = view.findViewById<SuperTextView>(R.id.stv_time_confirm)

        timePicker.setIs24HourView(true)

        if (remindCalendar != null) {
            timePicker.currentHour = remindCalendar!![Calendar.HOUR_OF_DAY]
            timePicker.currentMinute = remindCalendar!![Calendar.MINUTE]
        }

        // 未拨动选择器时沿用当前显示的时间
        var hour: Int = timePicker.currentHour
        var minute: Int = timePicker.currentMinute
        // Updates the locals captured by the confirm closure, so confirm uses the last value the
        // user scrolled to.
        timePicker.setOnTimeChangedListener { view1: TimePicker?, i: Int, i1: Int ->
            hour = i
            minute = i1
        }

        // The left text acts as cancel: the sheet closes and nothing is stored.
        stvConfirm.setLeftTvClickListener {
            dismissTimePicker(dialog)
        }

        // Confirm stores the time, writes it into remindCalendar, shows it as HH:mm on the
        // calendar dialog's time row and enables the complete button. deadlineOption becomes 6
        // only when the date is confirmed in the calendar dialog.
        stvConfirm.setRightTvClickListener {
            selectedHour = hour
            selectedMinute = minute
            dialog.dismiss()
            if (remindCalendar != null) {
                remindCalendar!![Calendar.HOUR_OF_DAY] = selectedHour
            }
            if (remindCalendar != null) {
                remindCalendar!![Calendar.MINUTE] = selectedMinute
            }

            // Pads to two digits: 9 becomes "09", so 9:05 is shown as "09:05".
            var hourStr = timePicker.currentHour.toString()
            if (hourStr.length == 1) {
                hourStr = "0$hourStr"
            }

            var minuteStr = timePicker.currentMinute.toString()
            if (minuteStr.length == 1) {
                minuteStr = "0$minuteStr"
            }
            // The time label belongs to the calendar dialog, so it is looked up there. If the
            // dialog was cleared in the meantime, the label is not updated.
            if (calendarDialog != null) {
                val calendarDialog1 = calendarDialog!!.findViewById<SuperTextView>(R.id.stv_time)
                if (calendarDialog1 != null) {
                    calendarDialog1.leftString = "$hourStr:$minuteStr"
                }
            }
            val tv_complete = R.id.tv_complete
            val tv_complete_view = findViewById<TextView>(tv_complete)
            tv_complete_view.isEnabled = true
        }

        dialog.setContentView(view)
        // Touching outside the sheet does not close it, so the user closes it with the cancel or
        // confirm text.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun dismissTimePicker(
        dialog: BottomSheetDialog
    ) {
        dialog.dismiss()
    }

    private fun openTimePicker(v: View) {
        showTimePickerDialog()
    }

    /**
     * Only hides the dialog; the dialog and remindCalendar keep the picked date and time for the
     * next opening.
     */
    private fun closeCalendarDialog(v: View) {
        calendarDialog!!.dismiss()
    }

    /**
     * Formats remindCalendar with DateUtils.minuteFormat and shows the result on the
     * specified-time row. It then sets option 6, deselects the five fixed options and enables the
     * complete button. submitRemind later appends ":00" to this text, so the value sent is this
     * format plus seconds.
     */
    private fun confirmCalendarDate(v: View) {
        val formatter: DateFormat = SimpleDateFormat(DateUtils.minuteFormat)
        val selectedDate = TimeUtils.millis2String(remindCalendar!!.timeInMillis, formatter)

        //根据选择的日期进行业务相应的业务操作
        val stv_remind_specified_time = R.id.stv_remind_specified_time
        val stv_remind_specified_time_view = findViewById<SuperTextView>(stv_remind_specified_time)
        stv_remind_specified_time_view.leftString = selectedDate
        this.deadlineOption = 6
        calendarDialog!!.dismiss()
        findViewById<TextView>(R.id.tv_deadline_before_15_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_30_min).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_hour).isSelected = false
        findViewById<TextView>(R.id.tv_deadline_before_one_day).isSelected = false
        findViewById<TextView>(R.id.tv_deadline).isSelected = false
        val tv_complete = R.id.tv_complete
        val tv_complete_view = findViewById<TextView>(tv_complete)
        tv_complete_view.isEnabled = true
    }

    /**
     * Creates the calendar (now) and the dialog only once and wires their listeners at that point.
     * Later calls reuse both until clearSpecifiedTime drops them.
     */
    private fun showCalendarDialog() {
        if (remindCalendar == null) {
            remindCalendar = Calendar.getInstance()
        }
        if (calendarDialog == null) {
            calendarDialog =
                Dialog(this, R.style.dialog)
            val view: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_calendarview, null)

            val calendarView: CalendarView = view.findViewById(R.id.calendarView)
            val stv_time: SuperTextView = view.findViewById(R.id.stv_time)
            val stv_cancel: ShapeTextView = view.findViewById(R.id.stv_cancel)
            val stv_confirm: ShapeTextView = view.findViewById(R.id.stv_confirm)
            calendarView.setOnDateChangeListener { view, year, month, dayOfMonth ->
                onCalendarDateChanged(view, year, month, dayOfMonth)
            }
            stv_time.setOnClickListener {
                openTimePicker(it)
            }

            stv_cancel.setOnClickListener {
                closeCalendarDialog(it)
            }

            DateUtils.getTodayDate()
            stv_confirm.setOnClickListener {
                confirmCalendarDate(it)
            }

            calendarDialog!!.setContentView(view)
        }
        // Shown on every call, whether the dialog was just built or reused.
        calendarDialog!!.show()
    }

        /**
         * 设置直播提醒
         */
    private fun submitRemind() {
        // Both checks return without any message to the user.
        if (TextUtils.isEmpty(reviewUuid)) {
            return
        }

        if (TextUtils.isEmpty(liveStreamTime)) {
            return
        }

        // Offsets are subtracted in milliseconds and then formatted back with TimeUtils' default
        // pattern. For example, option 3 subtracts 30*60*1000 = 1,800,000 ms and option 5
        // subtracts 24*60*60*1000 = 86,400,000 ms.
        var remindTime: String? = null
        // Option 0 (nothing chosen, or just cleared) falls into else and sends the stream time,
        // the same as option 1.
        when (this.deadlineOption) {
            1 -> remindTime = liveStreamTime
            2 -> remindTime = TimeUtils.millis2String(TimeUtils.string2Millis(liveStreamTime) - 15 * 60 * 1000) // 提前15分钟
            3 -> remindTime = TimeUtils.millis2String(TimeUtils.string2Millis(liveStreamTime) - 30 * 60 * 1000) // 提前30分钟
            4 -> remindTime = TimeUtils.millis2String(TimeUtils.string2Millis(liveStreamTime) - 60 * 60 * 1000) // 提前1小时
            5 -> remindTime = TimeUtils.millis2String(TimeUtils.string2Millis(liveStreamTime) - 24 * 60 * 60 * 1000) // 提前1天
            6 -> {
                val stv_remind_specified_time = R.id.stv_remind_specified_time
                val stv_remind_specified_time_view =
                    findViewById<SuperTextView>(stv_remind_specified_time)
                // Adds seconds to the minute-precision text that confirmCalendarDate wrote.
                remindTime = stv_remind_specified_time_view.leftString + ":00"
            }
            else -> remindTime = liveStreamTime
        }

        // The loading indicator is shown before the request and hidden again in hideUi.
        showLoading()
        // reviewUuid was checked non-empty above and every branch assigns remindTime, so both !!
        // operands are set here.
        RxNetworkUtils.liveRemind(reviewUuid!!, remindTime!!, remindMethod)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this@LivePlayRemindActivity) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        // Only on success does the screen post "update_item_data" with the list
                        // index from the intent and close. On failure the screen stays open and
                        // shows the server message.
                        EventBus.getDefault().post(EventModel("update_item_data", this@LivePlayRemindActivity.listItemIndex))
                        finish()
                    } else {
                        showToast(t.msg)
                    }
                }

                // Hides the loading indicator that submitRemind showed before the request.
                override fun hideUi() {
                    hideLoading()
                }
            })
    }

    /**
     * Handler for the complete button, which the deadline handlers enable and clearSpecifiedTime
     * disables.
     */
    private fun onSubmitClicked(v: View) {
        submitRemind();
    }
}
