/*
 * Checks my page and the screens that edit the profile, login, phone number, interests and
 * challenge history against the stub backend, asserting what ends up on the server's user record
 * and in local preferences. Most tests change the server-side user or its challenges first, then
 * open a screen and poll the main looper until the server's data shows, so each assertion proves
 * the screen read the server. Edits are made by typing and tapping, confirmed through the app's
 * alert dialog, then read back from the backend user object. Some server state is set by
 * reflection on stub endpoints or by posting to the API as the app would.
 */
package com.melranor.walkon.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.post
import com.melranor.walkon.R
import com.melranor.walkon.texts
import com.melranor.walkon.touch
import com.melranor.walkon.v2.page.account.AddressActivity
import com.melranor.walkon.v2.page.account.EmailCertificationActivity
import com.melranor.walkon.v2.page.account.MyChallengeHistoryActivity
import com.melranor.walkon.v2.page.account.ProfileActivity
import com.melranor.walkon.v2.page.gift.adapter.GiftAdapter
import com.melranor.walkon.v2.page.setting.ChangePhonenoActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.UploadImageDialogFragment
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.v2.page.account.EmailMakeAccountActivity
import com.melranor.walkon.v2.page.account.EmailManageAccountActivity
import com.melranor.walkon.v2.page.account.MyAccountActivity
import com.melranor.walkon.v2.page.account.MyInterestsActivity
import com.melranor.walkon.v2.page.account.MyProfileActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.setting.SettingsActivity
import com.melranor.walkon.v2.page.setting.WearableActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ChallengeEndpoints
import java.util.Calendar
import java.util.TimeZone

