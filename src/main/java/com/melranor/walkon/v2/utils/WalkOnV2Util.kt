/*
 * Collects stateless helpers for the v2 screens: building and sharing deep links, loading remote
 * images into ImageViews and full-screen viewers through Glide, downloading and saving bitmaps,
 * formatting dates, numbers and Korean phone numbers, and checking location readiness before
 * challenges. Most image loaders first resolve a server path with WalkOnNet.fileUrl and then pick
 * a Glide transform chain. The location helpers share state only through PrefManager keys:
 * getLocationFromProvider writes or clears the foreground coordinates, and the getters read them
 * back. The challenge check runs permission, GPS-mode, GPS-provider and mock-location steps in
 * that order, and stops at the first failure with one settings dialog.
 */
package com.melranor.walkon.v2.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.ktx.Firebase
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.location.LocationHelper
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MiniProfileFragment
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.community.post.ImageDetailOverlay
import com.melranor.walkon.v2.page.image.SelectImagesActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.setting.GeoModeSettingsActivity
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType
import com.melranor.walkon.v2.utils.extensions.loadImage
import com.melranor.walkon.v2.utils.view.ImageListener
import com.melranor.walkon.v2.utils.view.ResizeTransformation
import com.melranor.walkon.v2.utils.view.UploadImageDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.DecimalFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.joda.time.Interval
import org.json.JSONObject

import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observable
import com.bumptech.glide.request.RequestOptions
import com.stfalcon.imageviewer.StfalconImageViewer
import io.reactivex.functions.Consumer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.android.volley.toolbox.JsonObjectRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.format.DateTimeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.CustomTarget

/**
 * Holds no state of its own; every helper lives in the companion object and is called as
 * WalkOnV2Util.name.
 */
