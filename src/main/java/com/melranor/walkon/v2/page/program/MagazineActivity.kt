/*
 * Shows a magazine (a list of images with optional links) fetched from the server and, when opened
 * as a mission, lets the user submit that mission. onCreate inflates the binding, then
 * getIntentExtras reads the extras and starts setMagazineData. That coroutine waits for
 * getMagazineDataFromServer on the IO dispatcher, then builds the adapter and sets up the confirm
 * button. The button calls submitAssignment. On success it calls updateResult, which sets score,
 * shouldUpdate and isAccomplished. onBackPressed and finish read those flags to decide whether to
 * ask for confirmation and whether to return a reward to the caller.
 */
package com.melranor.walkon.v2.page.program

import android.animation.Animator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityMagazineBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.MagazineAdapter
import com.melranor.walkon.v2.page.program.adapter.MagazineItem
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.MagazineContent
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.CelebrationToast
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Holds its state in mutable fields that the IO coroutines and main-thread callbacks both read and
 * write; UI changes from IO code are always posted to the main dispatcher.
 */
class MagazineActivity: WalkonBaseActivity() {

    private lateinit var binding: ActivityMagazineBinding
    private lateinit var magazineAdapter : MagazineAdapter
    private var missionId : String? = null
    /**
     * In getIntentExtras, -1 and 2 select the two date error toasts; any other value shows no
     * toast.
     */
    private var missionDateCheck : Int = 0
    private var magazineId : String? = null
    private var programId: String? = null
    private var isMission : Boolean = false
    /**
     * The initial true is always replaced by the "is_edit" extra, which defaults to false.
     */
    private var canAccomplish : Boolean = true
    private var isAccomplished : Boolean = false
    /**
     * Set only by updateResult; finish returns a result only when this, isAccomplished and
     * isMission are all true.
     */
    private var shouldUpdate : Boolean = false

    /**
     * Stays null until a successful submission supplies the earned score.
     */
    private var score: Int? = null
    /**
     * The adapter receives this same list instance, so items added here are what it displays.
     */
    private var magazineItemList: MutableList<MagazineItem> = mutableListOf()

    /**
     * Request type codes sent to getMagazineItems; isMission picks between them.
     */
    private val magazineTypeProgram = 1
    private val magazineTypeMission = 2

    private val apiClient = ApiService.client

    /**
     * Keeps the confetti view visible only while its animation runs and hides it when the
     * animation ends.
     */
    private val animationListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            binding.animatedCelebration.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            binding.animatedCelebration.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
    val TAG = "magazineActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMagazineBinding.inflate(layoutInflater)
        getIntentExtras()
        setContentView(binding.root)
        setSupportActionBar(binding.appbarIncluded.toolbar)

