/*
 * onViewCreated reads a Community and a request code from the arguments and closes at once when no
 * community is given. It then sets up the member rows and hands the admin rows to setAdminMenus. A
 * row tap either opens the edit dialog, starts an activity through startForResult, or sends a
 * network request whose response updates the held community, a preference and a checkbox icon.
 * Responses may arrive after the view is destroyed, so they touch the layout only through the
 * nullable binding.
 */
package com.melranor.walkon.v2.page.community.setting

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogCommunitySettingBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.CommunityUtil
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

/**
 * Settings menu of a community ("community" argument). Members get nickname, group change,
 * ranking privacy and leaving; admins also get editing, members, applicants and the applicant
 * push. Screens that change the community are started for "requestCode" from the host activity.
 */
class CommunitySettingFragment : DialogFragment() {
    private var _binding: DialogCommunitySettingBinding? = null
    private val binding get() = _binding!!

    private var community: WalkOnNet.Response.Parser.Community? = null
    /**
     * Used when the Bundle or key is missing. Results then come back to the host activity's
     * onActivityResult under 12.
     */
    private var requestCode = 12

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCommunitySettingBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        binding.contents.setOnClickListener { }

        // A missing key becomes null through the nullable cast, while a value of another type
        // would throw.
        community = arguments?.getSerializable("community") as WalkOnNet.Response.Parser.Community?
        requestCode = arguments?.getInt("requestCode", 12) ?: 12
        // The early return happens before any row listener is set, so every handler below,
        // including startForResult, sees a non-null community.
        val community = community ?: run {
            dismiss()
            return
        }

        binding.communityTitle.text = community.name
        setAdminMenus(community)

        // For example, groupCnt 0 hides the group change row, and any positive count shows it.
        binding.groupEdit.visibility = if (community.groupCnt > 0) View.VISIBLE else View.GONE
        // The divider copies the row, so both always match.
        binding.groupEditLine.visibility = binding.groupEdit.visibility

        binding.communityInfoStepsLayout.visibility = View.GONE
        binding.communityInfoStepsLine.visibility = View.GONE

        // Ranking privacy: isPrivate 1 hides this member from the community rankings.
        setChecked(binding.checkboxReport, community.isPrivate == 1)
        binding.communityInfoReport.setOnClickListener {
            // Sends the opposite of the held value, so isPrivate 1 asks for 0. The held value
            // changes only when the response arrives, so a tap before then repeats the same
            // request.
            updatePrivate(community, if (community.isPrivate == 1) 0 else 1)
        }

