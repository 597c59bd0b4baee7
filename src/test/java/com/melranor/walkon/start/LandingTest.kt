/*
 * Clicks the two phone routes on LandingActivity and reads, through Robolectric's activity shadow,
 * the intent each click started. Both open SignUpActivity: the sign-in route with login set to
 * true, the sign-up route with no login extra at all.
 */
package com.melranor.walkon.start

import android.view.View
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.account.SignUpActivity
import com.melranor.walkon.v2.page.main.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The landing screen sends each sign-in route to its screen. */
@RunWith(RobolectricTestRunner::class)
class LandingTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun phoneSignInAndSignUpOpenThePhoneScreenInTheirMode() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()

        landing.findViewById<View>(R.id.btnSignInWithPhone).performClick()
        val signIn = shadowOf(landing).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, signIn.component!!.className)
        assertTrue(signIn.getBooleanExtra("login", false))

        landing.findViewById<View>(R.id.btnSignUp).performClick()
        val signUp = shadowOf(landing).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, signUp.component!!.className)
        // Checks that the key is absent, not merely false: the sign-up intent carries no login
        // extra.
        assertTrue(!signUp.hasExtra("login"))
    }
}
