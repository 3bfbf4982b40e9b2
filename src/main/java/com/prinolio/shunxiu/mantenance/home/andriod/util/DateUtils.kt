/*
 * Formats, parses and compares date-time strings and Calendar values, creating a new
 * SimpleDateFormat on each call so that no formatter is shared between threads. Most string inputs
 * are expected in dateTimeFormat; methods parse them and then reformat them into one of the
 * pattern fields. The pattern fields are shared mutable state, so reassigning one changes every
 * method that reads it. Day counts come from getDayDifference and daysInYears. Relative labels
 * come from getRelativeTime, which compares the calendar fields of the current time against those
 * of the parsed time.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.annotation.SuppressLint
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Holds no state except the pattern strings. The lint suppression covers the seconds-difference
 * methods, which build SimpleDateFormat without passing a locale.
 */
@SuppressLint("SimpleDateFormat")
object DateUtils {
    /**
     * Pattern fields are public vars, so a reassignment anywhere changes the output of every
     * method here that reads that field.
     */
    var hourMinuteFormat = "HH:mm"
    // 年月日
    var dateFormat = "yyyy-MM-dd"
    // 年月日时分
    var minuteFormat = "yyyy-MM-dd HH:mm"
    // 年月日时分秒
    var dateTimeFormat = "yyyy-MM-dd HH:mm:ss"
    // 年月日时分秒下划线
    var dateTimeUnderscoreFormat = "yyyy-MM-dd HH_mm_ss"
    // 年月日时分秒毫秒
    var millisFormat = "yyyy-MM-dd HH:mm:ss.SSS"

    var shortDateFormat = "MM-dd"
    var timeFormat = "HH:mm:ss"
    var shortDateTimeFormat = "MM-dd HH:mm"
    var chineseShortDateTimeFormat = "MM月dd日 HH:mm"
    var minuteSecondFormat = "mm:ss"

    //中文短日期
    var chineseShortDateFormat = "M月dd日"

    //中文日期
    var chineseDateFormat = "yyyy年M月dd日"

    var monthFormat = "yyyy-MM"

    //简单的时间转换
    private fun getSimpleDateFormat2(format: String): SimpleDateFormat {
        // Uses the device default locale and the default time zone, so parsed and formatted values
        // follow the device settings.
        return SimpleDateFormat(format, Locale.getDefault())
    }

    /**
     * Reads only the first two colon-separated parts as minutes and seconds: "03:15" gives 3 *
     * 60000 + 15000 = 195000. Text without a colon gives 0, and non-numeric parts throw
     * NumberFormatException.
     */
    fun parseMinuteSecondToMillis(user_time: String): Long {
        if (user_time.contains(":")) {
            val split = user_time.split(":")
            val seconds = split[1].toInt() * 1000
            val minute = split[0].toInt() * 60 * 1000
            return (minute + seconds).toLong()
        }
        return 0
    }

    fun parseToMillis(user_time: String, format: String = dateTimeFormat): Long {
        // SimpleDateFormat.parse(String) throws ParseException on unreadable text, so the -1
        // fallback only covers a null result.
        return getSimpleDateFormat2(format).parse(user_time)?.time ?: -1
    }

    fun getWeekdayOffset(difference: Int): String {
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, so an offset that lands
        // on a Monday returns "2".
        return getCalendarAfterDays(difference).get(Calendar.DAY_OF_WEEK).toString()
    }

    fun getDayEndTime(timeString: String): String {
        val simple = getSimpleDateFormat2(dateFormat)
        val parse = simple.parse(timeString) as Date
        // The date pattern parses only the leading date and ignores any time after it, and the
        // fixed 23:30:00 suffix is then appended to the reformatted date.
        return simple.format(parse) + " 23:30:00"
    }

