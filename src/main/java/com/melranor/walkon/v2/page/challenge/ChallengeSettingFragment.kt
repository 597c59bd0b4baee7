/*
 * Builds a settings dialog that reads the challenge id, ranking flag, private status and official
 * flag from its arguments and sends a new ranking visibility to the server. A toggle tap flips a
 * local flag at once, shows a progress bar and queues the request. The response handler or the
 * error listener then clears waitingForResponse and redraws the checkbox. While waitingForResponse
 * is true, taps that would close the dialog, flip the toggle or open the history are ignored.
 * Views exist only between onCreateView and onDestroyView, so the network callbacks check _binding
 * before touching them.
 */
package com.melranor.walkon.v2.page.challenge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogChallengeSettingBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

/**
 * Challenge settings dialog: the ranking visibility toggle and the sponsor history button. The
 * listener hears about a ranking change only after the server accepts it.
 */
class ChallengeSettingFragment : DialogFragment() {

    private var _binding: DialogChallengeSettingBinding? = null
    /**
     * Throws once _binding is null, so any code that can run after onDestroyView must check
     * _binding first.
     */
    private val binding get() = _binding!!

    private var listener: ChallengeListener? = null
    private var id: String? = null
    /**
     * Epoch millis of the last accepted toggle; it starts at 0 so the first click always passes
     * the one-second check.
     */
    private var lastClickTime: Long = 0
    private var rankingChecked: Boolean = false
    /**
     * True from sending the request until its response or error arrives.
     */
    private var waitingForResponse: Boolean = false
    // Taken from "is_official"; any value above 0 locks the ranking row.
    private var forcedStatus: Int = 0

    fun setListener(listener: ChallengeListener) {
        this.listener = listener
    }

    private fun setPrivate(challengeId: String?, checked: Boolean) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within one second
        if ((currentClickTime - lastClickTime) <= 1000 || challengeId == null) return
        lastClickTime = currentClickTime
        // Set before the server answers; the error listener flips it back.
        rankingChecked = checked
        val status = if (checked) {
            WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_ALL.getStatusCode()
        } else {
            WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_NONE.getStatusCode()
        }
        waitingForResponse = true
        binding.walkonProgressbar.visibility = View.VISIBLE
        val request = object : AuthRequest<Any>(requireContext(), WalkOnNet.Url.CHALLENGE_RANK_PRIVATE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                waitingForResponse = false
                // The view may be gone by the time the reply arrives; the wait flag is still
                // cleared, but no toast or listener call follows.
                if (_binding == null) return
                binding.walkonProgressbar.visibility = View.GONE
                // The show or hide suffix comes from the checked value captured when the request
                // was sent.
                val toastText = getString(R.string.setting_report_type_ranking) +
                        if (checked) getString(R.string.setting_report_show) else getString(R.string.setting_report_hide)
                WalkOnToast.show(context, toastText)
                setPrivateUI()
                listener?.onRankingStatusChanged()
            }
        }
        request.setExtraErrorListener {
            waitingForResponse = false
            // The toggle goes back to what the server still holds.
            rankingChecked = !checked
            if (_binding != null) {
                binding.walkonProgressbar.visibility = View.GONE
                setPrivateUI()
            }
        }
        // The body carries the challenge id and the SHOW_ALL or SHOW_NONE status code.
        request.setBodyArgs(challengeId, status)
        NetworkManager.getInstance(requireContext()).queue.add(request)
    }

    private fun setPrivateUI() {
        binding.checkboxRanking.setImageResource(if (rankingChecked) R.drawable.ic_check else R.drawable.ic_check_off)
        // A forcedStatus above 0 overrides the line above: for example, with forcedStatus 1 and
        // rankingChecked true, the icon still shows ic_check_off and the row is dimmed.
        if (forcedStatus > 0) {
            binding.checkboxRanking.setImageResource(R.drawable.ic_check_off)
            binding.showRankingLayout.alpha = 0.5f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogChallengeSettingBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the full-width layout applies to the dialog's window each time it
        // resumes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setOnClickListener { if (!waitingForResponse) dialog?.dismiss() }
        binding.close.setOnClickListener { if (!waitingForResponse) dialog?.dismiss() }

        id = arguments?.getString("challenge_id")
        // Only a challenge_rank of 1 shows the ranking row; any other value or missing arguments
        // hide it.
        val isRanking = (arguments?.getInt("challenge_rank", 0) ?: 0) == 1
        val privateStatus = arguments?.getInt("private", 0) ?: 0
        forcedStatus = arguments?.getInt("is_official", 0) ?: 0

        binding.showRankingLayout.visibility = if (isRanking) View.VISIBLE else View.GONE
        // Only the SHOW_ALL code starts the toggle checked; every other private value starts it
        // unchecked.
        rankingChecked = privateStatus == WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_ALL.getStatusCode()

        binding.showRankings.setOnClickListener {
            // Uses the same lock as setPrivateUI: below 1 means the row can change.
            if (forcedStatus < 1 && !waitingForResponse) {
                setPrivate(id, !rankingChecked)
            }
        }
        binding.share.setOnClickListener {
            if (!waitingForResponse) {
                // Dismisses before telling the listener, so the history opens with the dialog
                // already closing.
                dialog?.dismiss()
                listener?.onShowHistory()
            }
        }
        // Draws the starting state after the arguments above have been read.
        setPrivateUI()
    }
}
