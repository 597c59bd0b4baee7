/*
 * Binds the write screen to CommunityNoticeWriteViewModel. onCreate reads the intent extras into
 * the view model, then lays out the notice or the post variant. It then observes the view model's
 * LiveData to redraw the image, place, theme and secret state. writeEvent values become toasts,
 * dialogs, pickers or a finish. Results come back through onActivityResult: request code 0 goes to
 * WalkOnUtils.handlePictureAr, 9 carries gallery selections, and 11 carries a place from
 * LocationSearchActivity. resetConstraintForAttachment re-stacks the visible attachments each time
 * the image list or the place changes.
 */
package com.melranor.walkon.v2.page.community.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityCommunityWriteBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityWriteAdapter
import com.melranor.walkon.v2.page.community.post.CommunityPostThemeFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.LocationSearchActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnSelectListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast

import io.reactivex.functions.Consumer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Writes or edits a community post ("NOTICE" false) or notice ("NOTICE" true). An edit carries
 * the post or notice under "community_post".
 */
class CommunityWriteActivity : WalkonBaseActivity(), View.OnTouchListener {

    lateinit var viewModel: CommunityNoticeWriteViewModel
    private lateinit var binding: ActivityCommunityWriteBinding
    /**
     * Holds the activity itself, so the adapter gets a Context.
     */
    private lateinit var context: Context
    private lateinit var adapter: CommunityWriteAdapter
    /**
     * Applied to the two image counters and the two place counters in setTypeface.
     */
    private var mediumTypeFace: Typeface? = null
    /**
     * Caps attached images. availableNumberOfImages is this limit minus the current count.
     */
    private val imageLimitForCommunity = 10

    /**
     * Comes from the "count" extra and is used only in the pin confirmation text.
     */
    private var fixedLimit: Int = 0

    /**
     * Once the title reaches this many characters, every further title change shows the limit
     * toast again.
     */
    private val titleLengthLimit = 50
    private val placeLimit = 1
    /**
     * Mirrors viewModel.placeCount so that setPostUI can show it.
     */
    private var placeCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this

        // Scoped to this activity, so the view model and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProvider(this).get(CommunityNoticeWriteViewModel::class.java)
        binding = ActivityCommunityWriteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.setViewModel(viewModel)
        // Needed for the layout's binding expressions to follow LiveData changes.
        binding.lifecycleOwner = this
        mediumTypeFace = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

        // Extras load first, so the observers below see edit data and flags already set. setUIData
        // inside this call needs binding, which is inflated above.
        getIntentExtras()
        initAdapter()
        initObservers()

