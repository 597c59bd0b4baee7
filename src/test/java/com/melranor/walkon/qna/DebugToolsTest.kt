/*
 * Checks the developer and test screens: exporting engine log rows to a spreadsheet, the test
 * survey chain, link routing, the uid conversion tool and the AccTestActivity correction field.
 * Most tests build one activity with Robolectric and act on its views directly; the log export
 * first starts the step service and writes rows into the TestPost table through the database's
 * open helper. Outcomes are read from the started Intent, the file left in filesDir, the
 * clipboard, the latest toast and shared preferences. waitFor and answerDailySurvey here come from
 * the survey test package, not from the programme helpers.
 */
package com.melranor.walkon.qna

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.survey.answerDailySurvey
import com.melranor.walkon.survey.waitFor
import com.melranor.walkon.v2.servey.asan.menu_test.TestBiweeklySurveyActivity
import com.melranor.walkon.v2.servey.asan.menu_test.TestDailySurveyActivity
import com.melranor.walkon.v2.servey.asan.menu_test.TestWeeklySurveyActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.test.HashedUidActivity
import com.melranor.walkon.v2.page.main.test.TestLogActivity
import com.melranor.walkon.v2.page.setting.AccTestActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebugToolsTest {
    /**
     * Each test gets a BackendRule, though only the log export signs in.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, so each use fetches the application context, typed as WalkONApplication for
     * startStepService and walkonEngine.
     */
    private val app get() = ApplicationProvider.getApplicationContext<com.melranor.walkon.WalkONApplication>()


    @Test
    fun logViewerExportsTheEngineLogRowsToASpreadsheet() {
        backend.signIn()
        // The step service is started and the test waits for walkonEngine to be set before it
        // touches the database.
        app.startStepService(app, null)
        assertTrue(waitFor { app.walkonEngine != null })
        val db = AppDatabase.getInstance(app)!!.openHelper.writableDatabase
        // Three rows, with steps 100, 101 and 102; the insert names every column, and only
        // createdDate and steps are bound.
        repeat(3) { i ->
            db.execSQL("INSERT INTO TestPost (type, createdDate, mode, stepSencer, latitude, longitude, altitude, speed, " +
                "speedAccuracyMetersPerSecond, accuracy, in_vehicle, on_bicycle, on_foot, running, still, tilting, unknown, walking, " +
                "steps, averageStep, geohash, geohashType, geohashName, sidoName, missing, pedometerSteps) VALUES " +
                "(0, ?, 'walk', 'acc', 37.5, 127.0, 0, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, ?, 0, '', '', '', '', '', 0)",
                arrayOf<Any>(System.currentTimeMillis(), 100 + i))
        }
        // a device with its storage mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val activity = Robolectric.buildActivity(TestLogActivity::class.java).setup().get()
        // insertstep starts the export, which ends by starting a share chooser; the chooser is
        // read from the shadow.
        activity.findViewById<android.view.View>(R.id.insertstep).performClick()
        var chooser: Intent? = null
        assertTrue(waitFor { chooser = shadowOf(activity).nextStartedActivity; chooser != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // single fails unless exactly one .xls file was written to filesDir.
        val file = activity.filesDir.listFiles()!!.single { it.name.endsWith(".xls") }
        val sheet = HSSFWorkbook(file.inputStream()).getSheetAt(0)
        // lastRowNum is the zero-based index of the last row, so 3 means four rows, one more than
        // the three inserted.
        assertEquals(3, sheet.lastRowNum)
        // The 102 from the third insert must sit in the fourth cell of row index 1.
        assertEquals("102", sheet.getRow(1).getCell(3).stringCellValue)
    }

    @Test
    fun surveyTestMenuGoesFromTheDailyToTheWeeklyTestSurvey() {
        val activity = Robolectric.buildActivity(TestDailySurveyActivity::class.java).setup().get()
        // Once the daily test survey is answered, it starts the weekly one and finishes itself.
        answerDailySurvey(activity)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TestWeeklySurveyActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theBiweeklyTestSurveyTakesTappedAnswersToItsEnd() {
        val activity = Robolectric.buildActivity(TestBiweeklySurveyActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
        // Ten questions, each answered with answer_2; questions 0 to 8 move on with the next
        // button, and the tenth uses submit.
        for (question in 0 until 10) {
            // The holder for the next question exists only once the list has laid it out.
            assertTrue(waitFor { list.findViewHolderForAdapterPosition(question) != null })
            list.findViewHolderForAdapterPosition(question)!!.itemView.findViewById<RadioButton>(R.id.answer_2).performClick()
            activity.findViewById<android.view.View>(if (question == 9) R.id.mSubmitBtn else R.id.mNextBtn).performClick()
            // Idling the looper 2 s lets delayed page moves run before the next holder is looked
            // up.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun externalLinksOpenTheBrowserAndWalkonLinksOpenMain() {
        // A plain Activity hosts the call; the link must leave as an ACTION_VIEW Intent carrying
        // the same address.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        WalkOnV2Util.loadExternalLink(activity, "https://www.company.example/19")
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://www.company.example/19", view.dataString)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/statistic")).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(link, 0)!!
        assertEquals(MainActivity::class.java.name, target.activityInfo.name)
    }

    @Test
    fun uidToolEncryptsAndDecryptsBack() {
        val activity = Robolectric.buildActivity(HashedUidActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edit_text_input)
        val output = activity.findViewById<TextView>(R.id.text_view_converted)
        input.setText("12345")
        activity.findViewById<RadioButton>(R.id.radio_binary).performClick()
        // With radio_binary selected, convertText turns 12345 into a different, non-empty string.
        activity.convertText(input)
        val encrypted = output.text.toString()
        assertNotEquals("", encrypted)
        assertNotEquals("12345", encrypted)

        input.setText(encrypted)
        // With radio_decimal selected, the same call turns that string back into 12345, which is
        // also placed on the clipboard.
        activity.findViewById<RadioButton>(R.id.radio_decimal).performClick()
        activity.convertText(input)
        assertEquals("12345", output.text.toString())
        assertEquals("12345", (app.getSystemService(android.content.ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun calibrationRejectsANonNumberAndKeepsTheStoredValues() {
        val activity = Robolectric.buildActivity(AccTestActivity::class.java).setup().get()
        val init = activity.findViewById<EditText>(R.id.initCorrection)
        // The field starts at 0.7, the same default used when reading the preference below.
        assertEquals("0.7", init.text.toString())
        init.setText("abc")
        // Leaving with a non-number shows the toast, and reading initCorrection with the 0.7
        // default shows no other value was saved.
        activity.findViewById<android.view.View>(R.id.backButton).performClick()
        assertEquals("올바른 값을 입력해 주세요", ShadowToast.getTextOfLatestToast())
        assertEquals("0.7", SharedPreferenceUtil.getSharedPreference(app, "initCorrection", "0.7"))
    }
}
