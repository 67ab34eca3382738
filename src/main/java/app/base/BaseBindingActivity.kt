package app.base

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.views.base.ProcessDialogFragment

/**
 * Base for activities that inflate a view binding VB in onCreate.
 */
abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
    @JvmField
    var progressDialog: ProcessDialogFragment? = null

    fun requireBinding(): VB {
        // Only meaningful after onCreate has assigned binding.
        return binding
    }

    /**
     * @return true > when this activity has no actionBar and statusBar
     */
    open fun isFullscreen(): Boolean {
        return false
    }

    abstract fun setupViews()

    /**
     * @return Activity's inflate binding
     */
    abstract val bindingInflater: (LayoutInflater) -> VB

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this block runs first.
        if (this.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            )
            // layoutInDisplayCutoutMode exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        // Inflate and set content before setupViews so that subclasses can reach their views
        // through binding.
        this.binding = this.bindingInflater(layoutInflater)
        setContentView(binding.root)
        this.setupViews()
        val currentNightMode =
            if (getResources() == null || getResources().getConfiguration() == null) null else getResources()
                .getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode != null && (currentNightMode == Configuration.UI_MODE_NIGHT_YES || currentNightMode == Configuration.UI_MODE_NIGHT_NO)) {
        } else {
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Sets the default night mode to yes, no or follow the system according to the night bits.
        // Any other value leaves it as it is.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            Configuration.UI_MODE_NIGHT_NO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            Configuration.UI_MODE_NIGHT_UNDEFINED -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        // Recreates the activity for every configuration change delivered here, not only
        // night-mode ones.
        recreate()
        super.onConfigurationChanged(newConfig)
    }

    fun dismissProgressDialog() {
        try {
            // Does nothing when no dialog is held.
            if (progressDialog != null) {
                progressDialog!!.dismissAllowingStateLoss()
                // remove the dialog fragment; the removal stays off the back stack, so back does
                // not bring the dialog back
                val ft = this.supportFragmentManager.beginTransaction()
                ft.remove(progressDialog!!)
                // When this fails, the catch logs it and progressDialog is left set.
                ft.commit()
                // Cleared only after the commit, so a failed removal keeps the reference.
                progressDialog = null
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }
    }

    fun showProgressDialog() {
        try {
            // Any earlier dialog is removed first so that only one "process" fragment is added.
            if (this.progressDialog != null) {
                // remove the old dialog fragment, off the back stack as in dismissProgressDialog
                val removeFt = this.supportFragmentManager.beginTransaction()
                removeFt.remove(progressDialog!!)
                removeFt.commit()
                progressDialog = null
            }
            if (this.progressDialog == null) {
                // progressDialog is always null at this point, so each call shows a new dialog
                // whose text comes from txt_pleasewait.
                this.progressDialog = ProcessDialogFragment()
                val args = Bundle()
                args.putString(
                    "text", getResources().getString(
                        R.string.txt_pleasewait
                    )
                )

                if (progressDialog != null) progressDialog!!.arguments = args
            }
            if (this.progressDialog != null) {
                // Added under the tag "process".
                progressDialog!!.show(this.supportFragmentManager, "process")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures are printed and recorded with Crashlytics. The activity carries on without a
            // dialog.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
