package com.melranor.walkon.v2.page.challenge.local

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeLocalPointResponse
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeLocalPointResponse.LocalPoint
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class LocalViewModel: ViewModel() {
    private val TAG = "LocalViewModel"
    private val context: Context
        get() = WalkONApplication.getContext()

    var rangeOffset = 0
        private set
    private var hasNext = true

    val points = MutableStateFlow<List<LocalPoint>>(listOf())

    val isLoading = MutableStateFlow(true)

    /**
     * Requests the page starting at rangeOffset and does nothing once the server has reported no
     * further pages. Calls made before a reply arrives reuse the same offset, and only the first
     * reply for that offset is appended.
     */
    fun getPoints(challengeId : String?) {
        if(!hasNext) return
        val offset = rangeOffset
        viewModelScope.launch(Dispatchers.IO) {
            updateLoadingStatus(true)
            val request = object : AuthRequest<ChallengeLocalPointResponse>(context) {
                // A null response leaves isLoading true.
                override fun deliverResponse(response: ChallengeLocalPointResponse?) {
                    super.deliverResponse(response)
                    response?.let {
                        if (offset == rangeOffset) setPointData(it.mileage, it.hasNext, offset)
                        updateLoadingStatus(false)
                    }
                }
            }
            request.setBodyArgs(challengeId, offset)
            NetworkManager.getInstance(context).queue.add(request)
        }
    }

    /**
     * Appends the new page after the points already held, keeping their order, and advances the
     * offset from the offset that was passed in.
     */
    internal fun setPointData(list: List<LocalPoint>, hasNext: Boolean, offset : Int) {
        val mutPoints = mutableListOf<LocalPoint>()
        mutPoints.addAll(points.value)
        mutPoints.addAll(list)
        this.points.value = mutPoints
        this.hasNext = hasNext
        // the next page starts 100 points further on
        this.rangeOffset = offset + 100
        // mileage balance: status 1 adds, any other status subtracts
        val mileage = mutPoints.fold(0) { acc, e -> acc + if(e.status == 1) e.mileage else -e.mileage }
        mileage.toString()
    }

    /**
     * The flag is set through the main dispatcher, so the change may land after this call returns.
     */
    internal fun updateLoadingStatus(value : Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            isLoading.value = value
        }
    }
}
