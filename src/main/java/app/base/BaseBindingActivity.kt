package app.base

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import e.h_2
import e.j_2
import h7.g_2
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.views.base.ProcessDialogFragment
import w9.l_2

/**
 * Base for activities that inflate a view binding VB in onCreate.
 */
abstract class BaseBindingActivity<VB : o1.a_2> : h_2() {
    @JvmField
    var binding: VB? = null
    @JvmField
    var progressDialog: ProcessDialogFragment? = null

    fun requireBinding(): VB {
        // Only meaningful after onCreate has assigned binding.
        return binding as VB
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
    abstract fun getBindingInflater(): l_2<LayoutInflater, VB>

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
        this.binding = this.getBindingInflater().g(getLayoutInflater())
        setContentView(requireNotNull(binding).b())
        this.setupViews()
        val currentNightMode =
            if (getResources() == null || getResources().getConfiguration() == null) null else getResources()
                .getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode != null && (currentNightMode == Configuration.UI_MODE_NIGHT_YES || currentNightMode == Configuration.UI_MODE_NIGHT_NO)) {
        } else {
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Calls j_2.w with 2, 1 or -1 according to the night bits. Any other value skips the call.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> j_2.w(2)
            Configuration.UI_MODE_NIGHT_NO -> j_2.w(1)
            Configuration.UI_MODE_NIGHT_UNDEFINED -> j_2.w(-1)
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
                progressDialog!!.o0(true, false)
                // remove the dialog fragment and add the removal to the back stack
                val ft = androidx.fragment.app.a_2(this.a0())
                ft.e(progressDialog!!)
                // When this check fails, the catch logs it and progressDialog is left set.
                if (!ft.h) {
                    throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
                }
                ft.g = true
                ft.i = null
                ft.i()
                // Cleared only after the commit, so a failed removal keeps the reference.
                progressDialog = null
            }
        } catch (ex: Exception) {
            g_2.a().b(ex)
            ex.printStackTrace()
        }
    }

    fun showProgressDialog() {
        try {
            // Any earlier dialog is removed first so that only one "process" fragment is added.
            if (this.progressDialog != null) {
                // remove the old dialog fragment and add the removal to the back stack
                val removeFt = androidx.fragment.app.a_2(this.a0())
                removeFt.e(progressDialog!!)
                if (!removeFt.h) {
                    throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
                }
                removeFt.g = true
                removeFt.i = null
                removeFt.i()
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

                if (progressDialog != null) progressDialog!!.j0(args)
            }
            if (this.progressDialog != null) {
                val manager = this.a0()
                progressDialog!!.w0 = false
                progressDialog!!.x0 = true
                val ft = androidx.fragment.app.a_2(manager)
                // Added under the tag "process".
                ft.d(0, progressDialog, "process", 1)
                ft.i()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures are printed and passed to g_2.a().b. The activity carries on without a
            // dialog.
            g_2.a().b(e)
        }
    }
}