/** My page and the screens that change what the server keeps for the user. */
@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    @get:Rule
    val backend = BackendRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun myPageShowsTheServersRecordAndOpensItsShortcuts() {
        // Signed in under one nickname, then renamed on the server, so the page must show and
        // store the server's name.
        val user = backend.signIn("옛이름")
        user.nickname = "새이름"
        ChallengeEndpoints.join(ChallengeEndpoints.idOf("하루 만 보 걷기")!!, user.id)
        ChallengeEndpoints.join(ChallengeEndpoints.idOf("봄맞이 스탬프 투어")!!, user.id)
        user.profile["content"] = "매일 만 보"
        user.profile["signupDate"] = 1_700_000_000L
        val main = open(MainActivity::class.java)
        click(main, R.id.my_page)
        val screen = open(MyAccountActivity::class.java, awaitStart(MyAccountActivity::class.java))
        val nickname = screen.findViewById<TextView>(R.id.nickname)
        assertTrue(waitUntil { nickname.text.toString() == "새이름" })
        // Two challenges were joined above, so the count reads 2.
        assertEquals("2", screen.findViewById<TextView>(R.id.challengeValue).text.toString())
        assertEquals("매일 만 보", screen.findViewById<TextView>(R.id.profileDescription).text.toString())
        assertEquals("새이름", WalkOnAccountUtils.getActiveNickname(ctx))

        // Each shortcut row must start its own screen; awaitStart removes the start it matched, so
        // one start cannot satisfy two rows.
        for ((row, target) in listOf(R.id.myInterests to MyInterestsActivity::class.java,
                R.id.shortcutWearable to WearableActivity::class.java, R.id.shortcutStatistics to MyStatisticsActivity::class.java)) {
            click(screen, row)
            awaitStart(target)
        }
        click(screen, R.id.settings)
        // The settings screen receives the server's sign-up time unchanged, as the joined extra.
        assertEquals(1_700_000_000L, awaitStart(SettingsActivity::class.java).getLongExtra("joined", 0))
    }

    @Test
    fun theNoticeRowShowsTheNewestNotice() {
        backend.signIn()
        // published as the operators' console does (HomeEndpoints.addAppNotice)
        Class.forName("stubserver.HomeEndpoints").getDeclaredMethod("addAppNotice", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, "겨울철 빙판길 안내", "미끄러운 길을 조심하세요.")
        val notice = open(MyAccountActivity::class.java).findViewById<TextView>(R.id.noticeTitle)
        assertTrue(waitUntil { notice.text.toString() == "겨울철 빙판길 안내" })
    }

    @Test
    fun editedProfileIsSavedOnTheServerAndReported() {
        val user = backend.signIn("걷는사람")
        val birth = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
            clear(); set(1990, Calendar.JANUARY, 1)
        }
        user.profile["gender"] = 1
        user.profile["birth"] = birth.timeInMillis / 1000
        user.profile["height"] = 170
        user.profile["weight"] = 65.0
        val controller = org.robolectric.Robolectric.buildActivity(MyProfileActivity::class.java).setup()
        val screen = controller.get()
        // The height field reading 170 shows the server's profile has loaded, so the fields hold
        // its values before anything is typed.
        assertTrue(waitUntil { screen.findViewById<TextView>(R.id.heightSelectValue).text.toString() == "170" })
        // Gender 1 on the server selects the man button.
        assertTrue(screen.findViewById<android.view.View>(R.id.manButton).isSelected)

        type(screen, R.id.nicknameEditText, "동네한바퀴")
        // A newline and a trailing space: the server gets the words joined by one space with the
        // end trimmed, as checked below.
        type(screen, R.id.descriptionEditText, "아침마다\n걸어요 ")
        click(screen, R.id.buttonConfirm)
        // The confirmation alert follows the save reply, so the save is awaited before confirming.
        assertTrue(waitUntil { user.profile["content"] != null })
        confirmDialog(screen)
        assertEquals("동네한바퀴", user.nickname)
        assertEquals("아침마다 걸어요", user.profile["content"])
        assertEquals("동네한바퀴", WalkOnAccountUtils.getActiveNickname(ctx))
        assertTrue(screen.isFinishing)
        // The editor reports the change to its caller with RESULT_OK and is_update set.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("is_update", false))
    }

    @Test
    fun aPhotoFromTheAlbumIsSavedAndShownOnTheProfileAndMyPage() {
        val user = backend.signIn("걷는사람")
        // The same four profile fields the other editor tests set, added in one step; birth is in
        // seconds.
        user.profile += mapOf("gender" to 1, "birth" to 631_119_600L, "height" to 170, "weight" to 65.0)
        // The photo lives under the app's files directory so the test can write it and hand out a
        // file Uri.
        val photo = java.io.File(ctx.filesDir, "DCIM/walk.jpg").apply { parentFile!!.mkdirs() }
        // A solid red 300 × 300 bitmap written as JPEG at quality 90.
        photo.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it) }
        touch(open(MainActivity::class.java).findViewById(R.id.my_page))
        val page = open(MyAccountActivity::class.java, awaitStart(MyAccountActivity::class.java))
        // the profile → its photo → 앨범에서 선택, the album's pick → 저장
        touch(page.findViewById(R.id.profileLayout))
        // My page started the editor for a result; the request is kept so the editor's result can
        // be delivered back to my page later.
        val edit = shadowOf(page).nextStartedActivityForResult
        val screen = open(MyProfileActivity::class.java, edit.intent)
        assertTrue(waitUntil { screen.findViewById<TextView>(R.id.heightSelectValue).text.toString() == "170" })
        touch(screen.findViewById(R.id.profileImage))
        // The upload choice dialog's view is a plain ViewGroup of TextView options; the album
        // option must be there exactly once.
        val choice = screen.supportFragmentManager.fragments.filterIsInstance<UploadImageDialogFragment>().single().requireView() as ViewGroup
        touch((0 until choice.childCount).map { choice.getChildAt(it) as TextView }.single { it.text == "앨범에서 선택" })
        val album = shadowOf(screen).nextStartedActivityForResult
        // the album offers the user's JPEG photos, not only PNG ones
        assertTrue(android.content.ClipDescription.compareMimeTypes("image/jpeg", album.intent.type!!))
        // The album returns the written file's Uri as the picked image.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        touch(screen.findViewById(R.id.buttonConfirm))
        confirmDialog(screen)
        // The locally kept profile image must equal the address the server stored for the upload.
        assertEquals(user.profile["profile"], WalkOnAccountUtils.getProfileImg(ctx))
        // my page and the profile opened again show the photo the file host serves back
        shadowOf(page).receiveResult(edit.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // A BitmapDrawable appears only once the image has been fetched and decoded.
        assertTrue(waitUntil { page.findViewById<ImageView>(R.id.profileImage).drawable is BitmapDrawable })
        val again = open(MyProfileActivity::class.java)
        assertTrue(waitUntil { again.findViewById<ImageView>(R.id.profileImage).drawable is BitmapDrawable })
    }

    @Test
    fun genderCanBeChangedOnceThenOnlyAskedAbout() {
        val user = backend.signIn("걷는사람")
        user.profile["gender"] = 1
        user.profile["birth"] = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
            clear(); set(1990, Calendar.JANUARY, 1)
        }.timeInMillis / 1000
        user.profile["height"] = 170
        user.profile["weight"] = 65.0
        // The first pass switches to woman and expects the notification text; the second switches
        // back and expects the alert text.
        for ((button, expected) in listOf(R.id.womanButton to R.string.alert_gender_change_notification,
                R.id.manButton to R.string.alert_gender_change_alert)) {
            val screen = open(MyProfileActivity::class.java)
            assertTrue(waitUntil { screen.findViewById<TextView>(R.id.heightSelectValue).text.toString() == "170" })
            click(screen, button)
            click(screen, R.id.buttonConfirm)
            assertEquals(screen.getString(expected), awaitDialogText(screen))
            confirmDialog(screen)
            // Only the first change brings a second alert after the first is confirmed.
            if (button == R.id.womanButton) confirmDialog(screen)
        }
        // the first change is saved and counted; the second only offers to ask the support team
        assertEquals(0, user.profile["gender"])
        assertEquals(1, user.profile["genderModifiedCount"])
    }

    @Test
    fun anEmailLoginIsAddedWithTheMailedCode() {
        val user = backend.signIn()
        val make = open(EmailMakeAccountActivity::class.java)
        type(make, R.id.email, "new@mail.example")
        type(make, R.id.password, "Walk1234!")
        type(make, R.id.password_again, "Walk1234!")
        click(make, R.id.btn_confirm)
        // Opened from the intent the make-account screen started.
        val cert = open(EmailCertificationActivity::class.java, awaitStart(EmailCertificationActivity::class.java))
        type(cert, R.id.edit_verification_number, codeSentTo("new@mail.example")!!)
        click(cert, R.id.btn_confirm)
        // The e-mail is set on the server only after the mailed code is accepted.
        assertTrue(waitUntil { user.email != null })
        assertEquals("new@mail.example", user.email)
        assertEquals("Walk1234!", user.password)
        assertEquals("new@mail.example", PrefManager.getInstance().getString("my_account_email"))
    }

    @Test
    fun thePasswordChangesOnlyWithTheCurrentOne() {
        val user = backend.signIn().apply { email = "walker@mail.example"; password = "Walk1234!" }
        // The local e-mail is set to match the server's account before the screen opens.
        PrefManager.getInstance().putString("my_account_email", "walker@mail.example")
        val screen = open(EmailManageAccountActivity::class.java)
        type(screen, R.id.current_password, "Wrong123!")
        type(screen, R.id.change_password, "Walk5678!")
        type(screen, R.id.change_confirm_password, "Walk5678!")
        click(screen, R.id.btn_confirm)
        val alert = screen.findViewById<TextView>(R.id.password_alert)
        // A wrong current password shows this alert and leaves the server's password as it was.
        assertTrue(waitUntil { alert.text.toString() == screen.getString(R.string.login_failed_wrong_password) })
        assertEquals("Walk1234!", user.password)

        // Only the current password is retyped; the new one and its confirmation stay in their
        // fields.
        type(screen, R.id.current_password, "Walk1234!")
        click(screen, R.id.btn_confirm)
        confirmDialog(screen)
        assertEquals("Walk5678!", user.password)
        assertEquals("Walk5678!", PrefManager.getInstance().getString("my_account_password"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun chosenInterestsAreSavedOnTheServer() {
        val user = backend.signIn()
        val screen = open(MyInterestsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The items come from the server; more than two means the list has loaded.
        assertTrue(waitUntil { (list.adapter?.itemCount ?: 0) > 2 })
        // Measuring and laying the list out at 1080 × 1920 creates the view holders, so position 1
        // has one to tap.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        click(screen, R.id.buttonConfirm)
        assertTrue(waitUntil { user.profile["healthItems"] != null })
        // Tapping the row at position 1 saves the list [2] on the server.
        assertEquals(listOf(2), user.profile["healthItems"])
        assertTrue(screen.isFinishing)
    }
    @Test
    fun theNumberChangesAfterTheSmsCode() {
        val user = backend.signIn()
        user.phoneNo = "01011112222"
        // The local number is kept in +82 form while the server's is in local form.
        WalkOnAccountUtils.putPhoneNo(ctx, "+821011112222")
        val screen = open(ChangePhonenoActivity::class.java)
        type(screen, R.id.editMyPhoneno, "01033334444")
        click(screen, R.id.getVerificationNumber)
        assertTrue(waitUntil { codeSentTo("01033334444") != null })
        settle()
        // a mistyped code first: the screen is no longer busy after the server refuses it
        type(screen, R.id.editNumber, if (codeSentTo("01033334444") == "000000") "111111" else "000000")
        click(screen, R.id.confirm)
        // Once the refusal is handled the progress bar is hidden again, so the screen takes the
        // next try.
        assertTrue(waitUntil { screen.findViewById<android.view.View>(R.id.walkonProgressbar).visibility != android.view.View.VISIBLE })
        type(screen, R.id.editNumber, codeSentTo("01033334444")!!)
        click(screen, R.id.confirm)
        assertTrue(waitUntil { screen.isFinishing })
        assertEquals("01033334444", user.phoneNo)
        // The local copy uses the +82 form: 01033334444 drops its leading 0 and becomes
        // +821033334444.
        assertEquals("+821033334444", PrefManager.getInstance().getString("my_phone_no"))
    }

    @Test
    fun historyListsTheJoinedChallengesWithTheirProgress() {
        val user = backend.signIn()
        ChallengeEndpoints.join(ChallengeEndpoints.idOf("하루 만 보 걷기")!!, user.id)
        // a photo challenge (no step goal) joined last, its reward claimed as the reward screen claims it
        val photo = ChallengeEndpoints.idOf("하루 한 장 사진 인증")!!
        ChallengeEndpoints.join(photo, user.id)
        // Claims the photo challenge's reward through the achieve endpoint, sending the challenge
        // and reward ids as JSON.
        post(backend.server.baseUrl(), "/apis/v2/challenge/attend/achieve", user.accessToken,
            """{"CHALLENGEID":"$photo","REWARDID":"${ChallengeEndpoints.rewardId(photo)}"}""")
        // my page's 챌린지 참여 내역, scrolled into sight
        val row = open(MyAccountActivity::class.java).findViewById<android.view.View>(R.id.myChallengeHistory)
        // Asks the scrolling parent to bring the row into view so the touch lands on it.
        row.requestRectangleOnScreen(android.graphics.Rect(0, 0, row.width, row.height), true)
        touch(row)
        val screen = open(MyChallengeHistoryActivity::class.java, awaitStart(MyChallengeHistoryActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // At least three items: a header row plus the two joined challenges.
        assertTrue(waitUntil { (list.adapter?.itemCount ?: 0) >= 3 })
        val items = (list.adapter as GiftAdapter).data.toList()
        assertEquals("전체 기간", items[0].title)
        // After the header only which challenges appear is checked, not their order.
        assertEquals(setOf("하루 한 장 사진 인증", "하루 만 보 걷기"), items.drop(1).map { it.title }.toSet())
        assertEquals("누적 걸음 수", items.single { it.title == "하루 만 보 걷기" }.progressTitle)
        // the claimed one shows its reward
        assertTrue(texts(list).contains("인증 배지"))
    }

    @Test
    fun aStampToursHistoryCountsItsStamps() {
        val user = backend.signIn()
        val id = ChallengeEndpoints.idOf("봄맞이 스탬프 투어")!!
        ChallengeEndpoints.join(id, user.id)
        // the phone's step upload reports the tour's walkway points, one of them reached
        post(backend.server.baseUrl(), "/apis/v3/unified/step", user.accessToken, """{"daySteps":[],"hourSteps":[],"challenge":""" +
            """[{"type":7,"challengeId":"$id","content":[{"point":[{"pointId":"$id-st1","isCompletedPoint":true},""" +
            """{"pointId":"$id-st2","isCompletedPoint":false}]}]}]}""")
        val list = open(MyChallengeHistoryActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitUntil { (list.adapter?.itemCount ?: 0) >= 2 })
        // Scrolls to position 1 and lays the list out so that row has a bound view holder.
        list.scrollToPosition(1); list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("달성 스탬프 수", row.findViewById<TextView>(R.id.singleProgressTitle).text.toString())
        // One stamp reached; the total of 3 is not the two points listed in the upload.
        assertEquals("1 / 3", row.findViewById<TextView>(R.id.singleProgressValue).text.toString())
    }

    @Test
    fun anotherUsersMiniProfileShowsTheirRecordUnlessHiddenFromRankings() {
        backend.signIn()
        // A second user who never signs in; only their public profile is loaded.
        val other = backend.server.newUser().apply { nickname = "이웃걸음" }
        other.profile["content"] = "공원 산책 좋아요"
        ChallengeEndpoints.join(ChallengeEndpoints.idOf("하루 만 보 걷기")!!, other.id)
        val host = open(MyAccountActivity::class.java)
        WalkOnV2Util.loadUserProfile(host, other.id, 0, null)
        // Null until the miniProfile dialog and its view exist, so the wait simply keeps polling.
        val nickname = { host.supportFragmentManager.findFragmentByTag("miniProfile")?.view?.findViewById<TextView>(R.id.nickname)?.text?.toString() }
        assertTrue(waitUntil { nickname() == "이웃걸음" })
        val view = host.supportFragmentManager.findFragmentByTag("miniProfile")!!.requireView()
        // The other user joined one challenge.
        assertEquals("1", view.findViewById<TextView>(R.id.challengeValue).text.toString())
        assertEquals("공원 산책 좋아요", view.findViewById<TextView>(R.id.profileDescription).text.toString())
        (host.supportFragmentManager.findFragmentByTag("miniProfile") as androidx.fragment.app.DialogFragment).dismissNow()

        other.profile["isPrivate"] = 1
        WalkOnV2Util.loadUserProfile(host, other.id, 1, null)
        // Once the user is private, the default name replaces their nickname and the
        // hidden-account text is shown.
        assertTrue(waitUntil { nickname() == host.getString(R.string.profile_default_value) })
        val hidden = host.supportFragmentManager.findFragmentByTag("miniProfile")!!.requireView()
        assertEquals(host.getString(R.string.profile_achievement_account_hidden),
            hidden.findViewById<TextView>(R.id.hiddenAccountText).text.toString())
    }

    @Test
    fun legacyEditorSavesTheProfileAndTheAddressSearchPicksADistrict() {
        val user = backend.signIn("걷는사람")
        // Gender, height and weight are set only in local preferences; the server holds gender and
        // birth.
        PrefManager.getInstance().putInt("my_gender", 0)
        WalkOnAccountUtils.putHeight(ctx, 168)
        PrefManager.getInstance().putDouble("my_weight", 55.5)
        val birth = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply { clear(); set(1980, Calendar.JANUARY, 1) }
        user.profile["gender"] = 0
        user.profile["birth"] = birth.timeInMillis / 1000
        val screen = open(ProfileActivity::class.java)
        // The year field reads 1980 once the server's birth date has loaded.
        assertTrue(waitUntil { screen.findViewById<TextView>(R.id.year_select_value).text.toString() == "1980" })
        type(screen, R.id.nick_text, "옛편집기")
        type(screen, R.id.company_text, "워크온")
        click(screen, R.id.btn_confirm)
        confirmDialog(screen)
        assertEquals("옛편집기", user.nickname)
        assertEquals("워크온", user.profile["company"])
        // The screen is only marked finishing; its views still respond, so the address row below
        // can be tapped.
        assertTrue(screen.isFinishing)

        click(screen, R.id.address_text)
        val address = open(AddressActivity::class.java, awaitStart(AddressActivity::class.java))
        type(address, R.id.searchText, "해운대")
        click(address, R.id.iconSearch)
        val list = address.findViewById<RecyclerView>(R.id.searchList)
        // The district search gives exactly two results.
        assertTrue(waitUntil { (list.adapter?.itemCount ?: 0) == 2 })
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        confirmDialog(address)
        assertTrue(address.isFinishing)
        // The picked address goes back to the caller inside a MyInfo under the my_info extra.
        val picked = shadowOf(address).resultIntent.getSerializableExtra("my_info") as UpdateUser.MyInfo
        assertEquals("부산광역시 해운대구 우동", picked.address)
    }
}
