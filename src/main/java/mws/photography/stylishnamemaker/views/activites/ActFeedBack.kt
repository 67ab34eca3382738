/*
 * Runs a feedback screen whose attach thumbnail opens the system content picker for images; each
 * picked image URI is added to selectedImageUris and shown in imageView. setupViews assigns
 * imageView, and the pick-result callback writes to it, so setupViews must have run before any
 * result arrives. Header and submit taps go to listener objects built with fixed numeric codes,
 * the back arrow finishes the activity, and the attach icon forwards its tap to the thumbnail.
 */
package mws.photography.stylishnamemaker.views.activites

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseBindingActivity
import app.ui.ActionClickListener
import app.ui.ActivityClickListener
import mws.photography.stylishnamemaker.databinding.ActFeedBackBinding

class ActFeedBack: BaseBindingActivity<ActFeedBackBinding>() {




    lateinit var imageView: ImageView
    var selectedView: View? = null
    /**
     * Grows by one for each successful pick and is never de-duplicated, so choosing the same image
     * twice stores it twice.
     */
    var selectedImageUris: ArrayList<Uri> = arrayListOf()
    /**
     * The launcher is registered in a property initializer, so registration happens during
     * construction; the AndroidX result API throws if registration happens after the activity has
     * started.
     */
    private var imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // The callback does nothing unless the result is OK and its data URI is non-null,
                // so cancelling leaves the list and the preview unchanged.
                activityResult.data?.data?.let { uri ->
                    selectedImageUris.add(uri)
                    imageView.setImageURI(uri)
                }
            }
        }

    private fun openImagePicker() {
        val pickPhoto = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }

        // The picker launches only when an installed app can handle the intent; otherwise the tap
        // does nothing.
        if (pickPhoto.resolveActivity(packageManager) != null) {
            imagePickerLauncher.launch(pickPhoto)
        }
    }


    override val bindingInflater: (LayoutInflater) -> ActFeedBackBinding
        get() = ActFeedBackBinding::inflate

    override fun setupViews() {
        imageView = binding.ivAttach

        binding.headerView.setOnClickListener {
            ActivityClickListener(this, 1).onClick(it)
        }
        binding.radioGroup.setOnCheckedChangeListener { _, _ ->

        }
        binding.btnSubmit.setOnClickListener {
            ActionClickListener(this, 0).onClick(it)
        }

        binding.ivAttach.setOnClickListener {
            openImagePicker()
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivAttachIcon.setOnClickListener {
            // Reuses the thumbnail's handler, so both views open the same picker.
            binding.ivAttach.performClick()
        }

    }


    /**
     * Marks selectedView as the chosen view.
     */
    fun updateSelection() {
        selectedView?.isSelected = true
    }
}
