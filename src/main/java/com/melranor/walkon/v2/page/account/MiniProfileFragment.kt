/*
 * Shows a dialog with one user's profile summary fetched from the server: nickname, picture,
 * challenge count, yearly and monthly achievement days and self-introduction. onViewCreated reads
 * the arguments and then calls getUserProfileData, which sends an authenticated request. Its
 * response goes to setProfileData, which picks the deleted, hidden or shown branch, and a network
 * error falls back to setDefaultData. The binding exists only between onCreateView and
 * onDestroyView, so every method that touches it must run in that window. Tapping the picture
 * opens a full-screen viewer, whose handle is kept in viewer until it closes.
 */
package com.melranor.walkon.v2.page.account

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogFragmentMiniProfileBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.post.ImageDetailOverlay
import com.melranor.walkon.v2.page.main.InfoPopupFragment
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.extensions.loadImage
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError
import java.util.Calendar
import java.util.TimeZone
import com.stfalcon.imageviewer.StfalconImageViewer

class MiniProfileFragment : DialogFragment() {

    private var _binding: DialogFragmentMiniProfileBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why the error listener
     * checks _binding before using it.
     */
    private val binding get() = _binding!!
    /**
     * Taken from the "type" argument and 0 when absent; it is sent as searchCondition and checked
     * by isFromRanking.
     */
    private var calledFrom = 0
    private var selectedUserId: String? = null
    private var uuid: String? = null
    /**
     * True only when walkon_id matches the signed-in user's uid, and it stays false when that
     * argument is missing.
     */
    private var isMine: Boolean = false
    /**
     * Set only when the profile carries an image path; while it is null the viewer receives an
     * empty string.
     */
    private var profileImagePath: String? = null

    /**
     * Kept so the overlay's buttons can close the viewer; the dismiss listener resets it to null.
     */
    private var viewer: StfalconImageViewer<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogFragmentMiniProfileBinding.inflate(inflater, container, false)
        val view = binding.root
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        try {
            // Full width, with height following the content; this runs again on every resume.
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the root dismisses the dialog; child views with their own listeners consume
        // their taps first.
        binding.root.setOnClickListener { dialog?.dismiss() }

        binding.close.setOnClickListener { dialog?.dismiss() }

        binding.monthlyAchievementLayout.setOnClickListener { showDescription(it) }

        binding.yearlyAchievementLayout.setOnClickListener { showDescription(it) }

        binding.challengeAchievementLayout.setOnClickListener { showDescription(it) }

        binding.profileImage.setOnClickListener { inflateOverlayImage(profileImagePath) }

        // The arguments must be read before the request is built, because params reads these
        // fields.
        calledFrom = arguments?.getInt("type") ?: 0
        uuid = arguments?.getString("item_id")
        selectedUserId = arguments?.getString("walkon_id", null)
        selectedUserId?.let {
            isMine = it == WalkOnAccountUtils.getWalkOnUid(requireContext())
        }

        getUserProfileData()

        setTypefaces()

    }

    /**
     * Builds a new map on each access, and uuid is added only when non-null. For example, type 5,
     * walkon_id "a" and no item_id give {selectedUserId=a, searchCondition=5}.
     */
    private val params: HashMap<String, String?>
        get() {
            val params = HashMap<String, String?>()
            params["selectedUserId"] = selectedUserId
            params["searchCondition"] = calledFrom.toString()
            uuid?.let {
                params["uuid"] = it
            }
            return params
        }