    fun getRelativeTime(time: String, language: String?): String {
        if (language == null) {
            return time
        }
        // A null language returns the input unchanged. Only "zh" gives Chinese labels, and any
        // other value gives English.
        val parseDate = getSimpleDateFormat2(dateTimeFormat).parse(time) ?: return time
        // The current fields are read before calendar.time is overwritten with the parsed time,
        // because the same Calendar serves both.
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = calendar.get(Calendar.MINUTE)
        val currentSecond = calendar.get(Calendar.SECOND)
        calendar.time = parseDate
        val isCx = language == "zh"
        return when {
            // 不是同一年
            currentYear != calendar.get(Calendar.YEAR) -> if (isCx) getSimpleDateFormat2(chineseDateFormat).format(parseDate) else getSimpleDateFormat2(
                dateFormat
            ).format(parseDate)
            // 同一年而且大于一周
            currentDay - calendar.get(Calendar.DAY_OF_YEAR) > 7 -> if (isCx) getSimpleDateFormat2(chineseShortDateFormat).format(parseDate) else getSimpleDateFormat2(
                shortDateFormat
            ).format(parseDate)
            // 相隔天数
            currentDay - calendar.get(Calendar.DAY_OF_YEAR) > 0 -> if (isCx) {
                // A day gap of 1 to 7 within the same year gives 昨天 or yesterday for 1 and a count
                // for the others; gaps above 7 were already rendered as a short date.
                if (currentDay - calendar.get(Calendar.DAY_OF_YEAR) == 1) "昨天"
                else "${currentDay - calendar.get(Calendar.DAY_OF_YEAR)}天前"
            } else {
                if (currentDay - calendar.get(Calendar.DAY_OF_YEAR) == 1) "yesterday"
                else "${currentDay - calendar.get(Calendar.DAY_OF_YEAR)} days ago"
            }
            // 相隔小时
            currentHour - calendar.get(Calendar.HOUR_OF_DAY) > 0 -> if (currentMinute < calendar.get(
                    Calendar.MINUTE
                )
            ) {
                // When the current minute is below the past minute, a partial hour is borrowed. A
                // past time of 09:50 against now at 10:20 gives 60 - 50 + 20 = 30 minutes, while
                // 08:50 against 11:20 gives 3 - 1 = 2 hours.
                if (isCx)
                    if (currentHour - calendar.get(Calendar.HOUR_OF_DAY) == 1) (60 - calendar.get(
                        Calendar.MINUTE
                    ) + currentMinute).toString() + "分钟前"
                    else (currentHour - calendar.get(Calendar.HOUR_OF_DAY) - 1).toString() + "小时前"
                else
                    if (currentHour - calendar.get(Calendar.HOUR_OF_DAY) == 1) (60 - calendar.get(
                        Calendar.MINUTE
                    ) + currentMinute).toString() + " minutes ago"
                    else (currentHour - calendar.get(Calendar.HOUR_OF_DAY) - 1).toString() + " hours ago"
            } else
                if (isCx) (currentHour - calendar.get(Calendar.HOUR_OF_DAY)).toString() + "小时前" else (currentHour - calendar.get(
                    Calendar.HOUR_OF_DAY
                )).toString() + " hours ago"
            // 相隔分钟
            currentMinute - calendar.get(Calendar.MINUTE) > 0 -> {
                // Seconds are borrowed the same way: a one-minute gap whose seconds have not
                // caught up reads as 刚刚 or just, and larger gaps drop one minute. Every case not
                // caught above, including equal times, also ends as 刚刚 or just.
                if (currentSecond < calendar.get(Calendar.SECOND)) {
                    if (currentMinute - calendar.get(Calendar.MINUTE) == 1) {
                        if (isCx) "刚刚" else "just"
                    } else
                        if (isCx)
                            (currentMinute - calendar.get(Calendar.MINUTE) - 1).toString() + "分钟前"
                        else
                            (currentMinute - calendar.get(Calendar.MINUTE) - 1).toString() + " minute ago"
                } else
                    if (isCx)
                        (currentMinute - calendar.get(Calendar.MINUTE)).toString() + "分钟前"
                    else
                        (currentMinute - calendar.get(Calendar.MINUTE)).toString() + " minute ago"
            }
            else -> if (isCx) "刚刚" else "just"
        }
    }

    // 将 "yyyy-MM-dd HH:mm:ss" 格式的时间转换为 "yyyy-MM-dd"
    fun formatToDate(time: String): String {
        // Input must be in dateTimeFormat, because convertFormat always parses with that pattern.
        return convertFormat(time, dateFormat)
    }

    fun convertFormat(time: String?, format: String): String {
        // Null or empty input gives an empty string. A parse or format failure is logged and gives
        // the four-letter text "null", so callers can receive two different empty-like results.
        return if (time.isNullOrEmpty()) {
            ""
        } else try {
            val parse = getSimpleDateFormat2(dateTimeFormat).parse(time)
            getSimpleDateFormat2(format).format(parse!!)
        } catch (e: Exception) {
            LogUtils.e("日期", "日期转换异常 e=$e")
            "null"
        }
    }

