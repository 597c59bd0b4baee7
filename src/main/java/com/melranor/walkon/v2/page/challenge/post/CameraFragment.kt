package com.melranor.walkon.v2.page.challenge.post

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.melranor.walkon.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The camera of the photo post: a Camera2 preview of camera_id on a TextureView and a shutter that
 * takes one picture in pixel_format, writes it to the cache dir and hands it to
 * CapturedImageFragment.
 */
class CameraFragment : Fragment() {

    private val viewModel by activityViewModels<ChallengePhotoViewModel>()

    private val cameraId by lazy { requireArguments().getString("camera_id")!! }
    private val pixelFormat by lazy { requireArguments().getInt("pixel_format") }
    private val cameraManager by lazy { requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager }
    private val characteristics by lazy { cameraManager.getCameraCharacteristics(cameraId) }
    private val lensFacing by lazy { characteristics.get(CameraCharacteristics.LENS_FACING) ?: CameraCharacteristics.LENS_FACING_BACK }

    /** The camera's callbacks come on the main thread. */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var viewFinder: TextureView
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var imageReader: ImageReader? = null
    private var previewSurface: Surface? = null

    /** READY while the preview runs; PREVIEW_STOPPED from the shutter until the photo is handed on. */
    private var state = CustomCameraState.NOT_READY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_camera, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity's retake dialog comes back to this camera with these.
        viewModel.cameraId = cameraId
        viewModel.pixelFormat = pixelFormat
        viewFinder = view.findViewById(R.id.viewFinder)
        view.findViewById<View>(R.id.shutter).setOnClickListener { takePhoto() }
    }

    override fun onResume() {
        super.onResume()
        if (viewFinder.isAvailable) {
            openCamera()
        } else {
            viewFinder.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = openCamera()
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
    }

    override fun onPause() {
        closeCamera()
        super.onPause()
    }

    private fun openCamera() {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
        val photoSize = map.getOutputSizes(pixelFormat).maxBy { it.width * it.height }
        // The preview takes the largest size the camera offers a TextureView up to 1080p.
        val previewSize = map.getOutputSizes(SurfaceTexture::class.java)
            .filter { it.width <= 1920 && it.height <= 1080 }.maxBy { it.width * it.height }
        viewFinder.surfaceTexture!!.setDefaultBufferSize(previewSize.width, previewSize.height)
        imageReader = ImageReader.newInstance(photoSize.width, photoSize.height, pixelFormat, 1)
        cameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                // Paused before the camera came: onPause has already let go of the reader.
                if (!isResumed) return device.close()
                camera = device
                startPreview(device)
            }

            override fun onDisconnected(device: CameraDevice) = if (camera === device) closeCamera() else device.close()

            override fun onError(device: CameraDevice, error: Int) = device.close()
        }, handler)
    }

    private fun startPreview(device: CameraDevice) {
        val previewSurface = Surface(viewFinder.surfaceTexture).also { this.previewSurface = it }
        val reader = imageReader!!
        device.createCaptureSession(listOf(previewSurface, reader.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(captureSession: CameraCaptureSession) {
                if (camera !== device) return
                session = captureSession
                val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(previewSurface) }
                captureSession.setRepeatingRequest(request.build(), null, handler)
                state = CustomCameraState.READY
            }

            override fun onConfigureFailed(captureSession: CameraCaptureSession) = device.close()
        }, handler)
    }

    private fun takePhoto() {
        val captureSession = session
        val reader = imageReader
        if (state != CustomCameraState.READY || captureSession == null || reader == null) return
        state = CustomCameraState.PREVIEW_STOPPED
        captureSession.stopRepeating()
        val orientation = photoOrientation()
        reader.setOnImageAvailableListener({
            val image = it.acquireNextImage()
            val buffer = image.planes[0].buffer
            val bytes = ByteArray(buffer.remaining()).also { data -> buffer.get(data) }
            image.close()
            val file = File(requireContext().cacheDir, "challenge_photo_${System.currentTimeMillis()}.jpg")
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { file.writeBytes(bytes) }
                // The watermark's time (and, for a location photo, its place) is the shot's.
                viewModel.setTimestamp(System.currentTimeMillis())
                findNavController().navigate(
                    R.id.action_camera_to_captured_image,
                    CapturedImageFragmentArgs(file.absolutePath, cameraId, pixelFormat, orientation, lensFacing).toBundle()
                )
            }
        }, handler)
        val request = captureSession.device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply { addTarget(reader.surface) }
        captureSession.capture(request.build(), null, handler)
    }

    /**
     * Clockwise degrees that put the taken frame upright on the screen as it is turned now, as
     * decodeExifOrientation reads them. That mirrors a front lens's frame before it turns it, so a
     * front lens's turn is given the other way round.
     */
    private fun photoOrientation(): Int {
        val sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val screen = requireView().display.rotation * 90
        return if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            (360 - (sensor + screen) % 360) % 360
        } else {
            (sensor - screen + 360) % 360
        }
    }

    private fun closeCamera() {
        state = CustomCameraState.NOT_READY
        session?.close()
        session = null
        camera?.close()
        camera = null
        previewSurface?.release()
        previewSurface = null
        imageReader?.close()
        imageReader = null
    }
}