    private fun getUserProfileData() {
        val req: WalkOnRequest<*> =
            object : AuthRequest<WalkOnNet.Response.Parser.UserProfile>(
                requireContext(),
                WalkOnNet.Url.MYPAGE_PROFILE_V3,
                0,
                params
            ) {
                // A null response is ignored. If the fragment is no longer added, the dialog is
                // dismissed instead of touching the binding.
                override fun deliverResponse(response: WalkOnNet.Response.Parser.UserProfile?) {
                    super.deliverResponse(response)
                    response?.let {
                        if (this@MiniProfileFragment.isAdded) {
                            setProfileData(it.userProfile)
                        } else {
                            dialog?.dismiss()
                        }
                    }
                }
            }
        // Defaults are shown only for a WalkOnVolleyError while the view still exists; other
        // errors leave the dialog as it is.
        req.`setExtraErrorListener` { error ->
            if (error is WalkOnVolleyError && isAdded && _binding != null) {
                setDefaultData()
            }
        }
        // The response arrives asynchronously, so the view may already be destroyed when it is
        // delivered.
        NetworkManager.getInstance(requireContext()).queue.add(req)
    }

    /**
     * Deletion is checked first and overrides privacy. userIsPrivate is consulted only when
     * isFromRanking is true; otherwise isPrivate decides inside setDataByPrivate. For example,
     * calledFrom 5 with userIsPrivate 1 shows the default nickname and the hidden message. A null
     * profile falls back to defaults.
     */
    fun setProfileData(profile: WalkOnNet.Response.Parser.Profile?) {
        profile?.let { data ->
            if (data.deleted == 1) {
                binding.nickname.text = getString(R.string.profile_default_value)
                hideRecords(getString(R.string.profile_achievement_account_deleted))
                binding.contents.visibility = View.VISIBLE
                return
            }


            // 비공개설정한 사용자 처리
            if (isFromRanking()) { // 랭킹에서 접근한 케이스에서 처리
                if (data.userIsPrivate == 1) {
                    binding.nickname.text = getString(R.string.profile_default_value)
                    // 비공개 영역 표시
                    hideRecords(getString(R.string.profile_achievement_account_hidden))
                    binding.contents.visibility = View.VISIBLE
                } else {
                    setDataByPrivate(data)
                }
            } else {
                setDataByPrivate(data)
            }
        } ?: run {
            setDefaultData()
        }
    }

    /**
     * The name and picture are shown even when isPrivate is 1; only the records are replaced by
     * the hidden message.
     */
    private fun setDataByPrivate(it: WalkOnNet.Response.Parser.Profile) {
        binding.nickname.text = it.name
        it.profile?.let { imagePath ->
            this.profileImagePath = imagePath
            WalkOnV2Util.loadImage(
                requireContext(),
                binding.profileImage,
                it.profile,
                WalkOnUtils.convertDpToPixel(32f, requireContext()).toInt()
            )
        }

        // 비공개설정한 사용자 처리
        if (it.isPrivate == 1) {
            // 비공개 영역 표시
            hideRecords(getString(R.string.profile_achievement_account_hidden))
        } else {
            showRecords(it)
        }
        binding.contents.visibility = View.VISIBLE
    }

    /**
     * Leaves achievementLayout's visibility unchanged and hides only the hidden-account message.
     */
    private fun setDefaultData() {
        val defaultValue = getString(R.string.profile_default_value)
        // Uses the same day suffix as showRecords, so the placeholder matches the real value
        // format.
        val defaultUnit = "${defaultValue}일"

        binding.nickname.text = defaultValue
        binding.challengeValue.text = defaultValue
        binding.yearlyValue.text = defaultUnit
        binding.monthlyValue.text = defaultUnit

        binding.profileDescription.text = defaultValue

        binding.hiddenAccountLayout.visibility = View.GONE
        binding.contents.visibility = View.VISIBLE

        setMonthlyTitle()
    }

    @SuppressLint("SetTextI18n")
    private fun showRecords(it: WalkOnNet.Response.Parser.Profile) {
        // Does not make achievementLayout visible; it depends on that view's current state.
        binding.hiddenAccountLayout.visibility = View.GONE

        // 챌린지 달성횟수
        binding.challengeValue.text = "${it.challengeAttendCount}"

        // 연간 만걸음 달성일수
        binding.yearlyValue.text = "${it.yearlyAchievement}일"

        // 월간 만걸음 달성일수
        binding.monthlyValue.text = "${it.monthlyAchievement}일"

        // 자기 소개
        if (!it.content.isNullOrEmpty()) {
            binding.profileDescription.text = it.content
            binding.profileDescription.visibility = View.VISIBLE
        } else {
            binding.profileDescription.visibility = View.GONE
        }

        setMonthlyTitle()
    }

