/*
 * Backs the image picker screen. It loads gallery images from ImageRepository into imageLiveData.
 * It also wraps a SelectionManager and turns that manager's SelectionListener callbacks into
 * LiveData. initSelectionManager must run before uploadImages, because selectionManager is
 * lateinit. Count changes flow to selectedImageCount, a refused selection or a back press goes out
 * through imageExceededEvent, and uploadImages publishes the chosen URIs.
 */
package com.melranor.walkon.v2.page.image

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.melranor.walkon.v2.page.image.adapter.Image
import com.melranor.walkon.v2.page.image.adapter.ImageRepository
import com.melranor.walkon.v2.page.image.adapter.SelectionListener
import com.melranor.walkon.v2.page.image.adapter.SelectionManager
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectImagesViewModel(application: Application) : AndroidViewModel(application),
    SelectionListener {

    private val repository = ImageRepository(application)

    private val _imageLiveData = MutableLiveData<List<Image>>()
    val imageLiveData: LiveData<List<Image>> get() = _imageLiveData

    private val _selectedImageCount = MutableLiveData<Int>(0)
    val selectedImageCount: LiveData<Int> get() = _selectedImageCount

    /**
     * Carries two signals that observers tell apart by value: toastEvent (0) when the manager
     * refuses a selection, and backButtonEvent (1) on back press.
     */
    private val _imageExceededEvent = SingleLiveEvent<Any>()
    val imageExceededEvent: LiveData<Any> get() = _imageExceededEvent
    lateinit var selectionManager: SelectionManager
    val backButtonEvent = 1
    private var maxNoOfImage: Int = 0
    var toastEvent = 0
        private set

    fun backPressed() {
        _imageExceededEvent.value = backButtonEvent
    }

    /**
     * Each call builds a new SelectionManager, so selections held by an earlier manager are no
     * longer referenced.
     */
    fun initSelectionManager(maxNoOfImage: Int) {
        this.maxNoOfImage = maxNoOfImage
        this.selectionManager = SelectionManager(this.maxNoOfImage, this)
    }


    override fun onExceeded() {
        _imageExceededEvent.value = toastEvent
    }

    override fun onSelectionChanged(count: Int) {
        _selectedImageCount.value = count
    }

    private val _selectedImageUris = MutableLiveData<ArrayList<String>>()
    val selectedImageUris: LiveData<ArrayList<String>>
        get() = _selectedImageUris

    fun uploadImages() {
        // 선택한 이미지 리스트 가져오기
        var list = selectionManager.getSelectedImagesList()
        _selectedImageUris.value = list
    }

    val directoryLiveData = MutableLiveData<String>()
    /**
     * Runs the repository lookup once, when this LiveData first gets an active observer, and emits
     * the directory list on the main dispatcher.
     */
    val directoryListLiveData = liveData(viewModelScope.coroutineContext + Dispatchers.Main) {
        val result = repository.getDirectoryList()
        emit(result)
    }

    init {
        directoryLiveData.value = repository.defaultDirectory

        // directoryLiveData was just set to the default, so this first load takes the
        // getAllFromMediaStore branch; postValue hands the result to observers on the main thread.
        viewModelScope.launch {
            if (directoryLiveData.value == repository.defaultDirectory) {
                _imageLiveData.postValue(repository.getAllFromMediaStore())
            } else {
                _imageLiveData.postValue(
                    repository.getImagesByDirectory(
                        directoryLiveData.value
                    )
                )
            }
        }
    }

// 리스트 새로 고침을 위한 함수
fun refreshImageList() {
    // Reloads from the whole media store when the default directory is selected, and otherwise
    // loads only that directory's images.
    viewModelScope.launch {
        if (directoryLiveData.value == repository.defaultDirectory) {
            _imageLiveData.postValue(repository.getAllFromMediaStore())
        } else {
            _imageLiveData.postValue(repository.getImagesByDirectory(directoryLiveData.value))
        }
    }
}

}
