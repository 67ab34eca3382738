/*
 * Another shared click handler: the action picks a branch, and owner is cast to that branch's
 * type. Branch 0 is the never-ask button of the rating dialog. Branch 1 builds and shows that
 * dialog for the home screen by hand instead of calling build, setting fields, views, tint, window
 * size and listeners in turn. The other branches go back from settings or open an adjust tool
 * fragment for a background color or a text pattern, passing the owner's listeners along.
 */
package rating

import android.app.Dialog
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.replaceFragment
import mws.photography.stylishnamemaker.views.activites.ActHome
import mws.photography.stylishnamemaker.views.activites.ActSettings
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool
import mws.photography.stylishnamemaker.views.fragments.FragBackgroundTool
import mws.photography.stylishnamemaker.views.fragments.FragTempText
import mws.photography.stylishnamemaker.views.fragments.ToolFragType
import kotlin.math.roundToInt

class DialogClickListener(val owner: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner as AppRatingDialog

                // Same closing step as submit but without a rating: the disabled flag is stored
                // only while neverAskVisible is set.
                if (owner.neverAskVisible) {
                    owner.disableFutureRatings()
                }
                owner.dialog?.hide()
                owner.dialog?.dismiss()
            }
            1 -> {
                owner as ActHome

                // The constructor already inflates and binds the layout, so binding is set from
                // here on or construction has thrown.
                val dialog = AppRatingDialog(owner, owner.getString(2131820642))
                dialog.run {
                    message = owner.getString(2131820811)
                    title = owner.getString(2131820684)
                    storeRedirectEnabled = false
                    // Only compared with -1 below; the tint itself is loaded from resources with
                    // the same id.
                    progressColor = 2131100537
                    // With 5 as the bar, any rating below five stars goes to feedback, and ActHome
                    // serves as both the feedback and the rating listener.
                    minStars = 5
                    feedbackListener = owner
                    ratingListener = owner
                }

                val title = dialog.title ?: dialog.defaultTitle
                val message = dialog.message ?: dialog.defaultMessage

                dialog.binding?.messageText?.text = message
                dialog.binding?.ratingBar?.rating = 5f
                dialog.binding?.ratingBar?.setOnRatingBarChangeListener(
                    RatingBarChangeListener(
                        dialog
                    )
                )

                if (dialog.progressColor != -1) {
                    // The cast fails if the bar's progress drawable is not layered. Layers 1 and 2
                    // get the color, and layer 0 is left as is.
                    val stars = dialog.binding?.ratingBar?.progressDrawable as LayerDrawable
                    // Android Q and later take a BlendModeColorFilter, while older releases use
                    // the PorterDuff overload with the same SRC_ATOP mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        stars.getDrawable(1).colorFilter = BlendModeColorFilter(
                            dialog.context!!.resources.getColor(2131100537),
                            BlendMode.SRC_ATOP
                        )
                        stars.getDrawable(2).colorFilter = BlendModeColorFilter(
                            dialog.context!!.resources.getColor(2131100537),
                            BlendMode.SRC_ATOP
                        )
                    } else {
                        stars.getDrawable(1).setColorFilter(
                            dialog.context!!.resources.getColor(2131100537),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        stars.getDrawable(2).setColorFilter(
                            dialog.context!!.resources.getColor(2131100537),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
                // A new Dialog is made on every click, unlike build, which makes one only when
                // none exists.
                dialog.dialog = Dialog(dialog.context!!)
                dialog.dialog?.setContentView(dialog.binding?.root!!)
                // A transparent window background lets the layout's own background show without
                // the default frame.
                dialog.dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

                val lp = WindowManager.LayoutParams()
                lp.copyFrom(dialog.dialog?.window?.attributes)
                // Width is 90% of the screen, so a 1080 px wide display gives 972 px.
                lp.width = (dialog.context?.resources?.displayMetrics?.widthPixels!! * 0.9).toInt()


                // Height is fixed at 300 dp converted to pixels; at density 2.0 that is 600 px,
                // rounded to the nearest int.
                lp.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    300f,
                    dialog.context?.resources?.displayMetrics
                ).roundToInt()

                lp.gravity = Gravity.CENTER

                // The edited copy must be written back, because changing lp alone leaves the
                // window unchanged.
                dialog.dialog?.window?.attributes = lp
                dialog.dialog?.setTitle(title)
                // neverAskVisible is true from construction, so the visible branch runs unless a
                // field was changed above.
                if (dialog.neverAskVisible) {
                    dialog.dialog?.setTitle(title)
                    dialog.binding?.neverButton?.visibility = View.VISIBLE
                } else {
                    dialog.binding?.neverButton?.visibility = View.GONE
                }

                // These are the same three listeners as in build, all with action 0.
                dialog.binding?.submitButton?.setOnClickListener(ActionClickListener(dialog, 0))

                dialog.binding?.laterButton?.setOnClickListener(ConfirmClickListener(dialog, 0))

                dialog.binding?.neverButton?.setOnClickListener(DialogClickListener(dialog, 0))

                dialog.dialog?.show()
                // After showing, the never button is set INVISIBLE, which keeps its space in the
                // layout and overrides the VISIBLE set above.
                dialog.binding?.neverButton?.visibility = View.INVISIBLE

            }
            2 -> {
                owner as ActSettings
                // Going through the back dispatcher lets registered callbacks run before the
                // default back handling.
                owner.onBackPressedDispatcher.onBackPressed()
            }
            3 -> {
                owner as FragBackgroundTool
                owner.setPanelVisible(false)
                // Only the title, the current bgColor, type COLOR, the true flag and both
                // listeners are passed, and every other slot is null. listener!! throws if none is
                // set.
                owner.showChildFragment(
                    FragAdjustTool.create(
                        owner.resources.getString(R.string.lbl_color),
                        owner.store?.bgColor,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ToolFragType.COLOR,
                        true,
                        owner.listener!!,
                        owner.doneListener
                    )
                )
            }
            else -> {
                owner as FragTempText
                owner.setToolVisibility(false)
                // The pattern tool gets the selected text's pattern and goes into the same
                // container id as the shadow tool in ActionClickListener.
                owner.replaceFragment(
                    FragAdjustTool.create(
                        owner.resources.getString(R.string.lbl_bg_pattern),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        owner.selectedText.textPattern,
                        null,
                        null,
                        ToolFragType.TPATTERN,
                        true,
                        owner.listener!!,
                        owner.textEditCallback
                    )
                    , 2131362050
                )
            }
        }
    }
}
