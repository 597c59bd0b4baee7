/*
 * Shows and edits the user's profile: photo, nickname, gender, birth year, height, weight, company
 * and address. onCreate fills the fields from local account storage and preferences, then requests
 * the user record from the server. The reply sets the under-age flag, the allowed year range, the
 * gender and year modification limits, and the stored gender and year that later edits are
 * compared against. Year, height and weight each have a ruler, a select label and an editable text
 * box, and listeners and text watchers copy values between them. On confirm, the nickname, gender
 * and both year texts are checked; a changed gender or year first shows a dialog, and
 * updateProfile sends the select-label values and, on success, stores them locally.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityProfileBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ProfileActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityProfileBinding
    /**
     * Created in onCreate with the profile image view; it handles photo clicks and receives the
     * RESULT_OK results forwarded by onActivityResult.
     */
    private var mProfileListener : ProfileClickListenerV2? = null

    /**
     * Stays false until the server reply arrives, so until then the non-under-age year range and
     * alert are used.
     */
    private var underAge = false
    /**
     * A value of -1 means the server reply has not arrived. With max and count both -1, max >
     * count is false, so a change made at that point goes down the alert route in
     * checkChangedValues.
     */
    private var genderModificationMax = -1
    private var genderModificationCount = -1
    private var ageModificationMax = -1
    private var ageModificationCount = -1
    private var currentGenderValue = -1
    private  var currentYearValue = -1
    /**
     * The highest count valueChanged can return, meaning both gender and year differ from the
     * server values.
     */
    private val changeableValues = 2
    private val yearMinimum = 1900
    /**
     * These gender codes match the server's gender field, the "my_gender" preference and the 0/1
     * sent by updateProfile.
     */
    private val female = 0
    private val male = 1

    /**
     * Compares the select label, not the typed box. While currentYearValue is still -1, any year
     * counts as changed.
     */
    private fun ageValueChanged(): Boolean {
        return binding.yearSelectValue.text.toString() != currentYearValue.toString()
    }

    /**
     * itemChanged is the count from valueChanged. When both values changed, one dialog covers
     * both, and it is a notification only if both limits still have room. For example, with gender
     * max 1 and count 1, and age max 2 and count 0, the age-and-gender alert is shown. With a
     * count of 1, only one of the two inner checks can be true.
     */
    private fun checkChangedValues(itemChanged: Int){
        if(itemChanged == changeableValues) {
            if (genderModificationMax > genderModificationCount && ageModificationMax > ageModificationCount) {
                loadNotificationForChanges(getString(R.string.alert_age_and_gender_change_notification))
            } else {
                loadAlertForChanges(getString(R.string.alert_age_and_gender_change_alert))
            }
        } else {
            if (ageValueChanged()) {
                if (ageModificationMax > ageModificationCount) {
                    loadNotificationForChanges(getString(R.string.alert_age_change_notification))
                } else {
                    loadAlertForChanges(getString(R.string.alert_age_change_alert))
                }
            }

            if (genderValueChanged()) {
                if (genderModificationMax > genderModificationCount) {
                    loadNotificationForChanges(getString(R.string.alert_gender_change_notification))
                } else {
                    loadAlertForChanges(getString(R.string.alert_gender_change_alert))
                }
            }
        }
    }

    /**
     * The red style stays until the year text watcher sees a valid year while this alert is
     * visible.
     */
    private fun displayYearAlert(message: String){
        binding.yearAlert.text = message
        binding.yearAlert.visibility = VISIBLE
        binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext_red)
        binding.yearTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
    }

    /**
     * Boolean.compareTo(false) gives 1 for true and 0 for false, so a selected man button maps to
     * the male code and anything else, even no selection, maps to female. For example, if the
     * server gender is 0 and man is selected, 1 != 0 counts as a change.
     */
    private fun genderValueChanged(): Boolean {
        return binding.manButton.isSelected.compareTo(false) != currentGenderValue
    }

    /**
     * Uses the same Asia/Seoul zone as the birth-year conversions in setProfileData, setYearValue
     * and updateProfile, so the year boundary falls at the same moment in each.
     */
    private fun getCurrentYear(): Int {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).get(Calendar.YEAR)
    }

    /**
     * Queues an authenticated request for the user record. A non-null parsed reply goes to
     * setProfileData; a null reply leaves every -1 value in place.
     */
    private fun getProfileStatusInfo() {
        val request = object : AuthRequest<WalkOnNet.Response.Parser.User>(
            mContext,
            WalkOnNet.Url.USER,
            0
        ) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.User?) {
                super.deliverResponse(response)
                if (response != null) setProfileData(response)
            }
        }

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * If the current year is Y, the limit is Y-14. Under-age accounts may then pick Y-14 to Y, and
     * other accounts 1900 to Y-14, so the limit year is valid for both.
     */
    private fun getYearLimit() : Int {
        return (getCurrentYear() - 14)
    }

    /**
     * Runs before the server reply, so the year values set here can be replaced later by
     * syncAgeWithServer.
     */
    private fun initViews() {
        val url = WalkOnAccountUtils.getProfileImg(this)
        // The delete icon replaces the camera icon only when a stored profile image URL exists.
        if (!url.isNullOrEmpty()) {
            binding.myImageDelete.visibility = VISIBLE
            binding.cameraIcon.visibility = GONE
            WalkOnV2Util.loadMyProfileImage(mContext, binding.myImage, 25f)
        }
        binding.nickText.setText(WalkOnAccountUtils.getActiveNickname(mContext))

        // A stored -1, or any value other than 0 or 1, leaves both gender buttons unselected.
        PrefManager.getInstance().getInt("my_gender", -1).let {
            if (it == female) {
                binding.womanButton.isSelected = true
            } else if (it == male) {
                binding.manButton.isSelected = true
            }
        }

        // The two buttons toggle each other, so at most one is selected. Clicking the selected one
        // clears it, which leaves neither selected, and confirm rejects that.
        binding.manButton.setOnClickListener {
            it.isSelected = !it.isSelected
            if (binding.womanButton.isSelected) {
                binding.womanButton.isSelected = false
            }
        }

        binding.womanButton.setOnClickListener {
            it.isSelected = !it.isSelected
            if (binding.manButton.isSelected) {
                binding.manButton.isSelected = false
            }
        }

        val birthDay = WalkOnAccountUtils.getBirthday(mContext)
        // -1L means no stored birthday; the year views then keep their layout defaults.
        if (birthDay != -1L) setYearValue(birthDay)

        val walkonAccountHeight = WalkOnAccountUtils.getHeight(mContext)
        // A height of zero or less is treated as unset.
        if (walkonAccountHeight > 0) {
            binding.heightSelectValue.text = walkonAccountHeight.toString()
            binding.heightTextValue.setText(walkonAccountHeight.toString())
            binding.heightInput.value = walkonAccountHeight.toFloat()
        }

        var pref: Double
        // If getDouble throws, the value is read as an int. A positive result is rewritten as a
        // double so later reads succeed; -1 is not written back.
        try {
            pref = PrefManager.getInstance().getDouble("my_weight", -1.0)
        }catch (e: Exception){
            // weight may have been stored as an int before
            pref =  PrefManager.getInstance().getInt("my_weight", -1).toDouble().apply {
                if(this > 0) PrefManager.getInstance().putDouble("my_weight", this)
            }
        }

        if (pref > 0) {
            binding.weightSelectValue.text = pref.toString()
            binding.weightTextValue.setText(pref.toString())
            binding.weightInput.value = pref.toFloat()
        }

        WalkOnAccountUtils.getCompany(mContext)?.let {
            binding.companyText.setText(it)
        }

        // The address is edited in AddressActivity; onResume copies the saved result back into
        // this field.
        binding.addressText.setOnClickListener {
            val intent = Intent(mContext, AddressActivity::class.java)
            startActivity(intent)
        }

        // Year and height are cut to whole numbers with toInt, while weight is shown as its float
        // string. Writing the text box also fires that field's text watcher.
        binding.yearInput.valueListener = { year ->
            year.toInt().let {
                binding.yearSelectValue.text = it.toString()
                binding.yearTextValue.setText(it.toString())
            }
        }

        binding.heightInput.valueListener = { height ->
            height.toInt().let {
                binding.heightSelectValue.text = it.toString()
                binding.heightTextValue.setText(it.toString())
            }
        }

        binding.weightInput.valueListener = { weight ->
            binding.weightSelectValue.text = weight.toString()
            binding.weightTextValue.setText(weight.toString())
        }

        binding.yearTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // isProperAge shows its own alert on failure. On success, the red style is cleared
                // only if the alert was showing, and the ruler and label follow only for in-range
                // years.
                if (!s.isNullOrEmpty()) {
                    val textToFloat = s.toString().toFloat()
                    if(isProperAge(s.toString())) {
                        if(binding.yearAlert.visibility == VISIBLE) {
                            binding.yearAlert.visibility = GONE
                            binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext)
                            binding.yearTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                        }
                        // A typed year outside the ruler's range updates neither the ruler nor
                        // yearSelectValue. That is why confirm validates both texts.
                        if (binding.yearInput.minValue <= textToFloat && binding.yearInput.maxValue >= textToFloat) {
                            binding.yearInput.value = textToFloat
                            binding.yearSelectValue.text = s.toString()
                        }
                    }
                } else {
                    // An empty box always shows an alert. Before the server reply underAge is
                    // false, so alert_age_above is used.
                    val alert = if(underAge) R.string.alert_age_below
                    else R.string.alert_age_above
                    displayYearAlert(getString(alert))
                }
            }
        })

        binding.heightTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Height and weight have no extra check. Out-of-range typed text leaves the ruler
                // and select label at their last in-range value, and that label is what
                // updateProfile sends.
                s?.let { it ->
                    if (it.isNotEmpty()) {
                        val textToFloat = s.toString().toFloat()
                        if (binding.heightInput.minValue <= textToFloat && binding.heightInput.maxValue >= textToFloat) {
                            binding.heightInput.value = textToFloat
                            binding.heightSelectValue.text = s.toString()
                        }
                    }
                }
            }
        })

        binding.weightTextValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let { it ->
                    if (it.isNotEmpty()) {
                        val textToFloat = s.toString().toFloat()
                        if (binding.weightInput.minValue <= textToFloat && binding.weightInput.maxValue >= textToFloat) {
                            binding.weightInput.value = textToFloat
                            binding.weightSelectValue.text = s.toString()
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns false and shows the matching alert as a side effect. It runs on each year keystroke
     * and twice on confirm. For example, a non-under-age account typing 1899 falls below 1900 and
     * gets alert_age_above.
     */
    private fun isProperAge(age: String): Boolean{
        val yearLimit = getYearLimit()
        val enteredAge = if(age.isEmpty()) 0 else age.toInt()
        // Under-age accounts must stay within [limit, current year]. Other accounts must stay
        // within [1900, limit]. Empty text counts as year 0.
        if(underAge) {
            if(enteredAge > getCurrentYear() || yearLimit > enteredAge) {
                displayYearAlert(getString(R.string.alert_age_below))
                return false
            }
        } else {
            if(enteredAge > yearLimit || enteredAge < yearMinimum) {
                displayYearAlert(getString(R.string.alert_age_above))
                return false
            }
        }
        return true
    }

    /**
     * Used when a requested change has no modifications left. Confirm opens the account-info mail
     * intent under the given button label; cancel restores the server values.
     */
    private fun loadAlertForChanges(warning: String) {
        alertDialog(warning, true, "문의", object : WalkOnDialogListener {
            override fun onConfirm() {
                WalkOnUtils.accountInfoMailIntent(mContext)
            }

            // Cancelling reverts the year and gender to the server values. With currentYearValue
            // still -1 the year fields are left alone, and with currentGenderValue still -1,
            // neither when branch matches and the buttons are left alone.
            override fun onCancel() {
              with(binding) {
                  if (currentYearValue != -1) {
                      yearTextValue.setText(currentYearValue.toString())
                      yearInput.value = currentYearValue.toFloat()
                      yearSelectValue.text = currentYearValue.toString()
                  }

                  when  {
                      currentGenderValue == female -> {
                          womanButton.isSelected = true
                          manButton.isSelected = false
                      }
                      currentGenderValue == male -> {
                          manButton.isSelected = true
                          womanButton.isSelected = false
                      }
                  }
              }
            }
        })
    }

    /**
     * Used when changes are still allowed. Confirm saves through updateProfile; cancel closes the
     * dialog and keeps the edited values on screen.
     */
    private fun loadNotificationForChanges(warning: String) {
        alertDialog(warning, true, object : WalkOnDialogListener {
            override fun onConfirm() {
                updateProfile()
            }

            override fun onCancel() {
            }
        })
    }

    private fun setFont() {
        val font = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        with(binding) {
            yearSelectValue.typeface = font
            yearTextValue.typeface = font
            yearTextUnit.typeface = font
            heightSelectValue.typeface = font
            heightTextValue.typeface = font
            heightTextUnit.typeface = font
            weightSelectValue.typeface = font
            weightTextValue.typeface = font
            weightTextUnit.typeface = font
        }
    }

    /**
     * birth is multiplied by 1000 to get the milliseconds that Date and setYearValue expect. The
     * limits and stored values are set first, then the ruler range, then syncAgeWithServer may
     * rewrite the year views.
     */
    private fun setProfileData(response: WalkOnNet.Response.Parser.User) {
        underAge = response.underAge == 1
        val birthDate = response.birth * 1000
        genderModificationCount = response.genderModifiedCount
        genderModificationMax = response.genderModificationMax
        ageModificationCount = response.ageModifiedCount
        ageModificationMax = response.ageModificationMax
        currentGenderValue = response.gender
        currentYearValue = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
            this.time = Date(birthDate)
        }.get(Calendar.YEAR)

        setRulerRange()
        syncAgeWithServer(birthDate)
    }

    /**
     * Mirrors the ranges in isProperAge, so the ruler cannot pick a year that the check rejects.
     */
    private fun setRulerRange(){
        if(underAge){
            binding.yearInput.maxValue = getCurrentYear().toFloat()
            binding.yearInput.minValue = getYearLimit().toFloat()
        } else {
            binding.yearInput.maxValue = getYearLimit().toFloat()
            binding.yearInput.minValue = yearMinimum.toFloat()
        }
    }
    /**
     * Writes all three year views; setText also fires the year text watcher, which checks the year
     * again.
     */
    private fun setYearValue(birthday: Long) {
        val dateTimeZone = DateTimeZone.forID("Asia/Seoul")
        val dateTime = DateTime(birthday, dateTimeZone)
        binding.yearSelectValue.text = dateTime.year.toString()
        binding.yearTextValue.setText(dateTime.year.toString())
        binding.yearInput.value = dateTime.year.toFloat()
    }

    /**
     * The under-age preference is written only when it differs. The birthday is stored and the
     * year views refreshed only when the server value differs from local storage; otherwise the
     * views keep what initViews set.
     */
    private fun syncAgeWithServer(birthDate: Long) {
        PrefManager.getInstance(mContext).run {
            val value = getBoolean("under_age")
            val accountBirth = WalkOnAccountUtils.getBirthday(mContext)
            if (value != underAge) putBoolean("under_age", underAge)
            if(accountBirth != birthDate){
                WalkOnAccountUtils.putBirthday(mContext, birthDate)
                setYearValue(birthDate)
            }
        }
    }

    /**
     * Reads the select labels, not the text boxes, so only values that reached a ruler are sent.
     * Gender is 1 when man is selected and 0 otherwise.
     */
    private fun updateProfile() {
        val myInfo = UpdateUser.MyInfo()
        myInfo.nickName = binding.nickText.text.toString()
        myInfo.gender = if (binding.manButton.isSelected) 1 else 0
        // Joda parses a bare year string as ISO, giving midnight on the first day of that year in
        // Asia/Seoul, so the sent birthday keeps only the year.
        myInfo.birthday =  DateTime(binding.yearSelectValue.text.toString(), DateTimeZone.forID("Asia/Seoul")).millis
        myInfo.height = binding.heightSelectValue.text.toString().toInt()
        myInfo.weight = binding.weightSelectValue.text.toString().toDouble()

        // Address and company stay null unless their fields have text.
        binding.addressText.text?.let {
            if (it.isNotEmpty()) myInfo.address = binding.addressText.text.toString()
        }

        binding.companyText.text?.let {
            if (it.isNotEmpty()) myInfo.company = binding.companyText.text.toString()
        }

        // The progress bar stays up until the handler receives UpdateUser's result.
        with(binding) { showProgressbar(walkonProgressbar) }

        // what == 0 is handled as success. Any other value only hides the progress bar and posts
        // the change event.
        val networkHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                with(this@ProfileActivity) {
                    with(binding) { hideProgressbar(walkonProgressbar) }
                    if (msg.what == 0) {
                        // Height and weight properties get their unit strings appended.
                        setUserProperty("nickname", myInfo.nickName)
                        setUserProperty("gender", myInfo.gender.toString())
                        setUserProperty("birthday", myInfo.birthday.toString())
                        setUserProperty("height", myInfo.height.toString() + getString(R.string.si_length))
                        setUserProperty("weight", myInfo.weight.toString() + getString(R.string.si_weight))

                        WalkOnAccountUtils.putActiveNickname(mContext, myInfo.nickName)

                        myInfo.address?.let {
                            WalkOnAccountUtils.putAddress(mContext, it)
                            setUserProperty("address", myInfo.address)
                        }
                        myInfo.company?.let {
                            WalkOnAccountUtils.putCompany(mContext, it)
                            setUserProperty("company", myInfo.company)
                        }

                        // Writes the same preference keys that initViews reads, so the saved
                        // values show the next time the screen opens.
                        PrefManager.getInstance().putInt("my_gender", myInfo.gender)
                        PrefManager.getInstance().putLong("my_birth_day", myInfo.birthday)
                        PrefManager.getInstance().putInt("my_height", myInfo.height)
                        PrefManager.getInstance().putDouble("my_weight", myInfo.weight)

                        // Runs after the let blocks above and writes address and company again,
                        // even when they are null.
                        WalkOnAccountUtils.putAddress(mContext, myInfo.address)
                        WalkOnAccountUtils.putCompany(mContext,myInfo.company)
                        // The activity closes only when the success dialog is confirmed.
                        alertDialog(getString(R.string.commit_profile_success), false, object : WalkOnDialogListener {
                            override fun onConfirm() {
                                finish()
                            }

                            override fun onCancel() {
                            }
                        })
                    }
                    // Posted after both successful and failed results.
                    EventBusManager.getEventBus().postAtMainThread(EventBusManager.MyProfileChanged())
                }
            }
        }

        val task = UpdateUser(mContext, networkHandler, myInfo, false)
        task.execute(false)
    }

    /**
     * Returns 0, 1 or 2, the value checkChangedValues expects.
     */
    private fun valueChanged() : Int {
        var counter = 0
        if (genderValueChanged()) counter += 1
        if (ageValueChanged()) counter += 1
        return counter
    }

    /**
     * Only RESULT_OK results reach the profile listener, and those skip super; all other results
     * go only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        mProfileListener?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the listener is built from its image view and before
        // initViews runs.
        binding = WalkonActivityProfileBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            mProfileListener = ProfileClickListenerV2(this, it.myImage, false)
            it.imageUploadText.setOnClickListener(mProfileListener)
            it.myImageLayout.setOnClickListener(mProfileListener)
        }

        initViews()
        setFont()
        // Called last, so the reply's syncAgeWithServer can override the year initViews loaded.
        getProfileStatusInfo()

        // The checks run in order, and only the first failing one shows a dialog.
        binding.btnConfirm.setOnClickListener {
            val nickText = binding.nickText.text
            if (nickText.isNullOrEmpty()) {
                alertDialog(getString(R.string.alert_enter_name), false, null)
            } else if (binding.nickText.length() < 2 || binding.nickText.length() > 20) {
                alertDialog(getString(R.string.nick_alert), false, null)
            } else if (!binding.manButton.isSelected && !binding.womanButton.isSelected) {
                alertDialog("성별을 선택해 주세요.", false, null)
            } else {
                val finalYearValue = binding.yearSelectValue.text.toString()
                val yearBoxValue  = binding.yearTextValue.text.toString()

                // The typed box can differ from the ruler-backed value when the typed year sat
                // outside the ruler range, so both must pass.
                if(isProperAge(finalYearValue) && isProperAge(yearBoxValue)){
                    val valueChanged = valueChanged()
                    if(valueChanged > 0){
                        checkChangedValues(valueChanged)
                    } else {
                        updateProfile()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Picks up an address saved in AddressActivity; a null address leaves the field unchanged.
        WalkOnAccountUtils.getAddress(mContext)?.let { binding.addressText.text = it }
    }
}
