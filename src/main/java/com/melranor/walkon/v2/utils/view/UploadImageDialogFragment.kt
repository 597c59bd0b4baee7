/*
 * Offers a bottom list of image actions and hands the tapped one to an ImageListener. The caller
 * sets the image type and the listener, then shows the dialog. onCreateView builds one text row
 * per action and leaves out the default-image row for CommunityPost. onResume stretches the window
 * to full width and pins it to the bottom. Each row dismisses the dialog before it runs its
 * action.
 */
package com.melranor.walkon.v2.utils.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Bottom choice of how to get an image: album, camera, and for profile/community images the
 * default image (delete).
 */
class UploadImageDialogFragment : DialogFragment() {

    enum class ImageType {
        Profile,
        Community,
        CommunityPost
    }

    /**
     * Read only when onCreateView builds the rows, so it must be set before the view is created;
     * it stays Profile if never set.
     */
    private var imageType: ImageType = ImageType.Profile
    private var listener: ImageListener? = null

    fun setImageType(type: ImageType) {
        imageType = type
    }

    fun setListener(listener: ImageListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // 16dp converted to pixels (48 at density 3), used on all four sides of every row.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()

        fun addItem(text: String, action: () -> Unit) {
            val item = TextView(context)
            item.text = text
            item.gravity = Gravity.CENTER_VERTICAL
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            item.setTextColor(Color.BLACK)
            item.setPadding(padding, padding, padding, padding)
            // Dismissing first means the listener runs while the dialog is already closing; with a
            // null listener a tap only dismisses.
            item.setOnClickListener {
                dismiss()
                action()
            }
            root.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        addItem("앨범에서 선택") { listener?.onPick() }
        addItem("사진 촬영") { listener?.onCapture() }
        // A post has no default image to go back to.
        if (imageType != ImageType.CommunityPost) {
            addItem("기본 이미지로 변경") { listener?.onDelete() }
        }
        addItem("취소") { }
        return root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }
}
