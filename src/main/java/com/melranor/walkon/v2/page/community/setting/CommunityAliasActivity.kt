/*
 * Lets the user choose, for one community, between their default name and an optional alias. It
 * also creates, edits or deletes that alias. getAliasStatus fills userName, communityAlias and
 * usingAlias from the server, and setAliasUI draws them. Switching, deleting and returning from
 * CommunityAliasCreateActivity each change that state and set aliasChanged. When set, aliasChanged
 * makes finish post a RefreshCommunityAlias event.
 */
package com.melranor.walkon.v2.page.community.setting

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityCommunityAliasBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class CommunityAliasActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityCommunityAliasBinding

    /**
     * null means no alias exists. setAliasUI then shows the "add alias" row in place of the alias
     * row.
     */
    internal var communityAlias: String? = null
    private var userName: String = ""

    /**
     * Read from the "community_id" extra in onCreate. While it is null, getAliasStatus sends no
     * request.
     */
    private var communityId: String? = null

    /**
     * true when the server reports selectedIndex 1, meaning the alias is the name in use.
     */
    private var usingAlias: Boolean = false

    /**
     * The dialog wording follows the current state: with the alias in use, it asks to switch back
     * to the default name, and the reverse when it is not.
     */
    private fun confirmUpdateStatus() {

        val dialogTitle: String = getString(
            if (usingAlias) R.string.community_alias_dialog_select_default
            else R.string.community_alias_dialog_select_alias
        )

        alertDialog(dialogTitle, true, object : WalkOnDialogListener {
            override fun onConfirm() {
                updateAliasStatus()
            }

            override fun onCancel() {

            }

        })

    }

    /**
     * After the server confirms, local state is reset and the status is fetched again.
     */
    private fun deleteAlias() {

        val dialogTitle: String = getString(R.string.community_alias_dialog_delete_alias)

        alertDialog(dialogTitle, true, object : WalkOnDialogListener {
            override fun onConfirm() {
                NetworkManager.getInstance(mContext).queue.add(object :
                    AuthRequest<Any>(mContext, WalkOnNet.Url.COMMUNITY_NICKNAME_DELETE) {
                    override fun deliverResponse(response: Any?) {
                        super.deliverResponse(response)

                        usingAlias = false
                        // This must be cleared here. getAliasStatus only assigns communityAlias
                        // when the list has a second entry, so without this the deleted alias
                        // would stay on screen.
                        communityAlias = null

                        WalkOnToast.show(
                            this@CommunityAliasActivity.mContext,
                            getString(R.string.community_alias_toast_alias_deleted)
                        )
                        aliasChanged = true
                        getAliasStatus()
                    }
                })
            }

            override fun onCancel() {

            }

        })

    }

    /**
     * Set after any successful delete, switch, or create/edit result. It is read only in finish.
     */
    private var aliasChanged: Boolean = false

    /**
     * This is registered as a property initializer, so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            run {
                // Only result code 93 with is_update set to true reloads and marks the alias as
                // changed. Other results leave the screen and aliasChanged as they are.
                if (result.resultCode == 93) {
                    result.data?.run {
                        if (getBooleanExtra("is_update", false)) {
                            aliasChanged = true
                            getAliasStatus()
                        }
                    }
                }
            }
        }

    /**
     * Assigns userName from nickname[0], the alias from nickname[1] if present, and the selection
     * from selectedIndex. For example, nickname ["A","B"] with selectedIndex 1 gives userName "A",
     * alias "B" and usingAlias true.
     */
    internal fun getAliasStatus() {
        communityId.run {

            if (this != null) {
                NetworkManager.getInstance(mContext).queue.add(object :
                    AuthRequest<WalkOnNet.Response.Parser.CommunityNicknameData>(mContext) {
                    override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityNicknameData?) {
                        response?.run {
                            userName = this.nickname[0]

                            // With a single entry, communityAlias keeps whatever value it already
                            // had.
                            if (this.nickname.size > 1) {
                                communityAlias = this.nickname[1]
                            }

                            usingAlias = this.selectedIndex == 1

                            setAliasUI()
                        }
                    }
                }.apply { setBodyArgs(this@run) })
            }

        }

    }

    // The settings sheet reports editing as confirm and deleting as cancel.
    private val settingsDialogListener: WalkOnDialogListener = object : WalkOnDialogListener {
        override fun onConfirm() {
            makeAlias(true)
        }

        override fun onCancel() {
            deleteAlias()
        }

    }

    /**
     * Opens the settings sheet under the "aliasSettings" tag. Its confirm and cancel are routed
     * through settingsDialogListener.
     */
    private fun loadAliasSettingFragment() {
        CommunityAliasSettingFragment().apply {
            setListener(settingsDialogListener)
        }.run {
            show(supportFragmentManager, "aliasSettings")
        }
    }

    /**
     * In edit mode the current alias is sent as "community_name" along with is_edit. A new alias
     * sends no extras. Either way, the outcome comes back through resultLauncher.
     */
    private fun makeAlias(isEdit: Boolean) {
        Intent(mContext, CommunityAliasCreateActivity::class.java).apply {
            if (isEdit) {
                putExtra("community_name", communityAlias)
                putExtra("is_edit", true)
            }
        }.let {
            resultLauncher.launch(it)
        }
    }

    /**
     * With an alias, its row and the menu button are shown and the add row is hidden; without one,
     * the reverse. The selected flags on the two rows always mirror usingAlias.
     */
    private fun setAliasUI() {

        binding.defaultValue.text = userName

        communityAlias?.run {
            binding.aliasLayout.visibility = LinearLayout.VISIBLE
            binding.aliasValue.text = this
            binding.addAliasLayout.visibility = LinearLayout.GONE
            binding.menuButton.visibility = LinearLayout.VISIBLE
        } ?: run {
            binding.aliasLayout.visibility = LinearLayout.GONE
            binding.addAliasLayout.visibility = LinearLayout.VISIBLE
            binding.menuButton.visibility = LinearLayout.GONE
        }

        binding.defaultIcon.isSelected = !usingAlias
        binding.defaultLayout.isSelected = !usingAlias
        binding.aliasIcon.isSelected = usingAlias
        binding.aliasLayout.isSelected = usingAlias

    }

    private fun setListeners() {
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.menuButton.setOnClickListener {
            loadAliasSettingFragment()
        }
        binding.addAliasLayout.setOnClickListener {
            makeAlias(false)
        }
        // Tapping the row that is already selected does nothing; only the other row opens the
        // confirmation.
        binding.defaultLayout.setOnClickListener {
            if (usingAlias) {
                confirmUpdateStatus()
            }
        }
        binding.aliasLayout.setOnClickListener {
            if (!usingAlias) {
                confirmUpdateStatus()
            }
        }
    }

    /**
     * The body carries !usingAlias, worked out when the request is built. For example, if
     * usingAlias is false, true is sent, and on success usingAlias flips to true.
     */
    private fun updateAliasStatus() {
        NetworkManager.getInstance(mContext).queue.add(object :
            AuthRequest<Any>(mContext, WalkOnNet.Url.COMMUNITY_NICKNAME_USE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)

                usingAlias = !usingAlias
                WalkOnToast.show(
                    this@CommunityAliasActivity.mContext,
                    getString(R.string.community_alias_toast_alias_selected)
                )

                setAliasUI()

                aliasChanged = true
            }
        }.apply { setBodyArgs(communityId, !usingAlias) })
    }

    /**
     * The event is posted on the main thread, and only when something changed during this screen.
     */
    override fun finish() {
        if (aliasChanged) {
            EventBusManager.getEventBus().postAtMainThread(EventBusManager.RefreshCommunityAlias())
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCommunityAliasBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.toolbarTitle.text = getString(R.string.navigation_community_alias)

        // The id is read before getAliasStatus, which needs it for its request body.
        communityId = intent.getStringExtra("community_id")

        setListeners()
        getAliasStatus()

    }

    companion object

}
