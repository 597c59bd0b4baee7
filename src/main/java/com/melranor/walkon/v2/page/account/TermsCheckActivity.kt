/*
 * Shows a screen of six agreement checkboxes and an "all" box, fetches the policy documents from
 * the server, and lets the user continue to profile setup once the required boxes are ticked.
 * onCreate sets up the checkbox listeners first and then sends the terms request. termsCount links
 * the individual boxes to the "all" box, and toggleAll and checkTermsCount trigger each other
 * through the checkbox callbacks. Confirming checks three required boxes, settles the under-age
 * flag (possibly through a dialog) and passes the sensitive-terms choice to FirstProfileActivity.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityTermsCheckBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.setting.PolicyWebViewActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class TermsCheckActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityTermsCheckBinding
    private var prefManager: PrefManager? = null
    /**
     * Set only when the terms response arrives. Until then, or if the response has no list, the
     * info buttons do nothing.
     */
    private var termList: List<String>? = null
    /**
     * Stays equal to the number of ticked individual boxes, from 0 to termsCountTotal, because
     * each box's listener fires once per real state change.
     */
    private var termsCount = 0
    /**
     * Must match the six boxes wired in setTermsListeners and toggleAll.
     */
    private val termsCountTotal = 6
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityTermsCheckBinding.inflate(layoutInflater)
        val rootView = binding!!.getRoot()
        val popTitle = binding!!.appbarIncluded.popTitle
        popTitle.text = getString(R.string.terms_agreement)
        setSupportActionBar(binding!!.appbarIncluded.toolbar)
        setContentView(rootView)
        prefManager = PrefManager.getInstance()
        setTermsListeners()
        // Reading this getter is what sends the terms request. The listeners are set first, so the
        // boxes already work while the request is in flight.
        termsPages
    }

    private val termsPages: Unit
        private get() {
            // On a parsed response only termList is updated; nothing on screen is redrawn.
            val request = object : AuthRequest<WalkOnNet.Response.Parser.AppTerms>(mContext, WalkOnNet.Url.APP_TERMS) {
                override fun deliverResponse(appTerms: WalkOnNet.Response.Parser.AppTerms) {
                    termList = appTerms.terms
                    if (termList != null) {
                        for (term in termList!!) {
                        }
                    }
                }
            }.setGsonParser(WalkOnNet.Response.Parser.AppTerms::class.java)
            // The request is queued, so deliverResponse runs later, after onCreate has returned.
            NetworkManager.getInstance(mContext).queue.add(request)
        }

    private fun setTermsListeners() {
        // Unchecking "all" only clears the boxes when none or all of them are checked
        binding!!.allTerms.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked && termsCount != 0 && termsCount != termsCountTotal) return@setOnCheckedChangeListener
            toggleAll(isChecked)
        }
        binding!!.privacyTerms.setOnCheckedChangeListener { compoundButton, isChecked -> applyTermsCount(isChecked) }
        binding!!.walkonTerms.setOnCheckedChangeListener { compoundButton, isChecked -> applyTermsCount(isChecked) }
        binding!!.thirdPartyTerms.setOnCheckedChangeListener { compoundButton, isChecked -> applyTermsCount(isChecked) }
        binding!!.locationTerms.setOnCheckedChangeListener { compoundButton, isChecked -> applyTermsCount(isChecked) }
        binding!!.underAge.setOnCheckedChangeListener { compoundButton, isChecked -> applyTermsCount(isChecked) }
        binding!!.sensitiveTerms.setOnCheckedChangeListener { compoundButton, isChecked -> applyTermsCount(isChecked) }
        binding!!.walkonTermsInfo.setOnClickListener(View.OnClickListener {
            // The index sent as extra_data is the same position read from termList, and the size
            // check keeps that position inside the list.
            if (termList != null && !termList!!.isEmpty() && termList!!.size > 0) {
                val page = Intent(mContext, PolicyWebViewActivity::class.java)
                page.putExtra("extra_data", 0)
                page.putExtra("extra_data2", termList!![0])
                mContext.startActivity(page)
            }
        })
        binding!!.privacyTermsInfo.setOnClickListener(View.OnClickListener {
            // Each info button uses its own position in termList, here 5, and does nothing while
            // the list is shorter than that.
            if (termList != null && !termList!!.isEmpty() && termList!!.size > 5) {
                val page = Intent(mContext, PolicyWebViewActivity::class.java)
                page.putExtra("extra_data", 5)
                page.putExtra("extra_data2", termList!![5])
                mContext.startActivity(page)
            }
        })
        binding!!.thirdPartyTermsInfo.setOnClickListener(View.OnClickListener {
            if (termList != null && !termList!!.isEmpty() && termList!!.size > 6) {
                val page = Intent(mContext, PolicyWebViewActivity::class.java)
                page.putExtra("extra_data", 6)
                page.putExtra("extra_data2", termList!![6])
                mContext.startActivity(page)
            }
        })
        binding!!.locationTermsInfo.setOnClickListener(View.OnClickListener {
            if (termList != null && !termList!!.isEmpty() && termList!!.size > 4) {
                val page = Intent(mContext, PolicyWebViewActivity::class.java)
                page.putExtra("extra_data", 4)
                page.putExtra("extra_data2", termList!![4])
                mContext.startActivity(page)
            }
        })
        binding!!.sensitiveTermsInfo.setOnClickListener(View.OnClickListener {
            if (termList != null && !termList!!.isEmpty() && termList!!.size > 11) {
                val page = Intent(mContext, PolicyWebViewActivity::class.java)
                page.putExtra("extra_data", 11)
                page.putExtra("extra_data2", termList!![11])
                mContext.startActivity(page)
            }
        })
        binding!!.btnConfirm.setOnClickListener(View.OnClickListener {
            // Only these three boxes are required; the third-party, sensitive and age boxes may be
            // left unticked.
            if (binding!!.walkonTerms.isChecked && binding!!.privacyTerms.isChecked && binding!!.locationTerms.isChecked) {
                checkAgeAndSignUp()
            } else {
                alertDialog(getString(R.string.check_confirm_privacy), false, null)
                return@OnClickListener
            }
        })
    }

    private fun checkAgeAndSignUp() {
        // A ticked age box stores under_age as false straight away. An unticked one asks first and
        // stores true only if the dialog is confirmed; cancelling leaves the user on this screen.
        if (binding!!.underAge.isChecked) {
            proceedSignUp(false)
        } else {
            alertDialog(
                getString(R.string.check_age_under_14),
                true,
                object : WalkOnDialogListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        proceedSignUp(true)
                    }
                })
        }
    }

    /**
     * Setting a box fires its listener only when its state changes, so termsCount moves only by
     * the boxes that actually flip. Example: from 3 ticked, checking "all" adds 3 and reaches 6.
     */
    private fun toggleAll(isChecked: Boolean) {
        binding!!.privacyTerms.isChecked = isChecked
        binding!!.walkonTerms.isChecked = isChecked
        binding!!.thirdPartyTerms.isChecked = isChecked
        binding!!.locationTerms.isChecked = isChecked
        binding!!.underAge.isChecked = isChecked
        binding!!.sensitiveTerms.isChecked = isChecked
    }

    private fun applyTermsCount(isChecked: Boolean) {
        // There is no clamping; the 0 to 6 range holds only while every change comes through a
        // listener.
        if (isChecked) termsCount++ else termsCount--
        checkTermsCount()
    }

    private fun checkTermsCount() {
        // Setting "all" to its current state fires no callback. When this does flip it to false,
        // the early return in its listener keeps toggleAll from running.
        binding!!.allTerms.isChecked = termsCount >= termsCountTotal
    }

    private fun proceedSignUp(isUnderAge: Boolean) {
        // Only the age result is stored here; the sensitive-terms choice travels solely as an
        // intent extra.
        PrefManager.getInstance().putBoolean("under_age", isUnderAge);
        val page = Intent(mContext, FirstProfileActivity::class.java)
        page.putExtra("sensitive_terms_granted", binding!!.sensitiveTerms.isChecked)
        startActivity(page)
    }
}
