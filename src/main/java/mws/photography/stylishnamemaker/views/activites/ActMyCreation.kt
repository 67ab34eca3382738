/*
 * Lists the images saved in a folder on external storage and lets the user share or delete each
 * one. setupViews checks the read-storage permission. If it is granted, the list is built at once.
 * Otherwise the permission is requested, and onRequestPermissionsResult either builds the list or
 * shows an explanatory dialog. loadImageFiles is the only source of list contents; it reads the
 * folder fresh both on first load and after each delete.
 */
package mws.photography.stylishnamemaker.views.activites

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.BaseBindingActivity
import app.editor.CreationAdapter
import app.media.UriResolver
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.ActMyCreationBinding
import mws.photography.stylishnamemaker.myUtils.showToast
import app.ui.MenuClickListener
import app.ui.MyCreationDismissListener
import app.ui.MyCreationPermissionListener
import java.io.File
import java.util.Collections

class ActMyCreation : BaseBindingActivity<ActMyCreationBinding>() {

    /**
     * Assigned only in initAdapter, so reading it before the permission is granted would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: CreationAdapter

    override val bindingInflater: (LayoutInflater) -> ActMyCreationBinding
        get() = ActMyCreationBinding::inflate

    override fun setupViews() {
        // Already granted means no request is made and onRequestPermissionsResult never runs for
        // this screen. Otherwise the request uses code 5, which must match the check in
        // onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
        ) {
            initAdapter()
        } else {
            // Back works while the list waits for the permission, and after a denial.
            binding.imgBack.setOnClickListener(MenuClickListener(this, 2))
            // Ask for the permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                5
            )
        }

    }

    /**
     * Filters by a case-sensitive extension check, then reverses the kept order. For example,
     * a.png, b.txt, c.JPG and d.jpg keep only a.png and d.jpg, returned as d.jpg then a.png.
     */
    fun loadImageFiles(): ArrayList<File> {
        val creationsDir = Environment.getExternalStorageDirectory().toString() +
                "/Pictures/StylishNameMaker"
        val fileList = ArrayList<File>()
        // listFiles returns null when the folder does not exist or cannot be read, so the result
        // is then an empty list rather than an error.
        val listFile = File(creationsDir).listFiles()
        if (listFile != null && listFile.isNotEmpty()) {
            for (i in listFile.indices) {
                // Only image files are listed
                if (listFile[i].name.endsWith(".png") || listFile[i].name.endsWith(".jpg")
                    || listFile[i].name.endsWith(".jpeg") || listFile[i].name.endsWith(".gif")
                ) {
                    fileList.add(listFile[i])
                }
            }
        }
        // This reverses whatever order listFiles gave, and java.io.File does not promise any
        // particular order.
        Collections.reverse(fileList)
        return fileList
    }

    /**
     * Called from setupViews or after a granted permission. Each call creates a new adapter and
     * replaces the one on the RecyclerView.
     */
    fun initAdapter() {
        mAdapter = CreationAdapter(this).apply {
            creations = loadImageFiles()
            notifyDataSetChanged()
            listener = object : CreationAdapter.CreationActionListener {
                override fun onCreationSelected(path: String) {
                    val packageName = applicationContext.packageName
                    // When no shareable content URI comes back, the tap does nothing.
                    val contentUri = UriResolver.getShareableUri(this@ActMyCreation, packageName, File(path))
                    if (contentUri != null) {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "image/*"
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        val finalShare = Intent.createChooser(shareIntent, resources.getString(R.string.choose_app))
                        // Every app the chooser could offer is granted read and write access to
                        // the URI, because the chooser itself does not pass on the grant flags.
                        val resInfoList = packageManager
                            .queryIntentActivities(finalShare, PackageManager.MATCH_DEFAULT_ONLY)
                        for (resolveInfo in resInfoList) {
                            grantUriPermission(
                                resolveInfo.activityInfo.packageName,
                                contentUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }

                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                        startActivity(finalShare)
                    }
                }

                // A path that no longer exists is ignored silently, with no toast and no refresh.
                override fun onCreationDeleted(path: String) {
                    val f = File(path)
                    if (f.exists()) {
                        if (f.delete()) {
                            // We've deleted the file, refresh the list
                            mAdapter.creations = loadImageFiles()
                            mAdapter.notifyDataSetChanged()
                            this@ActMyCreation.showToast(
                                resources.getString(R.string.lbl_file_delete)
                            )
                        } else {
                            this@ActMyCreation.showToast(
                                resources.getString(R.string.lbl_file_fail_delete)
                            )
                        }
                    }
                }

            }
        }
        binding.recyclerView.adapter = mAdapter
        // The back listener is set again here because the granted path in setupViews never set it.
        binding.imgBack.setOnClickListener(MenuClickListener(this, 2))
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5) {
            // The grant results array can be empty when the request is interrupted, so it is
            // checked before reading index 0.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, show the saved creations
                initAdapter()
            } else {
                // On denial the list stays unbuilt and the dialog offers a grant button and a
                // cancel button.
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setMessage(getString(R.string.ungratefull_dialog_text1))
                alertDialog.setTitle(getString(R.string.ungratefull_dialog_title))
                alertDialog.setPositiveButton(
                    getString(R.string.ungratefull_dialog_grant_button),
                    MyCreationPermissionListener(this)
                )
                alertDialog.setNegativeButton(
                    getString(R.string.cancel),
                    MyCreationDismissListener.instance
                )
                alertDialog.show()
            }
        }
    }

}
