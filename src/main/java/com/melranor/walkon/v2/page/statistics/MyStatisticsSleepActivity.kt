/*
 * Lets the user correct one recorded sleep interval. Start and end times in epoch millis arrive in
 * the launching intent and are shown as text and on a circular seekbar, which is built once its
 * container has been measured. Each handle callback turns the chosen hour and minute into a real
 * timestamp placed relative to the other end, then refreshes the labels. The exchange button sends
 * both the received and the edited times in seconds. On success it returns the edited interval and
 * position as the activity result and finishes.
 */
package com.melranor.walkon.v2.page.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import com.melranor.walkon.R
import com.melranor.walkon.databinding.MyStatisticsSleepBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.page.main.InfoPopupFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.statistics.chart.ElegantSeekbar
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class MyStatisticsSleepActivity : WalkonBaseActivity() {
    private lateinit var binding: MyStatisticsSleepBinding

    /**
     * from and to hold the interval as edited on the seekbar; originalFrom and originalTo keep the
     * launch values, because the update request sends both pairs.
     */
    private var from = 0L // 시작 시간
    private var to = 0L // 종료 시간
    private var originalFrom = 0L // 시작 시간
    private var originalTo = 0L // 종료 시간
    /**
     * Passed back unchanged in the result intent so the caller can match the edited entry.
     */
    var position = 0

    private fun getHour(time: Long): Int{
        return DateTime(time).hourOfDay
    }

    private fun getMinute(time: Long): Int{
        return DateTime(time).minuteOfHour
    }

    /**
     * The title shows only the date of the start time.
     */
    private fun getDateTime(): String {
        val fmt: DateTimeFormatter = DateTimeFormat.forPattern("yy/MM/dd(E) 수면시간")
            .withLocale(Locale.KOREA)
        return fmt.print(from)
    }

    private fun getTime(time: Long): String {
        val fmt: DateTimeFormatter = DateTimeFormat.forPattern("aa hh:mm")
            .withLocale(Locale.KOREA)
        return fmt.print(time)
    }

    /**
     * Gives whole hours plus the remaining minutes, dropping seconds; for a 7.5 hour span,
     * standardHours is 7 and standardMinutes is 450, so 450 - 420 gives "7시간 30분".
     */
    fun getDuration(startTime: Long, endTime: Long): String {
        val duration = Duration(startTime, endTime)
        return duration.standardHours.toString() + "시간 " + (duration.standardMinutes - duration.standardHours * 60) + "분"
    }

    /**
     * Uses a 24-hour clock, unlike getTime, which uses a 12-hour clock with a marker.
     */
    fun getDurationTime(startTime: Long, endTime: Long): String {
        val fmt: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
            .withLocale(Locale.KOREA)
        return fmt.print(startTime) + " - " + fmt.print(endTime)
    }

    /**
     * Called once at startup and again after every handle move, so the labels always show the
     * current from and to.
     */
    fun setSleepText() {
        binding.startTime.text = getTime(from)
        binding.endTime.text = getTime(to)
        binding.sleepTime.text = getDuration(from, to)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        from = intent.getLongExtra("from", 0L)
        to = intent.getLongExtra("to", 0L)
        originalFrom = from
        originalTo = to
        position = intent.getIntExtra("position", 0)
        title = getDateTime()

        binding = MyStatisticsSleepBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The seekbar is sized from the container's measured width and height, which exist only
        // after layout, so it is built in the first pre-draw pass.
        val vto: ViewTreeObserver = binding.seekbarLayout.getViewTreeObserver()
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener is removed first so only one seekbar is added; otherwise every
                // redraw would add another.
                binding.seekbarLayout.getViewTreeObserver().removeOnPreDrawListener(this)
                val width: Int = binding.seekbarLayout.getMeasuredWidth()
                val height: Int = binding.seekbarLayout.getMeasuredHeight()
                val puzzle = ElegantSeekbar(mContext)
                puzzle.setCircleSize(width, height)
                puzzle.setStartTime(getHour(from), getMinute(from))
                puzzle.setEndTime(getHour(to), getMinute(to))
                binding.seekbarLayout.addView(puzzle)
                puzzle.setOnProgressChangedListener(object : ElegantSeekbar.OnProgressChangedListener{
                    override fun startValue(hour: Int, minute: Int) {
                        // The calendar starts at the current moment, so only the hour and minute
                        // change, while the date, seconds and millis come from now.
                        val cal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                        cal.set(Calendar.HOUR_OF_DAY, hour)
                        cal.set(Calendar.MINUTE, minute)
                        // Steps back a day at a time until the start is not after the end. For
                        // example, if to is today 07:00 and the handle reads 23:00, today 23:00
                        // moves back to yesterday 23:00, an 8-hour span. If the gap is still more
                        // than ONE_DAY, the start moves forward one day.
                        while (cal.timeInMillis > to) {
                            cal.add(Calendar.DAY_OF_YEAR, -1)
                        }
                        if (to - cal.timeInMillis > TimeConstant.ONE_DAY) {
                            cal.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        from = cal.timeInMillis
                        setSleepText()
                        binding.btnExchange.isEnabled = true
                    }

                    override fun endValue(hour: Int, minute: Int) {
                        val cal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                        cal.set(Calendar.HOUR_OF_DAY, hour)
                        cal.set(Calendar.MINUTE, minute)
                        // If the end falls before the start, it first moves one day forward. It
                        // then steps back while the span exceeds ONE_DAY, so the end lands within
                        // a day after from.
                        if (cal.timeInMillis < from) {
                            cal.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        while (cal.timeInMillis - from > TimeConstant.ONE_DAY) {
                            cal.add(Calendar.DAY_OF_YEAR, -1)
                        }
                        to = cal.timeInMillis
                        setSleepText()
                        binding.btnExchange.isEnabled = true
                    }
                })
                // Returning true lets the current drawing pass go ahead.
                return true
            }
        })

        setSleepText()

        binding.info.setOnClickListener {
            val dialog = InfoPopupFragment()
            val args = Bundle()

            args.putString("title", "수면시간 변경 방법")
            args.putString("message", "실제 수면시간과 맞지 않다면, 취침시간/기상시간 아이콘을 움직여 수면시간을 조정할 수 있습니다.")


            dialog.arguments = args
            dialog.show(supportFragmentManager, "planName")
        }

        binding.btnExchange.setOnClickListener {
            showProgressbar(binding.walkonProgressbar)
            val request: AuthRequest<WalkOnNet.Response.Parser.SleepUpdate> =
                object :
                    AuthRequest<WalkOnNet.Response.Parser.SleepUpdate>(mContext) {

                    // Runs only when the response arrives. It hides the progress bar shown at
                    // click time and returns the edited interval along with its formatted texts.
                    override fun deliverResponse(response: WalkOnNet.Response.Parser.SleepUpdate) {
                        hideProgressbar(binding.walkonProgressbar)

                        WalkOnToast.show(mContext, R.string.sleep_update_alert)

                        val intent = Intent()
                        intent.putExtra(
                            "title",
                            getDuration(from, to) + " 동안 수면했습니다."
                        )
                        intent.putExtra("duration", getDurationTime(from, to))
                        intent.putExtra("from", from)
                        intent.putExtra("to", to)
                        intent.putExtra("position", position)
                        setResult(Activity.RESULT_OK, intent)
                        finish()

                    }
                }
            // All four times go into the request body after conversion from millis to seconds; the
            // original pair is sent along with the edited pair.
            request.setBodyArgs(WalkOnUtils.convertMillisToSec(originalFrom), WalkOnUtils.convertMillisToSec(originalTo), WalkOnUtils.convertMillisToSec(from), WalkOnUtils.convertMillisToSec(to))
            // Adding the request to the shared queue sends it; the result comes back through
            // deliverResponse.
            NetworkManager.getInstance(mContext).getQueue().add(request)
        }
    }


}
