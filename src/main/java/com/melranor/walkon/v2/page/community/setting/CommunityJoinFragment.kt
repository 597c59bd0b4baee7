/*
 * Shows a full-width dialog for joining a community. initData turns the fragment arguments into a
 * list of CommunityItem rows in the view model's itemsList, and initAdapter hands that list to a
 * CommunityAdapter, so initData must run first. Taps on rows open place info, the terms, or a
 * bottom sheet for choosing between the user name and a community alias. The join button checks
 * the rows and builds a JSON request. Fragment and view model signal each other mostly through
 * LiveData flags that initObserver reacts to, and the result is reported through
 * JoinCommunityListener.
 */
package com.melranor.walkon.v2.page.community.setting

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogCommunityJoinBinding
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.InfoPopupFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.setting.PolicyWebViewActivity
import com.melranor.walkon.v2.page.account.MyPlaceActivity
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnScrollableDialogFragment
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class CommunityJoinFragment : DialogFragment() {
    private var _binding: DialogCommunityJoinBinding? = null// This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    /**
     * Receives the join result. It is set from the target fragment in onCreate or through
     * setListener, and it stays null if neither supplies one.
     */
    private var callback: JoinCommunityListener? = null
    /**
     * Built in initAdapter. The bottom sheet and observer code call notifyItemChanged on it, so
     * they must not run before onViewCreated.
     */
    private lateinit var adapter: CommunityAdapter
    private val viewModel by viewModels<CommunityJoinFragmentViewModel>()
    private lateinit var sheetLayout: LinearLayout
    /**
     * Behavior of the alias bottom sheet, created in initBottomSheet. The code here moves it only
     * between STATE_EXPANDED and STATE_HIDDEN.
     */
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A target fragment that does not implement JoinCommunityListener makes this cast
            // throw. The exception is swallowed, so callback stays null until setListener is
            // called.
            callback = targetFragment as JoinCommunityListener
        } catch (ignored: Exception) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCommunityJoinBinding.inflate(inflater, container, false)
        val view = binding.root

        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Sizing the window here applies full width and content height each time the fragment
        // resumes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewModel.run {
            // reloadAliases is set to true by createAlias before the alias creation screen opens.
            // Coming back here fetches aliases again, then the flag is cleared so the fetch runs
            // once per trip. The !! needs the flag to have a non-null value.
            if (reloadAliases.value!!) {
                getAliasFromServer(requireContext(),true)
                reloadAliases.value = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initData fills itemsList, initAdapter copies it into the adapter, and the
        // observers and sheet setup use the adapter and binding made before them.
        initData()
        initAdapter()
        initListener()
        initObserver()
        initBottomSheet()
    }

    private fun initBottomSheet() {
        sheetLayout = binding.selectAliasLayout.root
        sheetBehavior = BottomSheetBehavior.from(sheetLayout)
        sheetBehavior?.apply {

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A collapsed sheet is pushed on to hidden, so the sheet never rests half
                    // open. Both paths also remove the dim overlay.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        binding.backgroundDim.visibility = View.GONE
                        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        binding.backgroundDim.visibility = View.GONE
                    }
                }
            })
        }
        // The sheet view is made visible but starts hidden, so it only appears when
        // loadAliasSelectionSheet expands it.
        binding.selectAliasLayout.root.visibility = View.VISIBLE
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        // Tapping the dim area closes the sheet only while it is expanded. In any other state the
        // tap does nothing.
        binding.backgroundDim.setOnClickListener {
            if (sheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.backgroundDim.visibility = View.GONE
                sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    // 가입 가능 장소 안내 문구
    private fun getPlacesDialogText(isInfo: Boolean): String {
        val content = run {
            val title =
                if (isInfo) {
                    getString(R.string.confirm_location_info_description)
                } else {
                    getString(R.string.confirm_location_alert_description_community)
                }

            // Turns the comma-separated filteredPlaces into a bullet list. For example, "A,B"
            // becomes "A\n • B", and the result is "title\n\n • A\n • B". The !! needs
            // filteredPlaces to be set already.
            var places = viewModel.filteredPlaces.value!!
            places = places.replace(",", "\n \u2022 ")
            "$title\n" +
                    "\n \u2022 $places"
        }
        return content
    }

    private fun loadPlacesInfoDialog() {
        val showPopupFragment = InfoPopupFragment()
        val arguments = Bundle()
        arguments.putString(
            "title",
            getString(R.string.confirm_location_info_title)
        )
        arguments.putString("message", getPlacesDialogText(true))
        // The same text builder is used with isInfo true for this information popup, and with
        // false for the alert in loadPlacesAlertDialog.
        arguments.putBoolean("location", true)
        showPopupFragment.arguments = arguments
        activity?.let { act ->
            showPopupFragment.show(act.supportFragmentManager, "locationInfo")
        }
    }

    /**
     * Shown when the view model sets isPlaceSetting. Confirming opens MyPlaceActivity so the user
     * can change their places, and cancelling does nothing.
     */
    private fun loadPlacesAlertDialog() {
        activity?.let { act ->
            (act as WalkonBaseActivity).alertDialog(getPlacesDialogText(false),
                true, getString(R.string.title_settings),
                6,
                object : WalkOnDialogListener {
                    override fun onConfirm() {
                        Intent(act, MyPlaceActivity::class.java).apply {
                            act.startActivity(this)
                        }
                    }

                    override fun onCancel() {}
                })
        }
    }

    private fun loadPopupDialog(message: String) {
        activity?.run {
            val args = Bundle().apply {
                // The message goes in under the "title" key as a Serializable.
                putSerializable("title", message)
            }
            val popFragment = WalkOnDialogFragment()
            popFragment.arguments = args
            popFragment.show(supportFragmentManager, "")
            // Inside run the receiver is the activity, but dialog still resolves to this
            // fragment's dialog. The join dialog is closed once the message popup is shown.
            dialog?.dismiss()
        }
    }

    private fun loadTermsInDialog() {
        val dialogFragment = WalkOnScrollableDialogFragment()
        val arguments = Bundle()
        arguments.putString("title", getString(R.string.cs_feedback_privacy_community_official))
        arguments.putString("desc", viewModel.agreement.value?.detail)
        dialogFragment.arguments = arguments
        // The terms dialog cannot be dismissed by back or an outside tap. It is shown on the child
        // fragment manager, so it belongs to this fragment.
        dialogFragment.isCancelable = false
        dialogFragment.show(childFragmentManager, "")
    }


    /**
     * Runs each time aliasSelectionSheetLoad posts true. It expands the sheet and sets the click
     * listeners again each time.
     */
    private fun loadAliasSelectionSheet() {
        binding.backgroundDim.visibility = View.VISIBLE
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // Only one alias row is added in initData, so aliasList[0] is that row. Picking an option
        // writes aliasType and the shown name into it, and aliasItemPosition tells the adapter
        // which row to redraw.
        val aliasList = viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_ALIAS }
        binding.selectAliasLayout.apply {
            defaultLayout.root.setOnClickListener {
                defaultLayout.icon.isSelected = true
                aliasLayout.icon.isSelected = false

                // aliasType 0 means the user's own name. In requestJoin only the value 1 sends
                // nickNameUseYn as true.
                viewModel.aliasType.value = 0
                aliasList[0].apply {
                    isItemVisible = true
                    type = viewModel.aliasType.value!!
                    title = viewModel.userName.value!!
                }
                adapter.notifyItemChanged(viewModel.aliasItemPosition.value!!)
                binding.backgroundDim.visibility = View.GONE
                sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
            defaultLayout.value.text = viewModel.userName.value

            // With a saved community alias the sheet offers it as a second choice. Without one it
            // shows a button that leads to createAlias instead.
            if (!viewModel.communityAlias.value.isNullOrEmpty()) {
                addAliasLayout.visibility = View.GONE
                aliasLayout.root.visibility = View.VISIBLE
                aliasLayout.root.setOnClickListener {
                    aliasLayout.icon.isSelected = true
                    defaultLayout.icon.isSelected = false

                    viewModel.aliasType.value = 1
                    aliasList[0].apply {
                        isItemVisible = true
                        type = viewModel.aliasType.value!!
                        title = viewModel.communityAlias.value!!
                    }
                    adapter.notifyItemChanged(viewModel.aliasItemPosition.value!!)
                    binding.backgroundDim.visibility = View.GONE
                    sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }

                aliasLayout.apply {
                    key.text = getString(R.string.community_alias)
                    value.text = viewModel.communityAlias.value
                }

            } else {
                aliasLayout.root.visibility = View.GONE
                addAliasLayout.visibility = View.VISIBLE
                addAliasLayout.setOnClickListener {
                    createAlias()
                }
            }
        }
        // The icon for the current aliasType is preselected. A null or non-zero aliasType selects
        // the alias icon.
        if (viewModel.aliasType.value != null && viewModel.aliasType.value == 0) {
            binding.selectAliasLayout.defaultLayout.icon.isSelected = true
        } else {
            binding.selectAliasLayout.aliasLayout.icon.isSelected = true
        }
    }

    private fun createAlias() {
        activity?.let { activity ->
            Intent(activity, CommunityAliasCreateActivity::class.java).apply {
                startActivity(this)
                // Marks aliases for a fresh fetch in onResume when the user comes back from the
                // creation screen.
                viewModel.reloadAliases.value = true
            }
        }
    }

    private fun setSelectedAlias(aliasType:Int, name:String){
        // The prefix depends on aliasType. Any value other than 0 or 1 uses the default prefix.
        val startTxt = when(aliasType){
            0 -> getString(R.string.community_alias_join_tag_default)
            1 -> getString(R.string.community_alias_join_tag_alias)
            else -> getString(R.string.community_alias_join_tag_default)
        }
        val sb = StringBuilder().append(startTxt).append(" ").append(name)
        val spanText = SpannableString(sb)
        val color = resources.getColor(R.color.warm_grey, null)
        val colorSpan = ForegroundColorSpan(color)
        // Only the prefix text, from index 0 to startTxt.length, gets the warm grey color.
        spanText.setSpan(colorSpan, 0, startTxt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val aliasList = viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_ALIAS }
        // Writes aliasType and the user name into the single alias row, then redraws it at
        // aliasItemPosition.
        aliasList[0].apply {
            isItemVisible = true
            type = viewModel.aliasType.value!!
            title = viewModel.userName.value!!
        }
        adapter.notifyItemChanged(viewModel.aliasItemPosition.value!!)
    }

    private fun setAdditionalForms() {
        // Each join form becomes a COMMUNITY_JOIN_FORM row. count carries the form's idx and type
        // carries fixed, and convertJoinForms reads both back when the request is built.
        // subDescription is the prompt that joinCommunity shows in a toast when the field is left
        // empty.
        viewModel.joinForms.forEach { form ->
            val item = CommunityItem(CommunityItem.COMMUNITY_JOIN_FORM).apply {
                title = form.title
                subTitle = form.holder
                subDescription = getString(R.string.walkOnEnterJoinForm, with(WalkOnV2Util) { form.title.addPostPosition() })
                count = form.idx
                type = form.fixed
            }
            viewModel.itemsList.add(item)
        }
    }

    fun initAdapter() {
        adapter = CommunityAdapter(activity)
        adapter.apply {
            val layoutManager = LinearLayoutManager(activity)
            // The adapter receives the items as they are at this moment, so initData must have
            // finished filling itemsList.
            addData(viewModel.itemsList)
            isFirstOnly(true)
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemClickListener { _, view, _ ->
                when (view.id) {
                    R.id.communityInfoLocation -> {
                        loadPlacesInfoDialog()
                    }
                    // The alias sheet opens only after aliasLoaded has become true. Taps before
                    // that are ignored, and the !! needs the flag to be non-null.
                    R.id.aliasSpinner -> {
                        if (viewModel.aliasLoaded.value!!)
                        viewModel.aliasSelectionSheetLoad.postValue(true)
                    }

                    R.id.community_terms, R.id.third_party_terms_info -> {
                        showTerms()
                    }
                }
            }

            binding.apply {
                additionalInfoList.layoutManager = layoutManager
                additionalInfoList.setHasFixedSize(false)
                additionalInfoList.adapter = adapter
                additionalInfoList.visibility = View.VISIBLE
            }
        }
    }

    private fun showTerms() {
        // 가입 약관 보기
        if (viewModel.isOfficial.value!!) {
            loadTermsInDialog()
        } else {
            Intent(requireContext(), PolicyWebViewActivity::class.java).apply {
                putExtra(
                    "extra_data",
                    8
                )
                putExtra(
                    "extra_data2",
                    WalkOnNet.Response.Parser.AppTerms.privateCommunityTerms
                )
                requireContext().startActivity(this)
            }
        }
    }

    fun initData() {
        viewModel.communityId.value = arguments?.getString("community_id")
        viewModel.isPrivate.value = arguments?.getBoolean("private") ?: false
        viewModel.authToCode.value = arguments?.getBoolean("auth_to_code") ?: false
        viewModel.joinCode.value = arguments?.getString("join_code")
        viewModel.hasGroup.value = arguments?.getBoolean("community_groups") ?: false
        // Falls back to -1 when "position" is missing from the arguments. It is passed back
        // unchanged in onJoinCommunity.
        viewModel.position.value = arguments?.getInt("position", -1)
        val title = arguments?.getString("title")
        val subTitle = arguments?.getString("sub_title")
        val desc = arguments?.getString("desc")
        viewModel.isOfficial.value = arguments?.getBoolean("is_official") ?: false
        val count = arguments?.getString("count") ?: "0"
        val imgUri = arguments?.getString("img_uri")
        arguments?.getSerializable("agreement")?.let {
            viewModel.agreement.value = it as WalkOnNet.Response.Parser.Community.Agreement
        }

        arguments?.getSerializable("additional_data")?.let {
            viewModel.joinForms.addAll(it as MutableList<WalkOnNet.Response.Parser.Community.JoinForm>)
        }

        // Rows are added in a fixed display order: info, group if any, alias, join forms for
        // official communities, message for private or code-protected communities, auth code if
        // required, and terms last.
        val communityInfo = CommunityItem(CommunityItem.COMMUNITY_JOIN_INFO).apply {
            this.subTitle = subTitle ?: ""
            this.title = title ?: ""
            this.desc = desc ?: ""
            this.countText = count
            this.hasGroup = viewModel.hasGroup.value ?: false
            this.official = viewModel.isOfficial.value ?: false
            this.`private` = viewModel.isPrivate.value ?: false
            this.authToCode = viewModel.authToCode.value ?: false
            this.imagePath = imgUri ?: ""
            this.joinCode = viewModel.joinCode.value ?: ""
        }
        viewModel.itemsList.add(communityInfo)
        viewModel.getAllowedPlacesList(requireContext(),communityInfo)
        if (viewModel.hasGroup.value!!) {
            val groupItem = CommunityItem(CommunityItem.COMMUNITY_JOIN_GROUP)
            viewModel.itemsList.add(groupItem)
            // adapterItemSize counts the group and alias rows. aliasItemPosition takes the count
            // after the alias increment, so with a group row it ends two above the counter's
            // starting value.
            viewModel.adapterItemSize.value = viewModel.adapterItemSize.value!! + 1
            viewModel.setGroup(requireContext(), groupItem)
        }
        val aliasItem = CommunityItem(CommunityItem.COMMUNITY_JOIN_ALIAS)
        viewModel.itemsList.add(aliasItem)
        viewModel.adapterItemSize.value = viewModel.adapterItemSize.value!! + 1
        viewModel.aliasItemPosition.value = viewModel.adapterItemSize.value
        viewModel.getAliasFromServer(requireContext(),false)
        if(viewModel.isOfficial.value!!){
            setAdditionalForms()
        }
        // A join message row is added when the community is private or needs a join code. A join
        // code row is added only in the second case.
        if (viewModel.isPrivate.value!! || viewModel.authToCode.value!!) {
            val messageItem = CommunityItem(CommunityItem.COMMUNITY_JOIN_MESSAGE).apply {
                this.title = "가입 요청 메세지"
                this.subTitle = getString(R.string.community_edittext_join)
                subDescription = getString(R.string.community_edittext_join)
            }
            viewModel.itemsList.add(messageItem)
        }
        if(viewModel.authToCode.value!!){
            val authCodeItem = CommunityItem(CommunityItem.COMMUNITY_JOIN_AUTHCODE).apply {
                this.title = "가입 코드"
                this.subTitle = getString(R.string.community_edittext_auth_to_code)
            }
            viewModel.itemsList.add(authCodeItem)
        }
        val termsItem = CommunityItem(CommunityItem.COMMUNITY_JOIN_TERMS)
        viewModel.itemsList.add(termsItem)
    }

    /**
     * Maps each form row to {idx, fixed, title, input}. The user's answer is read from
     * description.
     */
    private fun convertJoinForms(list:List<CommunityItem>): JsonArray {
        val joinForms = JsonArray()
        list.forEach { item ->
            val joinForm = JsonObject()
            joinForm.run {
                addProperty("idx", item.count)
                addProperty("fixed", item.type)
                addProperty("title", item.title)
                addProperty("input", item.description)
            }
            joinForms.add(joinForm)
        }
        return joinForms
    }

    private fun joinCommunity() {
        /****** validation check ******/
        // 가입 약관 체크
        val termsItem =
            viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_TERMS }
        // Checks run in order and stop at the first failure: terms agreement, group choice, each
        // join form, then the join code. The terms row is always added by initData, so
        // termsItem[0] exists.
        if (!termsItem[0].isChecked) {
            WalkOnToast.show(context, R.string.walkOnMustEnterAgreemntType)
            return
        }
        viewModel.agree.value = 1
        // 그룹 체크
        val groupItem =
            viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_GROUP }
        // groupId is taken from the group row only when hasGroup is true. The emptiness check
        // below needs groupId to be non-null whenever hasGroup is true.
        if(viewModel.hasGroup.value!!) viewModel.groupId.value = groupItem[0].id
        if (viewModel.hasGroup.value!! && viewModel.groupId.value!!.isEmpty()) {
            WalkOnToast.show(context, R.string.walkOnChooseCommunityGroup)
            return
        }
        // 가입폼 체크
        val joinForms =
            viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_FORM }
        for(item in joinForms){
            if(item.description.isNullOrEmpty()){
                WalkOnToast.show(context, item.subDescription)
                return
            }
        }
        // 가입 코드 체크
        if(viewModel.authToCode.value!!) {
            val authCode =
                viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_AUTHCODE }
            val joinCode = authCode[0].description  // 유저가 입력한 가입 코드
            if(joinCode.isNullOrEmpty()){
                WalkOnToast.show(context, R.string.walkOnMustEnterJoinAuthCode)
                return
            }
            // Spaces are removed first, then the code must be 4 to 12 ASCII letters or digits and
            // equal joinCode from the arguments. For example, "ab 12" becomes "ab12", which passes
            // the pattern and is then compared. "abc" fails because it has only 3 characters.
            val pattern = "^[a-zA-Z0-9]{4,12}$".toRegex()
            val authCodeValue = joinCode.replace(" ","")
            if (!pattern.matches(authCodeValue)){
                viewModel.messagePopup.postValue("가입 코드가 올바르지 않습니다.")
                viewModel.showDialog.postValue(true)
                return
            }else{
                if(authCodeValue != viewModel.joinCode.value!!){
                    viewModel.messagePopup.postValue("가입 코드가 올바르지 않습니다.")
                    viewModel.showDialog.postValue(true)
                    return
                }
            }
        }
        // 장소 필터가 있으면 위치 인증 후 가입
        if (viewModel.hasAddressFilter.value!!) viewModel.checkLocationAuth(requireContext()) else requestJoin(
        )
    }

    /**
     * Builds the join body from the view model state and the row inputs. joinMsg is "" when there
     * is no message row. nickNameUseYn is true only for aliasType 1.
     */
    private fun requestJoin() {
        viewModel.isLoading.postValue(true)
        val userID = WalkOnAccountUtils.getWalkOnUid(context)
        val joinMsgItem =
            viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_MESSAGE }
        viewModel.joinMsg.value = if (joinMsgItem.isEmpty()) {
            ""
        } else {
            joinMsgItem[0].description
        }
        val joinFormItems =
            viewModel.itemsList.filter { it.itemType == CommunityItem.COMMUNITY_JOIN_FORM }
        val joinForms = convertJoinForms(joinFormItems)
        val nickNameUseYn = viewModel.aliasType.value == 1
        val joinSetData = JsonObject().apply {
            addProperty("agree", viewModel.agree.value)
            addProperty("communityId", viewModel.communityId.value)
            addProperty("groupId", viewModel.groupId.value)
            add("joinForm", joinForms)
            addProperty("joinMsg", viewModel.joinMsg.value)
            addProperty("nickNameUseYn", nickNameUseYn)
            addProperty("userId", userID)
        }

        viewModel.joinSet(requireContext(), joinSetData, viewModel.joinMsg.value!!)
    }

    fun initListener() {
        binding.apply {
            // A tap on the root layout outside any child that handles clicks closes the dialog,
            // the same as the close button.
            root.setOnClickListener {
                dialog?.dismiss()
            }

            close.setOnClickListener {
                dialog?.dismiss()
            }

            btnAttend.setOnClickListener {
                joinCommunity()
            }
        }
    }

    fun initObserver() {
        viewModel.apply {
            isLoading.observe(viewLifecycleOwner) { loading ->
                if (loading) showProgressbar() else hideProgressbar()
            }
            showDialog.observe(viewLifecycleOwner) { showDialog ->
                if (showDialog) {
                    // The !! needs messagePopup to be set before showDialog posts true. An empty
                    // message shows no popup.
                    val messagePopup = messagePopup.value!!
                    if (messagePopup.isNotEmpty()) {
                        loadPopupDialog(messagePopup)
                    }
                }
            }
            aliasSelectionSheetLoad.observe(viewLifecycleOwner) { loadSheet ->
                if (loadSheet) {
                    loadAliasSelectionSheet()
                }
            }
            setSelectedAlias.observe(viewLifecycleOwner) { setSelectedAlias ->
                if(setSelectedAlias)  setSelectedAlias(aliasType.value!!, viewModel.userName.value!!)
            }
            isJoin.observe(viewLifecycleOwner) { isJoin ->
                if (isJoin) {
                    requestJoin()
                }
            }
            isPlaceSetting.observe(viewLifecycleOwner) { isLocation ->
                if (isLocation) {
                    loadPlacesAlertDialog()
                }
            }
            // -1 means no row is waiting to redraw. The value is reset after each redraw, so every
            // non -1 position is handled once.
            adapterNotifiPosition.observe(viewLifecycleOwner) { position ->
                if(position != -1){
                    adapter.notifyItemChanged(position)
                    adapterNotifiPosition.value = -1
                }
            }
            isJoinComplete.observe(viewLifecycleOwner) { isjoin ->
                if (isjoin) {
                    val hasMsg = !viewModel.joinMsg.value.isNullOrEmpty()
                    // Reports success to the listener with the current messagePopup text, and
                    // hasMsg is true when a join message was sent. If there is no listener,
                    // nothing is reported.
                    callback?.onJoinCommunity(isPrivate.value!!, position.value!!, viewModel.messagePopup.value!!, hasMsg)
                }
            }
            // A status code of 0 means there is no error. Closing the error dialog puts it back to
            // 0, so the same code can be shown again later.
            errorStatusCode.observe(viewLifecycleOwner) { statusCode ->
                if(statusCode != 0){
                    activity?.let {
                        (it as WalkonBaseActivity).showErrorDialog(
                            getString(R.string.error_default_text),
                            ErrorScreenStatusCode.COMMUNITY_ATTEND.screenCode,
                            statusCode,
                            {
                                errorStatusCode.value = 0
                            }
                        )
                    }
                }
            }
        }
    }


    fun showProgressbar() {
        // binding throws once _binding is null after onDestroyView. The catch keeps a late loading
        // update from crashing and only prints the trace.
        try {
            binding.walkonProgressbar.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressbar() {
        try {
            binding.walkonProgressbar.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the result listener directly and replaces any listener taken from the target fragment
     * in onCreate.
     */
    fun setListener(listener: JoinCommunityListener) {
        callback = listener
    }

    interface JoinCommunityListener {
        /**
         * position is the value passed in the arguments, or -1. message is the view model's
         * messagePopup at the time of completion.
         */
        fun onJoinCommunity(isPrivate: Boolean, position: Int, message:String, hasMsg:Boolean)
    }
}
