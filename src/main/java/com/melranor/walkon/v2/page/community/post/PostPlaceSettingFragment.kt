/*
 * Builds a transparent, full-width dialog, picks its title and two menu labels from the "type"
 * argument, and passes a menu tap to whatever listener setListener stored. The listener is a plain
 * field, so it must be set before a tap and is lost if the system recreates the dialog. Outside
 * taps and the close button dismiss without calling it.
 */
package com.melranor.walkon.v2.page.community.post

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogCommunityPostLocationSettingBinding
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

/**
 * Two-choice menu for a place card. The first menu answers onConfirm, the second onCancel. Type 0
 * offers Google Maps and KakaoMap, type 1 the phone's map app and Naver Map.
 */
class PostPlaceSettingFragment : DialogFragment() {
    private var _binding: DialogCommunityPostLocationSettingBinding? = null
    private val binding get() = _binding!!

    private var listener: WalkOnDialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCommunityPostLocationSettingBinding.inflate(inflater, container, false)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        binding.contents.setOnClickListener { }

        // A missing arguments Bundle or key yields 0. Any other value, such as 2 or -1, falls into
        // the else branch and shows the second label pair.
        when (arguments?.getInt("type", 0) ?: 0) {
            0 -> {
                binding.communityTitle.text = "장소 보기"
                binding.firstMenu.text = "구글 지도에서 보기"
                binding.secondMenu.text = "카카오맵에서 보기"
            }
            else -> {
                // The title is identical in both branches; only the menu labels change.
                binding.communityTitle.text = "장소 보기"
                binding.firstMenu.text = "지도 앱에서 보기"
                binding.secondMenu.text = "네이버 지도에서 보기"
            }
        }

        binding.firstMenu.setOnClickListener {
            // dismiss is requested before the callback, so the listener runs while the dismissal
            // is already pending.
            dismiss()
            listener?.onConfirm()
        }
        binding.secondMenu.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setListener(listener: WalkOnDialogListener) {
        this.listener = listener
    }
}
