/*
 * Shows and edits the signed-in user's profile: picture, nickname, description, gender, birth
 * year, height and weight, plus shortcuts to the phone and email screens. onCreate fills the form
 * from locally stored preferences, wires the listeners, and then requests the user record from the
 * server. That record overwrites the form and sets the under-age flag, the birth-year ruler range
 * and the gender and age edit limits. On confirm the form is validated, and if gender or birth
 * year differ from the server values, a dialog checked against those limits must be accepted
 * before updateProfile sends the update. A successful update uploads or deletes the picture if it
 * changed, stores the new values locally, sends the description, and ends with a dialog that
 * finishes with an is_update result.
 */
package com.melranor.walkon.v2.page.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityMyProfileBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.setting.ChangePhonenoActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.walkon_framework.network.deprecated.api.UploadProfile
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class MyProfileActivity : WalkonBaseActivity() {
    /**
     * Inflated in onCreate before any other method runs; every view access in this class goes
     * through it.
     */
    private lateinit var binding: ActivityMyProfileBinding

    companion object {

    }

    /**
     * Built in onCreate with this activity and the profile image view. It handles picture clicks,
     * image results for request codes 0 and 1, the chosen file path for upload, and image
     * deletion.
     */
    private var mProfileListener: ProfileClickListenerV2? = null
    /**
     * Holds the stored image value loaded at start, or an empty string after deleteImage. When
     * profileImageChanged is set, non-empty means upload and empty means delete.
     */
    private var profileImage: String? = null
    /**
     * Set after a picked image result or a confirmed delete; updateProfileImage does nothing while
     * it is false.
     */
    private var profileImageChanged: Boolean = false

    /**
     * True when the server's underAge field is 1. It picks the year ruler range, the valid range
     * in isProperAge and which year alert text is shown.
     */
    private var underAge: Boolean = false
    /**
     * The limits and counts come from the server and stay -1 until that response arrives. Then
     * every max > count test is false, so a changed gender or year leads to the blocking alert
     * rather than the notification.
     */
    private var genderModificationMax: Int = -1
    private var genderModificationCount: Int = -1
    private var ageModificationMax: Int = -1
    private var ageModificationCount: Int = -1

    /**
     * Server gender used as the baseline for change checks and restored on cancel; 1 maps to the
     * man button, 0 to the woman button.
     */
    private var currentGenderValue: Int = -1
    /**
     * Server birth year, computed in Seoul time, used as the baseline for ageValueChanged and
     * restored on cancel.
     */
    private var currentYearValue: Int = -1
    /**
     * Number of fields counted by valueChanged (gender and birth year), so a count equal to it
     * means both changed.
     */
    private val changeableValues = 2

    /**
     * Lowest accepted birth year for accounts that are not under age, and the ruler minimum for
     * them.
     */
    private val yearMinimum = 1900

    /**
     * Compares text with text, so the slider label must hold the year with no padding. Before the
     * server response the baseline is -1, so any year counts as changed.
     */
    private fun ageValueChanged(): Boolean {
        return binding.yearSelectValue.text.toString() != currentYearValue.toString()
    }

    /**
     * changedCount comes from valueChanged and is 1 or 2 here. With both changed, the combined
     * notification (code 3) needs room under both limits, otherwise one alert is shown. With one
     * changed, only that field's limit is checked. Example: ageMax 2, ageCount 0, only the year
     * changed, so 2 > 0 gives notification code 2 and the gender branch is skipped.
     */
    private fun checkChangedValues(changedCount: Int) {
        if (changedCount == changeableValues) {
            if (genderModificationMax > genderModificationCount &&
                ageModificationMax > ageModificationCount
            ) {
                loadNotificationForChanges(3)
            } else {
                loadAlertForChanges(getString(R.string.alert_age_and_gender_change_alert))
            }
        } else {
            if (ageValueChanged()) {
                if (ageModificationMax > ageModificationCount) {
                    loadNotificationForChanges(2)
                } else {
                    loadAlertForChanges(getString(R.string.alert_age_change_alert))
                }
            }
            if (genderValueChanged()) {
                if (genderModificationMax > genderModificationCount) {
                    loadNotificationForChanges(1)
                } else {
                    loadAlertForChanges(getString(R.string.alert_gender_change_alert))
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher right after the change is confirmed, in parallel with
     * updateProfile and without waiting for its result. It removes local notifications for each
     * program id the server returns for the change code.
     */
    private fun deleteProgramsNotifications(changeableValue: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val ids = getUserAttendedPrograms(changeableValue)
            if (ids.isNotEmpty()) {
                for (id in ids) {
                    walkonDatabase.removeNotifications(id)
                }
            }
        }
    }

    /**
     * Shows the given text and turns the year field red; only the year TextWatcher clears it, once
     * a valid year is typed.
     */
    private fun displayYearAlert(text: String) {
        binding.yearAlert.text = text
        binding.yearAlert.visibility = View.VISIBLE
        binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext_red)
        binding.yearTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
    }

    /**
     * An unselected man button counts as 0, the same as woman; the confirm handler rejects the
     * case with no button selected before this is reached.
     */
    private fun genderValueChanged(): Boolean {
        return (if (binding.manButton.isSelected) 1 else 0) != currentGenderValue
    }

    /**
     * The year is taken in the Asia/Seoul zone, so near New Year it can differ from the device's
     * local year.
     */
    private fun getCurrentYear(): Int {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).get(Calendar.YEAR)
    }

    /**
     * Queues an authenticated request for the USER endpoint on the shared NetworkManager queue.
     * Only a non-null parsed response reaches setProfileData(user), so otherwise the locally
     * loaded values stay on screen.
     */
    private fun getProfileStatusInfo() {
        val request = object : AuthRequest<WalkOnNet.Response.Parser.User>(
            mContext, WalkOnNet.Url.USER,
            0
        ) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.User?) {
                super.deliverResponse(response)
                response?.let {
                    setProfileData(it)
                }
            }
        }
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * changeableValue is the same code used for the notification dialog: 1 gender, 2 age, 3 both.
     * The caller suspends until the async request finishes.
     */
    private suspend fun getUserAttendedPrograms(changeableValue: Int): List<String> {
        val apiClient = ApiService.getClient()
        // The request runs on the IO dispatcher; any failure yields an empty list
        val task = CoroutineScope(Dispatchers.IO).async {
            try {
                val response = apiClient.getUserAttendedPrograms(changeableValue)
                if (response.isSuccessful) {
                    response.body()?.programs
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }
        // A successful response with no body or no program list gives null, which becomes an empty
        // list here.
        return task.await() ?: emptyList()
    }

    /**
     * The boundary year Y-14 passes both the under-age and the other range, because both checks
     * are inclusive. It is also the ruler minimum for under-age accounts and the ruler maximum for
     * others.
     */
    private fun getYearLimit(): Int {
        return getCurrentYear() - 14
    }

    /**
     * This has a side effect: on failure it shows the year alert. An empty value counts as 0,
     * which fails both ranges. With current year Y, under-age accounts need Y-14..Y, and others
     * need 1900..Y-14.
     */
    private fun isProperAge(yearValue: String): Boolean {
        val currentValue = if (yearValue.isEmpty()) {
            0
        } else {
            yearValue.toInt()
        }

        val yearLimit = getYearLimit()
        if (underAge) {
            if (currentValue > getCurrentYear() || currentValue < yearLimit) {
                displayYearAlert(getString(R.string.alert_age_below))
                return false
            }
        } else {
            if (currentValue > yearLimit || currentValue < yearMinimum) {
                displayYearAlert(getString(R.string.alert_age_above))
                return false
            }
        }
        return true
    }

    /**
     * Shown when the modification limit is reached. Confirm opens the account-info mail intent.
     * Cancel puts the year fields and gender back to the server baseline, so the rejected change
     * is not submitted on a later confirm.
     */
    private fun loadAlertForChanges(alertText: String) {
        val listener = object : WalkOnDialogListener {
            override fun onConfirm() {
                WalkOnUtils.accountInfoMailIntent(this@MyProfileActivity.mContext)
            }

            override fun onCancel() {
                binding.yearTextValue.setText(currentYearValue.toString())
                binding.yearInput.setValue(currentYearValue.toFloat())
                binding.yearSelectValue.setText(currentYearValue.toString())
                // A baseline of -1 (no server data yet) leaves both gender buttons as they are.
                when (currentGenderValue) {
                    0 -> {
                        binding.womanButton.isSelected = true
                        binding.manButton.isSelected = false
                    }
                    1 -> {
                        binding.manButton.isSelected = true
                        binding.womanButton.isSelected = false
                    }
                }
            }
        }
        alertDialog(alertText, true, "문의", listener)
    }

    /**
     * Last step of a successful save. Confirm returns RESULT_OK with is_update set to true and
     * closes the screen; cancel does nothing.
     */
    private fun loadDialogAndFinish() {
        val listener = object : WalkOnDialogListener {
            override fun onConfirm() {
                val i = Intent()
                i.putExtra("is_update", true)
                setResult(Activity.RESULT_OK, i)
                finish()
            }

            override fun onCancel() {

            }
        }
        alertDialog(getString(R.string.commit_profile_success), false, listener)
    }

    /**
     * Shown with the server message when the update returns a nonzero result code. Confirm reloads
     * the form from local preferences, which were not updated on failure, so unsaved edits are
     * discarded.
     */
    private fun loadDialogAndHeightWeight(message: String) {
        val listener = object : WalkOnDialogListener {
            override fun onConfirm() {
                setProfileData()
            }

            override fun onCancel() {

            }
        }
        alertDialog(message, false, listener)
    }

    private fun loadNotificationForChanges(changeableValue: Int) {
        // Codes 1 and 2 pick the single-field texts; any other code, including 3, gets the
        // combined text.
        val message = when (changeableValue) {
            1 -> {
                getString(R.string.alert_gender_change_notification)
            }
            2 -> {
                getString(R.string.alert_age_change_notification)
            }
            else -> {
                getString(R.string.alert_age_and_gender_change_notification)
            }
        }
        loadNotificationForChanges(message, changeableValue)
    }

    private fun loadNotificationForChanges(alertText: String, changedValue: Int) {
        val listener = object : WalkOnDialogListener {
            // The profile update and the notification cleanup start together; neither waits for
            // the other.
            override fun onConfirm() {
                updateProfile()
                deleteProgramsNotifications(changedValue)
            }

            // Cancel leaves the edited values in the form, so a second confirm shows this dialog
            // again.
            override fun onCancel() {}
        }
        alertDialog(alertText, true, listener)
    }

    /**
     * Runs from onResume, so after returning from the phone or email screen the shown values
     * refresh. An empty stored value leaves the view's text unchanged.
     */
    private fun setAccountData() {
        if (PrefManager.getInstance().getString("my_phone_no").isNotEmpty()) {
            binding.phoneNumber.text = WalkOnV2Util.formatPhoneNumberForDisplay(
                PrefManager.getInstance().getString("my_phone_no")
            )
        }
        if (PrefManager.getInstance().getString("my_account_email").isNotEmpty()) {
            binding.emailAddress.text =
                PrefManager.getInstance().getString("my_account_email")
        }
    }

    private fun setGenderValue(genderValue: Int) {
        // Any value other than 0 or 1, such as the -1 default, leaves both buttons unchanged.
        when (genderValue) {
            0 -> {
                binding.womanButton.isSelected = true
                binding.manButton.isSelected = false
            }
            1 -> {
                binding.manButton.isSelected = true
                binding.womanButton.isSelected = false
            }
        }
    }

    /**
     * onCreate calls this after setProfileData(), so the initial setText calls don't reach the
     * TextWatchers. The later server response's setText calls do reach them.
     */
    private fun setListeners() {
        binding.profileImage.setOnClickListener(mProfileListener)

        // Checks run in order: nickname present, nickname length, a gender chosen, then birth
        // year. The first failure shows an alert and stops.
        binding.buttonConfirm.setOnClickListener {
            if (binding.nicknameEditText.text.isNullOrEmpty()
            ) {
                alertDialog(getString(R.string.alert_enter_name), false, null)
                return@setOnClickListener
            }

            // length() counts characters, so 2 and 20 characters pass, while 1 or 21 are rejected.
            if (binding.nicknameEditText.length() < 2 ||
                binding.nicknameEditText.length() > 20
            ) {
                alertDialog(getString(R.string.nick_alert), false, null)
                return@setOnClickListener
            }

            if (!binding.manButton.isSelected && !binding.womanButton.isSelected) {
                alertDialog("성별을 선택해 주세요.", false, null)
                return@setOnClickListener
            }

            val yearSliderValue = binding.yearSelectValue.text.toString()
            val yearTextValue = binding.yearTextValue.text.toString()

            // The slider label is checked first; if it fails, its alert is shown and the text
            // field is not checked. Both must pass before any change check.
            if (isProperAge(yearSliderValue)) {
                if (isProperAge(yearTextValue)) {
                    val changeValue = valueChanged()
                    // With no gender or year change the update goes out directly. Otherwise a
                    // notification or limit alert decides whether it is sent.
                    if (changeValue > 0) {
                        checkChangedValues(changeValue)
                    } else {
                        updateProfile()
                    }
                }
            }
        }

        // Tapping a selected button deselects it and leaves neither selected, which the confirm
        // check catches. Selecting one always clears the other.
        binding.manButton.setOnClickListener {
            binding.manButton.isSelected = !binding.manButton.isSelected
            if (binding.womanButton.isSelected) {
                binding.womanButton.isSelected = false
            }
        }

        binding.womanButton.setOnClickListener {
            binding.womanButton.isSelected = !binding.womanButton.isSelected
            if (binding.manButton.isSelected) {
                binding.manButton.isSelected = false
            }
        }

        // Ruler moves write into both the label and the text field. Year and height are cut to
        // whole numbers, while weight keeps its Float text, so a ruler value of 70 shows as
        // "70.0".
        binding.yearInput.setValueListener { value ->
            val result = value.toInt()
            binding.yearSelectValue.text = result.toString()
            // This setText also runs the year TextWatcher, which validates the value and updates
            // the alert state.
            binding.yearTextValue.setText(result.toString())
        }

        binding.heightInput.setValueListener { value ->
            val result = value.toInt()
            binding.heightSelectValue.text = result.toString()
            binding.heightTextValue.setText(result.toString())
        }

        binding.weightInput.setValueListener { value ->
            binding.weightSelectValue.text = value.toString()
            binding.weightTextValue.setText(value.toString())
        }

        binding.yearTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Empty or non-digit text shows the alert for the account type directly. Digit text
            // goes through isProperAge, which shows its own alert on failure.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty() || !TextUtils.isDigitsOnly(s)) {
                    if (underAge) {
                        displayYearAlert(getString(R.string.alert_age_below))
                    } else {
                        displayYearAlert(getString(R.string.alert_age_above))
                    }
                } else if (s.isNotEmpty() && TextUtils.isDigitsOnly(s)) {
                    val result = s.toString().toFloat()
                    val yearValue = s.toString()
                    if (isProperAge(yearValue)) {
                        // The red state is cleared only on a valid year, so an invalid year keeps
                        // the alert until corrected.
                        if (binding.yearAlert.visibility == View.VISIBLE) {
                            binding.yearAlert.visibility = View.GONE
                            binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext)
                            binding.yearTextValue.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.black
                                )
                            )
                        }
                        // The ruler and slider label update for values inside the ruler bounds,
                        // including the min and max years. A year out of range stays only in the
                        // text field.
                        if (binding.yearInput.minValue <= result
                            && binding.yearInput.maxValue >= result
                        ) {
                            binding.yearInput.setValue(result)
                            binding.yearSelectValue.text = s.toString()
                        }
                    }
                }
            }
        })

        // No alert is shown for height. updateProfile reads heightSelectValue, so a typed value
        // outside the ruler range is never submitted.
        binding.heightTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty or non-digit text is ignored, leaving the ruler and label at their last
                // value.
                if (!s.isNullOrEmpty() && TextUtils.isDigitsOnly(s)) {
                    val result = s.toString().toFloat()

                    // The bounds are inclusive here too, so a typed min or max value moves the ruler.
                    if (binding.heightInput.minValue <= result
                        && binding.heightInput.maxValue >= result
                    ) {
                        binding.heightInput.setValue(result)
                        binding.heightSelectValue.text = s.toString()
                    }
                }
            }
        })

        binding.weightTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike height, there is no digit-only check here before parsing.
                if (!s.isNullOrEmpty()) {
                    // A leading decimal point gets a zero in front so it parses as a number
                    val text = if (s.startsWith(".")) {
                        "0$s"
                    } else {
                        s.toString()
                    }
                    val result = text.toFloat()
                    if (binding.weightInput.minValue <= result
                        && binding.weightInput.maxValue >= result
                    ) {
                        binding.weightInput.setValue(result)
                        // The label gets the normalized text, so ".5" is stored as "0.5", and
                        // updateProfile parses this label as a Double.
                        binding.weightSelectValue.text = text
                    }
                }
            }
        })

        // Results for request code 20 are not handled in onActivityResult; the shown number
        // refreshes in onResume through setAccountData.
        binding.phoneNumber.setOnClickListener {
            val intent = Intent(mContext, ChangePhonenoActivity::class.java)
            startActivityForResult(intent, 20)
        }

        // With no stored account email the creation screen opens, otherwise the management screen
        // opens; both use request code 20.
        binding.emailAddress.setOnClickListener {
            if (TextUtils.isEmpty(PrefManager.getInstance().getString("my_account_email"))) {
                val i = Intent(mContext, EmailMakeAccountActivity::class.java)
                startActivityForResult(i, 20)
            } else {
                val i = Intent(mContext, EmailManageAccountActivity::class.java)
                startActivityForResult(i, 20)
            }
        }
    }

    /**
     * Applies the server user record over the locally loaded form and stores gender, weight and
     * height in preferences.
     */
    private fun setProfileData(user: WalkOnNet.Response.Parser.User) {
        underAge = user.underAge == 1
        // The value is multiplied by 1000 and then used as epoch milliseconds, so user.birth is
        // read as seconds.
        val birthday = user.birth * 1000
        genderModificationCount = user.genderModifiedCount
        genderModificationMax = user.genderModificationMax
        ageModificationCount = user.ageModifiedCount
        ageModificationMax = user.ageModificationMax

        currentGenderValue = user.gender
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        cal.time = Date(birthday)
        currentYearValue = cal.get(Calendar.YEAR)

        // The ruler range must match the new underAge before syncAgeWithServer may set a year on
        // the ruler.
        setRulerRange()
        // Year fields are rewritten only when the server birthday differs from the stored one;
        // otherwise they already hold it from setProfileData().
        syncAgeWithServer(birthday)
        setGenderValue(user.gender)
        PrefManager.getInstance().putInt("my_gender", user.gender)

        // A zero or negative weight or height from the server leaves both the form and the stored
        // preference unchanged.
        if (user.weight > 0) {
            binding.weightSelectValue.text = user.weight.toString()
            binding.weightTextValue.setText(user.weight.toString())
            binding.weightInput.setValue(user.weight.toFloat())
            PrefManager.getInstance().putDouble("my_weight", user.weight)
        }

        if (user.height > 0) {
            binding.heightSelectValue.text = user.height.toString()
            binding.heightTextValue.setText(user.height.toString())
            binding.heightInput.setValue(user.height.toFloat())
            PrefManager.getInstance().putInt("my_height", user.height)
        }
    }

    /**
     * Fills the form from local storage only. It runs in onCreate and again after a failed update.
     */
    private fun setProfileData() {
        this.profileImage = WalkOnAccountUtils.getProfileImg(this)
        if (this.profileImage != null && this.profileImage!!.isNotEmpty()) {
            WalkOnV2Util.loadMyProfileImage(mContext, binding.profileImage, 36f)
        } else {
            binding.profileImage.setImageDrawable(getDrawable(R.drawable.walkon_default_profile_80))
        }
        binding.nicknameEditText.setText(WalkOnAccountUtils.getActiveNickname(mContext))
        val desc = WalkOnAccountUtils.getContent(mContext)
        if (desc != null) {
            binding.descriptionEditText.setText(desc)
        }

        // The -1 default means no stored gender, so neither button is selected.
        val gender = PrefManager.getInstance().getInt("my_gender", -1)
        setGenderValue(gender)

        val birthday = WalkOnAccountUtils.getBirthday(mContext)
        // -1L marks no stored birthday; the year fields then keep their layout defaults.
        if (birthday != -1L) {
            setYearValue(birthday)
        }

        val height = WalkOnAccountUtils.getHeight(mContext)
        if (height > 0) {
            binding.heightSelectValue.text = height.toString()
            binding.heightTextValue.setText(height.toString())
            binding.heightInput.setValue(height.toFloat())
        }

        var weight:Double
        try {
            weight = PrefManager.getInstance().getDouble("my_weight", -1.0).toDouble()
        } catch (e: Exception) {
            // Older versions stored the weight as an int; migrate it to a double
            val oldWeight = PrefManager.getInstance().getInt("my_weight", -1)
            if (oldWeight > 0) {
                PrefManager.getInstance().putDouble("my_weight", oldWeight.toDouble())
                weight = oldWeight.toDouble()
            } else {
                weight = 0.0
            }
        }


        // A missing preference gives -1.0 or 0.0, so only a positive weight is shown.
        if (weight > 0.0) {
            binding.weightSelectValue.text = weight.toString()
            binding.weightTextValue.setText(weight.toString())
            binding.weightInput.setValue(weight.toFloat())
        }
    }

    /**
     * The bounds match isProperAge's ranges, so any ruler position passes validation.
     */
    private fun setRulerRange() {
        if (underAge) {
            binding.yearInput.maxValue = getCurrentYear().toFloat()
            binding.yearInput.minValue = getYearLimit().toFloat()
        } else {
            binding.yearInput.maxValue = getYearLimit().toFloat()
            binding.yearInput.minValue = yearMinimum.toFloat()
        }
    }

    /**
     * One font is applied to the label, text field and unit view of all three measures.
     */
    private fun setTypeface() {
        val typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        binding.yearSelectValue.typeface = typeface
        binding.yearTextValue.typeface = typeface
        binding.yearTextUnit.typeface = typeface
        binding.heightSelectValue.typeface = typeface
        binding.heightTextValue.typeface = typeface
        binding.heightTextUnit.typeface = typeface
        binding.weightSelectValue.typeface = typeface
        binding.weightTextValue.typeface = typeface
        binding.weightTextUnit.typeface = typeface
    }

    private fun setYearValue(birthday: Long) {
        // Uses the same Seoul zone as setProfileData(user), so the year shown here matches
        // currentYearValue for the same birthday.
        val dateTime = DateTime(birthday, DateTimeZone.forID("Asia/Seoul"))
        binding.yearSelectValue.text = dateTime.year.toString()
        binding.yearTextValue.setText(dateTime.year.toString())
        binding.yearInput.setValue(dateTime.year.toFloat())
    }

    /**
     * Each stored value is written only when it differs from the server value. A new birthday also
     * rewrites the year fields.
     */
    private fun syncAgeWithServer(birthday: Long) {
        val instance = PrefManager.getInstance(mContext)
        val storedUnderAge = instance.getBoolean("under_age")
        val storedBirthday = WalkOnAccountUtils.getBirthday(mContext)
        if (storedUnderAge != underAge) {
            instance.putBoolean("under_age", underAge)
        }

        if (storedBirthday != birthday) {
            WalkOnAccountUtils.putBirthday(mContext, birthday)
            setYearValue(birthday)
        }
    }

    /**
     * Newlines become spaces before trimming, so "a\nb\n" becomes "a b".
     */
    private fun trimContent(content: String): String {
        return content.replace("\n", " ").trim()
    }

    /**
     * Runs only after a successful user update. It sends the trimmed description, then stores it
     * locally and shows the closing dialog when the response is delivered.
     */
    private fun updateContentChange() {
        val content = trimContent(binding.descriptionEditText.text.toString())
        val request = object : AuthRequest<Any>(
            mContext,
            WalkOnNet.Url.MYPAGE_PROFILE
        ) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                WalkOnAccountUtils.putContent(mContext, content)
                loadDialogAndFinish()
            }
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("content", content)
        request.setBody(jsonObject)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Builds the request from the slider labels, not the text fields, so only values accepted by
     * the rulers or watchers are sent.
     */
    private fun updateProfile() {
        val info = UpdateUser.MyInfo().apply {
            nickName = binding.nicknameEditText.text.toString()
            gender = if (binding.manButton.isSelected) 1 else 0
            val selectedYearValue = binding.yearSelectValue.text.toString()
            // Joda parses a bare year string as the first instant of that year in the given zone.
            // The month and day of an earlier birthday are therefore not kept.
            birthday = DateTime(
                selectedYearValue,
                DateTimeZone.forID("Asia/Seoul")
            ).millis
            height = binding.heightSelectValue.text.toString().toInt()
            weight = binding.weightSelectValue.text.toString().toDouble()
        }
        // Hidden again in handleMessage for any message, whatever its what value.
        showProgressbar(binding.walkonProgressbar)
        // Created from the confirm or dialog callback on the main thread, so handleMessage runs
        // there and can touch views.
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                hideProgressbar(binding.walkonProgressbar)
                when (msg.what) {
                    0 -> {
                        val updateUserResponse = msg.obj as UpdateUser.UpdateUserResponse
                        val resultCode = updateUserResponse.resultCode
                        val resultCodeMsg = updateUserResponse.resultCodeMsg
                        // On success the picture step runs on its own. The new values go to
                        // analytics properties and preferences, and the description request, which
                        // leads to the closing dialog, comes before the change event.
                        if (resultCode == 0) {
                            updateProfileImage()
                            setUserProperty("nickname", info.nickName)
                            setUserProperty("gender", info.gender.toString())
                            setUserProperty("birthday", info.birthday.toString())
                            setUserProperty(
                                "height",
                                info.height.toString() + getString(R.string.si_length)
                            )
                            setUserProperty(
                                "weight",
                                info.weight.toString() + getString(R.string.si_weight)
                            )
                            WalkOnAccountUtils.putActiveNickname(
                                mContext,
                                info.nickName
                            )

                            PrefManager.getInstance().putInt("my_gender", info.gender)
                            PrefManager.getInstance().putLong("my_birth_day", info.birthday)
                            PrefManager.getInstance().putInt("my_height", info.height)
                            PrefManager.getInstance().putDouble("my_weight", info.weight)

                            updateContentChange()

                            EventBusManager.getEventBus().postAtMainThread(
                                EventBusManager.MyProfileChanged()
                            )
                        } else if (!resultCodeMsg.isNullOrEmpty()) {
                            loadDialogAndHeightWeight(resultCodeMsg)
                        }
                    }
                }
            }
        }
        val updateUser = UpdateUser(
            mContext,
            handler,
            info,
            false
        )
        updateUser.execute(false)
    }

    /**
     * Does nothing unless the picture changed. A non-empty profileImage uploads the file path from
     * mProfileListener, then stores the returned profile name and posts a change event. An empty
     * one asks the listener to delete the image.
     */
    private fun updateProfileImage() {
        if (profileImageChanged) {
            if (profileImage != null && profileImage!!.isNotEmpty()) {
                val handler = object : Handler() {
                    override fun handleMessage(msg: Message) {
                        when (msg.what) {
                            0 -> {
                                val response = msg.obj as UploadProfile.UploadProfileResponse
                                val profileName = response.data.profile
                                WalkOnAccountUtils.putProfileImg(mContext, profileName)

                                EventBusManager.getEventBus().postAtMainThread(
                                    EventBusManager.MyProfileChanged()
                                )
                            }
                        }
                    }
                }
                val uploadProfile = UploadProfile(
                    mContext,
                    handler,
                    File(mProfileListener?.getProfileImage())
                )
                uploadProfile.execute(false)
            } else {
                mProfileListener?.deleteProfileImage()
            }
        }
    }

    /**
     * Returns 0, 1 or 2, one for each of gender and birth year that differs from the server
     * baseline.
     */
    private fun valueChanged(): Int {
        var changedCount = 0
        if (genderValueChanged()) {
            changedCount++
        }
        if (ageValueChanged()) {
            changedCount++
        }
        return changedCount
    }

    /**
     * On confirm it shows the default picture, empties profileImage and marks the image changed,
     * so the next successful save calls deleteProfileImage. Cancel changes nothing.
     */
    fun deleteImage() {
        alertDialog(getString(R.string.setting_delete_profile_image), true,
            object : WalkOnDialogListener {
                override fun onConfirm() {
                    binding.profileImage.setImageDrawable(getDrawable(R.drawable.walkon_default_profile_80))
                    setProfileImage("")
                    profileImageChanged = true
                }

                override fun onCancel() {}
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // -1 is Activity.RESULT_OK. Other results go to super; OK results for codes 0 and 1 go to
        // the profile listener and mark the image changed, and other OK codes are ignored.
        if (resultCode != -1) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 0 || requestCode == 1) {
            mProfileListener?.onActivityResult(requestCode, resultCode, data)
            profileImageChanged = true
        }
    }

    /**
     * Order matters: binding first, then the listener that needs the image view, then local data
     * before the watchers are attached, and the server request last so its values override local
     * ones.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mProfileListener = ProfileClickListenerV2(
            this,
            binding.profileImage,
            false
        )
        binding.profileImage.setOnClickListener(mProfileListener)
        setTypeface()
        setProfileData()
        setListeners()
        getProfileStatusInfo()
    }

    override fun onResume() {
        // Refreshes phone and email each time the screen returns to the front.
        super.onResume()
        setAccountData()
    }

    /**
     * Sets only the field; the image view is not updated here.
     */
    fun setProfileImage(profileImage: String?) {
        this.profileImage = profileImage
    }

}
