/*
 * Screen for writing or editing a program notice or a program post, driven by a
 * ProgramNoticeWriteViewModel that holds the text, images, theme and place state. onCreate reads
 * the launch extras into the ViewModel, builds the notice or post layout, and then attaches
 * observers whose LiveData changes trigger toasts, dialogs, the image picker, the location search
 * screen and layout updates. Results from launched screens come back through onActivityResult and
 * are handed to the ViewModel, whose LiveData then update the screen. The image list, attached
 * place and scroll area share one ConstraintLayout whose vertical links are rebuilt whenever
 * either attachment is shown or hidden.
 */
package com.melranor.walkon.v2.page.program.board

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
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
import com.melranor.walkon.databinding.ActivityProgramWriteBinding
import com.melranor.walkon.v2.page.community.adapter.CommunityWriteAdapter
import com.melranor.walkon.v2.page.community.post.CommunityPostThemeFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.LocationSearchActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ProgramNoticeDetailData
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnSelectListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements View.OnTouchListener only so the post text field can scroll its own content inside
 * the scrolling parent.
 */
class ProgramWriteActivity : WalkonBaseActivity(), View.OnTouchListener {

    lateinit var viewModel: ProgramNoticeWriteViewModel
    private lateinit var binding: ActivityProgramWriteBinding
    private lateinit var context: Context
    /**
     * Replaced with a new instance every time the image URI list changes.
     */
    private lateinit var adapter: CommunityWriteAdapter
    /**
     * Nullable; loaded in onCreate before getIntentExtras, because setUIData applies it to the
     * counter labels through setTypeface.
     */
    private var mediumTypeFace: Typeface? = null
    /**
     * Maximum images per post: shown as the image counter limit, passed to the picker as the total
     * and used to work out availableNumberOfImages.
     */
    private val imageLimitForCommunity = 10

    /**
     * Taken from the "count" extra (0 when absent) and used only to format the pin confirmation
     * message.
     */
    private var fixedLimit: Int = 0

    private val titleLengthLimit = 50
    /**
     * Shown in the place counter and the place-limit toast; placeCount is written to that counter
     * only once, in setPostUI.
     */
    private val placeLimit = 1
    private var placeCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept so the adapter can be built inside the anonymous observer, where this refers to the
        // observer.
        context = this

        viewModel = ViewModelProvider(this).get(ProgramNoticeWriteViewModel::class.java)
        binding = ActivityProgramWriteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewModel = viewModel
        // Needed so LiveData used in the layout's binding expressions refreshes the views.
        binding.lifecycleOwner = this
        mediumTypeFace = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

        // Extras must be read first: they set the ViewModel flags that setUIData and the observers
        // depend on, and LiveData values set here are replayed to the observers attached
        // afterwards.
        getIntentExtras()
        initAdapter()
        initObservers()

