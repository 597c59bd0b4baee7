/*
 * Shows the challenge home screen as Compose content inside a fragment and loads its challenges
 * from a view model shared with the host activity. Item, search and ad clicks go to private
 * helpers. Entries with a negative type open their link in a browser. Other entries and search
 * start activities through one result launcher, and the list reloads when the returned intent
 * carries is_update set to true.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.search.ChallengeSearchActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class ChallengeHomeFragment : WalkonFragment() {

    companion object

    /**
     * Scoped to the host activity, so the state outlives this fragment's view and is shared with
     * other fragments of that activity.
     */
    private val viewModel: ChallengeHomeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
            (activity as MainActivity).getTopLayoutLocation()
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The Unit key runs the fetch once each time this content enters composition, not
                // on every recomposition.
                LaunchedEffect(Unit) {
                    viewModel.getChallenges()
                }
                ChallengeHomeScreen(
                    viewModel,
                    onItemClick = { challenge ->
                        launchChallengeActivity(challenge)
                    },
                    onSearchClick = {
                        launchSearchActivity()
                    },
                    onAdClick = { url ->
                        openExternalAd(url)
                    }
                )
            }
        }

    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the fragment is started.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = this@ChallengeHomeFragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
        // A cancelled result, missing data or an absent flag leaves the list untouched.
        if (it.data?.getBooleanExtra("is_update", false) == true) {
            // Set before the fetch so that getChallenges sees it.
            viewModel.refreshData = true
            viewModel.getChallenges()
        }
    }

    private fun launchChallengeActivity(data: BaseChallengeData) {
        // For example, a type of -1 opens LINK in a browser, while 0 or higher opens
        // ChallengeActivity.
        if (data.CHALLENGE_TYPE < 0) {
            openExternalAd(data.LINK)
        } else {
            val intent = Intent(requireActivity(), ChallengeActivity::class.java)
            intent.putExtra("challenge_id", data.CHALLENGE_ID)
            resultLauncher.launch(intent)
        }
    }

    private fun launchSearchActivity() {
        val intent = Intent(requireActivity(), ChallengeSearchActivity::class.java)
        resultLauncher.launch(intent)
    }

    private fun openExternalAd(link: String?) {
        // A null link does nothing.
        link?.let {
            val uri = WalkOnV2Util.convertStringToUri(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            try {
                this@ChallengeHomeFragment.requireActivity().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                WalkOnToast.show(requireContext() , getString(R.string.alert_dialog_api_error))
            }
        }
    }

    /**
     * A public counterpart of launchSearchActivity that code outside this fragment can call.
     */
    fun StartSearchActivity() {
        val intent = Intent(context, ChallengeSearchActivity::class.java)
        resultLauncher.launch(intent)
    }

    override fun onResume() {
        super.onResume()
        // Reports "ChallengeHomeFragment" as the current screen on every resume.
        this.setCurrentScreen(this::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
