/*
 * Backs a community join screen by holding observable LiveData flags that the fragment reads, and
 * by running the network calls that set those flags. The location-auth, nickname, place-filter and
 * group requests are AuthRequest objects added to the NetworkManager queue, and each request's
 * deliverResponse override writes its results into LiveData or into the CommunityItem it was
 * given. joinSet instead calls a suspend-style API client on an IO coroutine and moves the result
 * back to the main thread. All requests key on communityId, so it must be set before any of them
 * runs.
 */
package com.melranor.walkon.v2.page.community.setting

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Community.Agreement
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityGroupList
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.LocationAuthFilterUser
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.LocationFilterData
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.utils.WalkOnAsanValidator
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.WalkOnApiService.ApiResponseCode
import com.melranor.walkon.v2.utils.api.response.BaseResponseData
import com.melranor.walkon.v2.utils.spinner.SpinnerAdapter
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnFbConfig
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommunityJoinFragmentViewModel : ViewModel() {

    /**
     * checkLocationAuth dereferences this with !!, getAliasFromServer does nothing while it is
     * null, and the other requests pass the value on as it is.
     */
    val communityId = MutableLiveData("")
    val groupId = MutableLiveData("")
    val hasGroup = MutableLiveData(false)
    val isPrivate = MutableLiveData(false)
    val authToCode = MutableLiveData(false)
    val joinCode = MutableLiveData("")
    val position = MutableLiveData(0)
    val agree = MutableLiveData(0)
    val isOfficial = MutableLiveData(false)
    val agreement = MutableLiveData<Agreement>()
    val joinForms : MutableList<WalkOnNet.Response.Parser.Community.JoinForm> = ArrayList()
    //지역필터 정보
    val filteredPlaces = MutableLiveData("")
    val hasAddressFilter = MutableLiveData(false)
    //별칭
    val aliasType = MutableLiveData<Int>(0)
    val userName = MutableLiveData<String>("")
    val communityAlias = MutableLiveData<String>()
    val reloadAliases = MutableLiveData(false)
    val aliasLoaded = MutableLiveData(false)
    val itemsList : MutableList<CommunityItem> = ArrayList()
    val adapterItemSize = MutableLiveData(0)
    val aliasItemPosition = MutableLiveData(0)
    val isLoading = MutableLiveData(false)
    val messagePopup = MutableLiveData("")
    val showDialog = MutableLiveData(false)
    val aliasSelectionSheetLoad = MutableLiveData(false)
    val setSelectedAlias = MutableLiveData(false)

    //가입
    val isJoin = MutableLiveData(false)
    //활동지역설정
    val isPlaceSetting = MutableLiveData(false)
    /**
     * Starts at -1 and is set to an item index by getAllowedPlacesList and setGroup, so an
     * observer can refresh that adapter position.
     */
    val adapterNotifiPosition = MutableLiveData(-1)
    // 가입 완료 이벤트
    val isJoinComplete = MutableLiveData(false)
    val joinMsg = MutableLiveData("")
    val errorStatusCode = MutableLiveData(0)



    /**
     * Sends communityId with the COMMUNITY filter type. A true locationAuthAvailable raises
     * isJoin, a false one raises isPlaceSetting, and a null response changes neither flag. A null
     * communityId throws while the args are built, before anything is queued.
     */
    fun checkLocationAuth(context: Context) {
        val authToRequest: AuthRequest<LocationAuthFilterUser> = object : AuthRequest<LocationAuthFilterUser>(context) {
            override fun deliverResponse(it: LocationAuthFilterUser?) {
                super.deliverResponse(it)
                it?.let {
                    if (it.locationAuthAvailable) {
                        isJoin.value = true
                    } else {
                        isPlaceSetting.value = true
                    }
                }
            }
        }

        val args: Array<Any> = arrayOf(
            communityId.value!!,
            LocationAuthFilterUser.FilterType.COMMUNITY.type
        )

        authToRequest.setBodyArgs(*args)
        NetworkManager.getInstance(context).queue.add(authToRequest)
    }

    fun getAliasFromServer(context: Context, reload: Boolean){
        // Cleared before the request so observers can tell a fresh load from an earlier one.
        aliasLoaded.value = false

        communityId.value?.let {
            val req = object : AuthRequest<WalkOnNet.Response.Parser.CommunityNicknameData>(context) {
                override fun deliverResponse(data: WalkOnNet.Response.Parser.CommunityNicknameData?) {
                    if (data != null) {
                        aliasLoaded.value = true

                        val nicknames = data.nickname
                        // Index 0 is the user's own name and index 1, when present, is the
                        // community alias, so the list must hold at least one entry.
                        userName.value = nicknames[0]
                        if (nicknames.size > 1) {
                            communityAlias.value = nicknames[1]
                        }
                        setSelectedAlias.value = true
                        // The selection sheet opens only on a reload, while setSelectedAlias fires
                        // on every successful load.
                        if (reload) {
                            aliasSelectionSheetLoad.value = true
                        }
                    }
                }
            }

            req.setBodyArgs(it)
            NetworkManager.getInstance(context).getQueue().add(req)
        }
    }

    /**
     * Fills the place filter from the server and shows or hides the given info item to match. For
     * example, a locationName of "" makes hasAddressFilter false and hides the item, while any
     * non-empty name shows it.
     */
    fun getAllowedPlacesList(context: Context, infoItem: CommunityItem){
        val request = object : AuthRequest<LocationFilterData>(context) {
            override fun deliverResponse(data: LocationFilterData?) {
                super.deliverResponse(data)

                data?.let {

                    //지역정보 필터 설정
                    with(infoItem) {
                        filteredPlaces.value = data.locationName
                        hasAddressFilter.value = !filteredPlaces.value.isNullOrEmpty()
                        isItemVisible = hasAddressFilter.value!!
                        // Uses the current adapterItemSize as the position to refresh, so that
                        // size must already be set.
                        adapterNotifiPosition.value = adapterItemSize.value!!
                    }
                }

            }
        }
        request.setBodyArgs(communityId.value)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Every path clears isLoading. A null body or a null popupMsg or resultCode throws on !! and
     * falls into the catch block, which only clears isLoading. A non-2xx response publishes its
     * HTTP code in errorStatusCode instead.
     */
    fun joinSet(context: Context, body: JsonObject, joinMsg: String) {
        val api = ApiService.client_v3

        CoroutineScope(Dispatchers.IO).launch {
            try {
            api.communityAttend(body).run {
                if (this.isSuccessful) {
                    val response : BaseResponseData = this.body()!!
                    val popupMsg: String = response?.popupMsg!!
                    val resultCode : Int = response?.resultCode!!

                    // LiveData.value may only be set on the main thread, so the popup and result
                    // flags hop to Dispatchers.Main, while the other branches use postValue from
                    // IO.
                    CoroutineScope(Dispatchers.Main).launch {
                        isLoading.value = false
                        messagePopup.value = popupMsg

                        if (resultCode == ApiResponseCode.RESULT_OK.responseCode) {
                            isJoinComplete.value = true
                        } else {
                            showDialog.postValue(true)
                        }
                    }
                    // Runs after any successful HTTP response, whatever its resultCode. When
                    // joinMsg is non-empty, it reads the survey community id from remote config
                    // and runs the patient check only when that id equals communityId.
                    if(!TextUtils.isEmpty(joinMsg)){
                        WalkOnFbConfig.getFbConfig { task ->
                            val community = task.getString("asan_survey_community_id")
                            if (community == communityId.value!!) {
                                WalkOnAsanValidator.checkAsanPatient(
                                    joinMsg,
                                    context
                                )
                            }
                        }
                    }
                } else {
                    isLoading.postValue(false)
                    errorStatusCode.postValue(this.code())
                }
            }
            } catch (e: Exception) {
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Asks for the community's group list with the extra arguments 999 and 0. It then attaches a
     * SpinnerAdapter holding the returned groups to the item and flags position 1 for refresh. Any
     * exception while building the adapter is swallowed, and in that case no refresh is signalled.
     */
    fun setGroup(context: Context, item: CommunityItem) {
        val request = object : AuthRequest<CommunityGroupList>(context) {
            override fun deliverResponse(data: CommunityGroupList?) {
                data?.let{
                    try {
                        val itemAdapter : SpinnerAdapter = SpinnerAdapter()
                        itemAdapter.setItems(data.groups)
                        item.spinnerAdapter = itemAdapter
                        adapterNotifiPosition.value = 1
                    } catch (e: Exception) {
                    }
                }
            }
        }

        request.setBodyArgs(
            communityId.value,
            999,
            0
        )
        NetworkManager.getInstance(context).queue.add(request)
    }

    companion object

}
