/*
 * Serves as one click handler shared by several screens: the integer action picks a branch, and
 * each branch casts owner to the type that branch expects, so a mismatched pair throws
 * ClassCastException on click. Branch 0 finishes the rating dialog. It sends low ratings to
 * feedback, may open the store for the rest, then records the choice and dismisses. The remaining
 * branches move between screens or tool fragments, reading state from the owner and writing back
 * flags or listeners. Nothing is kept between clicks beyond the two constructor values.
 */
package rating

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.replaceFragment
import mws.photography.stylishnamemaker.myUtils.showToast
import mws.photography.stylishnamemaker.views.activites.ActEditing
import mws.photography.stylishnamemaker.views.activites.ActHome
import mws.photography.stylishnamemaker.views.activites.ActMyCreation
import mws.photography.stylishnamemaker.views.activites.ActNameInput
import mws.photography.stylishnamemaker.views.activites.ActShare
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.FragTempText
import mws.photography.stylishnamemaker.views.fragments.FragTextDraw
import mws.photography.stylishnamemaker.views.fragments.FragTextDrawSize
import mws.photography.stylishnamemaker.views.fragments.FragTextShadow
import mws.photography.stylishnamemaker.views.fragments.FragTools
import mws.photography.stylishnamemaker.views.fragments.ImageToolCodes
import app.media.ConnectivityChecker