    private fun inflateOverlayImage(profileImagePath: String?) {
        // The list always has exactly one entry; a null or empty path becomes "" instead of a file
        // URL.
        val list = listOf(
            profileImagePath?.let {
                if (it.isEmpty()) ""
                else WalkOnNet.fileUrl(it)
            } ?: "",
        )

        // Null if the fragment's view is gone; the overlay then receives no source view.
        val imageView = view?.findViewById<ImageView>(R.id.profileImage)

        val overlay = ImageDetailOverlay(requireContext(), imageView)
        overlay.setListener(object : WalkOnDialogListener {
            override fun onConfirm() {
                viewer?.dismiss()
            }

            override fun onCancel() {
                viewer?.dismiss()
            }
        })

        // loadPosterImage is called by the viewer to load each list entry into its image view.
        val builder = StfalconImageViewer.Builder<String>(
            requireContext(),
            list,
            ::loadPosterImage
        )
            .withDismissListener {
                // Clearing the handle makes later overlay callbacks do nothing.
                viewer = null
            }
            .withOverlayView(overlay)
            .allowSwipeToDismiss(false)
        viewer = builder.show()
    }

    private fun loadPosterImage(imageView: ImageView, imageUrl: String?) {
        imageView.loadImage(imageUrl)
    }


    private fun setMonthlyTitle() {
        // Calendar.MONTH is zero-based, hence the +1. The Seoul time zone makes the month follow
        // Korean time whatever the device zone; 23:30 UTC on January 31 gives 2.
        val month = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).get(Calendar.MONTH) + 1
        val monthStr = "${month}월 만걸음 달성 일수"
        binding.monthlyTitle.text = monthStr
    }

    /**
     * Swaps the achievement block for the hidden-account block and shows the given message in it.
     */
    private fun hideRecords(message: String?) {
        binding.achievementLayout.visibility = View.GONE
        binding.hiddenAccountLayout.visibility = View.VISIBLE
        binding.hiddenAccountText.text = message
    }

    /**
     * Runs right after the request is queued, so fonts are set before any response fills the
     * values.
     */
    private fun setTypefaces() {
        val medium = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)
        val bold = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_bold)

        binding.monthlyTitle.typeface = medium
        binding.yearlyTitle.typeface = medium
        binding.challengeTitle.typeface = medium

        binding.monthlyValue.typeface = bold
        binding.yearlyValue.typeface = bold
        binding.challengeValue.typeface = bold
        binding.challengeUnit.typeface = bold
    }

    private fun showDescription(view: View) {
        var title = ""
        var message = ""
        // Any other id leaves both strings empty; only these three layouts are given this
        // listener.
        when (view.id) {
            binding.monthlyAchievementLayout.id -> {
                title = getString(R.string.profile_monthly_achievement_title)
                message = getString(R.string.profile_monthly_achievement_description)
            }
            binding.yearlyAchievementLayout.id -> {
                title = getString(R.string.profile_yearly_achievement_title)
                message = getString(R.string.profile_yearly_achievement_description)
            }
            binding.challengeAchievementLayout.id -> {
                title = getString(R.string.profile_challenge_achievement_title)
                message = getString(R.string.profile_challenge_achievement_description)
            }
        }
        val infoPopupFragment = InfoPopupFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("message", message)
        infoPopupFragment.arguments = bundle
        // Shown with an empty tag, and skipped when the fragment has no activity.
        activity?.supportFragmentManager?.let {
            infoPopupFragment.show(it, "")
        }
    }

    private fun isFromRanking(): Boolean {
        // Only these three calledFrom values make setProfileData check userIsPrivate.
        return calledFrom == 1 || calledFrom == 5 || calledFrom == 6
    }

    companion object

}
