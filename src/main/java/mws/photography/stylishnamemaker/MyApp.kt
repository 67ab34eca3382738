/*
 * Sets up process-wide services when the app starts: multidex, Firebase, AdMob with test devices,
 * the share helper and a messaging token request. It also stores the application context in a
 * static field and derives two memory flags from the per-app heap class. Other code reads the
 * companion's fields, so they hold valid values only after onCreate has run.
 */
package mws.photography.stylishnamemaker

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import helper.ShareIntentHelper

class MyApp : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The secondary dex files must be installed here, before onCreate, so that classes from
        // them can load during start-up.
        MultiDex.install(this)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

        @JvmField
        var isLowMemory = false
        @JvmField
        var isHighMemory = false


    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else in onCreate; reading the lateinit field before this line throws
        // UninitializedPropertyAccessException.
        appContext = applicationContext

        FirebaseApp.initializeApp(this)
        /*------  AdMob------*/
        MobileAds.initialize(this)
        ShareIntentHelper.initialize(applicationContext)

        val requestConfiguration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf(*resources.getStringArray(R.array.admob_test_devices)))
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        /*------  Firebase Messaging------*/
        FirebaseMessaging.getInstance().token.addOnCompleteListener { }

        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val memoryClass = activityManager.memoryClass
        // memoryClass is the heap limit per app in megabytes. For example, 32 sets isLowMemory, 64
        // sets isHighMemory, and 48 leaves both false; the thresholds do not overlap, so the two
        // flags are never both true.
        isLowMemory = memoryClass <= 32


        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)

        isHighMemory = memoryClass >= 64
    }
}