class ActionClickListener(val owner: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner as AppRatingDialog
                // The bar's float value is compared as is: with minStars 4, a rating of 3.5 goes
                // to feedback while 4.0 does not. Later calls pass rating.toInt(), which drops the
                // fraction, so 3.5 is reported as 3.
                val rating = owner.binding!!.ratingBar.rating

                if (rating < owner.minStars) {
                    // Without a feedback listener, an email chooser addressed to supportEmail is
                    // opened instead, with the package name in the subject and an empty body.
                    if (owner.feedbackListener == null) {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/email"
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(owner.supportEmail))
                        intent.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + owner.context!!.packageName + ")")
                        intent.putExtra(Intent.EXTRA_TEXT, "")

                        owner.context!!.startActivity(Intent.createChooser(intent, "Send mail..."))
                    } else {
                        owner.feedbackListener!!.onFeedback(owner.binding!!.ratingBar.rating.toInt())
                    }
                } else if (!owner.storeRedirectEnabled) {
                    // Reached only for ratings at or above minStars while storeRedirectEnabled is
                    // false. When it is true, nothing is opened here.
                    owner.openStorePage()
                }

                // Runs after the feedback or store step, so the disabled flag is stored whichever
                // path was taken.
                if (owner.neverAskVisible) {
                    owner.disableFutureRatings()
                }

                // The rating listener is told even after feedback was sent, so both listeners can
                // fire for one low rating.
                if (owner.ratingListener != null) {
                    owner.ratingListener!!.onRated(owner.binding!!.ratingBar.rating.toInt())
                }

                // Both calls are null-safe, so an unbuilt dialog is skipped, and the dialog field
                // stays set afterwards.
                owner.dialog?.hide()
                owner.dialog?.dismiss()
            }

            1 -> {
                owner as ActEditing

                // Only the first edit, while text is not yet editable, unlocks the current canvas
                // and moves selectedCanvasIndex to the next one.
                if (owner.drawGestureMode > 0 && owner.drawGestureMode == 1 && !owner.textEditable) {
                    // The lookup result is nullable; when it is null the unlock is skipped, but
                    // the index still advances.
                    val canvasView = owner.getCanvasViewAt(owner.selectedCanvasIndex)
                    canvasView?.setmLocker(false)
                    owner.selectedCanvasIndex++
                    owner.textEditable = true
                    owner.showToast(owner.getString(R.string.lbl_save_success))
                }

                // The done button is hidden on every click of this branch, whether or not a canvas
                // was unlocked.
                owner.binding
                    .btnDone
                    .animateHide()

            }
            2 -> {
                owner as ActHome
                owner.startActivity(Intent(owner, ActMyCreation::class.java))

            }
            3 -> {
                owner as ActNameInput
                // When offline, the name field is not read and only a toast is shown.
                if (ConnectivityChecker.isConnected(owner)) {
                    try {
                        val strName = owner.binding.nameInput.text.toString()
                        // The emptiness check runs on the raw text, so a name made only of spaces
                        // passes it and is sent as an empty string after trimming.
                        if (strName.isNotEmpty()) {
                            val intent = Intent(owner, ActEditing::class.java)

                            // Trim whitespace and control characters from both ends
                            var i = 0
                            var len = strName.length - 1
                            var st = 0
                            // Phase st 0 moves i past leading characters at or below ' ', and
                            // phase 1 pulls len back past trailing ones. For "  Ann " i stops at
                            // 2, len drops from 5 to 4, and subSequence(2, 5) gives "Ann".
                            while (i <= len) {
                                val index = if (st == 0) i else len
                                val match = strName[index] <= ' '
                                if (st == 0) {
                                    if (!match) {
                                        st = 1
                                    } else {
                                        i++
                                    }
                                } else {
                                    if (!match) {
                                        break
                                    }
                                    len--
                                }
                            }
                            // For an all-blank name, i ends at len + 1, which gives an empty
                            // string.
                            val trimmedName = strName.subSequence(i, len + 1).toString()

                            intent.putExtra("real_txt", trimmedName)
                            owner.startActivity(intent)
                            (owner.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                                InputMethodManager.SHOW_IMPLICIT,
                                0
                            )
                        } else owner.showToast(owner.getString(R.string.enter_name))
                    } catch (e: Exception) {
                        // Any exception while reading the field or starting the activity is
                        // printed, and the click does nothing more.
                        e.printStackTrace()
                    }
                } else {
                    owner.showToast("Please Connect to Internet!")
                }
            }
            4 -> {
                owner as ActShare
                // Shares to one fixed package name given to shareToPackage.
                owner.shareToPackage("com.whatsapp")
            }
            5 -> {
                owner as FragAdjustTool
                owner.dispatchResult(true)
            }
            6 -> {
                owner as FragTempText
                owner.setToolVisibility(false)
                // The title is loaded but not passed to the shadow fragment
                owner.resources.getString(R.string.lbl_shadow)
                // Null shadow settings on the selected text fall back to unchecked and 0 opacity
                // when copied into the new fragment.
                val textShadow = owner.selectedText.textShadow
                val textShadowOpacity = owner.selectedText.textShadowOpacity
                // listener!! throws if the text fragment has no tool listener yet, while
                // textEditCallback is passed on even when null.
                val toolListener = owner.listener!!
                val doneListener = owner.textEditCallback
                val shadow = FragTextShadow()
                shadow.checked = textShadow ?: false
                shadow.progress = textShadowOpacity ?: 0
                shadow.listener = toolListener
                shadow.doneListener = doneListener
                // The shadow fragment replaces whatever sits in the same container id that the
                // pattern tool in DialogClickListener uses.
                owner.replaceFragment(
                    shadow,
                    2131362050
                )
            }
            7 -> {
                owner as FragTextDrawSize
                // Because of the safe call, a missing done listener makes this click do nothing.
                owner.doneListener?.onDone()
            }
            else -> {
                owner as FragTools
                // The current child fragment is removed before the draw fragment is shown, and
                // onToolsClosed is sent only after that.
                owner.highlightTool(ImageToolCodes.CURVE)
                owner.removeCurrentFragment()
                // selectedText!! throws when no text is selected, after the highlight and removal
                // have already happened.
                val selectedText = owner.selectedText!!
                val draw = FragTextDraw()
                draw.selectedText = selectedText
                owner.showChildFragment(draw)
                owner.listener?.onToolsClosed()
            }
        }
    }
}
