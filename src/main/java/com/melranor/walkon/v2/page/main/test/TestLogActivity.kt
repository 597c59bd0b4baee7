/*
 * Shows stored walk logs in a list and lets a tester open a hashed-UID screen, reload or delete
 * the logs, or export them. onCreate inflates the binding, loads the list through initAdapter and
 * wires four buttons; refresh and the delete confirmation both end by calling initAdapter again so
 * the list matches storage. Export runs in ExcelOperation, which reads the log and event lists off
 * the main thread, writes them to a two-sheet .xls workbook in the app's files directory and then
 * offers the file through a share chooser.
 */
package com.melranor.walkon.v2.page.main.test

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.databinding.FragmentLogBinding
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.v2.deprecated.BaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.apache.poi.hssf.usermodel.HSSFWorkbook

class TestLogActivity : BaseActivity() {

    private lateinit var binding: FragmentLogBinding
    private lateinit var itemAdapter: MultipleItemQuickAdapter
    private lateinit var mActivity: Activity


    /**
     * Fetches the log list on the IO dispatcher and awaits it on Main, so the RecyclerView is only
     * touched from the UI thread. Each call builds a new adapter rather than updating the old one.
     * Any exception is caught here and the load stops without being reported.
     */
    fun initAdapter() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val logList = CoroutineScope(Dispatchers.Main).async(Dispatchers.IO) {
                    walkONApplication.walkonEngine.walkonDataViewModel.getLogList()
                }.await()

                binding.recyclerView.setHasFixedSize(true)
                binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
                // itemAdapter is lateinit and is assigned only here, so reading it before the
                // first load finishes would throw.
                itemAdapter = MultipleItemQuickAdapter(DataServer.getLogData(logList))
                itemAdapter.setNotDoAnimationCount(3)
                itemAdapter.isFirstOnly(false)
                binding.recyclerView.adapter = itemAdapter
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED, meaning mounted with read
     * and write access; ExcelOperation checks this before writing.
     */
    fun isExternalStorageWritable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept so the inner ExcelOperation can build its ProgressDialog; it must be set before any
        // ExcelOperation is constructed, which only happens from the insertstep click.
        mActivity = this
        title = "테스트"
        binding = FragmentLogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initAdapter()

        binding.insert.setOnClickListener {
            startActivity(Intent(this, HashedUidActivity::class.java))
        }

        binding.insertstep.setOnClickListener {
            // An AsyncTask instance can execute only once, so each click creates a new
            // ExcelOperation.
            ExcelOperation().execute()
        }

        binding.refresh.setOnClickListener {
            initAdapter()
        }

