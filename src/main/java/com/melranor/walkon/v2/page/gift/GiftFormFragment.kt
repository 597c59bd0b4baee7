/*
 * Shows a dialog form where the user enters or edits the details a reward needs (phone number,
 * card number, birth date, address, choices and free text), loads the questions from the server
 * and submits the answers. onViewCreated reads the reward and flags from the arguments, then
 * loadFormData picks one of three loaders by reward type. The challenge path uses a Volley
 * AuthRequest with key/value JSON, while the program and QnA paths use coroutine calls on
 * apiClient keyed by question ids. Each loader turns the server questions into FormItem objects in
 * formList, which is the shared state: it is handed to FormAdapter, the address result writes into
 * it, and the submit button validates and serialises it. Network work runs off the main thread, so
 * UI steps are pushed to Dispatchers.Main, and some paths first check that the view or fragment is
 * still there.
 */
package com.melranor.walkon.v2.page.gift

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.DialogFragmentGiftFormBinding
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList.GiftItems
import com.melranor.walkon.v2.page.gift.adapter.FormAdapter
import com.melranor.walkon.v2.page.gift.adapter.FormItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.RewardForm
import com.melranor.walkon.v2.utils.api.RewardMultipleChoiceData
import com.melranor.walkon.v2.utils.api.RewardSubForm
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.layout.ListBottomMarginDecoration
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

/**
 * Expects the arguments 'reward' (a serializable GiftItems), 'expired', 'type' and
 * 'input_data_check'. Set a listener with setListener before showing, so that a successful submit
 * can notify the caller.
 */
