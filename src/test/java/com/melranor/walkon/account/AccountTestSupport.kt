package com.melranor.walkon.account

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.account.SignUpActivity
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (network replies are posted there), at most ~10 s. */
fun waitUntil(done: () -> Boolean): Boolean {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}

/** The last code the backend sent "by SMS" or mail to [to] (AccountEndpoints keeps it). */
fun codeSentTo(to: String): String? {
    val field = Class.forName("stubserver.AccountEndpoints").getDeclaredField("lastCodeTo")
    field.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    return (field.get(null) as Map<String, String>)[to]
}

private val started = ArrayList<Intent>()
private var startsOf: Application? = null

/** Takes every activity start recorded so far in this test's app (Robolectric keeps them newest first). */
private fun drainStarts() {
    val application = ApplicationProvider.getApplicationContext<Application>()
    if (startsOf !== application) { started.clear(); startsOf = application }
    val app = shadowOf(application)
    while (true) started.add(0, app.nextStartedActivity ?: break)
}

/** Waits for [cls] to be started and returns its intent. */
fun awaitStart(cls: Class<*>): Intent {
    var found: Intent? = null
    waitUntil {
        drainStarts()
        found = started.firstOrNull { it.component?.className == cls.name }
        found != null
    }
    started.remove(found)
    return found ?: throw AssertionError("${cls.simpleName} was not started; started: " +
        started.map { it.component?.shortClassName ?: it.action })
}

/** Lets pending replies arrive (about half a second). */
fun settle() = repeat(15) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

/** Whether [cls] was started (after letting pending replies arrive). */
fun wasStarted(cls: Class<*>): Boolean {
    settle()
    drainStarts()
    return started.any { it.component?.className == cls.name }
}

/** Starts [cls] with [intent] the way Android would, through its whole lifecycle up to resumed. */
fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent ?: Intent(ApplicationProvider.getApplicationContext(), cls)).setup().get()

private fun shownDialog(activity: FragmentActivity): DialogFragment? =
    activity.supportFragmentManager.fragments.filterIsInstance<WalkOnDialogFragment>()
        .lastOrNull { it.isAdded && it.view != null && it.dialog?.isShowing == true }

/** Waits for the screen's alert and gives its text. */
fun awaitDialogText(activity: FragmentActivity): String {
    if (!waitUntil { shownDialog(activity) != null }) throw AssertionError("no alert on ${activity.localClassName}")
    return shownDialog(activity)!!.requireView().findViewById<android.widget.TextView>(R.id.title).text.toString()
}

/** Waits for the alert the screen shows and taps its confirm button. */
fun confirmDialog(activity: FragmentActivity) {
    awaitDialogText(activity)
    shownDialog(activity)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun type(activity: android.app.Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

fun click(activity: android.app.Activity, id: Int) {
    activity.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Phone sign-up as a user does it: the number typed, a code asked for, the code the server sent typed back,
 * confirmed. Gives the sign-up screen.
 */
fun signUpWithPhone(phone: String, login: Boolean = false, code: (String) -> String = { it }): SignUpActivity {
    val screen = open(SignUpActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), SignUpActivity::class.java).putExtra("login", login))
    type(screen, R.id.edit_my_phoneno, phone)
    click(screen, R.id.get_verification_number)
    if (!waitUntil { codeSentTo(phone) != null }) throw AssertionError("no code was sent to $phone")
    confirmDialog(screen)
    type(screen, R.id.edit_authentication_no, code(codeSentTo(phone)!!))
    click(screen, R.id.btn_confirm)
    return screen
}
