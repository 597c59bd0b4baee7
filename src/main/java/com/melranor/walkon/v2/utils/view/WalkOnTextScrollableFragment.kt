/*
 * Shows a dialog whose title and body are chosen by the integer "type" argument, and whose confirm
 * and cancel buttons report back through a WalkOnDialogListener. onViewCreated reads the
 * arguments, fills the views and stores the type in dialogType. onResume then calls
 * setLayoutParams, which uses that stored type and the font scale to size the scroll view. The
 * binding is valid only between onCreateView and onDestroyView. The listener comes either from the
 * target fragment in onCreate or from setListener.
 */
package com.melranor.walkon.v2.utils.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogTextScrollableFragmentBinding

class WalkOnTextScrollableFragment : DialogFragment() {

    private var _binding: DialogTextScrollableFragmentBinding? = null
    /**
     * requireNotNull throws if this is read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding: DialogTextScrollableFragmentBinding
        get() = requireNotNull(_binding)

    /**
     * Stays null when neither the target fragment nor setListener supplies one, and the button
     * taps then only dismiss.
     */
    private var callback: WalkOnDialogListener? = null

    /**
     * Written in onViewCreated and read in setLayoutParams, so its value must be set before
     * onResume.
     */
    private var dialogType: Int = 0

    private fun setLayoutParams() {
        // The font scale times density, so a larger user font size moves the dialog into the
        // taller branches below.
        val scaledDensity = resources.displayMetrics.scaledDensity
        when (dialogType) {
            1 -> {
                // 위치 '항상 허용' 권한 안내
                val dialogHeight = if (scaledDensity < 4)
                    WindowManager.LayoutParams.WRAP_CONTENT
                else if (scaledDensity >= 6)
                    (resources.displayMetrics.heightPixels * 0.55).toInt() // 전체의절반
                else
                    (resources.displayMetrics.heightPixels * 0.4).toInt()
                // The computed height is not applied for this type, and the window layout is left as is
                return
            }
            // For example, a scaledDensity of 3.5 on a 2400-pixel-high screen falls in the middle
            // band, which gives 0.4 × 2400 = 960 px. At 5.0 it gives 0.55 × 2400 = 1320 px.
            2, 4 -> {
                // 이용제한 서비스 안내
                // 커뮤니티 랭킹 표시 안내
                val dialogHeight = if (scaledDensity < 3)
                    WindowManager.LayoutParams.WRAP_CONTENT
                else if (scaledDensity >= 4.5)
                    (resources.displayMetrics.heightPixels * 0.55).toInt()
                else
                    (resources.displayMetrics.heightPixels * 0.4).toInt()

                binding.scrollView.layoutParams = LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    dialogHeight
                )
            }
            // Same bands as types 2 and 4, except that wrap-content already stops below 2.3, so
            // 2.5 gives 960 px on a 2400 px screen.
            3 -> {
                // 로그인 문의하기 제공 안내
                val dialogHeight = if (scaledDensity < 2.3)
                    WindowManager.LayoutParams.WRAP_CONTENT
                else if (scaledDensity >= 4.5)
                    (resources.displayMetrics.heightPixels * 0.55).toInt()
                else
                    (resources.displayMetrics.heightPixels * 0.4).toInt()

                binding.scrollView.layoutParams = LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    dialogHeight
                )
            }
            5 -> {
                // 동적 방침안내
                val dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT
                binding.scrollView.layoutParams = LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    dialogHeight
                )
            }
            else -> {
                // Type 0, the default, and any unlisted type give the scroll view a height of
                // zero.
                binding.scrollView.layoutParams = LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    0
                )
            }
        }
        // Type 1 returns early and never reaches this, so the window keeps its default size for
        // that type.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If there is no target fragment, or it is not a listener, the cast throws and is
            // ignored. Any listener already set through setListener is then kept.
            callback = targetFragment as WalkOnDialogListener
        } catch (e: Exception) { }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogTextScrollableFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        // A transparent window background lets only the inflated layout's own drawing show around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, after onViewCreated, so the sizing always uses the type read
        // from the arguments.
        setLayoutParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isCancel = arguments?.getBoolean("cancel", false)
        // This value is a multiplier for setLineSpacing below. Only values above zero are applied,
        // so the default of 0 leaves the title spacing unchanged.
        val lineSpacing = arguments?.getFloat("lineSpacing", 0f)
        val buttonText = arguments?.getString("button")
        val cancelText = arguments?.getString("cancel_text")
        val description = arguments?.getString("desc")
        dialogType = arguments?.getInt("type", 0) ?: 0

        if (buttonText != null) {
            binding.btnConfirm.text = buttonText
        }
        if (cancelText != null) {
            binding.cancel.text = cancelText
        }
        if (lineSpacing != null) {
            if (lineSpacing > 0f)
                binding.title.setLineSpacing(0f, lineSpacing)
        }
        // Arguments must be set, because without them isCancel is null and the non-null assertion
        // throws.
        if (isCancel!!) {
            binding.cancel.visibility = View.VISIBLE
        }

        // A tap on the root layout closes the dialog only when it is cancelable.
        binding.root.setOnClickListener {
            if (isCancelable) {
                dialog?.dismiss()
            }
        }

        // The dialog is dismissed first, and the listener is called afterward.
        binding.btnConfirm.setOnClickListener {
            dialog?.dismiss()
            callback?.onConfirm()
        }

        binding.cancel.setOnClickListener {
            dialog?.dismiss()
            callback?.onCancel()
        }

        // Each type shows one included description view and sets a fixed title. Other types keep
        // the layout's defaults.
        when (dialogType) {
            1 -> {
                // 위치 '항상 허용' 권한 안내
                binding.title.text = "위치 '항상 허용' 권한 안내"
                binding.descriptionLocationPermission.root.visibility = View.VISIBLE
            }
            2 -> {
                // 이용제한 서비스 안내
                binding.title.text = "이용 제한 서비스"
                binding.descriptionLocationPermissionLimited.root.visibility = View.VISIBLE
            }
            3 -> {
                // 로그인 문의하기 제공 안내
                binding.title.text = "로그인 문의하기"
                binding.descriptionAccountInformation.root.visibility = View.VISIBLE
            }
            4 -> {
                // 커뮤니티 랭킹 표시 안내
                binding.title.text = "커뮤니티 랭킹 표시 안내"
                binding.descriptionRankingInformation.root.visibility = View.VISIBLE
            }
            5 -> {
                // 동적 방침안내
                binding.title.text = "프로그램 민감(건강)정보 제공 동의"
                val descDynamic = binding.descriptionDynamic
                descDynamic.visibility = View.VISIBLE
                descDynamic.text = description
                // Lets the text view scroll its own text. The text is taken from the "desc"
                // argument, and setLayoutParams gives type 5 a wrap-content scroll view.
                descDynamic.movementMethod = ScrollingMovementMethod()
            }
        }
    }

    /**
     * Replaces whatever listener onCreate took from the target fragment.
     */
    fun setListener(listener: WalkOnDialogListener) {
        callback = listener
    }

    companion object
}