        // Lets onTouch decide whether the post field or its scrolling parent gets the drag.
        binding.postText.setOnTouchListener(this)
    }

    /**
     * Missing boolean extras default to false and the count to 0; program_id may be null.
     */
    private fun getIntentExtras() {
        viewModel.programId = intent.getStringExtra(
            "program_id"
        )
        viewModel.isEdit = intent.getBooleanExtra(
            "is_edit", false
        )
        viewModel.isNotice = intent.getBooleanExtra(
            "NOTICE", false
        )
        viewModel.hasPinnedNotice = intent.getBooleanExtra(
            "is_fixed", false
        )
        fixedLimit = intent.getIntExtra(
            "count", 0
        )

        // Edit mode needs a "program_post" extra of type ProgramNoticeDetailData, because the cast
        // is non-null and throws otherwise.
        if (viewModel.isEdit) {
            val noticeData = intent.getSerializableExtra(
                "program_post"
            ) as ProgramNoticeDetailData
            viewModel.loadNoticeDataToEdit(noticeData)
        }

        setUIData(viewModel.isNotice)

        // The theme list is fetched only for a new post: never for notices, and never when
        // editing.
        if (!viewModel.isNotice) {
            if (!viewModel.isEdit) {
                CoroutineScope(Dispatchers.Main).launch {
                    viewModel.getThemeList()
                }
            }
        }
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        binding.imageRecyclerView.layoutManager = layoutManager

        // Each change recomputes how many images may still be added, e.g. 3 URIs leave 10 - 3 = 7,
        // and rebuilds the adapter over the LiveData itself rather than the delivered list.
        viewModel.getImageUris().observe(this, object : Observer<ArrayList<String>> {
            override fun onChanged(imageUris: ArrayList<String>) {

                viewModel.availableNumberOfImages = imageLimitForCommunity - imageUris.size

                adapter =
                    CommunityWriteAdapter(
                        viewModel.getImageUris(),
                        context
                    )

                binding.imageRecyclerView.adapter = adapter
                // A tap on an image asks for confirmation and only then removes the entry at the
                // position given with the tap.
                adapter.setOnItemClickListener(object : CommunityWriteAdapter.OnItemClickListener {
                    override fun onClick(
                        v: View,
                        position: Int
                    ) {
                        val alertDeleteImage = getString(R.string.setting_delete_image)
                        alertDialog(
                            alertDeleteImage,
                            cancel = true,
                            listener = object : WalkOnDialogListener {
                                override fun onConfirm() {
                                    viewModel.removeImageFromList(position)
                                }

                                override fun onCancel() {}
                            })
                    }
                })

                // The list is shown only when it has images; decoration and constraints are then
                // redone because the visibility change alters the vertical layout chain.
                if (imageUris.size > 0) {
                    binding.imageRecyclerView.visibility = View.VISIBLE
                } else {
                    binding.imageRecyclerView.visibility = View.GONE
                }

                addItemDecoration()

                resetConstraintForAttachment()
            }
        })
    }

    private fun initObservers() {

        // Popup events may finish the screen, validation events show a toast, and the remaining
        // handled events open the picker, the location search or a pin confirmation; any other
        // event is ignored.
        viewModel.getWriteEvent().observe(this, Observer {
            when (val event = it as WriteEventType) {
                WriteEventType.CLOSE,
                WriteEventType.TEXT_EDITED,
                WriteEventType.TEXT_UPLOADED,
                WriteEventType.TEXT_IMAGE_EDITED,
                WriteEventType.TEXT_IMAGE_UPLOADED-> showPopup(event)
                WriteEventType.IMAGE_LIMIT,
                WriteEventType.TITLE_NO_TEXT,
                WriteEventType.CONTENT_NO_TEXT,
                WriteEventType.SELECT_THEME,
                WriteEventType.PLACE_LIMIT -> loadToast(event)
                WriteEventType.SHOW_IMAGE_OPTIONS -> loadOptionsDialog()
                WriteEventType.SEARCH_PLACE -> startLocationSearch()
                // CONFIRM_PIN and CONFIRM_PIN_REPLACE differ only in which confirmation message is
                // shown.
                WriteEventType.CONFIRM_PIN -> confirmPinNotice(false)
                WriteEventType.CONFIRM_PIN_REPLACE -> confirmPinNotice(true)
                else -> {}
            }
        })

        viewModel.getImageCount().observe(this, Observer {
            binding.countSelected.text = it.toString()
        })

        // Fires on every title change whose length is 50 or more, so each further edit at the
        // limit shows the toast again.
        viewModel.titleText.observe(this, Observer {
            if (it.length >= titleLengthLimit) {
                loadToast(WriteEventType.TITLE_TEXT_LIMIT)
            }
        })

        viewModel.getShowProgress().observe(this, Observer {
            binding.walkonProgressbar.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.getPlaceCount().observe(this, Observer {
            binding.countLocationSelected.text = it.toString()
        })

        // A null place hides the location card; any other value fills and shows it.
        viewModel.getPlaceItem().observe(this, Observer {
            when (it) {
                null -> removeLocation()
                else -> showLocationAttachment(it)
            }
        })

        // Marks the delivered theme as selected so the theme sheet shows it; when the value is
        // null the default title and hint are restored and the theme sheet opens.
        viewModel.getSelectedTheme().observe(this, Observer {
            it?.selected = true

            binding.themeTitle.text = it?.title
                ?: getString(R.string.community_post_theme)

            binding.postText.hint = it?.description
                ?: getString(R.string.community_post_edittext_text)

            if (it == null) {
                loadThemeFragment()
            }
        })

        viewModel.getPhoto_size_eror().observe(this, Observer {
            if (it) {
                PhotoSizeErrorDialog()
            }//사진 사이즈가 초과된 사진에 대해서 처리
        })

    }

    /**
     * The picker gets both the overall total and the remaining count; the capture URI it reports
     * is stored for the request-code 0 branch of onActivityResult.
     */
    private fun loadOptionsDialog() {
        WalkOnV2Util.openMultipleImageOption(
            this,
            null,
            consumer = { uri ->
                viewModel.mImgCaptureUri = uri
            },
            total = imageLimitForCommunity,
            limit = viewModel.availableNumberOfImages
        )
    }

    /**
     * Maps each validation event to a message, e.g. PLACE_LIMIT formats the string with placeLimit
     * = 1; events without a message give null and no toast.
     */
    private fun loadToast(event: WriteEventType) {
        val message: String? = when (event) {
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

    /**
     * Confirming resets the flag to false, so the replayed LiveData value does not reopen the
     * dialog for an observer that attaches later.
     */
    private fun PhotoSizeErrorDialog() {
        val photosizeerror = getString(R.string.photo_size_error)
        alertDialog(photosizeerror, false, false, object : WalkOnDialogListener {
            override fun onConfirm() {
                viewModel._photo_size_error.value = false
            }

            override fun onCancel() {}
        })
    }

    /**
     * Removes every existing decoration first so repeated calls from the image observer do not
     * stack spacing, then adds one RecyclerDecoration whose only non-zero argument is the pt_30
     * dimension.
     */
    private fun addItemDecoration() {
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
     * scrollRange is the text layout height minus the field's inner height; e.g. layout 900, view
     * 600, paddings 20 and 20 gives 900 - 560 = 340, so the field counts as scrollable while
     * scrollY is above 0 or below 339. A range of 0 gives false, and text shorter than the field
     * gives a negative range, which also returns false.
     */
    private fun canVerticallyScroll(editText: AppCompatEditText): Boolean {
        val scrollY = editText.scrollY
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        return if (scrollRange == 0) {
            false
        } else scrollY > 0 || scrollY < scrollRange - 1
    }

    /**
     * While the field can scroll, the parent is told not to intercept so drags move the text, and
     * the parent gets its interception back on ACTION_UP. Returning false leaves normal EditText
     * touch handling (focus, cursor) in place.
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

    /**
     * On a pick, the selected flag is cleared on the previous theme before the theme whose type
     * matches is passed to the ViewModel; if no type matches, null is passed.
     */
    private fun loadThemeFragment() {
        val themeFragment = CommunityPostThemeFragment(
            viewModel.postThemeList,
            object : WalkOnSelectListener {
                override fun onSelect(type: Int) {
                    val oldTheme = viewModel.postThemeList.firstOrNull { it.selected }
                    oldTheme?.selected = false
                    viewModel.setThemeItem(viewModel.postThemeList.firstOrNull { it.type == type })
                }
            })
        themeFragment.show(supportFragmentManager, "ThemeFragment")
    }

    private fun startLocationSearch() {
        val intent = Intent(this, LocationSearchActivity::class.java)
        // Request code 11 matches the place branch in onActivityResult.
        startActivityForResult(intent, 11)
    }

    private fun showLocationAttachment(locationItem: LocationSearchItem) {
        binding.attachedLocation.root.visibility = View.VISIBLE
        binding.attachedLocation.locationName.text = locationItem.name
        binding.attachedLocation.locationDescription.text = locationItem.addressText
        // The close button clears the place through the ViewModel, so hiding the card goes through
        // the place observer rather than being done here.
        binding.attachedLocation.close.setOnClickListener {
            viewModel.setPlaceItem(null)
        }
        resetConstraintForAttachment()
    }

    private fun removeLocation() {
        binding.attachedLocation.root.visibility = View.GONE
        resetConstraintForAttachment()
    }

    /**
     * Keeps the vertical order scroll view, location card, image list, bottom layout, skipping
     * whichever attachment is hidden. E.g. location hidden and images shown: the scroll view's
     * bottom goes to the image list's top, and the image list's top goes to the scroll view's
     * bottom.
     */
    private fun resetConstraintForAttachment() {
        val imageRecyclerVisibility = binding.imageRecyclerView.visibility == View.VISIBLE
        val locationVisibility = binding.attachedLocation.root.visibility == View.VISIBLE

        // 16dp converted to pixels, used as the margin on the scroll view and location card links.
        val scrollLayoutMargin = WalkOnUtils.convertDpToPixel(16f, mContext).toInt()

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

        val recyclerViewConstraintTopTo = if (locationVisibility) {
            binding.attachedLocation.root.id
        } else {
            binding.scrollView.id
        }

        // Starts from the current layout and clears the three edges that are about to be
        // re-linked, so the new links replace the previous ones.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        constraintSet.clear(binding.scrollView.id, ConstraintSet.BOTTOM)
        constraintSet.clear(binding.attachedLocation.root.id, ConstraintSet.BOTTOM)
        constraintSet.clear(binding.imageRecyclerView.id, ConstraintSet.TOP)

        constraintSet.connect(
            binding.scrollView.id,
            ConstraintSet.BOTTOM,
            scrollViewConstraintBottomTo,
            ConstraintSet.TOP,
            scrollLayoutMargin
        )

        constraintSet.connect(
            binding.attachedLocation.root.id,
            ConstraintSet.BOTTOM,
            locationViewConstraintTopTo,
            ConstraintSet.TOP,
            scrollLayoutMargin
        )

        constraintSet.connect(
            binding.imageRecyclerView.id,
            ConstraintSet.TOP,
            recyclerViewConstraintTopTo,
            ConstraintSet.BOTTOM
        )

        constraintSet.applyTo(binding.root)
    }

    /**
     * Anchors the post text below the given header inside scrollLayout; notice and post screens
     * each pass their own header.
     */
    private fun setTopConstraintByPost(id: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.scrollLayout)
        constraintSet.clear(binding.postText.id, ConstraintSet.TOP)
        constraintSet.connect(binding.postText.id, ConstraintSet.TOP, id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.scrollLayout)
    }

    /**
     * The notice layout shows no theme selector and no place attachment.
     */
    private fun setNoticeUI() {
        binding.title.text = if (viewModel.isEdit) "공지사항 수정" else "공지사항 작성"
        binding.headerNoticeLayout.visibility = View.VISIBLE
        binding.postText.hint = getString(R.string.community_notice_edittext_text)
        setTopConstraintByPost(binding.headerNoticeLayout.id)
    }

    /**
     * The post layout adds the place attachment and theme selector, and fills the place counter as
     * "placeCount / placeLimit".
     */
    private fun setPostUI() {
        binding.title.text = if (viewModel.isEdit) "글 수정" else "글쓰기"
        binding.headerPostLayout.visibility = View.VISIBLE
        binding.postText.hint = getString(R.string.community_post_edittext_text_default)
        binding.attachLocationLayout.visibility = View.VISIBLE
        setTopConstraintByPost(binding.headerPostLayout.id)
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

    /**
     * Resets the remaining image count to the full limit of 10 before any image list has been
     * observed.
     */
    private fun setUIData(isNotice: Boolean) {
        setTypeface()
        if (isNotice) setNoticeUI() else setPostUI()
        binding.countLimit.text = " / $imageLimitForCommunity"
        viewModel.availableNumberOfImages = imageLimitForCommunity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped for every request code.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            0 -> {
                // The URI stored by the picker's consumer is passed on, and whatever
                // handlePictureAr returns becomes the new stored URI.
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
                // A result without a "location" extra passes null, which clears the attached
                // place.
                viewModel.setPlaceItem(data?.getSerializableExtra("location") as LocationSearchItem?)
            }

            9 -> {
                // The ViewModel is updated only when the "selectedImages" extra is present.
                val images = data?.getStringArrayListExtra("selectedImages")
                if (images != null) {
                    viewModel.setSelectedImages(images)
                }
            }
        }
    }

    /**
     * The post is uploaded only after confirmation; the non-replace message is formatted with
     * fixedLimit from the launch intent.
     */
    private fun confirmPinNotice(hasPinnedNotice: Boolean) {
        val message = if (hasPinnedNotice) {
            getString(R.string.community_notice_fix_confirm_cancel_other)
        } else {
            getString(R.string.community_notice_fix_confirm, fixedLimit)
        }
        alertDialog(message, true ,object : WalkOnDialogListener {
            override fun onConfirm() {
                viewModel.uploadPost()
            }

            override fun onCancel() {}
        })
    }

    private fun showPopup(code: WriteEventType) {
        // Only CLOSE uses the cancel-enabled dialog; its flag is passed as both dialog booleans.
        val cancel = code == WriteEventType.CLOSE
        val message : String? = when (code) {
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
                    // On confirm, an edit that was saved returns RESULT_OK, with the notice
                    // attached only for notices; a new post or a CLOSE confirmation sets no
                    // result. The screen finishes in every confirm case.
                    if (viewModel.isEdit && !cancel) {
                        val data = Intent()
                        if (viewModel.isNotice) {
                            data.putExtra("community_post", viewModel.postNotice)
                        }
                        setResult(Activity.RESULT_OK, data)
                    }
                    finish()
                }

                override fun onCancel() { }
            })
        }
    }

    override fun onBackPressed() {
        // Back press always asks for confirmation through the CLOSE popup instead of finishing
        // straight away.
        showPopup(WriteEventType.CLOSE)
    }
}
