/*
 * Holds the data binding adapters that layouts use. They load images through WalkOnV2Util or Glide
 * with dp-based corner sizes, switch text colours and backgrounds, and toggle visibility from
 * booleans. They also fill spinners and conditionally move a constraint. The binding framework
 * calls each adapter when its XML attribute's value changes. Dp values are converted with the
 * view's own context, so radii and margins scale with screen density.
 */
package com.melranor.walkon.v2.page.image.adapter

import android.net.Uri
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

/**
 * All four attributes must be set for this adapter to run. When condition is true, the view's
 * startSide link is cleared and rebuilt to toEndId's endSide with a 12dp margin; when it is false,
 * the cloned constraints are applied back unchanged.
 */
@BindingAdapter(
    "layout_conditionalConstraint_startSide",
    "layout_conditionalConstraint_toEndId",
    "layout_conditionalConstraint_endSide",
    "layout_conditionalConstraint_condition"
)
internal fun setTopConstraint(
    view: View, startSide: Int, toEndId: Int,
    endSide: Int, condition: Boolean
) {
    (view.parent as? ConstraintLayout)?.let {
        with(ConstraintSet()) {
            // Cloning copies every child's current constraints, so applyTo at the end changes only
            // this view's start link.
            clone(it)
            if (condition) {
                clear(view.id, startSide)
                connect(
                    view.id, startSide, toEndId, endSide,
                    WalkOnUtils.convertDpToPixel(12f, view.context).toInt()
                )
            }
            applyTo(it)
        }
    }
}

@BindingAdapter("loadChallengeImage")
fun loadChallengeImage(imageView: ImageView, imagePath: String) {
    // Uses a corner radius of 11dp; at a density of 3.0 that is 33 px after toInt truncation.
    WalkOnV2Util.loadImageForceSquareRounded(
        imageView.context,
        imageView,
        imagePath,
        WalkOnUtils.convertDpToPixel(11f, imageView.context).toInt()
    )
}

@BindingAdapter("loadChallengeProfile")
fun loadChallengeProfileImage(imageView: ImageView, imagePath: String) {
    WalkOnV2Util.loadImage(
        imageView.context,
        imageView,
        imagePath,
        WalkOnUtils.convertDpToPixel(17f, imageView.context).toInt()
    )
}

@BindingAdapter("loadReplyProfile")
fun loadReplyProfileImage(imageView: ImageView, imagePath: String) {
    WalkOnV2Util.loadImage(
        imageView.context,
        imageView,
        imagePath,
        WalkOnUtils.convertDpToPixel(17f, imageView.context).toInt()
    )
}

@BindingAdapter("loadInterestsImage")
fun loadImage(imageView: ImageView, imagePath: String) {
    WalkOnV2Util.loadImage(
        imageView.context,
        imageView,
        imagePath,
        WalkOnUtils.convertDpToPixel(11f, imageView.context).toInt()
    )
}

@BindingAdapter("loadNoticeContentImage")
fun loadNoticeContentImage(imageView: ImageView, imagePath: String) {
    // Uses loadFullImage rather than the square variant, with a 14dp radius.
    WalkOnV2Util.loadFullImage(
        imageView.context,
        imageView,
        imagePath,
        WalkOnUtils.convertDpToPixel(14f, imageView.context).toInt()
    )
}

@BindingAdapter("setDescriptionColor")
fun setTextColor(view: TextView, isChallenge: Int) {
    // Only the value 1 gives warm_grey; 0 or any other integer gives clear_blue.
    val colorId = if (isChallenge != 1) {
        R.color.clear_blue
    } else {
        R.color.warm_grey
    }
    view.setTextColor(
        ResourcesCompat.getColor(
            view.context.resources,
            colorId,
            null
        )
    )
}

@BindingAdapter("android:visibility")
fun setVisibility(view: View, condition: Boolean) {
    // Overrides the standard attribute for Boolean values; false yields GONE, so the view also
    // stops taking layout space.
    view.visibility = if (condition) View.VISIBLE else View.GONE
}

@BindingAdapter("hideImageWhenPostIsBlocked")
fun setVisibility(image: ImageView, condition: Boolean) {
    // The inverse of the visibility adapter: true hides the image and false shows it.
    image.visibility = if (condition) View.GONE else View.VISIBLE
}

@BindingAdapter("setContentTextColor")
fun setTextColor(view: TextView, condition: Boolean) {
    // true gives warm_grey and false gives black.
    var colorId = if (condition) R.color.warm_grey else R.color.black
    view.setTextColor(ResourcesCompat.getColor(view.context.resources, colorId, null))
}

@BindingAdapter("hideContentWhenPostIsBlocked")
fun setVisibility(text: TextView, condition: Boolean) {
    text.visibility = if (condition) View.GONE else View.VISIBLE
}

@BindingAdapter("hideAdsLayoutWhenPostIsBlocked")
fun setVisibility(layout: ConstraintLayout, condition: Boolean) {
    layout.visibility = if (condition) View.GONE else View.VISIBLE
}

@BindingAdapter("hideLayoutWhenPostIsBlocked")
fun setVisibility(layout: LinearLayout, condition: Boolean) {
    layout.visibility = if (condition) View.GONE else View.VISIBLE
}

@BindingAdapter("setCountText")
fun setCount(text: TextView, position: Int) {
    // Shows the number exactly as given, with no offset, so a 0 displays as 0.
    text.text = position.toString()
}

@BindingAdapter("loadImageFromUri")
fun loadImage(imageView: ImageView, uri: Uri) {
    // Fades the loaded image in over whatever the view showed before.
    Glide.with(imageView.context)
        .load(uri).transition(DrawableTransitionOptions.withCrossFade())
        .into(imageView)
}

@BindingAdapter("showAlert")
fun setAlertVisibility(view: View, condition: Boolean) {
    view.visibility = if (condition) View.VISIBLE else View.GONE
}

@BindingAdapter("setAlertBackground")
fun setAlertBackground(view: View, condition: Boolean) {
    // Uses the red edit-text background when condition is true and the default background
    // otherwise.
    view.setBackgroundResource(
        if (condition) R.drawable.walkon_edittext_red else R.drawable.walkon_edittext_default
    )
}

@BindingAdapter("setAlertSelectBox")
fun setAlertSelectBox(view: View, condition: Boolean) {
    view.setBackgroundResource(
        if (condition) R.drawable.walkon_spinner_alert else R.drawable.walkon_spinner_default
    )
}

@BindingAdapter("entries")
fun setEntries(spinner: Spinner, item: List<String?>?) {
    // A null list leaves the spinner's existing adapter in place; item_spinner is used for both
    // the closed view and the dropdown rows.
    item?.let {
        val adapter = ArrayAdapter(
            spinner.context,
            R.layout.item_spinner,
            it
        )
        adapter.setDropDownViewResource(R.layout.item_spinner)
        spinner.adapter = adapter
    }
}
