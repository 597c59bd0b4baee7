/*
 * Shows the images of one device folder in a three-column grid so the user can pick up to a capped
 * number of them, and returns their paths to the caller. The view model holds the image list, the
 * folder list, the selection manager and all events; this activity only binds views to them and
 * turns events into results. The cap must reach initSelectionManager before the adapter is built
 * from the selection manager. Until the read permission is granted, a permission panel takes the
 * grid's place, and a grant reloads the images.
 */
package com.melranor.walkon.v2.page.image

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.melranor.walkon.databinding.ActivitySelectImagesBinding
import com.melranor.walkon.v2.page.image.adapter.ImageAdapter

/**
 * Gallery picker. Extras "limit" (or "total") cap how many images can be chosen; the chosen paths
 * are returned as the string list "selectedImages".
 */
class SelectImagesActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySelectImagesBinding
    private lateinit var viewModel: SelectImagesViewModel

    /**
     * API 33 and above ask for READ_MEDIA_IMAGES; older versions ask for READ_EXTERNAL_STORAGE.
     */
    private val readPermission: String
        get() = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    /**
     * The launcher is registered as a field so that it exists before the activity starts, which
     * the result API requires. A grant hides the panel and reloads the images. A denial keeps the
     * panel showing with its settings and retry buttons.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            showPermissionLayout(!granted)
            if (granted) viewModel.refreshImageList()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectImagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This lets data-binding expressions in the layout observe the view model's LiveData with
        // this activity's lifecycle.
        binding.lifecycleOwner = this

        viewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[SelectImagesViewModel::class.java]
        binding.setViewModel(viewModel)

        // The cap is taken from "limit", otherwise from "total", otherwise it is 1, and it is then
        // lowered to "total" when that is smaller. For example, limit 5 with total 3 gives 3,
        // total 4 alone gives 4, and no extras give 1.
        val limit = intent.getIntExtra("limit", intent.getIntExtra("total", 1))
        val total = intent.getIntExtra("total", limit)
        // coerceAtLeast keeps the cap at 1 or more, so a limit of 0 still lets the user choose one
        // image.
        viewModel.initSelectionManager(minOf(total, limit).coerceAtLeast(1))

        val adapter = ImageAdapter(viewModel.imageLiveData, viewModel.selectionManager)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        viewModel.imageLiveData.observe(this) {
            // The adapter is attached on the first emission of the list and only told to redraw on
            // later emissions, so the grid stays empty until the list has been delivered once.
            if (binding.recyclerView.adapter == null) binding.recyclerView.adapter = adapter
            else adapter.notifyDataSetChanged()
        }

        viewModel.selectedImageCount.observe(this) { count ->
            binding.imageCount.text = count.toString()
            // Upload is enabled only while at least one image is selected.
            binding.upload.isEnabled = count > 0
        }

        viewModel.directoryLiveData.observe(this) { binding.directory.text = it }
        binding.directory.setOnClickListener { showDirectoryMenu(it) }
        // The folder name and its arrow open the same menu, anchored on the name.
        binding.dropDownArrow.setOnClickListener { showDirectoryMenu(binding.directory) }

        // One event carries two meanings. The view model's back marker cancels the screen and
        // closes it; any other value means the cap was reached, and only a message is shown.
        viewModel.imageExceededEvent.observe(this) { event ->
            if (event == viewModel.backButtonEvent) {
                setResult(RESULT_CANCELED)
                finish()
            } else {
                Toast.makeText(this, "이미지는 최대 ${minOf(total, limit)}장까지 선택할 수 있습니다.", Toast.LENGTH_SHORT).show()
            }
        }

        // Any emitted path list ends the screen with RESULT_OK and returns the paths as
        // "selectedImages".
        viewModel.selectedImageUris.observe(this) { paths ->
            val result = Intent()
            result.putStringArrayListExtra("selectedImages", paths)
            setResult(RESULT_OK, result)
            finish()
        }

        binding.upload.setOnClickListener { viewModel.uploadImages() }
        // The toolbar back button and the system back callback below both go through the view
        // model, and its back event then closes the screen.
        binding.back.setOnClickListener { viewModel.backPressed() }
        // This opens the app's page in system settings, where the user can grant a permission that
        // can no longer be requested from the app.
        binding.btnPermission.setOnClickListener {
            val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            settings.data = Uri.fromParts("package", packageName, null)
            startActivity(settings)
        }
        // This asks for the permission again from the panel, and the launcher callback updates the
        // panel with the answer.
        binding.btnSelection.setOnClickListener { permissionLauncher.launch(readPermission) }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.backPressed()
            }
        })

        // At start the panel shows only while the permission is missing, and in that case the
        // request is made at once.
        if (ContextCompat.checkSelfPermission(this, readPermission) == PackageManager.PERMISSION_GRANTED) {
            showPermissionLayout(false)
        } else {
            showPermissionLayout(true)
            permissionLauncher.launch(readPermission)
        }
    }

    private fun showPermissionLayout(show: Boolean) {
        binding.permissionLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showDirectoryMenu(anchor: View) {
        // The menu does nothing until the folder list has loaded.
        val directories = viewModel.directoryListLiveData.value ?: return
        val popup = PopupMenu(this, anchor)
        // Each menu item's id is its index in this snapshot of the list, so a click maps back to
        // the same name even if the LiveData changes while the menu is open.
        directories.forEachIndexed { index, name -> popup.menu.add(0, index, index, name) }
        popup.setOnMenuItemClickListener { item ->
            viewModel.directoryLiveData.value = directories[item.itemId]
            // The new folder name is set first, so the reload reads the chosen folder.
            viewModel.refreshImageList()
            true
        }
        popup.show()
    }

    override fun onStart() {
        super.onStart()
        // The directory list loads only while observed.
        viewModel.directoryListLiveData.observe(this) {}
    }
}
