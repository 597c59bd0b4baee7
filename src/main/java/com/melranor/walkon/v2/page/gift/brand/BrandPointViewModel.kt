/*
 * Holds the observable state behind the brand point screens: tab index, progress flag, brand list,
 * brand details, the selected place and the user's point data. getBrandPointList and
 * getUserPointInfo call apiClient on IO coroutines and write their results into flows.
 * getBrandInfo instead queues a BrandInfoRequest, which writes back into brandInfo when it
 * completes. getUserPointInfo looks up the place in brandInfo's place list, so brandInfo must be
 * loaded before it is called. After point data arrives, it opens the returned action link in a
 * browser.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.api.BrandPointListData
import com.melranor.walkon.v2.utils.api.PointPlaceItem
import com.melranor.walkon.v2.utils.api.UserPointData
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BrandPointViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "ProgramBoardViewModel"
    /**
     * This is the application context, not an activity, so any activity started from it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private val context: Context get() = getApplication<Application>().applicationContext
    private val apiClient = ApiService.client

    val tabIndex = mutableIntStateOf(0)

    /**
     * Starts true. Only successful loads set it to false, so a failed request leaves it true.
     */
    val showProgress = MutableStateFlow(true)

    /**
     * Holds an empty list until the first successful getBrandPointList response replaces it.
     */
    val brandList =
        MutableStateFlow(BrandPointListData(listOf()))

    fun setTabIndex(index: Int) {
        tabIndex.intValue = index
    }

    /** True while a point-use request for a place is in flight. */
    val loadingState = mutableStateOf<Boolean?>(false)
    val showDialog = mutableStateOf(false)
    /**
     * Holds the place from brandInfo whose placeIdx matches the last placeId passed to
     * getUserPointInfo, or null if none matches.
     */
    val brandPlaceDetail = mutableStateOf<PointPlaceItem?>(null)

    fun getBrandPointList() {
        try {
            // The empty handler absorbs any exception from the call, so a failed request leaves
            // brandList and showProgress as they were.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
                val response = apiClient.getBrandPointList()
                // A non-successful status or a null body changes nothing.
                if (response.isSuccessful) {
                    response.body()?.also { res ->
                        brandList.value = res
                        showProgress.value = false
                    }
                }
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    val brandInfo = MutableStateFlow<BrandInfo?>(null)

    val userPointInfo = MutableStateFlow<UserPointData?>(null)

    /**
     * Returns nothing; the result reaches brandInfo later through
     * BrandInfoRequest.deliverResponse.
     */
    fun getBrandInfo(brandPointId: String) {
        val params = HashMap<String, String>()
        params["brandPointId"] = brandPointId
        val request =
            BrandInfoRequest(
                params,
                this,
                context,
                WalkOnNet.Url.BRAND_POINT_INFO
            )
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun getUserPointInfo(brandPointId: String, placeId: Int) {
        try {
            // On any exception the handler resets loadingState to false, so a failed call does not
            // leave it stuck at true.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> loadingState.value = false }) {
                // For example, if the place list holds placeIdx 3 and 7 and placeId is 7, the
                // second item is chosen. If brandInfo is null or nothing matches, the result is
                // null.
                brandPlaceDetail.value =
                    brandInfo.value?.pointUsePlaceList?.firstOrNull { it.placeIdx == placeId }
                loadingState.value = true
                val response = apiClient.getUserPointInfo(
                    brandPointId,
                    placeId
                )
                loadingState.value = false
                if (response.isSuccessful) {
                    response.body()?.also { res ->
                        userPointInfo.value = res
                        showProgress.value = false
                        // open the brand's action link in a browser
                        try {
                            // The two strings are joined with no separator, so actionLink must
                            // already end where the encoded user info belongs.
                            val linkUrl =
                                res.actionLink + res.encodingUserInfo
                            val uri: Uri = WalkOnV2Util.convertStringToUri(linkUrl)
                            val redirect = Intent(Intent.ACTION_VIEW, uri)
                            // This flag is required because context is the application context
                            // rather than an activity.
                            redirect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(redirect)
                        } catch (exception: ActivityNotFoundException) {
                            // Shown when no installed app can handle the view intent, for example
                            // when there is no browser.
                            WalkOnToast.show(
                                context,
                                context.getString(R.string.error_requires_browser)
                            )
                        } catch (exception: Exception) {
                            // Any other launch failure is only printed. The point data stored
                            // above is kept.
                            exception.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignored
        }
    }
}