        binding.animatedCelebration.addAnimatorListener(animationListener)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                onBackPressed()
                return  true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Leaves at once when there is nothing to lose: already accomplished, not a mission, or
        // not accomplishable. Otherwise the user must confirm, and cancelling keeps the screen
        // open.
        if(isAccomplished || !isMission || !canAccomplish){
            finish()
        }else{
            // Ask for confirmation before leaving an unfinished mission
            val dialogMessage = getString(R.string.program_alert_dialog_confirm_cancel)
            alertDialog(dialogMessage, true, object: WalkOnDialogListener {
                override fun onConfirm() {
                    finish()
                }
                override fun onCancel() { }
            })
        }
    }

    override fun finish() {
        // When the condition fails, setResult is never called, so the caller receives the default
        // canceled result with no reward.
        if(isAccomplished && shouldUpdate && isMission){
            val intent = Intent()
            intent.putExtra("reward",score)
            intent.putExtra("is_update", true)
            setResult(RESULT_OK,intent)
        }
        super.finish()
    }

    // Converts the server's magazine contents into list items
    private fun convertMagazineData(list: List<MagazineContent>) : List<MagazineItem>{
        val magazineData = mutableListOf<MagazineItem>()
        // Builds one item per content entry, keeping the server order.
        for (item in list){
            val magazineItem = MagazineItem(2)
            magazineItem.apply {
                this.imagePath = item.imagePath
                this.linkUrl = item.linkUrl
            }
            magazineData.add(magazineItem)
        }
        return magazineData
    }

    // Reads the extras passed by the calling screen
    private fun getIntentExtras(){
        val intent = this.intent
        // Position of the clicked magazine view
        intent.getIntExtra("position", -1)
        // Needed to request the magazine from the server
        magazineId = intent.getStringExtra("item_id")
        // Needed to submit the mission to the server
        programId = intent.getStringExtra("program_id")
        // Needed to submit the mission to the server
        missionId = intent.getStringExtra("mission_id")
        // Magazine kind (program item or mission item)
        isMission = intent.getBooleanExtra("is_mission", false)
        // Whether the mission can still be accomplished
        canAccomplish = intent.getBooleanExtra("is_edit", false)
        // Whether the program has already been accomplished
        isAccomplished = intent.getBooleanExtra("program_status", false)
        // Date check value
        missionDateCheck = intent.getIntExtra("mission_date_check", 0)
        // Only launches the load; the coroutine is dispatched to the main thread and finishes
        // after onCreate returns.
        setMagazineData()
        // A toast is shown only for an unaccomplished program whose date check is -1 or 2; the
        // else branch yields an empty string, which showCustomToast ignores.
        if(!isAccomplished && (missionDateCheck == -1 || missionDateCheck == 2)) {
            // Message for the date check
            val toastMsg = when{
                missionDateCheck == -1 -> getString(R.string.program_before_mission_error)
                missionDateCheck == 2 && !isAccomplished -> getString(R.string.program_end_mission_error)
                else -> ""
            }
            showCustomToast(this, toastMsg)
        }
    }

    // Loads the magazine from the server as a list of MagazineItem
    private suspend fun getMagazineDataFromServer() : List<MagazineItem>{
        val requestType= if(isMission) magazineTypeMission else magazineTypeProgram
        // The request runs in an IO async block that is awaited here. A null result from that
        // block, caused by a missing magazineId or a missing body, becomes an empty list through
        // the elvis operator.
        return lifecycleScope.async(Dispatchers.IO){
            // Server request
            try{
                showProgressbar(true)
                val response = apiClient.getMagazineItems(
                    requestType,magazineId?: return@async null)
                if (response.isSuccessful) {
                    // The title is posted to the main thread before the items are returned, so it
                    // can appear before the list.
                    return@async response.body()?.let { rxData ->
                        showProgressbar(false)
                        // Set the magazine title from the server data
                        setMagazineTitle(rxData.title)
                        // Register the magazine contents
                        convertMagazineData(rxData.magazines)
                    }
                } else {
                    showProgressbar(false)
                    // Pass the error message to the error handler
                    val errorMessage = response.message()
                    loadErrorDialog(errorMessage)
                }
            }catch (e: Exception){
                // If the activity's scope was cancelled, this rethrows the cancellation, so no
                // error dialog is shown for a closed screen.
                ensureActive()
                showProgressbar(false)
                loadErrorDialog(null)
            }
            // Return an empty magazine list
            return@async listOf()
        }.await() ?: listOf()
    }

    // Recyclerview setup
    private fun initAdapter(){
        val linearLayoutManager = LinearLayoutManager(this).apply{
            this.orientation = RecyclerView.VERTICAL
        }

        // Tapping an item opens its link in an external app.
        magazineAdapter = MagazineAdapter(magazineItemList, { item, position, view ->
            loadExternalLink(item.linkUrl)
        }, this)

        binding.recyclerView.apply{
            this.adapter = magazineAdapter
            this.layoutManager =  linearLayoutManager
        }
    }

    // Opens an external web page link
    private fun loadExternalLink(link: String?){
        try{
            // A null or empty link is ignored without any message.
            link?.let {
                if(it.isNotEmpty()) {
                    val uri = WalkOnV2Util.convertStringToUri(it)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        }catch (e: ActivityNotFoundException){
            // Thrown when no installed app can handle the view intent.
            WalkOnToast.show(mContext, getString(R.string.error_requires_browser))
        }

    }

    // Error handler
    private fun loadErrorDialog(errorMessage: String?) {
        // Falls back to the generic API error text when the server gives no message.
        val dialogMessage = if (errorMessage.isNullOrEmpty()) {
            getString(R.string.alert_dialog_api_error)
        } else {
            errorMessage
        }
        alertDialog(dialogMessage, false, null)
    }
    // Sets the title on the main thread
    private fun setMagazineTitle(title: String?){
        // Posted to the main thread because it is called from the IO coroutine.
        lifecycleScope.launch(Dispatchers.Main) {
            val titleTextView = binding.appbarIncluded.popTitle
            titleTextView.text = title
            titleTextView.ellipsize = TextUtils.TruncateAt.END
        }
    }
    // Loads the magazine and fills the list
    private fun setMagazineData(){
        lifecycleScope.launch(Dispatchers.Main){
            // Suspends until the server call finishes; a failure adds nothing, leaving an empty
            // list.
            magazineItemList.addAll(getMagazineDataFromServer())
            initAdapter()
            // The confirm button is configured only when items were loaded; with an empty list it
            // keeps its layout defaults.
            if(magazineItemList.isNotEmpty()){
                showOrHideButton()
            }
        }
    }

    // Confirm button UI setup
    private fun showOrHideButton(){
        binding.buttonConfirm.apply {
            // Example: with isMission, canAccomplish and isAccomplished all true, the button is
            // shown but disabled and reads as complete.
            visibility = if (isMission && canAccomplish) View.VISIBLE else View.GONE
            isEnabled = canAccomplish && !isAccomplished
            if(isAccomplished) {
                text = getString(R.string.program_assignment_button_magazine_complete)
            }
            setOnClickListener {
                submitAssignment()
            }
        }
    }

    // Shows or hides the loading bar
    private fun showProgressbar(isAppear: Boolean) {
        // Posts to the main thread so the IO code in the server and submit calls can use it
        // directly.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.walkonProgressbar.visibility =
                    if (isAppear) View.VISIBLE else View.GONE
        }
    }

    // Builds the request body and submits the mission
    private fun submitAssignment(){
        // If either id is missing, tapping the button does nothing.
        if(missionId != null && programId != null) {
            // Runs in a new IO scope whose Deferred is never awaited, so results reach the user
            // only through updateResult or the error dialog.
            CoroutineScope(Dispatchers.IO).async {
                try{
                    showProgressbar(true)
                    val body = JsonObject().apply {
                        addProperty("program_id", programId)
                        addProperty("missionId", missionId)
                    }
                    val response = apiClient.submitAssignment(body)
                    if (response.isSuccessful) {
                        response.body()?.let { rxData ->
                            showProgressbar(false)
                            // Both the success flag and the matching result code are required; a
                            // successful HTTP response that fails either check is reported as a
                            // failed mission.
                            if (rxData.success &&
                                rxData.resultCode == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode
                            ) {
                                updateResult(rxData.earnedScore)
                            } else {
                                loadErrorDialog(getString(R.string.program_alert_dialog_mission_failed))
                            }
                        }
                    }else{
                        showProgressbar(false)
                        loadErrorDialog(getString(R.string.program_alert_dialog_mission_failed))
                    }
                } catch (e: Exception) {
                    // Exceptions are logged and reported as a failed mission.
                    Log.d(TAG, "accomplishAssignment: $e")
                    showProgressbar(false)
                    loadErrorDialog(getString(R.string.program_alert_dialog_mission_failed))
                }
            }
        }
    }


    // Plays the celebration and marks the mission as accomplished
    private fun updateResult(earnedScore: Int) {
        // Called from the IO coroutine, so the confetti and the state changes are both posted to
        // the main thread.
        showConfetti(earnedScore)

        CoroutineScope(Dispatchers.Main).launch{
            with(binding.buttonConfirm){
                isEnabled = false
                text = context.getString(R.string.program_assignment_button_magazine_complete)
            }
            // Once these are set, back navigation closes without confirmation, and finish returns
            // the score with is_update set.
            score = earnedScore
            shouldUpdate = true
            isAccomplished = true
        }
    }

    // Shows the celebration toast and plays the confetti animation
    private fun showConfetti(earnedScore : Int){
        CoroutineScope(Dispatchers.Main).launch {
            // Show the celebration message
            val toast = CelebrationToast.createToast(this@MagazineActivity,"+$earnedScore\uc810")
            toast?.show()
            // Play the confetti
            val extraConfetti = binding.animatedCelebration
            with(extraConfetti) {
                // The view is made visible before playing; animationListener hides it again when
                // the animation ends.
                visibility = View.VISIBLE
                playAnimation()
            }
        }
    }

    /**
     * An empty message shows nothing. Otherwise the custom layout is inflated without a parent and
     * shown as a short toast.
     */
    fun showCustomToast(context: Context, message: String) {
        if(message.isNotEmpty()) {
            // Inflate the custom layout
            val inflater = LayoutInflater.from(context)
            val layout: View = inflater.inflate(R.layout.custom_toast_layout, null)

            // Set the text
            val toastText = layout.findViewById<TextView>(R.id.toast_text)
            toastText.text = message

            // Create the toast
            val toast = Toast(context).apply {
                duration = Toast.LENGTH_SHORT
                view = layout
            }

            // Show the toast
            toast.show()
        }
    }

}
