/*
 * Collects a feedback text and optional images picked through the system content picker, then
 * writes them to a Firestore document. `send` checks the text, clears `attachments`, and either
 * submits at once or uploads each image's bytes to Firebase Storage. Each upload's completion goes
 * to a listener holding the storage reference, this fragment and the image's URI string.
 * `submitFeedback` returns until `attachments` is as long as `images`, so only the call made after
 * the last upload writes the document, together with device details.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.ConfigOrFeedbackTaskListener
import alvirix.module.common.utils.SuccessDispatcher
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.actions.ActionHandler
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import databinding.FeedbackFrmtBinding

/** Feedback: a text and picked images; the images are uploaded, then everything is sent. */
class FeedbackFragment : BaseSwipeFragment<FeedbackFrmtBinding>(FeedbackFrmtBinding::inflate) {
    /**
     * Filled with one entry per image as uploads complete; its size compared with `images` decides
     * when the document is written.
     */
    @JvmField val attachments: MutableList<String> = ArrayList()
    private val images = ArrayList<Uri>()
    /**
     * A cancelled pick gives null and adds nothing. Each picked image is appended, so picking the
     * same one twice adds it twice.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            images.add(uri)
            binding.imageCount.text = images.size.toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setClickListener(binding.appBar.appbarButtonStart, "FeedbackScreen", "BackButton", FeedbackActionCallback(this, 0))
        ViewUtils.setClickListener(binding.addImageButton, "FeedbackScreen", "AddImageButton", FeedbackActionCallback(this, 1))
        binding.sendButton.setOnClickListener { send() }
    }

    /** Asks for storage access when needed, then opens the gallery. */
    fun showImagePicker() {
        FeedbackActionCallback(this, 3).invoke(binding.addImageButton)
    }

    fun openGallery() = pickImage.launch("image/*")

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 892 with a granted first result opens the gallery; a denial or an
        // empty result does nothing.
        if (requestCode == 892 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) openGallery()
    }

    private fun send() {
        if (binding.feedbackInput.text.isBlank()) {
            binding.feedbackInput.error = getString(R.string.feedback_hint)
            return
        }
        // Cleared so that entries from an earlier press do not count toward this send.
        attachments.clear()
        if (images.isEmpty()) {
            submitFeedback()
            return
        }
        for (uri in images) {
            // The file name joins the current time in milliseconds with the URI's last path
            // segment, so sending the same image twice stores two files.
            val ref = FirebaseStorage.getInstance().reference.child("feedback/${System.currentTimeMillis()}_${uri.lastPathSegment}")
            // If the stream cannot be opened, an empty array is uploaded, so the image still
            // produces an upload and a completion.
            val bytes = requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
            ref.putBytes(bytes).addOnCompleteListener { ConfigOrFeedbackTaskListener(ref, this, uri.toString()).onComplete(it) }
        }
    }

    /** Sends the text once every picked image has an address (its upload's, or its own when the upload failed). */
    fun submitFeedback() {
        // Example: with 3 images, the calls after the first and second uploads return here, and
        // the call after the third writes the document.
        if (attachments.size < images.size) return
        val data = hashMapOf(
            "feedback" to binding.feedbackInput.text.toString(),
            "attachments" to attachments.joinToString(","),
            "device_name" to Build.DEVICE,
            "model" to Build.MODEL,
            "os_api_level" to Build.VERSION.RELEASE
        )
        val message = getString(R.string.feedback_sent)
        // The document id is the current time in milliseconds. Both the success and the failure
        // callbacks receive the sent-message text.
        Firebase.firestore.collection("feedback_log").document(System.currentTimeMillis().toString()).set(data)
            .addOnSuccessListener(SuccessDispatcher(ActionHandler(13, this, message), 7))
            .addOnFailureListener(FailureCallback(this, message, 1))
    }
}