class WalkOnV2Util {
    companion object {
        /**
         * Shortens Post Link and Push to share Sheet
         *
         * @param context Context
         * @param linkType Int
         * @param urlPath String?
         * @param urlTitle String
         * @param urlImagePath String
         */
        fun createShortLinks(context: Context, linkType: Int, urlPath: String?, urlTitle: String, urlImagePath: String) {
            // No link is built unless checkForAppUpdate returns true; when a stored update message
            // exists, that dialog is shown instead. Both listeners below cast the context to
            // WalkonBaseActivity, so callers must pass such an activity or a ClassCastException
            // follows.
            if (checkForAppUpdate(context)) {
                val dynamicLinkDomain = "https://links.example"
                // The builder is filled inside the link lambda but declared out here, so the
                // failure listener can report the long link that was attempted.
                val sb = StringBuilder()
                val shortLinkTask = Firebase.dynamicLinks
                    .shortLinkAsync {
                        // An unknown linkType leaves path and desc empty, so the long link ends at
                        // the home path and the preview has no description. Types 4 and 5 share
                        // the same qna path and differ only in the description string.
                        var path = ""
                        var desc = ""
                        when (linkType) {
                            0 -> {
                                path = "timeline"
                                desc = context.getString(R.string.walkon_share_walkon_url, "")
                            }
                            1 -> {
                                path = "challenge?challenge_id=$urlPath"
                                desc = context.getString(R.string.challenge_deeplink_desc)
                            }
                            2 -> {
                                path = "my_community?id=$urlPath"
                                desc = context.getString(R.string.walkon_share_community_url, "")
                            }
                            3 -> {
                                path = "program?programId=$urlPath"
                                desc = context.getString(R.string.walkon_share_program_url, "")
                            }
                            4 -> {
                                path = "qna?qnaId=$urlPath"
                                desc = context.getString(R.string.qna_deeplink_desc_quiz)
                            }
                            5 -> {
                                path = "qna?qnaId=$urlPath"
                                desc = context.getString(R.string.qna_deeplink_desc_survey)
                            }
                        }
                        // Example: linkType 1 with urlPath 42 appends the challenge path with
                        // challenge_id=42. urlPath goes in as a string template, so a null urlPath
                        // becomes the text null.
                        sb.append("https://www.company.example/home/").append(path)
                        link = Uri.parse(sb.toString())
                        domainUriPrefix = dynamicLinkDomain
                        // Android users without the app are sent to the store listing for this
                        // package through fallbackUrl.
                        androidParameters(context.packageName) {
                            minimumVersion = 355
                            fallbackUrl = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
                        }
                        iosParameters("YOUR_IOS_BUNDLE_ID") {
                            appStoreId = "YOUR_APP_STORE_ID"
                            minimumVersion = "1.2.7"
                        }
                        socialMetaTagParameters {
                            title = urlTitle
                            description = desc
                            imageUrl = Uri.parse(urlImagePath)
                        }
                    }

                // Runs as a Task listener with no executor given, so it runs on the main thread.
                // The share text is chosen per linkType, and an unknown type falls back to the
                // walkon text, while the link building above left its path empty for such a type.
                shortLinkTask.addOnSuccessListener {
                    val activity = context as WalkonBaseActivity
                    val shortLink = it.shortLink
                    val intent = Intent()
                    // The dynamic-link domain prefix of the returned short link is swapped for the
                    // app host, so the path part of the short link stays the same.
                    val url = shortLink.toString().replace(dynamicLinkDomain, "https://app.example")
                    val speechMessage: String = when (linkType) {
                        0 -> context.getString(R.string.walkon_share_walkon_url, url)
                        1 -> context.getString(R.string.walkon_share_challenge_url, url)
                        2 -> context.getString(R.string.walkon_share_community_url, url)
                        3 -> context.getString(R.string.walkon_share_program_url, url)
                        4 -> context.getString(R.string.walkon_share_qna_quiz_url, url)
                        5 -> context.getString(R.string.walkon_share_qna_survey_url, url)
                        else -> context.getString(R.string.walkon_share_walkon_url, url)
                    }
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, speechMessage)
                    intent.type = "text/plain"
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.walkOnInvitation)))
                    activity.hideProgressbar()
                }
                // On failure the attempted long link and the exception text go into an error
                // report, then an error alert is shown and the progress bar is hidden; no share
                // sheet opens.
                shortLinkTask.addOnFailureListener {
                    WalkOnMaintenanceUtils.sendErrorReport(context, sb.toString(), "type($linkType):$it")
                    val activity = context as WalkonBaseActivity
                    activity.alertDialog(context.getString(R.string.alert_deeplink_error, "링크 생성"), false, null)
                    activity.hideProgressbar()
                }
            }
        }

        /**
         * Loads circular Profile Image
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         */
        fun loadCircularImage(context: Context, view: ImageView, imageUrl: String) {
            // The path is resolved even when the default drawable ends up being used. Empty URLs
            // and URLs that isProfileDefault accepts both show the bundled default profile image,
            // cropped to a circle like the remote one.
            val path = WalkOnNet.fileUrl(imageUrl)
            if (!WalkOnTextUtils.isProfileDefault(imageUrl) && imageUrl.isNotEmpty()) {
                GlideApp.with(context).load(path).circleCrop().placeholder(R.color.white).into(view)
            } else GlideApp.with(context).load(R.drawable.walkon_default_profile).circleCrop().into(view)
        }

        /**
         * Loads Image with rounded corners
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         * @param dp Int
         */
        fun loadFullImage(context: Context, view: ImageView, imageUrl: String, dp: Int) {
            val path = WalkOnNet.fileUrl(imageUrl)
            // RoundedCorners is the only transform, with no crop step before it, and the dp value
            // goes to it unconverted.
            GlideApp.with(context).load(path)
                .transform(RoundedCorners(dp)).placeholder(R.color.white).into(view)
        }

        /**
         * Loads Image
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         */
        fun loadImage(context: Context, view: ImageView, imageUrl: String) {
            val path = WalkOnNet.fileUrl(imageUrl)
            // The white colour placeholder shows until the remote image decodes, and it stays
            // there on failure because no error drawable is set.
            GlideApp.with(context).load(path).transform(CenterCrop()).placeholder(R.color.white).into(view)
        }

        /**
         * Loads Image with rounded corners and a border
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         * @param corner Int
         */
        fun loadImageBorder(context: Context, view: ImageView, imageUrl: String, corner: Int) {
            val path = WalkOnNet.fileUrl(imageUrl)
            // An empty URL shows a plain white rounded background drawable and makes no network
            // load; it also lacks the border that the other branch draws.
            if (imageUrl.isEmpty()) {
                GlideApp.with(context).load(R.drawable.walkon_round_background_white).transform(CenterCrop(), RoundedCorners(corner)).placeholder(R.color.white).into(view)
            } else {
                // CenterCrop runs before the rounding, so the corners and the border follow the
                // cropped bounds. The border width is 1 dp converted to pixels by WalkOnUtils,
                // while corner is passed on as given.
                GlideApp.with(context).load(path)
                    .transform(CenterCrop(), RoundedCornersTransformation(context, corner, "#f3f4f8", WalkOnUtils.convertDpToPixel(1F, context).toInt()))
                    .placeholder(R.color.white).into(view)
            }
        }

        /**
         * Loads Post Image adjusted to Phone Width
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         */
        fun loadImageForceSquare(context: Context, view: ImageView, imageUrl: String) {
            val path = WalkOnNet.fileUrl(imageUrl)
            // Differs from loadImageForceSquareRounded only by lacking the RoundedCorners step
            // after ResizeTransformation.
            GlideApp.with(context).load(path).placeholder(R.color.white)
                .transform(ResizeTransformation(context))
                .into(view)
        }

        /**
         * Loads Image adjusted to Phone Width with rounded corners
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         * @param corner Int
         */
        fun loadImageForceSquareRounded(context: Context, view: ImageView, imageUrl: String, corner: Int) {
            val path = WalkOnNet.fileUrl(imageUrl)
            // ResizeTransformation runs first and RoundedCorners second, so the corners are cut on
            // the resized bitmap.
            GlideApp.with(context).load(path).placeholder(R.color.white)
                .transform(ResizeTransformation(context), RoundedCorners(corner))
                .into(view)
        }

        /**
         * Loads Image sized to the current ImageView size with rounded corners
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         * @param radius Int
         */
        fun loadImageNoCrop(context: Context, view: ImageView, imageUrl: String, radius: Int) {
            val path = WalkOnNet.fileUrl(imageUrl)
            // The view's current width and height are read at call time, so the view should
            // already be laid out. An empty URL loads nothing and leaves whatever the view already
            // shows.
            if (imageUrl.isNotEmpty()) {
                GlideApp.with(context).load(path)
                    .transform(RoundedCorners(radius))
                    .override(view.width, view.height)
                    .placeholder(R.color.white)
                    .into(view)
            }
        }

        /**
         * Loads Magazine Image
         * Note : Include "_$widthx$height." in Image URI to use
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         */
        fun loadMagazineImage(context: Context, view: ImageView, imageUrl: String) {
            val path = WalkOnNet.fileUrl(imageUrl)
            // The size hint is read from the raw imageUrl, not from the resolved path. Example: a
            // name ending in _800x600.jpg matches with group 1 = 800 and group 2 = 600, and the
            // image is decoded at that size without waiting for layout.
            val regex = "_(\\d+)x(\\d+)\\."
            val pattern = Pattern.compile(regex)
            val matcher: Matcher = pattern.matcher(imageUrl)
            if (matcher.find()) {
                //will load glide with Image size
                Glide.with(context).load(path).placeholder(R.color.white).override(matcher.group(1).toInt(), matcher.group(2).toInt()).into(view)
            } else {
                //calculate aspect ratio to load
                //get width of imageView first
                view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the two-step load runs once and
                        // not again on later layout passes.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val width = view.width
                        // This first request goes to a CustomTarget only to learn the image's
                        // intrinsic size; it never draws into the view.
                        Glide.with(context).asDrawable().load(path).into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // Example: a 1080 px wide view and a 400 x 300 image give a ratio
                                // of 0.75 and a target height of 810 px. The image is then loaded
                                // a second time into the view at 1080 x 810.
                                val ratio = resource.intrinsicHeight.toFloat() / resource.intrinsicWidth
                                val getHeight = (width * ratio).toInt()
                                Glide.with(context).load(path).placeholder(R.color.white).apply(RequestOptions().override(width, getHeight)).into(view)
                            }

                            // Nothing is kept from the first request's drawable, so there is
                            // nothing to release when it is cleared.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                    }
                })
            }
        }

        /**
         * Loads Profile Image for User Profile
         *
         * @param context Context
         * @param view ImageView
         * @param imageUrl String
         * @param dp Int
         */
        fun loadImage(context: Context, view: ImageView, imageUrl: String, dp: Int) {
            // Same fallback rule as loadCircularImage, but with CenterCrop and RoundedCorners
            // instead of a circle, applied to both the remote image and the default one.
            val profile = WalkOnNet.fileUrl(imageUrl)
            if (!WalkOnTextUtils.isProfileDefault(imageUrl) && imageUrl.isNotEmpty()) {
                GlideApp.with(context).load(profile).transform(CenterCrop(), RoundedCorners(dp)).placeholder(R.color.white).into(view)
            } else GlideApp.with(context).load(R.drawable.walkon_default_profile).transform(CenterCrop(), RoundedCorners(dp)).placeholder(R.color.white).into(view)
        }

        /**
         * Loads My Profile Picture
         *
         * @param context Context?
         * @param view ImageView
         * @param corner Float
         */
        fun loadMyProfileImage(context: Context?, view: ImageView, corner: Float) {
            val url = WalkOnAccountUtils.getProfileImg(context)
            // Disk and memory caching are both turned off, so each call fetches the profile image
            // again instead of reusing a cached copy.
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            // A null, empty or default-marked stored URL shows the bundled default image. Glide is
            // bound to the view here rather than to a context, and corner is converted from dp to
            // pixels before it is used.
            if (url == null || url.isEmpty() || WalkOnTextUtils.isProfileDefault(url)) {
                GlideApp.with(view).load(R.drawable.walkon_default_profile).apply(requestOptions)
                    .transform(CenterCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(corner, context)
                            .toInt())).placeholder(R.color.white).into(view)
            } else {
                GlideApp.with(view).load(WalkOnNet.fileUrl(url)).apply(requestOptions)
                    .transform(CenterCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(corner, context).toInt()))
                    .placeholder(R.color.white).into(view)
            }
        }

        /**
         * Loads Single Image with Overlay
         *
         * @param context Context
         * @param imageView ImageView
         * @param imagePath String
         */
        fun loadOverlayImage(context: Context, imageView: ImageView, imagePath: String) {
            val overlay = ImageDetailOverlay(context, imageView)
            // The listener below is created before the viewer exists. Until show() returns, this
            // local is null and the overlay buttons do nothing through the safe calls.
            var fullScreen: StfalconImageViewer<String>? = null
            // The viewer gets a one-item list, so there is nothing to page through.
            val list: List<String> = listOf(imagePath)
            overlay.setListener(object : WalkOnDialogListener {
                override fun onCancel() {
                    fullScreen?.dismiss()
                }

                override fun onConfirm() {
                    fullScreen?.dismiss()
                }
            })
            // fullScreen is captured by the overlay listener so that both overlay buttons can
            // close it. The lambda passed to withDismissListener resets it to null.
            fullScreen = StfalconImageViewer.Builder(context, list) { view, path -> loadPosterImage(view, path) }.withDismissListener { fullScreen = null }.withOverlayView(overlay).withHiddenStatusBar(false).show()
        }

        /**
         * Loads Single Image with Overlay
         *
         * @param context Context
         * @param imageView ImageView
         * @param imagePath String
         * @param uiPosition Int
         */
        fun loadOverlayImage(context: Context, imageView: ImageView, imagePath: String, uiPosition: Int) {
            // Builds the same one-image viewer as the three-argument overload, with the same
            // overlay and dismiss handling.
            val overlay = ImageDetailOverlay(context, imageView)
            var fullScreen: StfalconImageViewer<String>? = null
            val list: List<String> = listOf(imagePath)
            overlay.setListener(object : WalkOnDialogListener {
                override fun onCancel() {
                    fullScreen?.dismiss()
                }

                override fun onConfirm() {
                    fullScreen?.dismiss()
                }
            })
            fullScreen = StfalconImageViewer.Builder(context, list) { view, path -> loadPosterImage(view, path) }.withDismissListener { fullScreen = null }.withOverlayView(overlay).withHiddenStatusBar(false).show()
        }

        /**
         * Loads Multiple Image Carousel
         *
         * @param context Context
         * @param pager ViewPager2
         * @param imagePaths List<String>
         * @param uiPosition Int
         */
        fun loadOverlayImages(context: Context, pager: ViewPager2, imagePaths: List<String>, uiPosition: Int) {
            // The overlay here is built around the ViewPager2 rather than around a single
            // ImageView.
            val overlay = ImageDetailOverlay(context, pager)
            var fullScreen: StfalconImageViewer<String>? = null
            overlay.setListener(object : WalkOnDialogListener {
                override fun onCancel() {
                    fullScreen?.dismiss()
                }

                override fun onConfirm() {
                    fullScreen?.dismiss()
                }
            })
            // Same as the single-image overlay, except the lambda passed to withImageChangeListener
            // keeps the pager on the index it receives.
            fullScreen = StfalconImageViewer.Builder(context, imagePaths) { view, path -> loadPosterImage(view, path) }.withStartPosition(uiPosition).withImageChangeListener {
                // Example: swiping to the third image sets the pager to index 2, so closing the
                // viewer leaves the pager on the image last seen. uiPosition must be a valid index
                // into imagePaths, since the viewer opens on it.
                pager.currentItem = it
            }.withDismissListener { fullScreen = null }.withOverlayView(overlay).withHiddenStatusBar(false).show()
        }

        /**
         * Loads Exclusively Poster Image on ImageDetailOverlay
         *
         * @param view ImageView
         * @param url String
         */
        private fun loadPosterImage(view: ImageView, url: String) {
            // Every viewer page goes through here: the server path is resolved with
            // WalkOnNet.fileUrl and then handed to the ImageView loadImage extension.
            view.loadImage(WalkOnNet.fileUrl(url))
        }

        /**
         * Shows the mini profile of a user
         *
         * @param activity FragmentActivity?
         * @param walkonId String?
         * @param type Int
         * @param itemId String?
         */
        fun loadUserProfile(activity: FragmentActivity?, walkonId: String?, type: Int, itemId: String?) {
            // walkon_id, item_id and type are the argument keys that MiniProfileFragment receives;
            // null ids are stored as null values.
            val bundle = Bundle()
            bundle.putString("walkon_id", walkonId)
            bundle.putString("item_id", itemId)
            bundle.putInt("type", type)
            // The miniProfile tag check stops a second tap from stacking another dialog while one
            // is still attached. A null activity shows nothing.
            if (activity != null && activity.supportFragmentManager.findFragmentByTag("miniProfile") == null) {
                val dialogFragment = MiniProfileFragment()
                dialogFragment.arguments = bundle
                dialogFragment.show(activity.supportFragmentManager, "miniProfile")
            }
        }

        /**
         * Returns Image as Bitmap to share
         *
         * @param fileUrl String
         * @return Bitmap?
         */
        fun saveImage(fileUrl: String): Bitmap? {
            // Performs a blocking HTTP download on the calling thread, so it must run off the main
            // thread, where Android rejects network access.
            var url: URL? = null
            try {
                url = URL(fileUrl)
            } catch (e: MalformedURLException) {
                // A malformed URL returns null before any connection is opened.
                return null
            }
            return try {
                val connection: HttpURLConnection = url?.openConnection() as HttpURLConnection
                try {
                    connection.connect()
                    val inputStream = connection.getInputStream()
                    // BitmapFactory.decodeStream returns null for data it cannot decode, so null
                    // also covers a non-image response; use closes the buffered stream.
                    BufferedInputStream(inputStream).use { BitmapFactory.decodeStream(it) }
                } finally {
                    // The connection is released in finally, whether decoding succeeds or throws.
                    connection.disconnect()
                }
            } catch (e: IOException) {
                // IOExceptions from connecting or reading are printed and turned into a null
                // result.
                e.printStackTrace()
                null
            }
        }

        /**
         * Saves Bitmap to the Pictures directory and returns whether it was written
         *
         * @param context Context
         * @param bitmap Bitmap?
         * @return Boolean
         */
        fun saveImage(context: Context, bitmap: Bitmap?): Boolean {
            // The file name is the current time in milliseconds plus .jpg.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            // From Android 10 the image goes through MediaStore into the Pictures collection, and
            // a failed insert gives a null stream and a false result. Earlier versions write
            // straight into the public Pictures directory with a FileOutputStream, which needs
            // storage write access there.
            val stream: OutputStream? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (imageUri != null) {
                    resolver.openOutputStream(imageUri)
                } else null
            } else {
                val walkImgDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val image = File(walkImgDirectory, fileName)
                FileOutputStream(image)
            }
            // Returns true only when a stream was opened and a non-null bitmap was compressed into
            // it at JPEG quality 100. A null bitmap or a null stream gives false.
            stream?.use {
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    it.flush()
                    it.close()
                    return true
                }
            }
            return false
        }

        /**
         * The activities of the given packages that handle intent, as EXTRA_EXCLUDE_COMPONENTS
         * takes them (it ignores package names).
         */
        fun componentsOf(context: Context, intent: Intent, packages: Array<String>): Array<ComponentName> =
            context.packageManager.queryIntentActivities(intent, 0)
                .filter { it.activityInfo.packageName in packages }
                .map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
                .toTypedArray()

        /**
         * Saves temporary imageURL and returns URI to share
         *
         * @param fileUrl String
         * @return Uri?
         */
        fun saveTempImageToShare(fileUrl: String): Uri? {
            // contentUri stays null until getUriForFile succeeds, and the catch returns it, so any
            // exception while writing yields null.
            var contentUri: Uri? = null
            // Uses the application context, so the file lands in the app-wide cache directory.
            val context = WalkONApplication.getContext()
            val saveImgName = "sharePost${System.currentTimeMillis()}.jpg"
            // A failed download writes no file and returns null.
            val image = saveImage(fileUrl) ?: return null

            return try {
                // The file is named sharePost plus the current milliseconds. It is written into
                // cacheDir at JPEG quality 70, lower than the quality 100 that saveImage uses for
                // gallery saves.
                val mediaFile = File(context.cacheDir, saveImgName)
                FileOutputStream(mediaFile).use { out ->
                    if (image != null) {
                        image.compress(Bitmap.CompressFormat.JPEG, 70, out)
                    }
                    out.flush()
                }
                // The authority is packageName plus .provider. It must match a FileProvider
                // declared with a path that covers cacheDir, or getUriForFile throws and null is
                // returned.
                contentUri = FileProvider.getUriForFile(context, context.packageName + ".provider", mediaFile)
                contentUri
            } catch (e: Exception) {
                contentUri
            }
        }

        /**
         * Opens user's default URL
         *
         * @param context Context
         * @param urlData String?
         */
        fun loadExternalLink(context: Context, urlData: String?) {
            // A null urlData does nothing.
            if (urlData != null) {
                val address: Uri = convertStringToUri(urlData)
                val intent = Intent(Intent.ACTION_VIEW, address)
                // CATEGORY_BROWSABLE limits handlers to those that accept links from a browser. If
                // no handler exists, ActivityNotFoundException is caught and nothing is shown.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                try {
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                }
            }
        }

        /**
         * Converts String to URI to be used in loadExternalLink
         *
         * @param address String
         * @return Uri
         */
        fun convertStringToUri(address: String): Uri {
            if (address.startsWith("https://") || address.startsWith("http://") || address.startsWith("tel:")) {
                return Uri.parse(address)
            }
            return Uri.parse("http://$address")
        }

        /**
         * Formats a date given in seconds
         *
         * @param date Long
         * @return String
         */
        fun convertDatePeriod(date: Long): String {
            // date is in seconds and is multiplied by 1000 for Joda, which prints in the default
            // time zone; the Korean locale does not change this all-numeric pattern.
            val format = "yyyy/MM/dd"
            val sdf = DateTimeFormat.forPattern(format)
            return sdf.withLocale(Locale.KOREA).print(date * 1000)
        }

        /**
         * Formats a date given in milliseconds
         *
         * @param date Long
         * @return String
         */
        fun convertDatePeriodDate(date: Long): String {
            // Same pattern as convertDatePeriod, but date is already in milliseconds.
            val format = "yyyy/MM/dd"
            val sdf = DateTimeFormat.forPattern(format)
            return sdf.withLocale(Locale.KOREA).print(date)
        }

        /**
         * Takes milliseconds and prints year, month and day joined by hyphens.
         */
        fun convertDatePeriodDateHyphen(date: Long): String {
            val format = "yyyy-MM-dd"
            val sdf = DateTimeFormat.forPattern(format)
            return sdf.withLocale(Locale.KOREA).print(date)
        }

        /**
         * Takes milliseconds and adds the 24-hour time to the date.
         */
        fun convertDatePeriodTime(date: Long): String {
            val format = "yyyy/MM/dd HH:mm"
            val sdf = DateTimeFormat.forPattern(format)
            return sdf.withLocale(Locale.KOREA).print(date)
        }

        /**
         * Takes seconds like convertDatePeriod, but formats with the device's default locale.
         */
        fun convertDatePeriodDefault(date: Long): String {
            val format = "yyyy/MM/dd"
            val sdf = DateTimeFormat.forPattern(format)
            return sdf.withLocale(Locale.getDefault()).print(date * 1000)
        }

        /**
         * Provides summary formats
         *
         * @param date Long
         * @return String
         */
        fun getSummaryPeriod(date: Long): String {
            // date is in milliseconds.
            val calFormat = "yyyy/MM/dd HH:mm"
            val interval: Interval

            val sdf = DateTimeFormat.forPattern(calFormat)
            // Interval throws when its end is before its start, so a date in the future falls back
            // to the absolute date and time.
            try {
                interval = Interval(date, System.currentTimeMillis())
            } catch (e: Exception) {
                return sdf.withLocale(Locale.KOREA).print(date)
            }
            // toPeriod uses the standard period type, which fills weeks before days, so days only
            // runs from 0 to 6. Anything a week or older prints the absolute date, and newer times
            // report only their largest nonzero unit. Example: 2 days 5 hours ago gives 2 with the
            // day suffix, 3 hours 40 minutes gives 3 with the hour suffix, and under one second
            // gives the else label.
            val period = interval.toPeriod()
            return when {
                period.years > 0 -> {
                    sdf.withLocale(Locale.KOREA).print(date)
                }
                period.months > 0 -> {
                    sdf.withLocale(Locale.KOREA).print(date)
                }
                period.weeks > 0 -> {
                    sdf.withLocale(Locale.KOREA).print(date)
                }
                period.days > 0 -> {
                    "${period.days} 일 전"
                }
                period.hours > 0 -> {
                    //just report time h
                    "${period.hours} 시간 전"
                }
                period.minutes > 0 -> {
                    //just report time
                    "${period.minutes} 분 전"
                }
                period.seconds > 0 -> {
                    //just report time
                    "${period.seconds} 초 전"
                }
                else -> "방금"
            }
        }

        /**
         * Provides summary formats to String
         *
         * @param date Long
         * @return String
         */
        fun getSummaryPeriod(date: Long, format: Int): String {
            // format 1 drops the time from the absolute date; any other value keeps HH:mm. The
            // relative labels for times under a week are the same as in the one-argument overload.
            val calFormat: String = if (format == 1) {
                "yyyy/MM/dd"
            } else {
                "yyyy/MM/dd HH:mm"
            }
            val interval: Interval

            val sdf = DateTimeFormat.forPattern(calFormat)
            try {
                interval = Interval(date, System.currentTimeMillis())
            } catch (e: Exception) {
                return sdf.withLocale(Locale.KOREA).print(date)
            }
            val period = interval.toPeriod()
            return when {
                period.years > 0 -> {
                    sdf.withLocale(Locale.KOREA).print(date)
                }
                period.months > 0 -> {
                    sdf.withLocale(Locale.KOREA).print(date)
                }
                period.weeks > 0 -> {
                    sdf.withLocale(Locale.KOREA).print(date)
                }
                period.days > 0 -> {
                    "${period.days} 일 전"
                }
                period.hours > 0 -> {
                    //just report time h
                    "${period.hours} 시간 전"
                }
                period.minutes > 0 -> {
                    //just report time
                    "${period.minutes} 분 전"
                }
                period.seconds > 0 -> {
                    //just report time
                    "${period.seconds} 초 전"
                }
                else -> "방금"
            }
        }

        /**
         * Appends the object particle matching the last syllable
         *
         * @return String
         */
        fun String.addPostPosition(): String {
            // Chooses between the two Korean object particles based on hasPostPosition; the
            // receiver must not be empty.
            return if (hasPostPosition(this)) "${this}을"
            else "${this}를"
        }

        fun hasPostPosition(string: String): Boolean {
            // last() throws NoSuchElementException on an empty string.
            val finalText = string.last()
            // Precomposed Hangul syllables start at 44032 (가) and each one has 28 final-consonant
            // forms, so a remainder above zero means the syllable ends in a consonant. Example: 가
            // gives 0 and false; 각 is 44033, which gives remainder 1 and true. Any character
            // outside 가..힣, such as a digit or a Latin letter, also returns true.
            return (finalText < '가' || finalText > '힣') || ((finalText.code - 44032) % 28 > 0)
        }

        /**
         * Replaces the leading 0 of the cellphone number with the country code
         *
         * @param cellphoneNumber String
         * @return String
         */
        fun addCountryCode(cellphoneNumber: String): String {
            // Dashes are removed first, then the first 0 left in the string becomes +82, so the
            // input is expected to start with 0. Example: 010-1234-5678 becomes +821012345678.
            return cellphoneNumber.replace("-", "").replaceFirst("0", "+82")
        }

        /**
         * Replaces the country code of the cellphone number with 0
         *
         * @param cellphoneNumber String
         * @return String
         */
        fun removeCountryCode(cellphoneNumber: String): String {
            // Only the first +82 is replaced, and dashes are left in place. Example: +821012345678
            // becomes 01012345678.
            return cellphoneNumber.replaceFirst("+82", "0")
        }

        /**
         * Remove non-number char
         *
         * @param phoneNo String
         * @return String
         */
        fun formatPhoneNumberDigitsOnly(phoneNo: String): String {
            // Character.isDigit also accepts non-ASCII Unicode digits, and these are kept as they
            // are.
            val builder = StringBuilder()
            for (i in phoneNo.indices) {
                val c = phoneNo[i]
                if (Character.isDigit(c)) {
                    builder.append(c)
                }
            }
            return builder.toString()
        }

        /**
         * Displays cellular number
         *
         * @param phoneNo String
         * @return String
         */
        fun formatPhoneNumberForDisplay(phoneNo: String): String {
            // Expects digits only, at least three of them, once any +82 has been swapped for 0.
            // The second dash goes at the original length minus three, which after the first
            // insertion falls before the last four digits. Example: 01012345678 becomes
            // 010-1234-5678, and 0111234567 becomes 011-123-4567.
            var decoded = phoneNo
            if (decoded.startsWith("+82")) decoded = removeCountryCode(decoded)
            val builder = StringBuilder(decoded)
            return builder.insert(3, "-").insert(decoded.length-3, "-").toString()
        }

        /**
         * Returns formatted text for display
         *
         * @param number Int
         * @return String
         */
        fun formatNumberString(number: Int): String {
            // Groups digits in threes with the default locale's grouping separator. Example:
            // 1234567 becomes 1,234,567.
            val formatter = DecimalFormat("###,###,###")
            return formatter.format(number)
        }

        fun formatNumberString(number: Number): String {
            // Same pattern for any Number. The pattern has no fraction part, so decimals are
            // rounded to a whole number with DecimalFormat's default half-even rounding; for
            // example 2.5 becomes 2.
            val formatter = DecimalFormat("###,###,###")
            return formatter.format(number)
        }

        /**
         * Sets the text size in pixels, scaled by the screen density capped by the range helper
         *
         * @param textView TextView
         * @param fontWidth Float
         */
        fun setTextViewTextSize(textView: TextView, fontWidth: Float) {
            // Example: fontWidth 14 on a density-3.5 screen is scaled by 3, which gives 42 px; on
            // density 2 it gives 28 px.
            val scale = textView.resources.displayMetrics.density.coerceAtMost(3f)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontWidth * scale)
        }

        /**
         * Check if user's cellphone number has 10 ~ 11 digits
         *
         * @param cellphoneNumber String
         * @return Boolean
         */
        private fun isValidNumberOfCharacters(cellphoneNumber: String?): Boolean {
            // Only digits are counted, so dashes and spaces do not matter. A number starting with
            // 010 must have exactly 11 digits, and any other number needs 10 or 11. Example:
            // 011-123-4567 has 10 digits and passes; 010-123-4567 also has 10 and fails.
            if(cellphoneNumber == null) return false
            val elements = StringBuilder()
            for (item in cellphoneNumber) {
                if (Character.isDigit(item)) elements.append(item)
            }
            val cellphoneNumberFilter = elements.toString()
            if (isCombinedCellNumber(cellphoneNumber)) {
                if (cellphoneNumberFilter.length != 11) return false
            } else {
                //치환된 번호가 최대 11자리를 넘기면 안 된다
                if (cellphoneNumberFilter.length !in 10..11) return false
            }
            return true
        }

        /**
         * Check if the cellphone number starts with 010
         *
         * @param cellphoneNumber String
         * @return Boolean
         */
        private fun isCombinedCellNumber(cellphoneNumber: String?): Boolean {
            // A null number returns false.
            return cellphoneNumber?.startsWith("010") == true
        }

        /**
         * Ensures the cellphone numbers is valid
         *
         * @param cellphoneNumber String?
         * @return Boolean
         */
        fun isValidCellPhoneNumber(cellphoneNumber: String?): Boolean {
            // The digit count uses the trimmed copy, and a null number already fails there, so the
            // regex never receives null. The regex runs on the untrimmed input and allows the
            // surrounding whitespace. It accepts prefixes 010 to 019, then a 3- or 4-digit group
            // and a 4-digit group, separated by dashes, spaces or a closing parenthesis after the
            // prefix.
            val originalNumber: String? = cellphoneNumber?.trim()
            if (!isValidNumberOfCharacters(originalNumber)) return false
            val regex = "^\\s*(010|011|012|013|014|015|016|017|018|019)(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$"
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(cellphoneNumber)
            return matcher.matches()
        }

        /**
         * Returns the DISPLAY_NAME column of the first row the resolver gives, or an empty string
         * when the query returns no cursor or no rows. The query passes a null projection, so all
         * columns come back and the name column is looked up by name; use closes the cursor.
         */
        @SuppressLint("Range")
        fun getFilePathFromUri(context: Context, uri: Uri): String {
            val projection = arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME)
            context.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToNext()) return cursor.getString(cursor.getColumnIndex(projection[0]))
            }
            return ""
        }

        /**
         * Shows the update dialog and returns false when an update message is stored
         *
         * @param context Context
         * @return Boolean
         */
        private fun checkForAppUpdate(context: Context): Boolean {
            // A non-empty setting_deeplink_message hides the progress bar and shows the message
            // with a button that opens the store through Utils.callMarketIntent. It then returns
            // false so createShortLinks stops; a null or empty message gives true.
            val info = PrefManager.getInstance().getString("setting_deeplink_message")
            if (info?.isNotEmpty() == true){
                (context as WalkonBaseActivity).hideProgressbar()
                val confirm = context.getString(R.string.version_dialog_button)
                context.alertDialog(info, true, confirm, object : WalkOnDialogListener {
                    override fun onConfirm() {
                        Utils.callMarketIntent(context as Activity)
                    }

                    override fun onCancel() {
                    }
                })
                return false
            }
            return true
        }

        /**
         * Removes both foreground coordinates; getLocationFromProvider calls this when the last
         * known location is mocked.
         */
        fun clearForegroundLocation() {
            PrefManager.getInstance().remove("foreground_location_latitude")
            PrefManager.getInstance().remove("foreground_location_longitude")
        }

        fun getForegroundLocation(): Location {
            // Rebuilds a Location from the coordinates that saveForegroundLocation stored, rounded
            // to five decimals; time, accuracy and the other fields stay unset.
            val location = Location(LocationManager.FUSED_PROVIDER)
            val lat = PrefManager.getInstance().getDouble("foreground_location_latitude")
            val lng = PrefManager.getInstance().getDouble("foreground_location_longitude")
            location.latitude = lat
            location.longitude = lng
            return location
        }

        fun getLastLocationPref(): Location {
            // Each coordinate falls back on its own to the Utils.getDefaultLocation value when
            // nothing is stored for its key.
            val location = Location("wz_last_location")
            val lat = PrefManager.getInstance().getDouble("last_location_latitude", Utils.getDefaultLocation().latitude)
            val lng = PrefManager.getInstance().getDouble("last_location_longitude", Utils.getDefaultLocation().longitude)
            location.latitude = lat
            location.longitude = lng
            return location
        }

        fun isLocationMocked(location: Location): Boolean {
            // isMock was added in Android 12 (API 31); older versions use isFromMockProvider.
            return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock else location.isFromMockProvider)
        }

        fun isLocationValid(location: Location): Boolean {
            // Either coordinate being exactly 0.0 counts as invalid. Example: latitude 37.5 with
            // longitude 0.0 returns false.
            return location.latitude != 0.0 && location.longitude != 0.0
        }

        fun saveLocationAuthData(syncData: WalkOnNet.Response.Parser.LocationAuthSyncData) {
            // Only non-empty places and positive dates are written, so missing or zero values in
            // the sync data leave the stored values in place. The residence block goes to the
            // residence keys and the activity block to the office keys.
            val pref = PrefManager.getInstance()
            syncData.residence.place?.let {
                if (it.isNotEmpty()) pref.putString("location_auth_residence_address", it)
            }
            if (syncData.residence.authDate > 0L) pref.putLong("location_auth_residence_date", syncData.residence.authDate)
            syncData.activity.place?.let {
                if (it.isNotEmpty()) pref.putString("location_auth_office_address", it)
            }
            if (syncData.activity.authDate > 0L) pref.putLong("location_auth_office_date", syncData.activity.authDate)
        }

        private fun roundLocationValue(value: Double): Double {
            // BigDecimal(Double) keeps the exact binary value before rounding half up to five
            // decimals. Example: 37.1234567 becomes 37.12346.
            return BigDecimal(value).setScale(5, RoundingMode.HALF_UP).toDouble()
        }

        private fun saveForegroundLocation(location: Location) {
            PrefManager.getInstance().putDouble("foreground_location_latitude", roundLocationValue(location.latitude))
            PrefManager.getInstance().putDouble("foreground_location_longitude", roundLocationValue(location.longitude))
        }

        fun saveForegroundLocation(context: Context) {
            // Fire and forget on the IO dispatcher: the returned location is dropped, and only the
            // preference side effects of getLocationFromProvider remain. No Job is kept, so
            // callers cannot wait for it or cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                getLocationFromProvider(context)
            }
        }

        suspend fun getLocationFromProvider(context: Context): Location? {
            // Suspends until one of the two listeners below resumes it. Only the one-off last
            // known location is used, so the location-change callback is left empty.
            return suspendCancellableCoroutine { cont ->
                val locationClient = LocationHelper(context, object: com.melranor.walkon.engine.location.LocationManager{
                    override fun onLocationChanged(location: Location) {
                    }
                })
                // The success path resumes with the location. The failure listener sends an
                // error report and resumes with null.
                locationClient.getLastKnownLocation(OnSuccessListener { location: Location? ->
                    cont.resume(location)
                    // A null location resumes with null and changes no preferences. A mocked one
                    // clears the stored foreground coordinates instead of saving them.
                    if (location != null) {
                        if (isLocationMocked(location)) {
                            clearForegroundLocation()
                        } else {
                            saveForegroundLocation(location)
                        }
                    }
                }, OnFailureListener { exception ->
                    WalkOnMaintenanceUtils.sendErrorReport(context, "getLocationFromProvider", exception.message.toString())
                    cont.resume(null)
                })
            }
        }

        private fun checkLocationEnable(
            activity: WalkonBaseActivity,
            requireBackgroundLocation: Boolean,
            targetChallengeCode: Int,
        ): Boolean {
            // Picks one of two Korean subject phrases that are inserted into the dialog texts. The
            // second is used only when background location is not required and the challenge type
            // is PHOTO; every other case gets the first.
            val message = if (requireBackgroundLocation || targetChallengeCode != ChallengeType.PHOTO.typeCode) "챌린지 참여가"
                            else "사진 인증이"
            // Each failing step shows only its own dialog and returns false, so the user sees the
            // first problem only: permissions, then GPS mode, then the GPS provider, then the
            // application's mock-location flag.
            if (!checkSystemPermissions(activity, requireBackgroundLocation, message)) return false
            // GPS mode 105 does not allow location tracking at all times
            val isAllTime = (WalkonManager.getGpsMode(activity) != Priority.PRIORITY_PASSIVE)
            // Only PRIORITY_PASSIVE fails this step; any other GPS mode passes. On failure, alert
            // type 2 sends the user to GeoModeSettingsActivity.
            val geoModeSettingsMessage = activity.getString(R.string.challenge_alert_location_enable_geomode_args, message)
            if (!isAllTime) {
                loadAlertDialog(activity, geoModeSettingsMessage, 2)
                return false
            }
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Background-location challenges get a fixed GPS message; the others get one built
            // with the subject phrase.
            val gpsMessage: String = if (requireBackgroundLocation) {
                activity.getString(R.string.challenge_alert_location_enable_gps)
            } else {
                activity.getString(R.string.challenge_alert_location_enable_gps_args, message)
            }
            // Only the GPS provider is checked, so having network location on does not pass this
            // step.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                loadAlertDialog(activity, gpsMessage, 3)
                return false
            }
            // The mock-location state comes from the application object rather than from a fresh
            // location. A flagged state sends the user to developer settings through alert type 4.
            if (activity.walkonApplication.isLocationFaked) {
                val mockMessage = activity.getString(R.string.challenge_alert_location_mock_location_detected)
                loadAlertDialog(activity, mockMessage, 4)
                return false
            }
            return true
        }

        private fun checkSystemPermissions(activity: WalkonBaseActivity, requireBackgroundLocation: Boolean, message: String): Boolean{
            // When background location is required: on API 30 and above both background and fine
            // location must be granted, on API 29 only background is checked, and below 29 only
            // fine location is checked, because the background permission exists only from API 29.
            // Otherwise only fine location is checked, with a message that names the subject
            // phrase. Every failure uses alert type 1, which opens app settings.
            if (requireBackgroundLocation) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        val alertMessage = activity.getString(R.string.challenge_alert_location_enable_permission_30_or_higher)
                        loadAlertDialog(activity, alertMessage, 1)
                        return false
                    }
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        val alertMessage = activity.getString(R.string.challenge_alert_location_enable_permission)
                        loadAlertDialog(activity, alertMessage, 1)
                        return false
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        val alertMessage = activity.getString(R.string.challenge_alert_location_enable_permission_under29)
                        loadAlertDialog(activity, alertMessage, 1)
                        return false
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    val alertMessage = activity.getString(R.string.challenge_alert_location_enable_permission_args, message)
                    loadAlertDialog(activity, alertMessage, 1)
                    return false
                }
            }
            return true
        }

        fun onCallAppSettingActivity(mainActivity: WalkonBaseActivity) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:" + mainActivity.packageName)
            }
            // Request code 99 delivers the return from the app details screen to the activity's
            // onActivityResult.
            mainActivity.startActivityForResult(intent, 99)
        }

        fun checkChallengeLocationEnable(mainActivity: WalkonBaseActivity, type: Int, isUseGPS: Boolean = false): Boolean {
            // Course and stamp types, including their daily and composite variants, require
            // background location. HUNT needs foreground location only. PHOTO is checked only when
            // isUseGPS is false. Every other type, and PHOTO with isUseGPS true, returns true with
            // no check.
            when (type) {
                ChallengeType.COURSE.typeCode, ChallengeType.STAMP.typeCode
                    , ChallengeType.COURSE_DAILY.typeCode
                    , ChallengeType.COURSE_COMPOSITE.typeCode, ChallengeType.STAMP_COMPOSITE.typeCode
                    , ChallengeType.COURSE_DAILY_COMPOSITE.typeCode -> {
                    // updateClickState runs before the checks whenever the activity is a
                    // ChallengeActivity, whatever the checks decide.
                    if(mainActivity is ChallengeActivity) mainActivity.updateClickState()
                    return checkLocationEnable(mainActivity, true, type)
                }
                ChallengeType.HUNT.typeCode -> {
                    if(mainActivity is ChallengeActivity) mainActivity.updateClickState()
                    return checkLocationEnable(mainActivity, false, type)
                }
                ChallengeType.PHOTO.typeCode -> {
                    if(mainActivity is ChallengeActivity) mainActivity.updateClickState()
                    if (!isUseGPS) {
                        return checkLocationEnable(mainActivity, false, type)
                    }
                }

            }
            return true
        }

        /**
         * Shows a settings dialog; alertType 1 opens app settings, 2 geo mode settings,
         * 3 location source settings, 4 developer settings
         */
        private fun loadAlertDialog(activity: WalkonBaseActivity, message: String, alertType: Int) {
            // Cancel does nothing, and an alertType outside 1 to 4 makes confirm do nothing as
            // well.
            val title = activity.getString(R.string.title_settings)
            activity.alertDialog(message, true, title, object: WalkOnDialogListener{
                override fun onConfirm() {
                    when (alertType) {
                        2 -> {
                            val gpsOptionsIntent = Intent(activity, GeoModeSettingsActivity::class.java)
                            activity.startActivity(gpsOptionsIntent)
                        }
                        3 -> {
                            val viewIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            activity.startActivity(viewIntent)
                        }
                        1 -> onCallAppSettingActivity(activity)
                        4 -> {
                            val developerIntent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                            activity.startActivity(developerIntent)
                        }
                    }
                }

                override fun onCancel() {
                }
            })
        }

        fun notifyPushServer(context: Context, newUser: Boolean) {
            // The path is built from the base, then the signup or login segment, then the user id
            // from WalkOnAccountUtils.
            var urlSendFCM = "https://admin.company.example/push/send/duplicated"
            if(newUser) urlSendFCM += "/signup/" else urlSendFCM += "/login/"
            urlSendFCM += WalkOnAccountUtils.getWalkOnUid(context)
            val onSignInResult: (JSONObject) -> Unit = { _ ->
                // response is ignored
            }
            // With no body, this Volley constructor sends a GET. The success result is ignored,
            // and the null error listener means failures go unreported. The request is only
            // queued, so the call returns at once.
            val request = JsonObjectRequest(urlSendFCM, onSignInResult, null)
            NetworkManager.getInstance(context).getQueue().add(request)
        }

        fun openMultipleImageOption(
            activity: FragmentActivity,
            fragment: Fragment?,
            consumer: Consumer<Uri>,
            total: Int,
            limit: Int,
        ) {
            // Results come back through onActivityResult of the fragment when one is given,
            // otherwise of the activity, with request code 9 for gallery picks and 0 for camera
            // captures.
            val multiImage = UploadImageDialogFragment()
            multiImage.show(activity.supportFragmentManager, "")
            multiImage.setImageType(UploadImageDialogFragment.ImageType.CommunityPost)
            multiImage.setListener(object : ImageListener {
                private var requestCode = 0

                override fun onPick() {
                    val intent = Intent(activity, SelectImagesActivity::class.java)
                    intent.putExtra("total", total)
                    intent.putExtra("limit", limit)
                    requestCode = 9
                    startActivityForResult(fragment ?: activity, requestCode, intent)
                }

                override fun onCapture() {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val imageName = activity.getString(R.string.walkOnImgName, System.currentTimeMillis())
                    // The capture target file is created first; if that fails, a toast is shown
                    // and the camera is not started.
                    val imageFile = WalkOnUtils.createWalkOnFile(activity, imageName)
                    if (imageFile == null) {
                        WalkOnToast.show(activity, R.string.image_fetch_error)
                        return
                    }
                    val photoURI = FileProvider.getUriForFile(
                        activity, activity.packageName + ".provider",
                        imageFile
                    )
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    requestCode = 0
                    if (consumer != null && photoURI != null) {
                        try {
                            // The target URI reaches the consumer on the main thread apart from
                            // any camera result, so it names where the photo will be written, not
                            // a finished photo. An error while subscribing is logged, and the
                            // capture still goes ahead.
                            Observable.just(photoURI).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            WalkOnUtils.logException(e)
                        }
                    }
                    startActivityForResult(fragment ?: activity, requestCode, intent)
                }

                override fun onDelete() {}
            })
        }

        internal fun startActivityForResult(target: Any?, requestCode: Int, intent: Intent) {
            // A null target, a detached fragment or any other type does nothing. A launch from a
            // fragment routes the result to that fragment's onActivityResult, and a launch from an
            // activity routes it to the activity's.
            if (target == null) return
            if (target is Fragment) {
                if (target.isDetached) return
                target.startActivityForResult(intent, requestCode)
            } else if (target is FragmentActivity) target.startActivityForResult(intent, requestCode)
        }
    }
}