    fun addThirtyMinutes(timeString: String): String {
        val simple = getSimpleDateFormat2(dateTimeFormat)
        val parse = simple.parse(timeString) as Date
        // Adds 1800000 ms to the parsed instant, so 23:45:00 rolls over to 00:15:00 on the next
        // day.
        val time = Date(parse.time + (1000 * 60 * 30).toLong())
        return simple.format(time)
    }

    fun formatDate(time: Date, format: String): String {
        // A formatting failure, such as an invalid pattern, is logged and returns the text "null"
        // instead of throwing.
        return try {
            getSimpleDateFormat2(format).format(time)
        } catch (e: Exception) {
            LogUtils.e("日期", "日期转换异常 e=$e")
            "null"
        }
    }

    fun addMinutes(timeString: String, min: Int): String {
        val simple = getSimpleDateFormat2(dateTimeFormat)
        val parse = simple.parse(timeString) as Date
        // With min = 2 the offset is 120000 ms, and a negative min moves the time back.
        val time = Date(parse.time + (1000 * 60 * min).toLong())
        return simple.format(time)
    }

    /**
     * Calculates the difference in days between two timestamps.
     *
     * @param milliseconds1 The first timestamp in milliseconds.
     * @param milliseconds2 The second timestamp in milliseconds.
     *
     * @return The difference in days between the two timestamps.
     */
    fun getDayDifference(milliseconds1: Long, milliseconds2: Long): Int {
        // Each timestamp gets its own Calendar in the default time zone, so the result counts
        // calendar-day boundaries rather than 24-hour periods: 23:59 and 00:01 on the next day
        // differ by 1.
        val calendar1 = Calendar.getInstance().apply { timeInMillis = milliseconds1 }
        val calendar2 = Calendar.getInstance().apply { timeInMillis = milliseconds2 }

        val year1 = calendar1.get(Calendar.YEAR)
        val year2 = calendar2.get(Calendar.YEAR)
        val dOfY1 = calendar1.get(Calendar.DAY_OF_YEAR)
        val dOfY2 = calendar2.get(Calendar.DAY_OF_YEAR)

        return when {
            // Adds the lengths of the years from the earlier year up to the later one. For Jan 2
            // against Dec 31 of a 366-day year, this gives 2 - 366 + 366 = 2.
            year1 - year2 > 0 -> {
                dOfY1 - dOfY2 + daysInYears(calendar2, year2, year1)
            }

            // When the first year is earlier, the lengths of the years from year1 up to year2 are
            // subtracted, so an earlier first timestamp gives a negative result.
            year1 - year2 < 0 -> {
                dOfY1 - dOfY2 - daysInYears(calendar1, year1, year2)
            }

            else -> {
                dOfY1 - dOfY2
            }
        }
    }

    private fun daysInYears(calendar: Calendar, fromYear: Int, toYear: Int): Int {
        // Works on a clone, so the caller's Calendar is left unchanged.
        // getActualMaximum(DAY_OF_YEAR) adds 365 or 366 for each year from fromYear up to, but not
        // including, toYear.
        val copy = calendar.clone() as Calendar
        var days = 0
        for (year in fromYear until toYear) {
            copy.set(Calendar.YEAR, year)
            days += copy.getActualMaximum(Calendar.DAY_OF_YEAR)
        }
        return days
    }

    fun getDaysUntil(s: String, format: String): Int {
        val targetTime: Long
        try {
            // The result is the current time minus the target, in days, so a target three days
            // ahead gives -3. A ParseException is printed and gives -1.
            targetTime = getSimpleDateFormat2(format).parse(s)!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
            return -1
        }

        val nowCalendar = Calendar.getInstance()
        return getDayDifference(nowCalendar.timeInMillis, targetTime)
    }

    /**
     * 获取当前时间。
     *
     * @return 当前时间的字符串表示。
     * @apiNote 此函数无需参数。
     */
    fun getCurrentDateTime(): String {
        return formatNow(dateTimeFormat)
    }

    /**
     * 将当前时间按照指定格式进行格式化。
     *
     * @param format 时间格式化的字符串，例如 "yyyy-MM-dd HH:mm:ss"。
     * @return 返回格式化后的当前时间字符串。
     * @apiNote 请确保格式与所需时间格式兼容。
     */
    fun formatNow(format: String): String {
        val formatter = getSimpleDateFormat2(format)
        return formatter.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取当前的中文星期索引。
     *
     * @return 返回一个介于 0 和 6 之间的整数，代表中文星期的索引。
     *         0代表星期一，1代表星期二，以此类推。
     */
    fun getChineseWeekIndex(): Int {
        val calendar = Calendar.getInstance()
        // The fixed GMT+8 zone decides the weekday, whatever the device zone is. Sunday (1) maps
        // to 6 and Tuesday (3) to 1, while Monday (2) falls to the else branch as 0.
        calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK).toString()
        return when (dayOfWeek) {
            "1" -> 6
            "3" -> 1
            "4" -> 2
            "5" -> 3
            "6" -> 4
            "7" -> 5
            else -> 0
        }
    }