        binding.delete.setOnClickListener {
            val ad = AlertDialog.Builder(this)
            ad.setTitle("로그삭제")
            ad.setMessage("삭제됩니다.")
            // The delete runs on IO, and initAdapter is called only after await returns, so the
            // reload cannot start before the delete has finished.
            ad.setPositiveButton("확인") { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                CoroutineScope(Dispatchers.Main).launch {
                    CoroutineScope(Dispatchers.Main).async(Dispatchers.IO) {
                        walkONApplication.walkonEngine.walkonDataViewModel.deleteLogList()
                    }.await()
                    initAdapter()
                }
            }
            ad.setNegativeButton("취소") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            ad.show()
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * onPreExecute shows the dialog, doInBackground builds and writes the workbook, and
     * onPostExecute dismisses the dialog and shares the file; xlsFile carries the result from the
     * background step to the UI step.
     */
    inner class ExcelOperation : AsyncTask<String, Void, String>() {
        private val asyncDialog: ProgressDialog = ProgressDialog(mActivity)
        /**
         * Stays null until doInBackground has written the workbook successfully.
         */
        private var xlsFile: File? = null

        override fun onPreExecute() {
            asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            asyncDialog.setMessage("파일 생성중 입니다..")
            asyncDialog.show()
        }

        override fun doInBackground(vararg params: String): String? {
            val logList = walkONApplication.walkonEngine.walkonDataViewModel.getLogList()

            val xlsWorkbook = HSSFWorkbook()
            val xlsSheet = xlsWorkbook.createSheet()

            // Row 0 holds 24 column headers in cells 0 to 23; each data row below must keep the
            // same column order.
            var row = xlsSheet.createRow(0)
            row.createCell(0).setCellValue("시간")
            row.createCell(1).setCellValue("활동모드")
            row.createCell(2).setCellValue("센서타입")
            row.createCell(3).setCellValue("스텝")
            row.createCell(4).setCellValue("평균걸음")
            row.createCell(5).setCellValue("가속도 스텝")
            row.createCell(6).setCellValue("Accuracy")
            row.createCell(7).setCellValue("Altitude")
            row.createCell(8).setCellValue("Latitude")
            row.createCell(9).setCellValue("Longitude")
            row.createCell(10).setCellValue("speed")
            row.createCell(11).setCellValue("speedAccuracyMetersPerSecond")
            row.createCell(12).setCellValue("IN_VEHICLE")
            row.createCell(13).setCellValue("ON_BICYCLE")
            row.createCell(14).setCellValue("ON_FOOT")
            row.createCell(15).setCellValue("RUNNING")
            row.createCell(16).setCellValue("STILL")
            row.createCell(17).setCellValue("UNKNOWN")
            row.createCell(18).setCellValue("WALKING")
            row.createCell(19).setCellValue("GeoHash")
            row.createCell(20).setCellValue("Missing")
            row.createCell(21).setCellValue("체크인 타입")
            row.createCell(22).setCellValue("체크인 이름")
            row.createCell(23).setCellValue("체크인 행정동")

            // Month.day hour:minute:second with no year, shared by both sheets.
            val sdformat =
                SimpleDateFormat("MM.dd HH:mm:ss", Locale.KOREA)


            // Data starts at row 1, under the header; three logs fill rows 1, 2 and 3. A null list
            // leaves only the header row.
            var index = 1
            logList?.let {
                for (testPost in logList) {
                    row = xlsSheet.createRow(index)
                    row.createCell(0).setCellValue(sdformat.format(testPost.createdDate))
                    row.createCell(1).setCellValue(testPost.mode)
                    row.createCell(2).setCellValue(testPost.stepSencer)
                    row.createCell(3).setCellValue(testPost.steps.toString())
                    row.createCell(4).setCellValue(testPost.averageStep.toString())
                    row.createCell(5).setCellValue(testPost.pedometerSteps.toString())
                    // Accuracy, altitude, latitude, longitude and speed go through printGps, so
                    // zero or negative readings are written as the text NULL instead of a number.
                    row.createCell(6).setCellValue(printGps(testPost.accuracy.toDouble()))
                    row.createCell(7).setCellValue(printGps(testPost.altitude))
                    row.createCell(8).setCellValue(printGps(testPost.latitude))
                    row.createCell(9).setCellValue(printGps(testPost.longitude))
                    row.createCell(10).setCellValue(printGps(testPost.speed))
                    row.createCell(11).setCellValue(testPost.speedAccuracyMetersPerSecond)
                    row.createCell(12).setCellValue(testPost.in_vehicle.toString())
                    row.createCell(13).setCellValue(testPost.on_bicycle.toString())
                    row.createCell(14).setCellValue(testPost.on_foot.toString())
                    row.createCell(15).setCellValue(testPost.running.toString())
                    row.createCell(16).setCellValue(testPost.still.toString())
                    row.createCell(17).setCellValue(testPost.unknown.toString())
                    row.createCell(18).setCellValue(testPost.walking.toString())
                    row.createCell(19).setCellValue(testPost.geohash)
                    row.createCell(20).setCellValue(testPost.missing)
                    row.createCell(21).setCellValue(testPost.geohashType.toString())
                    row.createCell(22).setCellValue(testPost.geohashName)
                    row.createCell(23).setCellValue(testPost.sidoName)

                    index++
                }
            }

            // Second sheet lists event times and states; index is reset to 1 so its data also
            // starts directly under its own header.
            val eventSheet = xlsWorkbook.createSheet()


            row = eventSheet.createRow(0)
            row.createCell(0).setCellValue("시간")
            row.createCell(1).setCellValue("이벤트")

            val eventList = WalkonManager.walkonEngine.walkonDataViewModel.getEventList()

            index = 1
            eventList?.let {
                for (state in eventList) {
                    row = eventSheet.createRow(index)
                    row.createCell(0).setCellValue(sdformat.format(state.createdDate))
                    row.createCell(1).setCellValue(state.state)
                    index++
                }
            }

            if (isExternalStorageWritable()) {
                // The name is the current time in milliseconds plus .xls, so each export creates a
                // new file instead of overwriting an earlier one.
                xlsFile =
                    File(filesDir, "${System.currentTimeMillis()}.xls")
                try {
                    // use closes the stream whether or not write throws; an IOException then sets
                    // xlsFile back to null, so onPostExecute shares nothing.
                    FileOutputStream(xlsFile).use { xlsWorkbook.write(it) }
                } catch (e: IOException) {
                    e.printStackTrace()
                    xlsFile = null
                }
            } else {
                xlsFile = null
                // Toasts must be shown from the UI thread
                runOnUiThread {
                    Toast.makeText(
                        applicationContext, "외부저장소가 없거나 권한이 없습니다.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // onPostExecute does not look at this string; the outcome is passed through xlsFile
            // instead.
            return "Executed"
        }

        override fun onProgressUpdate(vararg values: Void?) {
        }

        override fun onPostExecute(result: String) {
            asyncDialog.dismiss()
            // xlsFile is null when the storage check or the write failed; nothing is shared then.
            xlsFile?.let {
                val intent = Intent(Intent.ACTION_SEND)
                // The authority is the package name plus ".provider"; it must match a FileProvider
                // declared for the app, and the file must lie in a path that provider exposes, or
                // getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    applicationContext,
                    "${applicationContext.packageName}.provider", it
                )
                // Lets the app that receives the share read the content URI; without this grant it
                // cannot open the app's private file.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.type = "application/excel"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(intent, "엑셀 내보내기"))
            }
        }
    }

    /**
     * Treats any value at or below zero as missing: printGps(0.0) and printGps(-3.5) both give
     * "NULL", while printGps(37.5) gives "37.5".
     */
    fun printGps(value: Double): String {
        return if (value <= 0.0) "NULL" else value.toString()
    }

    /**
     * Float overload with the same rule, so a Float argument is not widened to Double first; 0.0f
     * gives "NULL" and 1.25f gives "1.25".
     */
    fun printGps(value: Float): String {
        return if (value <= 0.0f) "NULL" else value.toString()
    }
}
