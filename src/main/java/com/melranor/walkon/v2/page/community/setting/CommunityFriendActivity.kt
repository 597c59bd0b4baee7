/*
 * Shows the user's friends, found from their phone contacts, and lets them mark favorites. On
 * create it binds the views and the list adapter, then gates everything on the READ_CONTACTS
 * permission. Once the permission is granted, local contacts are uploaded. A successful upload
 * then fetches the server friend list into friendList, which the adapter displays. The confirm
 * button sends friendList back as the favorites update, posts a refresh event and closes the
 * screen. Denials either close the screen or offer the app settings page, and the permission is
 * checked again on return.
 */
package com.melranor.walkon.v2.page.community.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.google.gson.JsonArray
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunityFriendBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.LatestContactDatabaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommunityFriendActivity : WalkonBaseActivity() {
    /**
     * Refilled by getFriendList and used as the request body by updateFavoriteFriend, so favorite
     * changes sent on confirm come from these items.
     */
    private val friendList = ArrayList<CommunityItem>()
    private lateinit var communityAdapter: CommunityAdapter
    lateinit var binding: WalkonActivityCommunityFriendBinding
    /**
     * Matched in onRequestPermissionsResult; REQUEST_CODE_SETTING_ACTIVITY below is matched in
     * onActivityResult.
     */
    private val PERMISSION_RESULT_CODE = 111
    private val REQUEST_CODE_SETTING_ACTIVITY = 999
    /**
     * Lets the anonymous dialog listener pass the activity to requestPermissions, where a bare
     * `this` would refer to the listener.
     */
    private val mActivity: CommunityFriendActivity = this
    private val PERMISSION_WALKON = arrayOf(Manifest.permission.READ_CONTACTS)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunityFriendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initAdapter()
        binding.btnConfirm.setOnClickListener { view: View? -> updateFavoriteFriend() }
        binding.topLayout.setOnClickListener { view: View? -> sendInvitation() }
        binding.sendInvitation.setOnClickListener { view: View? -> sendInvitation() }
        // Runs after initAdapter because the friend-loading path ends in
        // communityAdapter.replaceData, and the adapter is lateinit.
        checkPermission()
    }

    private fun initAdapter() {
        communityAdapter = CommunityAdapter(this)
        binding.list.layoutManager = LinearLayoutManager(mContext)
        binding.list.adapter = communityAdapter
    }

    /**
     * If the permission is already granted, friends load at once. Otherwise a consent dialog
     * appears: agreeing triggers the system request, and cancelling closes the activity.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            initFriend()
        } else {
            val requestMessage = getString(R.string.request_contacts_list)
            alertDialog(requestMessage, true, "동의", "취소", object : WalkOnDialogListener {
                override fun onConfirm() {
                    ActivityCompat.requestPermissions(mActivity,
                            PERMISSION_WALKON,
                            PERMISSION_RESULT_CODE)
                }

                override fun onCancel() {
                    finish()
                }
            })
        }
    }

    private fun initFriend() {
        val mCursor: JsonArray? = LatestContactDatabaseHelper.getContacts(mContext)
        // With a null or empty contact set nothing is uploaded. The empty layout is shown, but the
        // sync time is still saved below.
        if (null != mCursor && mCursor.size() > 0) {
            showProgressbar(binding.walkonProgressbar)
            // The coroutine only enqueues the request; the listeners below run when the queue
            // delivers the result.
            CoroutineScope(Dispatchers.IO).launch {
                // On upload error the progress bar is hidden and the empty layout is shown.
                NetworkManager.getInstance(mContext).queue.add(object : AuthRequest<List<WalkOnNet.Response.Parser.Friends.Friend>>(mContext, WalkOnNet.Url.USER_FRIENDS_UPLOAD, Response.ErrorListener {
                    hideProgressbar(binding.walkonProgressbar)
                    binding.emptyLayout.visibility = View.VISIBLE
                }) {
                    // Turns the raw response JSON held in mResponseJsonData into the uploaded
                    // friends list.
                    override fun customParse(): Response<List<WalkOnNet.Response.Parser.Friends.Friend>> {
                        return success(WalkOnNet.Response.Parser.uploadFriends(mResponseJsonData))
                    }

                    override fun deliverResponse(response: List<WalkOnNet.Response.Parser.Friends.Friend>?) {
                        hideProgressbar(binding.walkonProgressbar)
                        // A null response only hides the progress bar. Any exception in the block
                        // silently skips the steps after it, so the order matters: the sync time
                        // is stored before the friend list is requested.
                        response?.apply {
                            try {
                                WalkOnUtils.saveIntervalTaskTime("last_sync_friend_time", mContext)

                                getFriendList()
                                binding.emptyLayout.visibility = View.GONE

                                addSelectLogEvent("updateFriend", "updateFriend", "Friend")
                            } catch (e: Exception) { }
                        }
                    }
                }.setBody(WalkOnNet.Param.Helper.uploadFriends(mCursor)))
            }
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
            WalkOnUtils.saveIntervalTaskTime("last_sync_friend_time", mContext)
        }
    }

    /**
     * Maps each server friend to a list item: name to title, friendId to id, phoneno to
     * description, favorite to isItemVisible, and profile to imagePath.
     */
    fun getFriendList() {
        NetworkManager.getInstance(mContext).queue.add(object : AuthRequest<WalkOnNet.Response.Parser.userFriendsList>(mContext) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.userFriendsList?) {
                if (response != null) {
                    // Clearing first keeps repeated loads from duplicating entries.
                    friendList.clear()
                    try {
                        for (`friend` in response.friends) {
                            val item = CommunityItem(CommunityItem.COMMUNITY_FRIEND_LIST)
                            item.title = `friend`.name
                            item.id = `friend`.friendId
                            item.description = `friend`.phoneno
                            item.isItemVisible = `friend`.favorite
                            item.imagePath = `friend`.profile
                            friendList.add(item)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        communityAdapter.replaceData(friendList)
                        if (friendList.isEmpty()) {
                            binding.emptyLayout.visibility = View.VISIBLE
                        } else {
                            binding.emptyLayout.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Ignores results that arrive while the activity is closing.
        if (isFinishing) return
        if (requestCode == PERMISSION_RESULT_CODE) {
            // Index 0 is READ_CONTACTS, the only permission requested. The permission is
            // re-checked before loading.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    initFriend()
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                WalkOnToast.show(mContext, R.string.walkOnFriendDenied)
                this@CommunityFriendActivity.finish()
            } else {
                val bundle = Bundle()
                bundle.putSerializable("title", getString(R.string.walkOnFriendDenied))
                bundle.putBoolean("cancel", true)
                val dialog = WalkOnDialogFragment()
                dialog.setListener(object : WalkOnDialogListener {
                    override fun onConfirm() {
                        onCallAppSettingActivity()
                    }

                    override fun onCancel() {
                        this@CommunityFriendActivity.finish()
                    }
                })
                dialog.arguments = bundle
                // Not cancelable, so the user must choose either settings or closing the screen.
                dialog.isCancelable = false
                dialog.show(supportFragmentManager, "")
            }
        }
    }

    private fun onCallAppSettingActivity() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package URI opens this app's own details page, where the permission can be switched
        // on.
        intent.data = Uri.parse("package:" + packageName)
        startActivityForResult(intent, REQUEST_CODE_SETTING_ACTIVITY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from settings the flow restarts: friends load if the permission is now
        // granted, or the consent dialog appears again.
        if (requestCode == REQUEST_CODE_SETTING_ACTIVITY) {
            checkPermission()
        }
    }

    /**
     * Shows the progress bar, builds a share short link titled with the app name and the share
     * image, and logs the event.
     */
    private fun sendInvitation() {
        showProgressbar(binding.walkonProgressbar)

        val title = getString(R.string.app_name)
        val imgUrl = WalkOnNet.fileUrl("/v2/common/walkonshare.png")
        WalkOnV2Util.createShortLinks(this, 0, null, title, imgUrl)

        addSelectLogEvent("sendInvitation", "sendInvitation", "CommunityFriendActivity")
    }

    /**
     * Sends friendList with its favorite flags to the server. On error only the progress bar is
     * hidden and the screen stays open. On success a toast is shown, a RefreshFriend event is
     * posted on the main thread and the activity closes.
     */
    private fun updateFavoriteFriend() {
        showProgressbar(binding.walkonProgressbar)
        NetworkManager.getInstance(mContext).queue.add(object : AuthRequest<Any>(mContext, WalkOnNet.Url.USER_FRIENDS_FAVORITES_UPDATE, Response.ErrorListener { hideProgressbar(binding.walkonProgressbar) }) {
            override fun deliverResponse(response: Any?) {
                hideProgressbar(binding.walkonProgressbar)
                WalkOnToast.show(mContext, R.string.walkOnFriendChange)

                val refresh = EventBusManager.RefreshFriend()
                EventBusManager.getEventBus().postAtMainThread(refresh)

                this@CommunityFriendActivity.finish()
            }
        }.setBody(WalkOnNet.Param.Helper.updateFavoriteFriend(friendList)))
    }
}
