/*
 * Drives the real sign-up screens under Robolectric against the stub backend of BackendRule, whose
 * server keeps users and finds them by access token. Each test starts with signUpWithPhone and
 * follows the screens in the order they start: it waits for each start with awaitStart and then
 * builds that screen from the returned intent with open. A screen can be opened only after the one
 * before it has started it. Each test ends by checking three things: the server's user record, the
 * values kept in PrefManager, and what WalkOnAccountUtils reports.
 */
package com.melranor.walkon.account

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.account.DuplicateAccountActivity
import com.melranor.walkon.v2.page.account.FirstGenderActivity
import com.melranor.walkon.v2.page.account.FirstProfileActivity
import com.melranor.walkon.v2.page.account.FirstYearActivity
import com.melranor.walkon.v2.page.account.CheckYearActivity
import com.melranor.walkon.v2.page.account.IdentityVerificationActivity
import com.melranor.walkon.v2.page.account.LegalGuardiansApprovalActivity
import com.melranor.walkon.v2.page.account.SignUpActivity
import com.melranor.walkon.v2.page.account.TermsCheckActivity
import com.melranor.walkon.v2.page.account.UserAccountCheckActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.map.ConfirmLocationActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

/** Phone sign-up by SMS code, an account that already holds the number, terms and first profile. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    /**
     * The stub backend is reset for each test, so every test starts with no user holding the
     * number unless it adds one with newUser.
     */
    @get:Rule
    val backend = BackendRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val phone = "01012345678"

    @Test
    fun aNewNumberIsVerifiedByTheSmsCodeAndGoesOnToTheTerms() {
        signUpWithPhone(phone)
        awaitStart(TermsCheckActivity::class.java)
        // After the code is checked, the number is only pending on the server's user; the terms
        // test below shows it as the user's phoneNo once the first profile is finished.
        val user = backend.server.userByAccessToken(SignUpActivity.accessToken)!!
        assertEquals(phone, user.profile["pendingPhoneNo"])
        // the stored uid is the id of the user the tokens belong to
        assertEquals(user.id, WalkOnAccountUtils.getWalkOnUid(ctx))
        // Only the last ten digits are compared, so a stored form that drops the leading 0 or adds
        // a country prefix still passes.
        assertTrue(WalkOnAccountUtils.getPhoneNo(ctx).endsWith("1012345678"))
        assertTrue(PrefManager.getInstance().getBoolean("setting_step_privacy"))
    }

    @Test
    fun aWrongCodeIsShownOnTheCodeField() {
        // The code mapper always returns a code different from the one it is given: "999999"
        // becomes "999998", and any other code becomes "999999". The typed code therefore never
        // matches the one that was sent.
        val screen = signUpWithPhone(phone) { code: String -> if (code == "999999") "999998" else "999999" }
        val alert = screen.findViewById<TextView>(R.id.authentication_no_mismatch)
        assertTrue(waitUntil { alert.visibility == View.VISIBLE })
        assertEquals(screen.getString(R.string.alert_certification3), alert.text.toString())
        // A mismatch must keep the user on the code screen, so the terms screen is never started.
        assertFalse(wasStarted(TermsCheckActivity::class.java))
    }

    @Test
    fun signingInWithANumberThatHasNoAccountOffersToSignUp() {
        val screen = signUpWithPhone(phone, login = true)
        // With login = true and no account for the number, a dialog offers sign-up instead of
        // going on; nothing moves until it is confirmed.
        assertEquals(screen.getString(R.string.no_existing_account), awaitDialogText(screen))
        assertFalse(wasStarted(TermsCheckActivity::class.java))
        confirmDialog(screen)
        awaitStart(TermsCheckActivity::class.java)
        // The default here is true, so this passes only if the flag was stored explicitly as
        // false; a missing key would fail it.
        assertFalse(PrefManager.getInstance().getBoolean("account_already_signed_in", true))
    }

    @Test
    fun aNumberWithAnAccountLeadsToThatAccountAfterTheNicknameCheck() {
        // A user that already holds the number sends the flow to the account check instead of the
        // terms.
        val owner = backend.server.newUser().apply { phoneNo = phone; nickname = "걷기왕" }
        signUpWithPhone(phone)
        val check = open(UserAccountCheckActivity::class.java, awaitStart(UserAccountCheckActivity::class.java))
        // Of "걷기왕", only the first character is shown, followed by a single asterisk.
        assertEquals("걷*", check.findViewById<TextView>(R.id.name).text.toString())
        click(check, R.id.btn_confirm)

        val dup = open(DuplicateAccountActivity::class.java, awaitStart(DuplicateAccountActivity::class.java))
        type(dup, R.id.nickname_add, "틀림")
        click(dup, R.id.btn_confirm)
        // The wrong nickname "틀림" keeps the screen open and shows the mismatch line; the corrected
        // entry "왕" then leads to the takeover dialog.
        assertEquals(View.VISIBLE, dup.findViewById<View>(R.id.nickname_mismatch).visibility)
        type(dup, R.id.nickname_add, "왕")
        click(dup, R.id.btn_confirm)
        // another device: the user confirms taking the account over
        confirmDialog(dup)
        awaitStart(MainActivity::class.java)
        assertEquals(owner.id, WalkOnAccountUtils.getWalkOnUid(ctx))
        // The access token stored in the preferences must belong to the existing owner, not to a
        // newly made user.
        assertEquals(owner, backend.server.userByAccessToken(PrefManager.getInstance().getString("walkon_access_token")))
        // the account's profile is fetched and kept: my page names the user
        assertEquals("걷기왕", WalkOnAccountUtils.getActiveNickname(ctx))
    }

    @Test
    fun notMyAccountStartsANewSignUpInstead() {
        backend.server.newUser().apply { phoneNo = phone; nickname = "걷기왕" }
        signUpWithPhone(phone)
        val check = open(UserAccountCheckActivity::class.java, awaitStart(UserAccountCheckActivity::class.java))
        click(check, R.id.notMyAccount)
        assertEquals(check.getString(R.string.not_my_account_proceed_signup), awaitDialogText(check))
        confirmDialog(check)
        awaitStart(TermsCheckActivity::class.java)
        // Refusing the account skips the nickname check and goes straight to a new sign-up.
        assertFalse(wasStarted(DuplicateAccountActivity::class.java))
    }

    @Test
    fun theBirthYearQuizSignsInToTheAccountAfterOneMiss() {
        val owner = backend.server.newUser().apply { phoneNo = phone; nickname = "걷기왕" }
        // The birth date is stored as whole seconds: clear() zeroes the time fields, so the value
        // is midnight of 5 May 1985 in Seoul, divided by 1000. The terms test reads it back by
        // multiplying by 1000.
        owner.profile["birth"] = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            .apply { clear(); set(1985, Calendar.MAY, 5) }.timeInMillis / 1000
        signUpWithPhone(phone)
        click(open(UserAccountCheckActivity::class.java, awaitStart(UserAccountCheckActivity::class.java)), R.id.btn_confirm)
        val dup = open(DuplicateAccountActivity::class.java, awaitStart(DuplicateAccountActivity::class.java))
        click(dup, R.id.forgetNickname)

        val identity = open(IdentityVerificationActivity::class.java, awaitStart(IdentityVerificationActivity::class.java))
        val year = identity.findViewById<View>(R.id.yearOfBirth)
        assertTrue(waitUntil { year.visibility == View.VISIBLE })
        // Only the birth-year check is offered for this account, since the region option stays
        // hidden.
        assertEquals(View.GONE, identity.findViewById<View>(R.id.myRegion).visibility)
        year.requestFocus()
        click(identity, R.id.btnConfirm)

        val check = open(CheckYearActivity::class.java, awaitStart(CheckYearActivity::class.java))
        settle()
        type(check, R.id.yearTextValue, "1986")
        click(check, R.id.btnConfirm)
        assertEquals(check.getString(R.string.check_failed_year_identity_verification), awaitDialogText(check))
        confirmDialog(check)
        // The wrong year 1986, against the owner's 1985, raises the stored fail count from 0 to 1
        // once the dialog is confirmed.
        assertEquals(1, PrefManager.getInstance().getInt("identity_verification_fail_count", 0))
        type(check, R.id.yearTextValue, "1985")
        click(check, R.id.btnConfirm)
        confirmDialog(check)
        awaitStart(MainActivity::class.java)
        assertEquals(owner.id, WalkOnAccountUtils.getWalkOnUid(ctx))
    }

    @Test
    fun aMinorSignsUpWithTheGuardiansSmsConsent() {
        signUpWithPhone(phone)
        awaitStart(TermsCheckActivity::class.java)
        // The flag is set before the year screen is opened by hand with the nickname and gender
        // extras, so confirming the year leads to guardian approval instead of the location
        // screen.
        PrefManager.getInstance().putBoolean("under_age", true)
        val year = open(FirstYearActivity::class.java, android.content.Intent(ctx, FirstYearActivity::class.java)
            .putExtra("walkon_nickname", "어린걸음").putExtra("walkon_gender", 1))
        click(year, R.id.btn_confirm)

        val guardian = open(LegalGuardiansApprovalActivity::class.java, awaitStart(LegalGuardiansApprovalActivity::class.java))
        // the child's own number cannot consent
        type(guardian, R.id.editGuardianPhoneno, phone)
        click(guardian, R.id.getVerificationNumber)
        assertEquals(guardian.getString(R.string.alert_guardians_phone_identical),
            guardian.findViewById<TextView>(R.id.phoneNumberAlert).text.toString())
        type(guardian, R.id.editGuardianPhoneno, "01098765432")
        click(guardian, R.id.getVerificationNumber)
        confirmDialog(guardian)
        type(guardian, R.id.editTextName, "김보호")
        // The guardian's code is read from what the stub server sent to the guardian's number.
        type(guardian, R.id.editAuthenticationNo, codeSentTo("01098765432")!!)
        guardian.findViewById<CheckBox>(R.id.guardianCheckbox).isChecked = true
        click(guardian, R.id.btnConfirm)

        awaitStart(ConfirmLocationActivity::class.java)
        val child = backend.server.userByAccessToken(SignUpActivity.accessToken)!!
        // The guardian details reach the server after the location screen starts, so the test
        // waits for them before asserting.
        assertTrue(waitUntil { child.profile["guardianName"] != null })
        assertEquals("어린걸음", child.nickname)
        assertEquals(1, child.profile["underAge"])
        assertEquals("김보호", child.profile["guardianName"])
        assertEquals("01098765432", child.profile["guardianPhoneno"])
    }

    @Test
    fun termsAndTheFirstProfileMakeTheAccount() {
        signUpWithPhone(phone)
        val terms = open(TermsCheckActivity::class.java, awaitStart(TermsCheckActivity::class.java))
        click(terms, R.id.btn_confirm)
        // Confirming with no box checked shows the privacy dialog and does not leave the terms
        // screen.
        assertEquals(terms.getString(R.string.check_confirm_privacy), awaitDialogText(terms))
        confirmDialog(terms)
        for (box in intArrayOf(R.id.walkon_terms, R.id.privacy_terms, R.id.location_terms, R.id.under_age)) {
            terms.findViewById<CheckBox>(box).isChecked = true
        }
        click(terms, R.id.btn_confirm)

        val profile = open(FirstProfileActivity::class.java, awaitStart(FirstProfileActivity::class.java))
        // The surrounding spaces are stripped: the server and the local store both hold "새걸음".
        type(profile, R.id.first_profile_name_edit, "  새걸음  ")
        click(profile, R.id.btn_confirm)
        val gender = open(FirstGenderActivity::class.java, awaitStart(FirstGenderActivity::class.java))
        // The woman button is stored as gender 0.
        click(gender, R.id.woman_button)
        click(gender, R.id.btn_confirm)
        val year = open(FirstYearActivity::class.java, awaitStart(FirstYearActivity::class.java))
        // a refused year leaves the confirm button working for the corrected one
        type(year, R.id.year_text_value, "2020")
        click(year, R.id.btn_confirm)
        type(year, R.id.year_text_value, "1990")
        click(year, R.id.btn_confirm)

        awaitStart(ConfirmLocationActivity::class.java)
        val user = backend.server.userByAccessToken(PrefManager.getInstance().getString("walkon_access_token"))!!
        assertEquals("새걸음", user.nickname)
        assertEquals(0, user.profile["gender"])
        val birth = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        // The stored seconds are turned back into milliseconds and read in Seoul time, so the year
        // comes out as 1990.
        birth.timeInMillis = (user.profile["birth"] as Number).toLong() * 1000
        assertEquals(1990, birth.get(Calendar.YEAR))
        assertEquals(phone, user.phoneNo)
        assertEquals("새걸음", WalkOnAccountUtils.getActiveNickname(ctx))
        assertFalse(PrefManager.getInstance().getBoolean("under_age"))
    }
}