    fun getTodayDate(): String {
        val simpleTimeFormat =
            getSimpleDateFormat2(dateFormat)
        return simpleTimeFormat.format(Date(System.currentTimeMillis()))
    }

    fun getDayOfMonthOffset(difference: Int): String {
        // Returns the day of the month after the offset: an offset of 1 on the last day of any
        // month returns "1".
        return getCalendarAfterDays(difference).get(Calendar.DAY_OF_MONTH).toString()
    }

    fun getCalendarAfterDays(difference: Int): Calendar {
        val calendar = Calendar.getInstance()
        // Adding to DAY_OF_MONTH carries over month and year boundaries, and a negative difference
        // moves back in time.
        calendar.add(Calendar.DAY_OF_MONTH, difference)
        return calendar
    }

    @SuppressLint("NewApi")
    fun getSecondsDifference(startTime: String, endTime: String): Long {
        return try {
            val calendar = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            val simpleTimeFormat =
                SimpleDateFormat(dateTimeFormat)
            calendar.time = simpleTimeFormat.parse(startTime)!!
            calendar2.time = simpleTimeFormat.parse(endTime)!!

            // Both instants are cut to whole seconds before the subtraction. The result is end
            // minus start, so it is negative when end comes first; any parse failure is logged and
            // gives 0.
            calendar2.time.time / 1000 - calendar.time.time / 1000
        } catch (e: Exception) {
            LogUtils.e("getDifferenceTime:", "$endTime =时间转换异常= $e")
            0L
        }
    }

    @SuppressLint("NewApi")
    fun getSecondsDifferenceWithPattern(startTime: String, endTime: String, patter: String): Long {
        return try {
            val calendar = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            // Works like getSecondsDifference but with a caller-supplied pattern, and the
            // formatter uses the constructor's default locale.
            val simpleTimeFormat = SimpleDateFormat(patter)
            calendar.time = simpleTimeFormat.parse(startTime)!!
            calendar2.time = simpleTimeFormat.parse(endTime)!!

            calendar2.time.time / 1000 - calendar.time.time / 1000
        } catch (e: Exception) {
            LogUtils.e("getDifferenceTime 02:", "$endTime =时间转换异常= $e")
            0L
        }
    }

    /**
     * 将时间字符串转换为小时分钟格式。
     *
     * @param time 要转换的时间字符串。
     * @return 转换后的小时分钟格式的字符串。
     */
    fun formatToHourMinute(time: String): String {
        // Input must be in dateTimeFormat, and a ParseException propagates to the caller.
        val parsedDate = getSimpleDateFormat2(dateTimeFormat).parse(time) as Date
        return getSimpleDateFormat2(hourMinuteFormat).format(parsedDate)
    }

    /**
     * 提取日期字符串中的时间部分（小时和分钟）。
     *
     *  @param date 要提取时间部分的日期字符串。
     *  @return 返回提取的小时和分钟部分。
     */
    fun extractHourMinute(date: String): String {
        // Works on the text alone: "yyyy-MM-dd 08:30:45" splits at the space, and dropping the
        // last three characters leaves "08:30", so the input needs a space before a time that
        // includes seconds.
        val split = date.split(" ")
        val time = split[1]
        return time.substring(0, time.length - 3)
    }

    /**
     * 解析开始时间字符串。
     *
     * @param startTime 开始时间字符串
     * @return 包含有关开始时间的Calendar 对象，为空或解析失败时返回明天
     */
    fun parseCalendar(startTime: String): Calendar {
        // Empty input and any parse failure both return the same fallback from getTomorrow.
        if (startTime.isEmpty()) {
            return getTomorrow()
        }
        return try {
            val parse = getSimpleDateFormat2(dateTimeFormat).parse(startTime) as Date
            val calendar = Calendar.getInstance()
            calendar.time = parse
            calendar

        } catch (e: Exception) {
            getTomorrow()
        }
    }

    private fun getTomorrow(): Calendar {
        val calendar = Calendar.getInstance()
        // Day plus one relies on the lenient Calendar carrying any overflow into the next month,
        // and the hour, minute and second keep their current values.
        calendar.set(calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH] + 1)
        return calendar
    }
}
