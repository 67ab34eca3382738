/*
 * Handles a click by choosing one of six behaviours from an integer action code, after casting the
 * target to the screen type that code expects. Code 0 does most of the work. It reads the feedback
 * screen's selected issue and description, gathers app, device, locale and network details,
 * resolves any selected images to files, and opens an email chooser with the text and attachments.
 * The other codes open a web page, close a screen, tear down a child fragment, or forward a cancel
 * or done event to a callback.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import app.media.ImageUtils
import app.media.UriResolver
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.views.activites.ActFeedBack
import mws.photography.stylishnamemaker.views.activites.ActHome
import mws.photography.stylishnamemaker.views.activites.ActSticker
import mws.photography.stylishnamemaker.views.fragments.FragBackgroundTool
import mws.photography.stylishnamemaker.views.fragments.FragTextBorder
import mws.photography.stylishnamemaker.views.fragments.FragThreeD

/**
 * The target is only cast inside onClick. If a code is paired with the wrong target type, the
 * click fails with ClassCastException instead of failing at construction.
 */
class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {

  override fun onClick(v: View) {

    when (action) {

      0 -> {

        val actFeedBack = target as ActFeedBack

        val radioButton: RadioButton
        val editText: EditText
        val issue: String

        // checkedRadioButtonId is -1 when no radio button is checked. In that case nothing is sent
        // and only the toast in the else branch appears.
        val selectedId = actFeedBack.binding.radioGroup.checkedRadioButtonId

        if (selectedId != -1) {

          radioButton = actFeedBack.findViewById<View>(selectedId) as RadioButton
          editText = actFeedBack.binding.etDes
          // Trimming keeps leading and trailing whitespace out of the email body.
          val description = editText.text.trim().toString()
          issue = radioButton.text.toString()

          // App label: either a string resource or a plain label
          val applicationInfo = actFeedBack.applicationInfo
          val labelRes = applicationInfo.labelRes
          // labelRes is 0 when the app label has no string resource, so the plain label is used
          // instead.
          val appName = if (labelRes == 0) {
            applicationInfo.nonLocalizedLabel.toString()
          } else {
            actFeedBack.getString(labelRes)
          }

          val feedback = "User Support - " + appName + " - v3.4"

          var activeNetwork = ""
          val connectivityManager = actFeedBack.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
          // From API 23 this checks the active network's transports. Older versions fall back to
          // the legacy NetworkInfo type.
          val isWiFiAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
          } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
          }
          // Wi-Fi takes priority over cellular. If neither is found, activeNetwork stays empty and
          // the Network line ends with nothing after the colon.
          if (isWiFiAvailable) {
            activeNetwork = "WiFi"

          } else {
            val dataManager = actFeedBack.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isDataNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              val capabilities = dataManager.getNetworkCapabilities(dataManager.activeNetwork)
              capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } else {
              val networkInfo = dataManager.activeNetworkInfo
              networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE
            }
            if (isDataNetworkAvailable) {
              activeNetwork = "Mobile Data"
            }

          }

          // Six blank lines come before the device details, leaving empty space at the top of the
          // message.
          val sb3 = StringBuilder()
          sb3.append(System.getProperty("line.separator"))
          sb3.append(System.getProperty("line.separator"))
          sb3.append(System.getProperty("line.separator"))
          sb3.append(System.getProperty("line.separator"))
          sb3.append(System.getProperty("line.separator"))
          sb3.append(System.getProperty("line.separator"))
          sb3.append("App Name: ").append(appName).append(System.getProperty("line.separator"))
          sb3.append("App ID: ").append("com.example.stylishnamemaker").append(System.getProperty("line.separator"))
          sb3.append("App Version: ").append("3.4").append(System.getProperty("line.separator"))
          sb3.append("Device Model: ").append(Build.MODEL).append(" ").append(System.getProperty("line.separator"))
          sb3.append("OS Version: Android ").append(Build.VERSION.RELEASE).append("(").append(Build.VERSION.SDK_INT).append(")").append(System.getProperty("line.separator"))
          sb3.append("Language: ")
          // From API 24 this uses the first locale in the list, otherwise the single legacy
          // locale. Both read system resources, so the result is the device language.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sb3.append(Resources.getSystem().configuration.locales.get(0).language)
          } else {
            sb3.append(Resources.getSystem().configuration.locale.language)
          }
          sb3.append(System.getProperty("line.separator"))
          sb3.append("Network: ").append(activeNetwork).append(System.getProperty("line.separator"))

