/*
 * Shows a dialog with one row that sets whether a program's ranking is shown, sending the new
 * value to the server and repainting the row once the server accepts it. onViewCreated reads the
 * program id, ranking type, current status and official flag from the arguments into fields. Taps
 * go through setPrivate, which sets rankingChecked before the request and reverts it on failure.
 * setPrivateUI paints the row from rankingChecked and forcedStatus, and waitingForResponse blocks
 * dismissal while a request is pending.
 */
package com.melranor.walkon.v2.page.program

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogChallengeSettingBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeListener
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dialog for toggling whether a program's ranking is shown; the callback fires only after the
 * server accepts the change. The system recreates it (rotation, process restore) through the
 * default, without the callback, so a recreated dialog closes.
 */
class ProgramSettingFragment(val callback: ChallengeListener? = null) : DialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so late callbacks check this field first.
     */
    private var _binding: DialogChallengeSettingBinding? = null
    private val binding get() = _binding!!

    private var id: String? = null
    private var lastClickTime: Long = 0
    private var rankingChecked: Boolean = false
    var waitingForResponse: Boolean = false
    /**
     * Any value above zero locks the row: taps are ignored and it is drawn unchecked at half
     * opacity.
     */
    private var forcedStatus: Int = 0

    /**
     * rankingChecked takes the requested value before the request is sent; on a failed response or
     * exception it is set to the opposite of checked, and the row is repainted only on success.
     */
    private fun setPrivate(challengeId: String?, checked: Boolean) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within one second
        if ((currentClickTime - lastClickTime) > 1000 && challengeId != null) {
            lastClickTime = currentClickTime
            rankingChecked = checked
            val shareMemberInfoStatus: Int = if (rankingChecked) {
                WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_ALL.getStatusCode()
            } else {
                WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_NONE.getStatusCode()
            }
            waitingForResponse = true
            try {
                val param = JsonObject().apply {
                    addProperty("programId", challengeId)
                    addProperty("isPrivate", shareMemberInfoStatus)
                }

                // Runs on the IO dispatcher; the repaint below moves to Main because views may
                // only be touched on the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                    if (ApiService.client.setRankVisibility(param).isSuccessful) {
                        val toastText = getString(R.string.setting_report_type_ranking) + if (checked) {
                                    getString(R.string.setting_report_show)
                                } else {
                                    getString(R.string.setting_report_hide)
                                }
                        WalkOnToast.show(context, toastText)
                        CoroutineScope(Dispatchers.Main).launch {
                            // The view may be destroyed before the response arrives, so painting
                            // is skipped then.
                            if (_binding != null) setPrivateUI()
                        }
                        // Cleared before the callback runs, so the close and background taps can
                        // dismiss again.
                        waitingForResponse = false
                        callback?.onRankingStatusChanged()
                    } else {
                        rankingChecked = !checked
                        waitingForResponse = false
                    }
                    } catch (e: Exception) {
                        rankingChecked = !checked
                        waitingForResponse = false
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    internal fun setPrivateUI() {
        if (rankingChecked) {
            binding.checkboxRanking.setImageResource(R.drawable.ic_check)
        } else {
            binding.checkboxRanking.setImageResource(R.drawable.ic_check_off)
        }

        // Applied after the normal image so it overrides it whatever rankingChecked holds.
        if (forcedStatus > 0) {
            binding.checkboxRanking.setImageResource(R.drawable.ic_check_off)
            binding.showRankingLayout.alpha = 0.5f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogChallengeSettingBinding.inflate(inflater, container, false)
        val view = binding.root
        // A transparent window background lets the layout's own background be the only one shown.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume, once the dialog window exists, so the dialog spans the full width
        // and wraps its height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) dismiss()

        // Tapping the background or the close button dismisses only when no request is pending.
        binding.root.setOnClickListener {
            if (!waitingForResponse) {
                dialog?.dismiss()
            }
        }

        binding.close.setOnClickListener {
            if (!waitingForResponse) {
                dialog?.dismiss()
            }
        }

        binding.divider.visibility = View.GONE
        binding.share.visibility = View.GONE

        id = arguments?.getString("challenge_id")

        // Only a challenge_rank of 1 makes the ranking row visible; a missing key reads as 0.
        val type = arguments?.getInt("challenge_rank", 0) ?: 0
        val isRanking = type == 1
        val privateStatus = arguments?.getInt("private", 0) ?: 0
        val isOfficial = arguments?.getInt("is_official", 0)


        if (isRanking) {
            binding.showRankingLayout.visibility = View.VISIBLE
        }

        // Only the SHOW_ALL code counts as checked; any other status, including the default 0,
        // starts unchecked.
        rankingChecked = privateStatus == WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_ALL.getStatusCode()

        // isOfficial is null only when there are no arguments; then forcedStatus stays 0 and the
        // row stays unlocked.
        if (isOfficial != null) {
            forcedStatus = isOfficial
        }

        binding.showRankings.setOnClickListener {
            // Locked rows ignore taps; otherwise setPrivate flips the state only when it sends the
            // new value.
            if (forcedStatus < 1) {
                setPrivate(id, !rankingChecked)
            }
        }
        // Paints the initial state read from the arguments.
        setPrivateUI()
    }
}