        binding.communityInfoAlias.setOnClickListener {
            startForResult(Intent(requireActivity(), CommunityAliasActivity::class.java))
        }
        binding.groupEdit.setOnClickListener {
            startForResult(Intent(requireActivity(), CommunityGroupEditActivity::class.java))
        }
        binding.communitySecession.setOnClickListener {
            startForResult(Intent(requireActivity(), CommunityWithdrawActivity::class.java))
        }
    }

    private fun setAdminMenus(community: WalkOnNet.Response.Parser.Community) {
        // The null check short-circuits, so isAdmin is never called when memberType is null, and
        // the admin rows stay hidden.
        val adminVisibility = if (community.memberType != null && community.isAdmin()) View.VISIBLE else View.GONE
        binding.communityInfoEdit.visibility = adminVisibility
        binding.communityInfoEditLine.visibility = adminVisibility
        binding.communityInfoMember.visibility = adminVisibility
        binding.communityInfoMemberLine.visibility = adminVisibility
        // Applicants exist only in communities that approve joins.
        val applicantVisibility =
            if (adminVisibility == View.VISIBLE && community.type != 0) View.VISIBLE else View.GONE
        binding.communityInfoApplicantLayout.visibility = applicantVisibility
        binding.communityInfoApplicantLine.visibility = applicantVisibility
        binding.communityInfoApplicantPushLayout.visibility = applicantVisibility
        binding.communityInfoApplicantPushLine.visibility = applicantVisibility
        // Driven by the pending count alone, independent of role and community type.
        binding.applicantBadge.visibility = if (community.userCntPending > 0) View.VISIBLE else View.GONE

        binding.communityInfoEdit.setOnClickListener {
            val fragment = CommunityEditFragment()
            fragment.arguments = Bundle().apply { putSerializable("community", community) }
            fragment.show(parentFragmentManager, "communityEdit")
            // Editing opens a dialog on the parent manager, so it carries the community in its
            // arguments instead of the community_id extra.
            dismiss()
        }
        binding.communityInfoMember.setOnClickListener {
            startForResult(
                Intent(requireActivity(), CommunityMemberEditActivity::class.java)
                    .putExtra("is_official", community.isOfficial())
            )
        }
        binding.communityInfoApplicant.setOnClickListener {
            CommunityUtil().setCommunityNewMemberCount(community.id, community.userCntPending)
            startForResult(Intent(requireActivity(), CommunityMemberApplicantActivity::class.java))
        }

        // The flag is kept per community: id 42 uses approval_push:42, and an absent key counts as
        // on.
        val pushKey = "approval_push:${community.id}"
        setChecked(binding.checkbox, PrefManager.getInstance(requireContext()).getBoolean(pushKey, true))
        binding.communityInfoApplicantPush.setOnClickListener {
            // Reads the stored flag at tap time and requests its inverse. The preference changes
            // only after the response.
            val push = !PrefManager.getInstance(requireContext()).getBoolean(pushKey, true)
            updateApprovalPush(community, push, pushKey)
        }
    }

    private fun startForResult(intent: Intent) {
        intent.putExtra("community_id", community?.id)
        // Started from the activity, so the result goes to the activity's onActivityResult, not to
        // this fragment.
        requireActivity().startActivityForResult(intent, requestCode)
        dismiss()
    }

    private fun setChecked(view: android.widget.ImageView, checked: Boolean) {
        view.setImageResource(if (checked) R.drawable.checkbox_on else R.drawable.checkbox_off)
    }

    private fun showProgress(show: Boolean) {
        // Does nothing once the binding is cleared, so late responses cannot throw here.
        _binding?.walkonProgressbar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updatePrivate(community: WalkOnNet.Response.Parser.Community, isPrivate: Int) {
        // The request keeps the application context, which outlives this fragment, so the callback
        // never calls requireContext.
        val context = requireContext().applicationContext
        showProgress(true)
        val request = object : AuthRequest<Any?>(context, WalkOnNet.Url.COMMUNITY_MEMBER_UPDATE_PRIVATE) {
            override fun deliverResponse(response: Any?) {
                showProgress(false)
                community.isPrivate = isPrivate
                _binding?.let { setChecked(it.checkboxReport, isPrivate == 1) }
                WalkOnToast.show(
                    context,
                    context.getString(R.string.setting_report_type_ranking) +
                        context.getString(if (isPrivate == 1) R.string.setting_report_hide else R.string.setting_report_show)
                )
                // Posts the confirmed value to the event bus on the main thread.
                EventBusManager.getEventBus().postAtMainThread(EventBusManager.CommunityReportShowStatus(isPrivate))
            }
        }
        // Arguments go as id then flag, whereas updateApprovalPush sends flag then id.
        request.setBodyArgs(community.id, isPrivate)
        NetworkManager.getInstance(context).queue.add(request)
    }

    private fun updateApprovalPush(community: WalkOnNet.Response.Parser.Community, push: Boolean, pushKey: String) {
        val context = requireContext().applicationContext
        showProgress(true)
        val request = object : AuthRequest<Any?>(context, WalkOnNet.Url.COMMUNITY_MEMBER_APPROVAL_HYPHEN_PUSH_HYPHEN_STATUS) {
            override fun deliverResponse(response: Any?) {
                showProgress(false)
                // Written only when a response is delivered, so the stored flag and the icon
                // change together.
                PrefManager.getInstance(context).putBoolean(pushKey, push)
                _binding?.let { setChecked(it.checkbox, push) }
            }
        }
        request.setBodyArgs(if (push) 1 else 0, community.id)
        NetworkManager.getInstance(context).queue.add(request)
    }
}