        // Lets a long post body scroll inside the outer scroll view (see onTouch).
        binding.postText.setOnTouchListener(this)
    }

    private fun getIntentExtras() {
        viewModel.setCommunityId(intent.getStringExtra("community_id"))
        viewModel.isEdit = intent.getBooleanExtra("is_edit", false)
        viewModel.isNotice = intent.getBooleanExtra("NOTICE", false)
        viewModel.isOfficial = intent.getBooleanExtra("is_official", false)
        viewModel.setHasPinnedNotice(intent.getBooleanExtra("is_fixed", false))
        // Sets the value directly, so the secret checkbox observer shows the start state as soon
        // as it is attached.
        viewModel.viewModelIsSecret.value = intent.getBooleanExtra("is_secret", false)
        fixedLimit = intent.getIntExtra("count", 0)

        // An edit launch must carry "community_post", a notice or a post by the NOTICE flag.
        if (viewModel.isEdit) {
            // A missing "community_post" extra passes null. An extra of the other class throws
            // ClassCastException at the cast.
            if (viewModel.isNotice) {
                viewModel.loadNoticeDataToEdit(
                    intent.getSerializableExtra("community_post") as WalkOnNet.Response.Parser.CommunityNoticeData.Notice?
                )
            } else {
                viewModel.loadPostDataToEdit(
                    intent.getSerializableExtra("community_post") as WalkOnNet.Response.Parser.CommunityPostList.CommunityPost?
                )
            }
        }

        // Runs after isEdit is read, because the titles of both layouts depend on it.
        setUIData(viewModel.isNotice)

        // Themes are fetched here only for a new post; an edit fetches them after loading the post.
        if (!viewModel.isNotice && !viewModel.isEdit) {
            // Launched on the main dispatcher in its own scope, which is not bound to the activity
            // lifecycle.
            CoroutineScope(Dispatchers.Main).launch {
                viewModel.getThemeList()
            }
        }
    }

    private fun initAdapter() {
        binding.imageRecyclerView.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )

        // Every emission builds a new adapter and decoration rather than updating the old adapter.
        viewModel.imageUris.observe(this, Observer { imageUris ->
            viewModel.availableNumberOfImages = imageLimitForCommunity - imageUris.size

            adapter = CommunityWriteAdapter(viewModel.imageUris, context)
            binding.imageRecyclerView.adapter = adapter
            adapter.setOnItemClickListener(object : CommunityWriteAdapter.OnItemClickListener {
                // Deletes only after the confirm dialog. The position is the one captured at the
                // click.
                override fun onClick(v: View, position: Int) {
                    alertDialog(
                        getString(R.string.setting_delete_image),
                        true,
                        object : WalkOnDialogListener {
                            override fun onConfirm() {
                                viewModel.removeImageFromList(position)
                            }

                            override fun onCancel() {}
                        })
                }
            })

            // Visibility is set before resetConstraintForAttachment, because that method reads it.
            binding.imageRecyclerView.visibility =
                if (imageUris.size > 0) View.VISIBLE else View.GONE

            // Removes the old decorations first, so spacing does not pile up across emissions.
            addItemDecoration()
            resetConstraintForAttachment()
        })
    }

    private fun initObservers() {
        viewModel.writeEvent.observe(this, Observer {
            // Routes each event: five kinds show a confirm popup, five show a toast, and the rest
            // open pickers or a pin confirmation. Unlisted events do nothing.
            when (val event = it as WriteEventType) {
                WriteEventType.CLOSE,
                WriteEventType.TEXT_EDITED,
                WriteEventType.TEXT_UPLOADED,
                WriteEventType.TEXT_IMAGE_EDITED,
                WriteEventType.TEXT_IMAGE_UPLOADED -> showPopup(event)
                // TITLE_TEXT_LIMIT is not routed here. It comes only from the titleText observer.
                WriteEventType.IMAGE_LIMIT,
                WriteEventType.TITLE_NO_TEXT,
                WriteEventType.CONTENT_NO_TEXT,
                WriteEventType.SELECT_THEME,
                WriteEventType.PLACE_LIMIT -> loadToast(event)
                WriteEventType.SHOW_IMAGE_OPTIONS -> loadOptionsDialog()
                WriteEventType.SEARCH_PLACE -> startLocationSearch()
                // The flag picks the message. false shows the pin limit from fixedLimit; true
                // shows the text for replacing another pinned notice.
                WriteEventType.CONFIRM_PIN -> confirmPinNotice(false)
                WriteEventType.CONFIRM_PIN_REPLACE -> confirmPinNotice(true)
                else -> {}
            }
        })

        viewModel.imageCount.observe(this, Observer {
            binding.countSelected.text = it.toString()
        })

        viewModel.titleText.observe(this, Observer {
            // For example, a 50-character title triggers the toast, while 49 characters do not.
            if (it != null && it.length >= titleLengthLimit) {
                loadToast(WriteEventType.TITLE_TEXT_LIMIT)
            }
        })

        viewModel.showProgress.observe(this, Observer {
            binding.walkonProgressbar.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.placeCount.observe(this, Observer {
            // Kept locally as well as shown, for the next setPostUI.
            placeCount = it
            binding.countLocationSelected.text = it.toString()
        })

        viewModel.placeItem.observe(this, Observer {
            when (it) {
                // A null place hides the card; any other value shows it.
                null -> removeLocation()
                else -> showLocationAttachment(it)
            }
        })

        // A null theme on a new post opens the theme picker.
        viewModel.selectedTheme.observe(this, Observer {
            // Marks the observed theme object itself as selected. loadThemeFragment clears the old
            // one.
            it?.selected = true
            binding.themeTitle.text = it?.title ?: getString(R.string.community_post_theme)
            binding.postText.hint = it?.description ?: getString(R.string.community_post_edittext_text)
            // Only a new post with no theme opens the picker; notices and edits never do.
            if (it == null && !viewModel.isNotice && !viewModel.isEdit) {
                loadThemeFragment()
            }
        })

        viewModel.viewModelIsSecret.observe(this, Observer {
            binding.secretCheckBox.setImageResource(
                if (it == true) R.drawable.checkbox_on else R.drawable.checkbox_off
            )
        })

        // Stays true until the dialog's confirm resets _photo_size_error to false.
        viewModel.photo_size_eror.observe(this, Observer {
            if (it) {
                photoSizeErrorDialog()
            }
        })
    }

    private fun loadOptionsDialog() {
        // Passes the overall limit and the remaining count. The consumer stores the capture URI
        // that request code 0 later reads.
        WalkOnV2Util.openMultipleImageOption(
            this,
            null,
            Consumer<Uri> { uri -> viewModel.mImgCaptureUri = uri },
            imageLimitForCommunity,
            viewModel.availableNumberOfImages
        )
    }

    private fun loadToast(text: WriteEventType) {
        // Events without a message here, such as the popup kinds, show no toast.
        val message: String? = when (text) {
            WriteEventType.IMAGE_LIMIT -> getString(R.string.community_post_write_image_limit_alert, imageLimitForCommunity)
            WriteEventType.TITLE_NO_TEXT -> getString(R.string.walkOnMustEnterPostStoryTitle)
            WriteEventType.TITLE_TEXT_LIMIT -> getString(R.string.community_post_write_title_limit_alert, titleLengthLimit)
            WriteEventType.SELECT_THEME -> getString(R.string.community_post_write_theme_alert)
            WriteEventType.CONTENT_NO_TEXT -> getString(R.string.walkOnMustEnterPostStory)
            WriteEventType.PLACE_LIMIT -> getString(R.string.community_post_write_place_limit_alert, placeLimit)
            else -> null
        }
        message?.let {
            WalkOnToast.show(this, it)
        }
    }

    private fun photoSizeErrorDialog() {
        alertDialog(getString(R.string.photo_size_error), false, false, object : WalkOnDialogListener {
            override fun onConfirm() {
                viewModel._photo_size_error.value = false
            }

            override fun onCancel() {}
        })
    }

    private fun addItemDecoration() {
        // Clears every existing decoration before adding the single one below.
        while (binding.imageRecyclerView.itemDecorationCount > 0)
            binding.imageRecyclerView.removeItemDecorationAt(0)

        binding.imageRecyclerView.addItemDecoration(
            RecyclerDecoration(
                0,
                mContext.resources.getDimensionPixelSize(R.dimen.pt_30),
                0,
                0
            )
        )
    }

    /**
     * scrollRange is the text layout height minus the inner visible height. For example, a layout
     * of 800, a view of 500 and paddings of 20 and 20 give 800 - 460 = 340. scrollY 0 then returns
     * true, because 0 < 339. Text shorter than the view gives a range of zero or less, so the
     * result is false.
     */
    private fun canVerticallyScroll(editText: AppCompatEditText): Boolean {
        val scrollY = editText.scrollY
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        return if (scrollRange == 0) {
            false
        } else scrollY > 0 || scrollY < scrollRange - 1
    }

    /**
     * While the text can scroll, the parent is asked not to steal the drag, and it is released on
     * ACTION_UP. Returning false lets the EditText still handle the touch itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == binding.postText.id) {
            if (canVerticallyScroll(binding.postText)) {
                v.parent?.requestDisallowInterceptTouchEvent(true)
                when (event?.action) {
                    MotionEvent.ACTION_UP -> v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    private fun loadThemeFragment() {
        val themeFragment = CommunityPostThemeFragment(
            viewModel.postThemeList,
            object : WalkOnSelectListener {
                override fun onSelect(position: Int) {
                    // Clears only the first selected theme, then selects the theme whose type
                    // equals the picked position. No match passes null.
                    viewModel.postThemeList.firstOrNull { it.selected }?.selected = false
                    viewModel.setThemeItem(viewModel.postThemeList.firstOrNull { it.type == position })
                }
            })
        themeFragment.show(supportFragmentManager, "ThemeFragment")
    }

    private fun startLocationSearch() {
        // Request code 11 is matched in onActivityResult.
        startActivityForResult(Intent(this, LocationSearchActivity::class.java), 11)
    }

    private fun showLocationAttachment(locationItem: LocationSearchItem) {
        binding.attachedLocation.root.visibility = View.VISIBLE
        binding.attachedLocation.locationName.text = locationItem.name
        binding.attachedLocation.locationDescription.text = locationItem.addressText
        binding.attachedLocation.close.setOnClickListener {
            // Clearing the place makes the placeItem observer hide the card.
            viewModel.setPlaceItem(null)
        }
        resetConstraintForAttachment()
    }

    private fun removeLocation() {
        binding.attachedLocation.root.visibility = View.GONE
        resetConstraintForAttachment()
    }

    /**
     * Stacks the scroll view, the location card and the image row above bottomLayout, skipping
     * the hidden ones.
     */
    private fun resetConstraintForAttachment() {
        val imageRecyclerVisibility = binding.imageRecyclerView.visibility == View.VISIBLE
        val locationVisibility = binding.attachedLocation.root.visibility == View.VISIBLE

        // Both chained margins use this 16dp gap, converted to pixels.
        val scrollLayoutMargin = WalkOnUtils.convertDpToPixel(16f, mContext).toInt()

        // For example, with the location hidden and images shown, the scroll view ends on the
        // image row and the image row starts below the scroll view.
        val scrollViewConstraintBottomTo = if (locationVisibility) {
            binding.attachedLocation.root.id
        } else if (imageRecyclerVisibility) {
            binding.imageRecyclerView.id
        } else {
            binding.bottomLayout.id
        }

        val locationViewConstraintTopTo = if (imageRecyclerVisibility) {
            binding.imageRecyclerView.id
        } else {
            binding.bottomLayout.id
        }

        // Only the image row's top is moved here; its bottom keeps the constraint from the layout.
        val recyclerViewConstraintTopTo = if (locationVisibility) {
            binding.attachedLocation.root.id
        } else {
            binding.scrollView.id
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        // The old ends are cleared, so each connect replaces the link instead of adding a second
        // one to the same side.
        constraintSet.clear(binding.scrollView.id, ConstraintSet.BOTTOM)
        constraintSet.clear(binding.attachedLocation.root.id, ConstraintSet.BOTTOM)
        constraintSet.clear(binding.imageRecyclerView.id, ConstraintSet.TOP)
        constraintSet.connect(binding.scrollView.id, ConstraintSet.BOTTOM, scrollViewConstraintBottomTo, ConstraintSet.TOP, scrollLayoutMargin)
        constraintSet.connect(binding.attachedLocation.root.id, ConstraintSet.BOTTOM, locationViewConstraintTopTo, ConstraintSet.TOP, scrollLayoutMargin)
        constraintSet.connect(binding.imageRecyclerView.id, ConstraintSet.TOP, recyclerViewConstraintTopTo, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.root)
    }

    /**
     * Anchors the post text below the given header inside scrollLayout.
     */
    private fun setTopConstraintByPost(id: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.scrollLayout)
        constraintSet.clear(binding.postText.id, ConstraintSet.TOP)
        constraintSet.connect(binding.postText.id, ConstraintSet.TOP, id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.scrollLayout)
    }

    private fun setNoticeUI() {
        binding.title.text = if (viewModel.isEdit) "공지사항 수정" else "공지사항 작성"
        binding.headerNoticeLayout.visibility = View.VISIBLE
        binding.headerPostLayout.visibility = View.GONE
        // Notices show the pin option and drop the place and secret options.
        binding.fixNoticeLayout.visibility = View.VISIBLE
        binding.attachLocationLayout.visibility = View.GONE
        binding.attachSecretLayout.visibility = View.GONE
        binding.postText.hint = getString(R.string.community_notice_edittext_text)
        setTopConstraintByPost(binding.headerNoticeLayout.id)
    }

    private fun setPostUI() {
        binding.title.text = if (viewModel.isEdit) "글 수정" else "글쓰기"
        binding.headerPostLayout.visibility = View.VISIBLE
        binding.headerNoticeLayout.visibility = View.GONE
        binding.postText.hint = getString(R.string.community_post_edittext_text_default)
        binding.attachLocationLayout.visibility = View.VISIBLE
        binding.attachSecretLayout.visibility = View.VISIBLE
        setTopConstraintByPost(binding.headerPostLayout.id)
        // The theme chooser can be opened by tap only in post mode.
        binding.selectThemeLayout.setOnClickListener {
            loadThemeFragment()
        }
        binding.countLocationLimit.text = " / $placeLimit"
        binding.countLocationSelected.text = placeCount.toString()
    }

    private fun setTypeface() {
        binding.countSelected.typeface = mediumTypeFace
        binding.countLimit.typeface = mediumTypeFace
        binding.countLocationSelected.typeface = mediumTypeFace
        binding.countLocationLimit.typeface = mediumTypeFace
    }

    private fun setUIData(isNotice: Boolean) {
        setTypeface()
        if (isNotice) setNoticeUI() else setPostUI()
        binding.countLimit.text = " / $imageLimitForCommunity"
        // Starts at the full limit. The imageUris observer overwrites it with the real remainder.
        viewModel.availableNumberOfImages = imageLimitForCommunity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, such as a backed-out picker, is ignored.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            0 -> {
                // Hands over the stored capture URI and keeps whatever URI handlePictureAr
                // returns.
                val uri = viewModel.mImgCaptureUri
                viewModel.mImgCaptureUri = WalkOnUtils.handlePictureAr(
                    this,
                    requestCode,
                    resultCode,
                    data,
                    uri,
                    viewModel.mImageFileConsumer,
                    this,
                    1f,
                    1f
                )
            }
            11 -> {
                // A missing "location" extra sets the place to null, which hides the card.
                viewModel.setPlaceItem(data?.getSerializableExtra("location") as LocationSearchItem?)
            }
            9 -> {
                val images = data?.getStringArrayListExtra("selectedImages")
                if (images != null) {
                    // Copied into a new ArrayList<String?> before it is handed to the view model.
                    viewModel.setSelectedImages(ArrayList<String?>(images))
                }
            }
        }
    }

    /**
     * On confirm the post is uploaded; on cancel nothing changes.
     */
    private fun confirmPinNotice(hasPinnedNotice: Boolean) {
        val message = if (hasPinnedNotice) {
            getString(R.string.community_notice_fix_confirm_cancel_other)
        } else {
            getString(R.string.community_notice_fix_confirm, fixedLimit)
        }
        alertDialog(message, true, object : WalkOnDialogListener {
            override fun onConfirm() {
                viewModel.uploadPost()
            }

            override fun onCancel() {}
        })
    }

    private fun showPopup(code: WriteEventType) {
        // True only for CLOSE, and passed as both flags of alertDialog.
        val cancel = code == WriteEventType.CLOSE
        val message: String? = when (code) {
            WriteEventType.CLOSE -> getString(R.string.community_post_message_cancel)
            WriteEventType.TEXT_EDITED,
            WriteEventType.TEXT_IMAGE_EDITED -> getString(R.string.community_post_edit_message_text)
            WriteEventType.TEXT_IMAGE_UPLOADED -> getString(R.string.community_post_message_image)
            WriteEventType.TEXT_UPLOADED -> getString(R.string.community_post_message_text)
            else -> null
        }
        message?.let {
            alertDialog(it, cancel, cancel, object : WalkOnDialogListener {
                override fun onConfirm() {
                    // A saved post or notice returns RESULT_OK; an edited notice also returns itself.
                    if (!cancel) {
                        val data = Intent()
                        if (viewModel.isEdit && viewModel.isNotice) {
                            data.putExtra("community_post", viewModel.postNotice)
                        }
                        setResult(Activity.RESULT_OK, data)
                    }
                    // Closing without a result set leaves the default RESULT_CANCELED.
                    finish()
                }

                override fun onCancel() {}
            })
        }
    }

    override fun onBackPressed() {
        // super is not called, so Back leaves only through the confirm popup.
        showPopup(WriteEventType.CLOSE)
    }
}