          sb3.append("User Description:").append(description)

          val finalBody = sb3.toString()

          val arrEmail = arrayOf(actFeedBack.getString(R.string.email))

          val logFiles = ArrayList<File>()
          // Any failure while resolving image paths is printed and reported to Crashlytics. Files
          // collected before the failure are still attached.
          try {
            val uriArrayList = actFeedBack.selectedImageUris
            for (uri in uriArrayList) {

              val path = ImageUtils.getFilePath(actFeedBack, uri!!)
              var file: File? = null
              // A Uri whose path cannot be resolved is skipped and never reaches the attachment
              // list.
              if (path != null) {
                file = File(path)
              }
              if (file != null) {
                logFiles.add(file)
              }
            }
          } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
          }

          // With no files, the intent is sent without EXTRA_STREAM. Otherwise it is the same
          // intent plus the shareable Uris.
          if (logFiles.size == 0) {

            val mailto = "mailto:"
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse(mailto)

            val intent2 = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent2.putExtra(Intent.EXTRA_EMAIL, arrEmail)
            intent2.putExtra(Intent.EXTRA_SUBJECT, issue)
            intent2.putExtra(Intent.EXTRA_TEXT, finalBody)
            // The mailto SENDTO selector limits the chooser to email apps, while the SEND_MULTIPLE
            // intent carries the extras.
            intent2.selector = emailIntent
            actFeedBack.startActivity(Intent.createChooser(intent2, "Send Logs"))

          } else {

            val attachments = ArrayList<Uri>()
            // The package name is passed as the authority argument to getShareableUri.
            val authority = StringBuilder(actFeedBack.applicationContext.packageName)

            for (file in logFiles) {
              // Files that no longer exist are dropped. If every file is gone, an empty list is
              // still put in EXTRA_STREAM.
              if (file.exists()) {
                attachments.add(UriResolver.getShareableUri(actFeedBack, authority.toString(), file)!!)
              }
            }

            val mailto = "mailto:"
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse(mailto)

            val intent2 = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent2.putExtra(Intent.EXTRA_EMAIL, arrEmail)
            intent2.putExtra(Intent.EXTRA_SUBJECT, issue)
            intent2.putExtra(Intent.EXTRA_TEXT, finalBody)
            intent2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
            intent2.selector = emailIntent
            actFeedBack.startActivity(Intent.createChooser(intent2, "Send Logs"))
          }

        } else {
          Toast.makeText(actFeedBack.applicationContext, R.string.select_issue, Toast.LENGTH_SHORT).show()
        }

      }
      1 -> {

        val actHome = target as ActHome

        try {
          // startActivity throws when no app can handle the view intent. Catching it here prevents
          // the click from crashing and reports the error instead.
          actHome.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy/")))
        } catch (e: Exception) {
          e.printStackTrace()
          FirebaseCrashlytics.getInstance().recordException(e)
        }
      }
      2 -> {

        val actSticker = target as ActSticker

        actSticker.finish()
      }
      3 -> {

        val fragBackgroundTool = target as FragBackgroundTool

        val transaction = fragBackgroundTool.childFragmentManager.beginTransaction()
        // The remove is committed only when a child fragment is showing. commit() applies the
        // transaction asynchronously.
        val currentFragment = fragBackgroundTool.currentFragment
        if (currentFragment != null) {
          transaction.remove(currentFragment)
          transaction.commit()
        }

        // The panel is hidden and the listener notified even when there was no child fragment to
        // remove.
        fragBackgroundTool.setPanelVisible(false)
        fragBackgroundTool.listener?.onBackgroundToolClosed()

      }
      4 -> {

        val fragTextBorder = target as FragTextBorder

        // A null callback turns this click into a no-op.
        fragTextBorder.colorCallback?.onCancel()

      }

      else -> {

        // Every action code other than 0 to 4 reaches this branch.
        val fragThreeD = target as FragThreeD

        fragThreeD.doneListener?.onDone()

      }
    }

  }

}
