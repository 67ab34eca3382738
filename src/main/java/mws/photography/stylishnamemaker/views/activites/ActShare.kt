/*
 * Preview and share screen for one saved image whose URI arrives as the intent's data. setupViews
 * loads the preview with Glide, shows where the file lives, wires the home, back and share buttons
 * to listeners built from this activity and a number, and shows a banner ad only when online.
 * shareToPackage sends that same URI, held in imageUri, either to one given package or through a
 * general chooser.
 */
package mws.photography.stylishnamemaker.views.activites

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import app.base.BaseBindingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import helper.ShareIntentHelper
import app.media.ConnectivityChecker
import app.media.ImageUtils
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.ActShareBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import rating.ActionClickListener
import rating.ConfirmClickListener
import app.ui.ActivityClickListener
import app.ui.MenuClickListener
import ui.ToolbarActionListener
import app.ui.ToolbarClickListener

class ActShare : BaseBindingActivity<ActShareBinding>(){

    private var adView: AdView? = null

    /**
     * Set once in setupViews from intent.data and read later by shareToPackage.
     */
    private var imageUri: Uri? = null


    override val bindingInflater: (LayoutInflater) -> ActShareBinding
        get() = ActShareBinding::inflate

    override fun setupViews() {
        imageUri = intent.data
        Glide.with(this)
            .asDrawable()
            .load(imageUri)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.imgPreview)
        binding.btnHome.setOnClickListener(ActivityClickListener(this, 2))
        // The activity must be started with a data URI; the !! throws when intent.data is null.
        var savePath =
            ImageUtils.getFilePath(this, imageUri!!).toString()
        // Kotlin's toString on a null result yields the text "null", which is swapped for a fixed
        // label.
        if (savePath == "null") savePath = "Picture/StylishMaker/Square"
        Log.d("", "savePath----->>$savePath")
        binding.tvSavePath.text = savePath
        binding.btnBack.setOnClickListener(ToolbarClickListener(this, 2))
        binding.btnInstagram.setOnClickListener(ToolbarActionListener(this, 2))
        binding.btnFacebook.setOnClickListener(MenuClickListener(this, 3))
        binding.btnWhatsapp.setOnClickListener(ActionClickListener(this, 4))
        binding.btnShareMore.setOnClickListener(ConfirmClickListener(this, 3))


        // Without a connection no AdView is created and adView stays null, so the safe calls below
        // are skipped.
        if (ConnectivityChecker.isConnected(this)) {
            adView = AdView(this)
            binding.adView.animateShow()
            binding.adView.addView(adView)
            val adRequestBuilder = AdRequest.Builder()
            // Unit id and size are set before loadAd, because a banner must have both when the
            // request is made.
            adView?.adUnitId = getString(R.string.adview_id)
            adView?.adSize = AdSize.BANNER
            adView?.loadAd(adRequestBuilder.build())
        } else {
            binding.adView.animateHide()
        }
    }

    /**
     * An empty package name leaves the intent open to every share target. A name such as a
     * messaging app's package limits the chooser to that app.
     */
    fun shareToPackage(packageName: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        if (packageName != "") {
            shareIntent.setPackage(packageName)
        }
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val finalShare = Intent.createChooser(shareIntent, resources.getString(R.string.choose_app))
        val resInfoList = packageManager
            .queryIntentActivities(finalShare, PackageManager.MATCH_DEFAULT_ONLY)
        // Each resolved target is granted read and write access to imageUri before the chooser
        // starts, so the chosen app can open it.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                imageUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        ShareIntentHelper.instance.startChooser(this, finalShare)
    }
}
