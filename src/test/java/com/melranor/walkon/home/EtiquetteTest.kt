/*
 * Checks that tapping the etiquette page's report area starts a chooser wrapping an ACTION_SEND
 * mail, with a mailto: selector, a fixed subject and a single support recipient.
 */
package com.melranor.walkon.home

import android.content.Intent
import android.view.View
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.main.WalkOnEtiquetteActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The etiquette page's report button writes a report mail to support. */
@RunWith(RobolectricTestRunner::class)
class EtiquetteTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun reportingAnAbuserOpensAMailToSupport() {
        backend.signIn()
        val page = Robolectric.buildActivity(WalkOnEtiquetteActivity::class.java).setup().get()

        // The started intent is read right after the click, with no looper run in between.
        page.findViewById<View>(R.id.reportLayout).performClick()

        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        // A mailto: selector limits the chooser to apps that handle mail, while the send intent
        // itself carries the subject and the recipients.
        assertEquals("mailto:", mail.selector!!.dataString)
        assertEquals("[부정사용자 신고]", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertArrayEquals(arrayOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

}
