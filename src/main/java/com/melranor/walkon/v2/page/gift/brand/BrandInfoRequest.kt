/*
 * Sends an authenticated brand-info request and, when a non-null response arrives, stores it in
 * the view model's brandInfo and hides its progress indicator.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class BrandInfoRequest(
    params: HashMap<String, String>,
    private val model: BrandPointViewModel,
    context: Context,
    url: WalkOnNet.Url
) : AuthRequest<BrandInfo?>(context, url, 0, params) {
    override fun deliverResponse(response: BrandInfo?) {
        super.deliverResponse(response)
        // A null response leaves both brandInfo and showProgress untouched, so the progress
        // indicator stays visible.
        response?.also { result ->
            model.brandInfo.value = result
            model.showProgress.value = false
        }
    }
}
