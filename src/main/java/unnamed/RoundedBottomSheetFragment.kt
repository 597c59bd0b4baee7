/*
 * Base class for Material bottom sheets. Each time the dialog is shown, it swaps the sheet's
 * background for one with rounded top corners and sets the collapsed height. Subclasses supply
 * both values through the two abstract methods, which are read again at every show.
 */
package unnamed

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Bottom sheet whose top corners are rounded by getCornerRadius() and which opens at
 * getPeekHeight().
 */
abstract class RoundedBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Radius in pixels, applied to the top-left and top-right corners only.
     */
    abstract fun getCornerRadius(): Float

    /**
     * Height in pixels that the sheet shows while collapsed.
     */
    abstract fun getPeekHeight(): Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The work happens in the show listener, when the dialog's sheet view is in place and can
        // be found.
        dialog.setOnShowListener {
            // If the sheet view is missing, the dialog keeps its default background and peek
            // height.
            val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            val radius = getCornerRadius()
            val shape = ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                .build()
            val background = MaterialShapeDrawable(shape)
            // Keep the color the sheet already had (white when it had none); only the outline changes.
            background.fillColor = (sheet.background as? MaterialShapeDrawable)?.fillColor
                ?: ColorStateList.valueOf(Color.WHITE)
            // The new drawable replaces the old one, and only the fill color is carried over from
            // it.
            sheet.background = background
            BottomSheetBehavior.from(sheet).peekHeight = getPeekHeight()
        }
        return dialog
    }
}
