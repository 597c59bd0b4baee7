/*
 * Wraps a Material Snackbar and swaps its default content for a data-bound custom layout that
 * shows the message. The snackbar is bottom-centered, wraps its content, has a transparent
 * background and fades in and out. Property initializers run in declaration order before the init
 * block, so the snackbar, its layout and the binding all exist when initView runs.
 */
package com.melranor.walkon.v2.utils.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.snackbar.Snackbar
import com.melranor.walkon.R
import com.melranor.walkon.databinding.LayoutWalkonSnackBarBinding
import com.melranor.walkon.v2.utils.WalkOnUtils

class CustomSnackBar(view: View, private val message: String) {

    private val context = view.context
    /**
     * The duration is 2000 ms. The text is left empty because initView removes the default message
     * view.
     */
    private val snackbar = Snackbar.make(view, "", 2000)

    @SuppressLint("RestrictedApi")
    private val snackbarLayout: Snackbar.SnackbarLayout =
        snackbar.view as Snackbar.SnackbarLayout

    private val inflater = LayoutInflater.from(context)
    private val snackbarBinding = DataBindingUtil.inflate<LayoutWalkonSnackBarBinding>(
        inflater, R.layout.layout_walkon_snack_bar, null, false
    )

    companion object {
        fun make(view: View, message: String): CustomSnackBar {
            return CustomSnackBar(view, message)
        }
    }

    init {
        initView()
        initData()
    }

    private fun initData() {
        snackbarBinding.msg.text = message
    }


    @SuppressLint("RestrictedApi")
    private fun initView() {
        val padding = WalkOnUtils.convertDpToPixel(24f, context).toInt()

        val lp = snackbarLayout.layoutParams as FrameLayout.LayoutParams
        // Clears the stock text and action views so that only the custom layout remains inside the
        // snackbar.
        snackbarLayout.removeAllViews()
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Adds 24dp of padding on the sides and bottom, with none on top.
        snackbarLayout.setPadding(padding, 0, padding, padding)
        snackbarLayout.setBackgroundColor(
            ContextCompat.getColor(
                snackbarLayout.context,
                android.R.color.transparent
            )
        )

        snackbar.animationMode = Snackbar.ANIMATION_MODE_FADE

        snackbarLayout.addView(snackbarBinding.root, 0)
    }

    /**
     * Neither the constructor nor make displays anything until this is called.
     */
    fun show() {
        snackbar.show()
    }
}
