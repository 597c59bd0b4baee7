/*
 * Gson model mapping the rewardFormList array to the reward survey's question forms.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class RewardFormData (
        @SerializedName("rewardFormList")
        val forms : List<RewardForm>
)