class GiftFormFragment : DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading it through binding outside
     * that window throws.
     */
    private var _binding : DialogFragmentGiftFormBinding? = null

    /**
     * Receives onConfirm after a successful submit, once the dialog has been dismissed.
     */
    private var callback : WalkOnDialogListener? = null
    private lateinit var reward: WalkOnNet.Response.Parser.GiftItemsList.GiftItems
    /**
     * Reward kind from the 'type' argument, defaulting to 1. It chooses the loader, how choice
     * items store their value, which sub-check runs, which serialiser runs and how a
     * sub-question's parent is matched.
     */
    private var rewardType = 1
    private lateinit var adapter: FormAdapter
    /**
     * Assigned only when form data arrives, and replaced with a new list on every load; the submit
     * button and the address callbacks read it.
     */
    private lateinit var formList: MutableList<FormItem>
    private var expired = false
    /**
     * When true and the reward is neither used nor expired, the user is first asked whether to
     * restore earlier input.
     */
    private var inputDataCheck = false
    /**
     * Chooses the edit endpoint over the submit endpoint for program and QnA forms; it is true
     * only if some answer was loaded and the reward has a used time.
     */
    private var isEdit = false
    /**
     * Joins postal code, address and extra address into one stored string, so "A####B####C" splits
     * back into those three parts.
     */
    private val addressDelimiter = "####"
    private val apiClient: WalkOnApiService = ApiService.client

    /**
     * Handles the result of AddressApiActivity: 'type' carries the postal code and 'location' the
     * address, and both are written into the matching FormItem. It is created as a property
     * initializer because activity result launchers must be registered before the fragment is
     * started.
     */
    private val addressLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val data = it.data
        data?.let {
            val type = data.getStringExtra("type")
            val location = data.getStringExtra("location")
            // position is the item index. It is -1 when the extra is absent, and no item has that
            // index.
            val position = data.getIntExtra("position", -1)
            val subPosition = data.getStringExtra("sub_position") ?: ""
            var formItem = formList.find { it.index == position }
            // A sub-question is found in two steps: sub_position identifies the parent by its
            // selected choice, and position indexes into that parent's sub_options.
            if(subPosition.isNotEmpty()) {
                val parentItem = if(rewardType == GiftItems.TYPE_CHALLENGE){
                    // For challenge forms, the parent is the item whose selected spinner text
                    // equals sub_position; an item with no selection is compared at spinner index
                    // 0.
                    formList.find { it.spinnerList?.get(it.spinnerSelected ?: 0) == subPosition }
                }else{
                    // For other forms, spinner index 0 is the hint, so options[spinnerSelected -
                    // 1] is compared by choiceId. For example, spinnerSelected 2 reads options[1].
                    formList.find { it.options.getOrNull((it.spinnerSelected ?: 1)-1)?.choiceId?.toString() == subPosition }
                }
                // If no parent matches, formItem becomes null and the result is dropped, even when
                // a top-level item had matched position.
                formItem = parentItem?.sub_options?.get(position)
            }
            // validateAddress requires both of these fields before a type 3 item passes.
            formItem?.postalCode = type
            formItem?.address = location
        }
    }

    private val binding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        _binding = DialogFragmentGiftFormBinding.inflate(inflater, container, false)

        // The transparent window background lets the layout draw its own shape, the soft keyboard
        // starts hidden, and a custom window animation is applied.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing 'reward' makes this cast fail, because null cannot be cast to the non-null
        // GiftItems type.
        reward = arguments?.getSerializable("reward") as GiftItemsList.GiftItems
        expired = arguments?.getBoolean("expired") ?: false
        // Falls back to 1 only when there is no arguments bundle; Bundle.getInt returns 0 for a
        // missing key.
        rewardType = arguments?.getInt("type") ?: 1
        inputDataCheck = arguments?.getBoolean("input_data_check",false) ?: false

        // Expired rewards are view-only: the submit button is hidden and the title switches to the
        // confirmation text.
        if(expired){
            binding.btnAttend.visibility = View.GONE
            binding.title.text = getString(R.string.gift_shipping_info_confirm_title)
        }

        // A used reward always loads the current data with lastData 0. Only an unused, unexpired
        // reward with input_data_check goes to loadBackUpDialog; every other case also loads with
        // 0.
        if(reward.REWARD_USED_TIME > 0){
            loadFormData(rewardType,0)
        }else if(inputDataCheck && !expired){
            loadBackUpDialog(rewardType)
        }else{
            loadFormData(rewardType,0)
        }

        // Listeners are attached now, before any form data has arrived, so formList may still be
        // unassigned when they are set.
        setClickListeners()
    }

    /**
     * Older result path for request code 531. Unlike addressLauncher, it matches only top-level
     * items by index and ignores sub_position.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == 531 && resultCode == Activity.RESULT_OK && data != null){
            val type = data.getStringExtra("type")
            val location = data.getStringExtra("location")
            val position = data.getIntExtra("position", -1)
            val formItem = formList.find { it.index == position }
            formItem?.postalCode = type
            formItem?.address = location
        }
    }

    /**
     * Dispatches on the reward type; a type that matches no branch loads nothing and leaves
     * formList unassigned. lastData is passed to the server as is: 0 normally, 1 after the user
     * chooses to restore.
     */
    fun loadFormData(type : Int, lastData : Int){
        if (type == GiftItems.TYPE_CHALLENGE) {
            getFormData(reward, lastData)
        } else if (type == GiftItems.TYPE_PROGRAM) {
            getProgramFormData(reward, lastData)
        } else if (type == GiftItems.TYPE_QNA) {
            getQnaFormData(reward, lastData)
        }
    }

    /**
     * Opens the address search only when online. For challenge forms, parentSubTitle holds the
     * parent's choice text; for other forms it holds the parent's choiceId as a string. These
     * match what addressLauncher compares against.
     */
    fun loadAddressFragment(view: View, form: FormItem){
        if(Utils.isOnline(requireContext())) {
            val intent = Intent(requireContext(), AddressApiActivity::class.java)
            intent.putExtra("position",form.index)
            if(!form.parentSubTitle.isNullOrEmpty()){
                if(rewardType == GiftItems.TYPE_CHALLENGE){
                    intent.putExtra("sub_position", form.parentSubTitle)
                }else{
                    intent.putExtra("sub_position", form.parentSubTitle.toString())
                }

            }

            addressLauncher.launch(intent)
        }else {
            WalkOnToast.show(requireContext(), R.string.network_error)
        }
    }

    /**
     * Challenge loader. The request body carries the reward id, idx and lastData, and
     * deliverResponse hands the parsed list to setFormData.
     */
    private fun getFormData(reward: GiftItems, lastData : Int) {
        val url = WalkOnNet.Url.USER_ITEM_FORM_GET
        val request : WalkOnRequest<WalkOnNet.Response.Parser.RewardItemApplyForm> =
            object : AuthRequest<WalkOnNet.Response.Parser.RewardItemApplyForm>(context, url) {
                override fun deliverError(error: VolleyError?) {
                    super.deliverError(error)
                }
                override fun deliverResponse(response: WalkOnNet.Response.Parser.RewardItemApplyForm?) {
                    super.deliverResponse(response)
                    // A null response or list still builds an empty formList and initialises the
                    // adapter.
                    setFormData(response?.rewardApplyForm)
                }
            }
        request.setBodyArgs(reward.REWARD_ID, reward.IDX,lastData)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Runs the call on IO. A non-success status or any exception shows the network toast and
     * closes the dialog; a success with an empty body does nothing.
     */
    private fun getProgramFormData(reward: GiftItems, lastData : Int) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = apiClient.getRewardFormDataV2(reward.REWARD_ID,reward.IDX,lastData)
                if (response.isSuccessful) {
                    response.body()?.let { setProgramFormData(it.forms) }
                } else {
                    showFormLoadError()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showFormLoadError()
            }
        }
    }

    /**
     * Same flow as getProgramFormData, but against the QnA endpoint; both responses are parsed by
     * setProgramFormData.
     */
    private fun getQnaFormData(reward: GiftItems, lastData : Int) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = apiClient.getQnaRewardFormDataV2(reward.REWARD_ID,reward.IDX,lastData)
                if (response.isSuccessful) {
                    response.body()?.let { setProgramFormData(it.forms) }
                } else {
                    showFormLoadError()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showFormLoadError()
            }
        }
    }

    /**
     * Switches to the main thread and returns early if the fragment is no longer added, since
     * requireContext would throw then.
     */
    private fun showFormLoadError() {
        CoroutineScope(Dispatchers.Main).launch {
            if (!isAdded) return@launch
            WalkOnToast.show(requireContext(), R.string.network_error)
            dialog?.dismiss()
        }
    }

    /**
     * Creates a fresh FormAdapter over the current formList and adds a 32dp bottom margin
     * decoration to the list.
     */
    private fun initAdapter(){
        adapter = FormAdapter(this,rewardType)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        val margin = WalkOnUtils.convertDpToPixel(32f, requireContext()).toInt()
        binding.recyclerView.addItemDecoration(ListBottomMarginDecoration(margin))
        adapter.setData(formList)
    }

    /**
     * Submit requires three things: no item with showAlert, no top-level item with a null value,
     * and the selected sub-question passing its check. Only the null-value case shows a toast
     * here.
     */
    private fun setClickListeners() {
        binding.close.setOnClickListener { dialog?.dismiss() }

        binding.btnAttend.setOnClickListener {
            // Must run before the checks below, because validateForm sets the showAlert flags and
            // the normalised values that they read.
            formList.forEach { validateForm(it) }

            val isFormCorrect = formList.none { it.showAlert }
            val isFormNotNull = formList.all { it.value != null }
            // Challenge children are linked to the parent by choice text; program and QnA children
            // are linked by choiceId string, so each kind has its own checker.
            val isSubFormCorrect = if(isChallengeReward()) CheckSubItem(formList) else CheckSubProgramItem(formList)
            if(isFormCorrect && isSubFormCorrect && isFormNotNull) {
                if(isChallengeReward()){
                    saveFormData()
                }else{
                    saveProgramFormData()
                }
            }else if(!isFormNotNull) {
                WalkOnToast.show(requireContext(), getString(R.string.gift_input_null_erorr_text))
            }
        }
    }

    private fun isChallengeReward() : Boolean = rewardType == GiftItems.TYPE_CHALLENGE

    /**
     * Builds challenge items from k (title), v (saved value) and i (hint). Address items and
     * expired forms get a null hint, and the third constructor argument is empty because top-level
     * challenge items have no parent.
     */
    private fun setFormData(list : List<WalkOnNet.Response.Parser.RewardApplyForm>?){
        formList = mutableListOf()
        var index = 0
        list?.forEach {
            // index is the item's position in formList, which the address picker later sends back
            // as 'position'.
            var formItem = FormItem(it.type,
                it.k,"",
                if(it.type != 3 && !expired)it.i else null,
                getAlertString(it.type),
                index)
            // The hint string sits at spinner index 0, followed by the options, so spinnerSelected
            // 0 means nothing has been chosen.
            if (it.type == 4){
                val choices = mutableListOf(getString(R.string.gift_form_hint_select))
                choices.addAll(it.options)
                formItem.spinnerList = choices
                if(!it.sub_options.isNullOrEmpty()){
                   val subItems = convertSubForm(it.sub_options)
                    formItem.sub_options.addAll(subItems)
                }
            }
            // A saved value is applied by type: type 1 is split into four card groups, type 3 is
            // split on the delimiter, and type 4 is matched by exact text to a spinner index.
            val value = it.v ?: ""
            if(value.isNotEmpty()) {
                when (it.type) {
                    0,2,5,6 -> formItem.value = it.v
                    1 -> setFormTypeCard(formItem, it.v)
                    3 -> setFormTypeAddress(formItem,it.v)
                    4 -> {
                        // If several entries match, the last one wins; if none matches,
                        // spinnerSelected stays unset.
                        formItem.spinnerList?.forEachIndexed { index, s ->
                            if(s == it.v) formItem.spinnerSelected = index
                        }
                    }
                }
            }
            formItem.isExpired = expired

            formList.add(formItem)
            index ++
        }
        initAdapter()
    }

    /**
     * Program and QnA variant: questions carry numeric ids, hints and multipleChoices objects. The
     * id is passed as a string in the constructor and also kept in formItem.id for submission.
     */
    private fun setProgramFormData(list : List<RewardForm>){
        formList = mutableListOf()
        var index = 0
        list.forEach {
            var formItem = FormItem(it.type,
                it.title,
                it.id.toString(),
                if(it.type != 3 && !expired)it.hint else null,
                getAlertString(it.type),
                index)
            formItem.id = it.id
            if (it.type == 4){
                val choices = mutableListOf(getString(R.string.gift_form_hint_select))
                for (option in it.multipleChoices) {
                    choices.add(option.title)
                }
                formItem.spinnerList = choices
                // options stays aligned with spinnerList minus the hint, so options[k] is spinner
                // entry k+1.
                formItem.options.addAll(it.multipleChoices)

                if(!it.subRewardFormList.isNullOrEmpty()){
                    val subItems = convertProgramSubForm(it.subRewardFormList,it.multipleChoices)
                    formItem.sub_options.addAll(subItems)
                }
            }
            // A saved choice maps to spinnerSelected = option position + 1. For example,
            // answerChoice 7 found at options[2] gives 3, while an unknown choiceId gives
            // indexOfFirst -1 and so selects the hint at 0.
            it.answerChoice?.toInt()?.let { answerChoice ->
                val selectedIndex = formItem.options.indexOfFirst { it.choiceId == answerChoice }
                formItem.spinnerSelected = selectedIndex + 1
            }

            // Text answers are applied by type; a type 4 item is already handled through
            // answerChoice above.
            it.answerString?.let { value ->
                when (it.type) {
                    0,2,5,6 -> formItem.value = value
                    1 -> setFormTypeCard(formItem, value)
                    3 -> setFormTypeAddress(formItem, value)
                }
            }
            formItem.isExpired = expired

            formList.add(formItem)

            index ++
        }
        // This runs after the loop, so it replaces the value that convertProgramSubForm set while
        // the children were being built; only top-level answers decide edit mode.
        isEdit = list.any {
            val isHaveChoiceId = it.answerChoice != null
            val isHaveAnswer = it.answerString != null
            (isHaveChoiceId || isHaveAnswer) && reward.REWARD_USED_TIME > 0
        }
        // Parsing happens on IO, so the adapter is built on Main, and this is skipped if the view
        // was destroyed in the meantime.
        CoroutineScope(Dispatchers.Main).launch {
            if (_binding != null) initAdapter()
        }

    }

    /**
     * Removes hyphens and takes four 4-character groups, so 1234-5678-9012-3456 gives 1234, 5678,
     * 9012 and 3456. The value needs at least 16 characters after hyphens are removed.
     */
    private fun setFormTypeCard(item : FormItem, value : String){
        val card = value.replace("-", "")
        item.card1 = card.substring(0,4)
        item.card2 = card.substring(4,8)
        item.card3 = card.substring(8,12)
        item.card4 = card.substring(12,16)
    }

    private fun setFormTypeAddress(item : FormItem, value : String){
        // limit 3 keeps any further delimiters inside the third part. A value without the
        // delimiter goes entirely to extraAddress, leaving postal code and address unset; "A####B"
        // sets postalCode A and address B.
        val address = value.split(addressDelimiter,limit = 3)
        if(address.size > 1) {
            address.forEachIndexed { index, s ->
            when (index) {
                0 -> item.postalCode = s
                1 -> item.address = s
                2 -> item.extraAddress = s
            }
        }
    }else {
        item.extraAddress = value
    }
    }

    /**
     * Sets showAlert to true when the item fails, and for types 1, 3 and 4 also writes the value
     * to submit. Unknown types keep their current showAlert.
     */
    private fun validateForm(item : FormItem){
        item.showAlert = when(item.itemType){
            0 -> {
                //checkPhoneNumber
                validateEmptyString(item.value) || !validatePhoneNumber(item.value)
            }

            // Each of the four fields must be exactly four digits. On success, value becomes the
            // groups joined by hyphens, and the cast below is reached only after nulls have been
            // ruled out.
            1 -> {
                //checkCardNumbers
                val numbers = listOf(item.card1, item.card2, item.card3, item.card4)
                val isValid = validateCardNumber(numbers)
                if(isValid){
                    item.value = appendCardNumbers(numbers as List<String>)
                }
                !isValid
            }

            2 -> {
                //checkBirthday
                validateEmptyString(item.value) || !validateBirthDay(item.value)
            }

            // validateAddress returns true when a field is missing, so its result is the alert
            // flag itself. On success, value becomes postal####address, with ####extra appended
            // when extra is set.
            3 -> {
                //checkAddress
                val isAddressNull = validateAddress(item)
                if(isAddressNull){
                    // Address failures are reported with this toast, since getAlertString gives
                    // type 3 no alert text.
                    WalkOnToast.show(requireContext(),getString(R.string.gift_form_alert_address))
                } else{
                    val addressBuilder = StringBuilder()
                    addressBuilder.append("${item.postalCode}${addressDelimiter}")
                    addressBuilder.append("${item.address}")
                    if (item.extraAddress.isNullOrEmpty()) {
                        item.value = addressBuilder.toString()
                    }else{
                        // '#' is removed from the extra part so it cannot form a delimiter inside
                        // the stored value and shift the split in setFormTypeAddress.
                        addressBuilder.append("${addressDelimiter}${item.extraAddress?.replace("#","")}")
                        item.value = addressBuilder.toString()
                    }
                }
                isAddressNull
            }

            // A null or 0 selection means the hint is chosen. Challenge items store the chosen
            // text, and other items store options[index - 1].choiceId; for example, index 2 stores
            // options[1].choiceId.
            4 -> {
                val index = item.spinnerSelected ?: 0
                val isNoneSelect = validateSelection(index)
                if(!isNoneSelect) {
                    if(isChallengeReward()){
                        item.value = item.spinnerList?.get(index)
                    }else{
                        item.value = item.options[index - 1].choiceId.toString()
                    }
                }
                // Only the child whose parentSubTitle equals the new value is validated. Other
                // children keep their old showAlert, which the sub-checks ignore because they look
                // only at the matching child.
                if(item.sub_options.isNotEmpty()){
                    item.sub_options.forEach {
                        if(item.value == it.parentSubTitle){
                            validateForm(it)
                        }
                    }
                }
                isNoneSelect
            }

            5 -> {
                validateEmptyString(item.value)
            }

            6 -> {
                // Trimming first makes type 6 reject input that is only whitespace, which type 5
                // accepts.
                validateEmptyString(item.value?.trim())
            }

            else ->{
                item.showAlert
            }
        }

    }

    /**
     * Unlike the other validators, true here means invalid.
     */
    private fun validateAddress(item : FormItem) : Boolean {
        return item.address.isNullOrEmpty() || item.postalCode.isNullOrEmpty()
    }

    private fun validateCardNumber(cardNumbers: List<String?>): Boolean {
        // The pattern is anchored, so each group must be exactly four digits, with nothing before
        // or after.
        val regex = Regex("^\\d{4}\$")
        return cardNumbers.all { it != null && it.matches(regex) }
    }

    private fun appendCardNumbers(cardNumbers: List<String>): String {
        return cardNumbers.joinToString("-")
    }

    private fun validateEmptyString(value: String?): Boolean {
        return value.isNullOrEmpty()
    }

    private fun validatePhoneNumber(phoneNumber: String?): Boolean {
        return WalkOnV2Util.isValidCellPhoneNumber(phoneNumber)
    }

    /**
     * Accepts exactly six digits: 900131 passes, while 19900131 fails on length.
     */
    private fun validateBirthDay(birthDay: String?): Boolean{
        return if(birthDay != null){
            TextUtils.isDigitsOnly(birthDay) && birthDay.length == 6
        }else{
            false
        }
    }

    /**
     * True means nothing was chosen, because index 0 is the hint entry.
     */
    private fun validateSelection(index: Int) : Boolean{
        return index == 0
    }

    /**
     * Type 3 and unknown types get null; address failures are shown by the toast in validateForm
     * instead.
     */
    private fun getAlertString(type : Int) : String? {
        return when(type){
            0 -> getString(R.string.gift_form_alert_contact)
            1 -> getString(R.string.gift_form_alert_card)
            2 -> getString(R.string.gift_form_alert_birthday)
            4 -> getString(R.string.gift_form_alert_select)
            5 -> getString(R.string.gift_form_alert_text)
            6 -> getString(R.string.gift_shipping_edittext_name)
            else -> null
        }
    }

    /**
     * Challenge serialisation: each item becomes {k, v, type, i, options, sub_options}, mirroring
     * the fields setFormData reads. Children send their value only if they belong to the parent's
     * current choice, and all other children are sent with an empty v.
     */
    private fun saveFormData() {
        val rewardFormListJson = JsonArray()

        for (formItem in formList) {
            val rewardFormJson = JsonObject().apply {
                addProperty("k", formItem.title)
                addProperty("v", formItem.value)
                addProperty("type", formItem.itemType)
                addProperty("i", formItem.hint)
                if(formItem.spinnerList != null && formItem.spinnerList?.size != 0) {
                    // Options are written in descending sort order, and the hint entry from index
                    // 0 is included.
                    val spinner = formItem.spinnerList?.sortedDescending()
                    val spinnerArray = JsonArray()
                    spinner?.forEach { spinnerArray.add(it) }
                    add("options", spinnerArray)
                }
                var subOptions = formItem.sub_options
                // An item without children still gets an empty sub_options array.
                if(subOptions != null){
                    val subOptionsArray = JsonArray()
                    subOptions.forEach {
                        subOptionsArray.add(JsonObject().apply {
                            addProperty("k", it.title)
                            addProperty("v", if(formItem.value == it.parentSubTitle) it.value else "")
                            addProperty("pk", it.parentSubTitle)
                            addProperty("type", it.itemType)
                            addProperty("i", it.hint)
                            if(it.spinnerList != null && it.spinnerList?.size != 0) {
                                val spinner = it.spinnerList?.sortedDescending()
                                val spinnerArray = JsonArray()
                                spinner?.forEach { spinnerArray.add(it) }
                                add("options", spinnerArray)
                            }
                        })
                    }
                    add("sub_options", subOptionsArray)
                }
            }
            rewardFormListJson.add(rewardFormJson)
        }

        if (rewardFormListJson.size() > 0) {
            sendFormToServer(rewardFormListJson)
        }
    }
    /**
     * Program and QnA serialisation produces one flat array in which each child's entry is
     * appended before its parent's entry. Choices go in answerType1 as an int choiceId, and text
     * goes in answerType2.
     */
    private fun saveProgramFormData() {
        val rewardFormListJson = JsonArray()

        for (formItem in formList) {
            val rewardFormJson = JsonObject().apply {
                addProperty("questionId", formItem.id)
                if(formItem.itemType == 4){
                    // 답변유형1 선택형
                    addProperty("answerType1", formItem.value?.toInt())
                    var subOptions = formItem.sub_options
                    if(!subOptions.isNullOrEmpty()){
                        subOptions.forEach {
                            val subFormJson = JsonObject()
                            subFormJson.addProperty("questionId", it.id)
                            if(it.itemType == 4) {
                                // 답변유형1 선택형
                                var value = it.value?.toInt()
                                if(formItem.options.isNotEmpty()){
                                    // A child of an unselected choice is sent with answerType1 0
                                    // here, or with an empty answerType2 below. This relies on the
                                    // parent having a selection, which validation requires before
                                    // saving.
                                    val selectedChoiceId = formItem.options[(formItem.spinnerSelected ?: 0) - 1].choiceId
                                    if(selectedChoiceId.toString() != it.parentSubTitle) {
                                        value = 0
                                    }
                                }
                                subFormJson.addProperty("answerType1", value)
                            }else{
                                // 답변유형2 주관식
                                var value = it.value
                                if(formItem.options.isNotEmpty()){
                                    val selectedChoiceId = formItem.options[(formItem.spinnerSelected ?: 0) - 1].choiceId
                                    if(selectedChoiceId.toString() != it.parentSubTitle) {
                                        value = ""
                                    }
                                }
                                subFormJson.addProperty("answerType2", value)
                            }
                            rewardFormListJson.add(subFormJson)
                        }
                    }
                }else{
                    // 답변유형2 주관식
                    addProperty("answerType2", formItem.value)
                }
            }
            rewardFormListJson.add(rewardFormJson)
        }

        if (rewardFormListJson.size() > 0) {
            // Both endpoints get the same payload shape; only the endpoint differs by reward type.
            if(rewardType == GiftItems.TYPE_PROGRAM) {
                sendProgramFormToServer(rewardFormListJson)
            }else{
                sendQnaFormToServer(rewardFormListJson)
            }
        }
    }

    /**
     * Moves to the main thread because some callers run on IO.
     */
    private fun showProgressbar(isVisible: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            if (isVisible) showProgressbar()
            else hideProgressbar()
        }
    }

    /**
     * Challenge submit through Volley. On success it toasts "edited" for a reward already used and
     * "saved" otherwise, dismisses the dialog, then calls onConfirm.
     */
    private fun sendFormToServer(rewardFormListJson: JsonArray) {
        showProgressbar(true)
        val url = WalkOnNet.Url.USER_ITEM_APPLY_HYPHEN_FORM_UPDATE_V3
        val body = WalkOnNet.Param.Helper.getBody(
            url, reward.REWARD_ID, reward.IDX,rewardFormListJson
        )
        val request : WalkOnRequest<Any> =
            object : AuthRequest<Any>(context, url) {
                override fun deliverResponse(response: Any?) {
                    super.deliverResponse(response)
                    hideProgressbar()
                    var successMessage : String? = null
                    if(reward.REWARD_USED_TIME > 0){
                        successMessage = getString(R.string.gift_shipping_info_edited_toast)
                    } else {
                        successMessage = getString(R.string.gift_shipping_info_saved_toast)
                    }
                    WalkOnToast.show(requireContext(),successMessage)

                    dialog?.dismiss()
                    callback?.onConfirm()
                }
            }
        request.setBody(body)
        // A WalkOnVolleyError opens the failure dialog. Any other error opens the generic error
        // screen with REWARD_INPUT and the HTTP status, which defaults to 400 when there is no
        // network response. Both paths log the status, reward id and user id.
        request.setExtraErrorListener {
            showProgressbar(false)
            val statusCode = it.networkResponse?.statusCode ?: HttpURLConnection.HTTP_BAD_REQUEST
            if (it is WalkOnVolleyError) {
                loadSubmitErrorDialog()
            }else{
                activity?.let {
                    val message = getString(R.string.error_default_text)
                    (activity as WalkonBaseActivity).showErrorDialog(
                        message, ErrorScreenStatusCode.REWARD_INPUT.screenCode, statusCode
                    )
                }
            }

            val userId = WalkOnAccountUtils.getWalkOnUid(requireContext().applicationContext)
            addFirebaseLogs("REWARD_INPUT_NETWORK_ERROR", "statusCode:${statusCode},rewardId:${reward.REWARD_ID} ,uid:${userId}")
        }

        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Wraps the answers together with rewardId and idx, and isEdit chooses the edit or the submit
     * endpoint. A non-success status opens the error screen with the HTTP code and logs it; an
     * exception only hides the progress bar and is logged.
     */
    private fun sendProgramFormToServer(rewardFormListJson: JsonArray) {
        val formData = JsonObject().apply {
            add("rewardFormAnswer",rewardFormListJson)
            addProperty("rewardId",reward.REWARD_ID)
            addProperty("idx",reward.IDX)
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                showProgressbar(true)
                val response = if(isEdit) apiClient.editRewardFormData(formData) else apiClient.submitRewardFormData(formData)
                if (response.isSuccessful) {
                    response.body()?.let {
                        showProgressbar(false)
                        val successMessage = if(isEdit){
                            getString(R.string.gift_shipping_info_edited_toast)
                        } else {
                            getString(R.string.gift_shipping_info_saved_toast)
                        }
                        withContext(Dispatchers.Main) {
                            WalkOnToast.show(requireContext(), successMessage)

                            dialog?.dismiss()
                            callback?.onConfirm()
                        }
                    }
                } else {
                    showProgressbar(false)
                    withContext(Dispatchers.Main) {
                        activity?.let {
                            val message = getString(R.string.error_default_text)
                            (activity as WalkonBaseActivity).showErrorDialog(
                                message, ErrorScreenStatusCode.REWARD_INPUT.screenCode, response.code()
                            )
                        }
                    }
                    val userId = WalkOnAccountUtils.getWalkOnUid(requireContext().applicationContext)
                    addFirebaseLogs("REWARD_INPUT_NETWORK_ERROR", "statusCode:${response.code()},rewardId:${reward.REWARD_ID} ,uid:${userId}")
                }
            } catch (e: Exception) {
                showProgressbar(false)
                WalkOnUtils.logException(e)
            }
        }
    }

    /**
     * Same flow as sendProgramFormToServer, but with the QnA endpoints; its error screen also gets
     * a callback that dismisses this form.
     */
    private fun sendQnaFormToServer(rewardFormListJson: JsonArray) {
        val formData = JsonObject().apply {
            add("rewardFormAnswer",rewardFormListJson)
            addProperty("rewardId",reward.REWARD_ID)
            addProperty("idx",reward.IDX)
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                showProgressbar(true)
                val response = if(isEdit) apiClient.editQnaRewardFormData(formData) else apiClient.submitQnaRewardFormData(formData)
                if (response.isSuccessful) {
                    response.body()?.let {
                        showProgressbar(false)
                        val successMessage = if(isEdit){
                            getString(R.string.gift_shipping_info_edited_toast)
                        } else {
                            getString(R.string.gift_shipping_info_saved_toast)
                        }
                        withContext(Dispatchers.Main) {
                            WalkOnToast.show(requireContext(), successMessage)

                            dialog?.dismiss()
                            callback?.onConfirm()
                        }
                    }
                } else {
                    showProgressbar(false)
                    withContext(Dispatchers.Main) {
                        activity?.let {
                            val message = getString(R.string.error_default_text)
                            (activity as WalkonBaseActivity).showErrorDialog(
                                message, ErrorScreenStatusCode.REWARD_INPUT.screenCode, response.code(), {dialog?.dismiss()}
                            )
                        }
                    }
                    val userId = WalkOnAccountUtils.getWalkOnUid(requireContext().applicationContext)
                    addFirebaseLogs("REWARD_INPUT_NETWORK_ERROR", "statusCode:${response.code()},rewardId:${reward.REWARD_ID} ,uid:${userId}")
                }
            } catch (e: Exception) {
                showProgressbar(false)
                WalkOnUtils.logException(e)
            }
        }
    }

    /**
     * Fails only if the child whose parentSubTitle equals the parent's chosen text is flagged.
     * Parents with no value or no children pass.
     */
    fun CheckSubItem(list: List<FormItem>): Boolean {
        list.forEach { item ->
            if (!item.sub_options.isNullOrEmpty()) {
                val value = item.value ?: ""
                if (value.length > 0) {
                    val parentSubItem = item.sub_options.find { it.parentSubTitle == value && it.showAlert }
                    if (parentSubItem != null) {
                        if (parentSubItem.showAlert) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Here value is the chosen choiceId string, and getChildId gives each child the matching
     * choiceId string, so the same equality test finds the linked child.
     */
    fun CheckSubProgramItem(list: List<FormItem>): Boolean {
        list.forEach { item ->
            if (!item.sub_options.isNullOrEmpty()) {
                val value = item.value ?: ""
                if (value.length > 0) {
                    val parentSubItem = item.sub_options.find { it.parentSubTitle == value }
                    if (parentSubItem != null) {
                        if (parentSubItem.showAlert) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Must run on the main thread; callers off the main thread go through
     * showProgressbar(Boolean).
     */
    fun showProgressbar() {
        binding.walkonProgressbar.visibility = View.VISIBLE
    }

    fun hideProgressbar() {
        binding.walkonProgressbar.visibility = View.GONE
    }


    /**
     * Builds the child items of a program or QnA choice question; the third constructor argument
     * is the choiceId of the option that points to this child. Indexes restart at 0, so a child's
     * index is its position in sub_options, as addressLauncher expects.
     */
    private fun convertProgramSubForm(list : List<RewardSubForm>, options : List<RewardMultipleChoiceData>) : List<FormItem>{
        val formList = mutableListOf<FormItem>()
        var index = 0
        if(!list.isNullOrEmpty()){
            list.forEach {
                val formItem = FormItem(it.type,
                    it.title,
                    getChildId(it,options),
                    if(it.type != 3 && !expired)it.hint else null,
                    getAlertString(it.type),
                    index)
                formItem.id = it.id
                if (it.type == 4){
                    val choices = mutableListOf(getString(R.string.gift_form_hint_select))
                    for (option in it.multipleChoices) {
                        choices.add(option.title)
                    }
                    formItem.spinnerList = choices
                    formItem.options.addAll(it.multipleChoices)
                }

                it.answerChoice?.toInt()?.let { answerChoice ->
                    val selectedIndex = formItem.options.indexOfFirst { it.choiceId == answerChoice }
                    formItem.spinnerSelected = selectedIndex + 1
                }

                it.answerString?.let { value ->
                    when (it.type) {
                        0,2,5,6 -> formItem.value = value
                        1 -> setFormTypeCard(formItem, value)
                        3 -> setFormTypeAddress(formItem, value)
                    }
                }

                formItem.isExpired = expired
                formList.add(formItem)
                index ++
            }
        }
        // Sets isEdit from the children alone; setProgramFormData overwrites it after its loop.
        isEdit = list.any {
            val isHaveChoiceId = it.answerChoice != null
            val isHaveAnswer = it.answerString != null
            (isHaveChoiceId || isHaveAnswer) && reward.REWARD_USED_TIME > 0
        }
        return formList
    }


    /**
     * Returns "0" when no option links to this sub-form; for example, id 15 with no option whose
     * childQuestionId is 15 gives "0".
     */
    fun getChildId(subform : RewardSubForm, options : List<RewardMultipleChoiceData>) : String{
        val id = subform.id
        val option = options.find { it.childQuestionId == id }
        return (option?.choiceId ?: 0).toString()
    }

    /**
     * Challenge children: pk names the parent's choice text. A choice child gets a spinner only
     * when it has options, so a choice child without options keeps spinnerList null.
     */
    private fun convertSubForm(subOption: List<WalkOnNet.Response.Parser.RewardApplySubForm>?): List<FormItem> {
        val formList = mutableListOf<FormItem>()
        var index = 0
        subOption?.forEach {
            val formItem = FormItem(it.type,
                it.k,
                it.pk ?: "",
                if(it.type != 3 && !expired) it.i else null,
                getAlertString(it.type),
                index)

            if(it.type == 4){
                val choices = mutableListOf(getString(R.string.gift_form_hint_select))
                if(!it.options.isNullOrEmpty()) {
                    choices.addAll(it.options)
                    formItem.spinnerList = choices
                }
            }

            if(!it.v.isNullOrEmpty()){
                when(it.type){
                    0,2,5,6 -> { formItem.value = it.v }
                    1 -> setFormTypeCard(formItem, it.v)
                    3 -> setFormTypeAddress(formItem, it.v)
                    4 -> {
                        formItem.spinnerList?.forEachIndexed { index, s ->
                            if(s == it.v) formItem.spinnerSelected = index
                        }
                    }
                }
            }

            formItem.isExpired = expired
            formList.add(formItem)
            index++
        }
        return formList
    }
    /**
     * Asks whether to restore saved input: confirm loads with lastData 1 and cancel loads with 0.
     * Nothing loads if the fragment has no activity.
     */
    private fun loadBackUpDialog(type: Int){
        activity?.let {
            val message = getString(R.string.gift_shipping_info_backup_dialog)
            (activity as WalkonBaseActivity).alertDialog(message,true,false, object : WalkOnDialogListener{
                override fun onCancel() {
                    loadFormData(type,0)
                }

                override fun onConfirm() {
                    loadFormData(type,1)
                }
            })
        }
    }

    /**
     * Submit failure dialog: confirm closes the form and cancel leaves it open.
     */
    private fun loadSubmitErrorDialog(){
        activity?.let {
            val message = getString(R.string.gift_shipping_info_failed_dialog)
            (activity as WalkonBaseActivity).alertDialog(message,false, object : WalkOnDialogListener{
                override fun onCancel() {

                }

                override fun onConfirm() {
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * Call before showing the dialog; this field is the only place the listener is kept.
     */
    fun setListener(listener : WalkOnDialogListener) {
        this.callback = listener
    }

    fun getCallback() : WalkOnDialogListener? {
        return callback
    }

    /**
     * Drops the binding together with the view; any later read through binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reapplied on every resume so the dialog window stays full width and wraps its content in
     * height.
     */
    override fun onResume() {
        super.onResume()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Sends one key/value pair to FirebaseLog, using the application context rather than the
     * fragment's.
     */
    fun addFirebaseLogs(key:String,logData:String?) {
        val bundle = Bundle()
        bundle.putString(key,logData)
        FirebaseLog.addLog(WalkONApplication.getContext(), bundle)
    }
}
