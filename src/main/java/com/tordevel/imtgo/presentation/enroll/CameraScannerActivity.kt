package com.tordevel.imtgo.presentation.enroll

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tordevel.imtgo.databinding.ActivityCameraScannerBinding

/**
 * Shows the camera and returns the first QR code read as RESULT_OK with the extra "rawValue".
 * Back or a refused camera permission returns RESULT_CANCELED.
 */
class CameraScannerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCameraScannerBinding

    private val registerForResultCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) startCamera() else finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            registerForResultCameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startCamera() {
        val cameraController = LifecycleCameraController(this)
        // Frames are analysed on the main thread, so the result is set where finish() may run.
        cameraController.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this)) { image ->
            val plane = image.planes[0]
            val luminance = ByteArray(plane.buffer.remaining())
            plane.buffer.get(luminance)
            val rawValue = decodeQr(luminance, plane.rowStride, image.width, image.height)
            image.close()
            if (rawValue != null && !isFinishing) {
                setResult(RESULT_OK, Intent().putExtra("rawValue", rawValue))
                finish()
            }
        }
        cameraController.bindToLifecycle(this)
        binding.cameraView.controller = cameraController
    }

    companion object {
        /**
         * Reads a QR code from one frame's luminance (Y) plane, whose rows are rowStride bytes
         * apart. Returns null when the frame holds no readable code.
         */
        fun decodeQr(luminance: ByteArray, rowStride: Int, width: Int, height: Int): String? {
            val source = PlanarYUVLuminanceSource(luminance, rowStride, height, 0, 0, width, height, false)
            return try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: ReaderException) {
                null
            }
        }
    }
}
