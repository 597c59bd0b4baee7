/*
 * Base activity for screens: wraps each screen layout in a shared frame, pads the app bar below a
 * transparent-layout status bar, logs Firebase Analytics events and shows WalkOnDialogFragment
 * dialogs. onCreate sets mContext and firebaseAnalytics first, so the analytics and
 * dialog-reporting helpers only work after it has run. On creation it reads two shared-preference
 * flags to decide whether to start the daily survey check. Every alertDialog overload builds an
 * argument Bundle, attaches an optional listener and shows the fragment, returning early if the
 * activity is finishing. The progress-bar helpers change visibility in a coroutine on the main
 * dispatcher.
 */
package com.melranor.walkon.v2.page.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.WalkonDatabaseViewModel
import com.melranor.walkon.v2.servey.asan.AsanDailySurveyActivity
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnInputDialogListener
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Open so screens can subclass it; a subclass gets the shared frame only by calling the layout-ID
 * form of setContentView.
 */
open class WalkonBaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit. The two font fields
     * are never assigned in this class, so a subclass must set them before reading them.
     */
    lateinit var mContext: Context
    lateinit var mNormalFont: Typeface
    lateinit var mSelectedFont: Typeface

    var dialogLoaded = false
    /**
     * Private and never changed here, so the padding and flag branch in setContentView(Int) runs
     * on every call.
     */
    private var isStatusBarPadding = true
    private var infoTitle = ""
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = this

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)


        // Inside with, this is the SharedPreferences object, which is why the activity is named
        // explicitly as this@WalkonBaseActivity below.
        with(WalkOnUtils.getSp(mContext)) {
            // A true value is a one-shot skip: it is cleared here, so only this creation skips the
            // check.
            val saved = getBoolean("skip_asan_survey_check", false)
            if (saved) {
                edit().putBoolean("skip_asan_survey_check", false).apply()
            }

            // Set to true on the first creation that sees it false, so later creations read true.
            val isArrived = getBoolean("user_arrived", false)
            if (!isArrived) {
                edit().putBoolean("user_arrived", true).apply()
            }

            // Example: first launch with both flags false runs the check and stores
            // user_arrived=true, so the next creation reads isArrived=true and skips it; with skip
            // set on that first launch, the check is skipped and never runs later while
            // user_arrived stays true.
            if (!isArrived && !saved) {
                AsanDailySurveyActivity.checkLastSubmitToStartActivity(this@WalkonBaseActivity, false)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow simply finishes this activity rather than navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    public override fun onResume() {
        super.onResume()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {

        // The base layout must contain a FrameLayout with id baseContent; the screen layout is
        // inflated into it with attachToRoot true.
        super.setContentView(R.layout.walkon_activity_base)

        val baseContent = findViewById<FrameLayout>(R.id.baseContent)
        layoutInflater.inflate(layoutResID, baseContent, true)

        if (isStatusBarPadding) {
            val context = applicationContext
            val systemBarHeight = statusBarHeight(context)
            val decorView: View? = window.decorView
            decorView?.let {
                // The appbar is looked up only inside the screen's own content; without one, no
                // padding is added but the flags below still apply.
                val appBar = baseContent.findViewById<View>(R.id.appbar)
                appBar?.let { appbarView ->
                    appbarView.setPadding(0, systemBarHeight, 0, 0)
                }
                // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why the
                // appbar gets top padding equal to the bar height; the LIGHT flags ask for dark
                // icons against the white bars.
                window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        )
                window.statusBarColor = Color.WHITE
            }
        }
    }

    /**
     * This overload skips the base frame and the fullscreen layout flag, so content stays below
     * the status bar and needs no padding.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)

        window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        window.statusBarColor = Color.WHITE
    }

    public override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    fun hideProgressbar(walkonProgressBar: CircularProgressBar) {
        // Launching on Dispatchers.Main lets background code call this; lifecycleScope drops the
        // change if the activity is destroyed before it runs.
        lifecycleScope.launch(Dispatchers.Main) {
            walkonProgressBar.visibility = View.GONE
        }
    }

    /**
     * getIdentifier returns 0 when the platform has no status_bar_height resource; takeIf turns
     * that into null so the result is 0, otherwise the dimension is read in pixels.
     */
    fun statusBarHeight(context: Context): Int =
        context.resources.getIdentifier("status_bar_height", "dimen", "android")
            .takeIf { it > 0 }
            ?.let(context.resources::getDimensionPixelSize)
            ?: 0

    fun hideProgressbar() {
        // Works only when the current layout has a walkonProgressbar view; otherwise nothing
        // happens.
        findViewById<CircularProgressBar?>(R.id.walkonProgressbar)?.apply {
            lifecycleScope.launch(Dispatchers.Main) {
                visibility = View.GONE
            }
        }
    }

    /**
     * Logs a SELECT_CONTENT event; a null itemId is stored as a null string under ITEM_ID.
     */
    fun addSelectLogEvent(itemId: String?, itemName: String, contentType: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun setCurrentScreen(fragmentName: String) {
        // The same name is passed as both the screen name and the screen class override.
        firebaseAnalytics.setCurrentScreen(this, fragmentName, fragmentName)
    }

    fun setUserProperty(propertyKey: String, propertyValue: String) {
        firebaseAnalytics.setUserProperty(propertyKey, propertyValue)
    }

    fun showProgressbar() {
        findViewById<CircularProgressBar?>(R.id.walkonProgressbar)?.apply {
            lifecycleScope.launch(Dispatchers.Main) {
                visibility = View.VISIBLE
            }
        }
    }

    fun showProgressbar(walkonProgressBar: CircularProgressBar) {
        lifecycleScope.launch(Dispatchers.Main) {
            walkonProgressBar.visibility = View.VISIBLE
        }
    }

    fun showErrorDialog(
        message: String,
        screenCode: Int,
        statusCode: Int,
        callback: (() -> Unit)? = null,
        isFinish: Boolean = false
    ) {
        // Uses the cancel=true, cancelable=false overload, so the dialog shows a cancel button but
        // back or outside taps cannot dismiss it.
        alertDialog(
            message,
            true,
            false,
            "문의",
            object : WalkOnDialogListener {
                override fun onConfirm() {
                    // Only the confirm path opens the report mail with the screen and status
                    // codes; both paths then run callback and, when isFinish is set, finish the
                    // activity.
                    WalkOnUtils.reportMailIntent(
                        this@WalkonBaseActivity,
                        screenCode,
                        statusCode
                    )
                    callback?.invoke()
                    if (isFinish) {
                        finish()
                    }
                }

                override fun onCancel() {
                    callback?.invoke()
                    if (isFinish) {
                        finish()
                    }
                }
            })
    }

    fun alertDialog(title: String, cancel: Boolean, listener: WalkOnDialogListener?) {
        // Dialogs are not shown once the activity is finishing.
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setListener(listener)
        }
        // show commits a fragment transaction, which can throw IllegalStateException after the
        // activity state is saved; this overload swallows the failure without reporting.
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            // failure to show the dialog is ignored
        }
    }

    fun alertDialog(
        title: String,
        cancel: Boolean,
        cancelable: Boolean,
        listener: WalkOnDialogListener?
    ) {
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setListener(listener)
        }
        // false blocks dismissal by back press or outside touch; the overloads that do not set it
        // keep the fragment default.
        fragment.isCancelable = cancelable
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            // The tag joins the runtime subclass name with @loadDialogFragment, and a null
            // exception message is sent as an empty string.
            WalkOnMaintenanceUtils.sendErrorReport(
                mContext,
                "${this::class.java.simpleName}@loadDialogFragment",
                e.message ?: ""
            )
        }
    }


    fun alertDialog(
        title: String,
        cancel: Boolean,
        cancelable: Boolean,
        positiveText: String,
        listener: WalkOnDialogListener?
    ) {
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        // "button" carries the positive-button label.
        bundle.putString("button", positiveText)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setListener(listener)
        }
        fragment.isCancelable = cancelable
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            WalkOnMaintenanceUtils.sendErrorReport(
                mContext,
                "${this::class.java.simpleName}@loadDialogFragment",
                e.message ?: ""
            )
        }
    }

    fun alertDialog(
        title: String,
        cancel: Boolean,
        cancelable: Boolean,
        positiveText: String,
        count: Int,
        listener: WalkOnDialogListener?
    ) {
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        bundle.putString("button", positiveText)
        // "count" is passed through to the fragment unchanged.
        bundle.putInt("count", count)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setListener(listener)
        }
        fragment.isCancelable = cancelable
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            // failure to show the dialog is ignored
        }
    }

    /**
     * Named-argument form: confirmText labels the positive button, cancelText (when given) the
     * negative one, and isCancelVisible shows the cancel button.
     */
    fun alertDialog(
        title: String,
        confirmText: String,
        cancelText: String? = null,
        isCancelVisible: Boolean,
        listener: WalkOnDialogListener?
    ) {
        // A null cancelText routes to the (title, cancel, positiveText, listener) overload;
        // otherwise the negativeText overload receives cancelText under "cancel_text". Because
        // isCancelVisible follows the defaulted parameter, callers must use named arguments to
        // omit cancelText.
        if (cancelText == null) alertDialog(title, isCancelVisible, confirmText, listener)
        else alertDialog(title, isCancelVisible, confirmText, cancelText, listener)
    }

    fun alertDialog(title: String, cancel: Boolean, positiveText: String, listener: WalkOnDialogListener?) {
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        bundle.putString("button", positiveText)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setListener(listener)
        }
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            WalkOnMaintenanceUtils.sendErrorReport(
                mContext,
                "${this::class.java.simpleName}@loadDialogFragment",
                e.message ?: ""
            )
        }
    }

    fun alertDialog(
        title: String,
        cancel: Boolean,
        positiveText: String,
        count: Int,
        listener: WalkOnDialogListener?
    ) {
        // Same as the count overload above without isCancelable, and a failed show is ignored.
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        bundle.putString("button", positiveText)
        bundle.putInt("count", count)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setListener(listener)
        }
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            // failure to show the dialog is ignored
        }
    }

    fun alertDialog(
        title: String,
        cancel: Boolean,
        positiveText: String,
        negativeText: String,
        listener: WalkOnDialogListener?
    ) {
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        bundle.putString("button", positiveText)
        // "cancel_text" is the negative-button label, set only by this overload.
        bundle.putString("cancel_text", negativeText)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setListener(listener)
        }
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            WalkOnMaintenanceUtils.sendErrorReport(
                mContext,
                "${this::class.java.simpleName}@loadDialogFragment",
                e.message ?: ""
            )
        }
    }

    /**
     * This is the input variant, so it takes a WalkOnInputDialogListener and registers it through
     * setInputListener rather than setListener.
     */
    fun alertDialog(
        title: String,
        edittext: Boolean,
        edittextHint : String,
        cancel: Boolean,
        cancelable: Boolean,
        listener: WalkOnInputDialogListener?
    ) {
        // The input listener is registered through setInputListener; "edittext" switches the input
        // field on and "edittext_hint" supplies its hint.
        if (isFinishing) return
        val bundle = Bundle()
        bundle.putSerializable("title", title)
        bundle.putBoolean("cancel", cancel)
        bundle.putBoolean("edittext", edittext)
        bundle.putString("edittext_hint", edittextHint)
        val fragment = WalkOnDialogFragment()
        listener?.let {
            fragment.setInputListener(listener)
        }
        fragment.isCancelable = cancelable
        try {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
            WalkOnMaintenanceUtils.sendErrorReport(
                mContext,
                "${this::class.java.simpleName}@loadDialogFragment",
                e.message ?: ""
            )
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. getItem returns the
     * stored instances, and the fragment and title lists stay index-aligned only because addFrag
     * appends to both together.
     */
    @SuppressLint("WrongConstant")
    class TabPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(
        manager,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }



        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }
    }

    /**
     * Each read casts the application again and throws ClassCastException if it is not a
     * WalkONApplication.
     */
    val walkonApplication: WalkONApplication
        get() = application as WalkONApplication

    /**
     * Fetches the database view model from the application on every access instead of caching it.
     */
    val walkonDatabase: WalkonDatabaseViewModel
        get() = (application as WalkONApplication).getWalkonDatabase()


}
