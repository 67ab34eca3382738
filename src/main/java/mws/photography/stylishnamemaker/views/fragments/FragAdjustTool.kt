/*
 * Builds one adjustment panel whose grid of choices depends on toolType: colours, gradients,
 * background patterns, fonts, text tints, option titles or shader images. The Factory copies the
 * caller's current values and listeners into fields. setupViews then creates only the adapter for
 * that tool and tries to preselect the current value. setupOnce attaches that adapter to rvOptions
 * with a grid whose column count comes from measuring an item layout. setupOnce reads adapters
 * that only setupViews creates, so setupViews must run first or the grid gets a null adapter;
 * dispatchResult reports done or cancel to the done listener.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import callbacks.ToolDoneListener
import callbacks.ToolListener
import app.adjust.listeners.AdjustTextsListener
import app.adjust.listeners.ColorItemListener
import app.adjust.listeners.ColorListener
import app.adjust.listeners.CustomColorListener
import app.adjust.listeners.CustomFontListener
import app.adjust.listeners.PatternBitmapListener
import app.adjust.listeners.TextColorListener
import app.adjust.listeners.TextFontListener
import app.adjust.listeners.WBResListener
import app.editor.ColorAdapter
import app.editor.GradientAdapter
import app.editor.OptionListAdapter
import app.editor.PatternAdapter
import app.editor.ShaderAdapter
import app.editor.TextListAdapter
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.FragAdjustToolBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.resource.WBRes
import mws.photography.stylishnamemaker.resource.res.BgImageRes
import mws.photography.stylishnamemaker.views.base.FragBase
import repository.WbResRepository
import rating.ActionClickListener
import rating.ConfirmClickListener

class FragAdjustTool : FragBase<FragAdjustToolBinding>() {
    companion object Factory {
        /**
         * Copies each argument into the matching field of a new instance and does nothing else.
         * The values are read later in setupViews and setupOnce, so they must be set before the
         * view is built. A null current value only means that nothing is preselected.
         */
        fun create(
            title: String?,
            color: Int?,
            gradient: ColorItem?,
            pattern: BgImageRes?,
            text: String?,
            tintColor: Int?,
            option: String?,
            shadow: String?,
            font: String?,
            customColor: Int?,
            toolType: ToolFragType?,
            showActions: Boolean,
            toolListener: ToolListener?,
            listenerOnDone: ToolDoneListener
        ) = FragAdjustTool().apply {
            this.title = title
            colorValue = color
            gradientValue = gradient
            bgImage = pattern
            textValue = text
            this.tintColor = tintColor
            this.option = option
            this.shadow = shadow
            fontValue = font
            this.customColor = customColor
            this.toolListener = toolListener
            this.toolType = toolType
            this.showActions = showActions
            doneListener = listenerOnDone
        }
    }

    /**
     * Only the adapter matching toolType is created and the rest stay null; textAdapter serves
     * both font tools, and tintAdapter serves both TCOLOR and CCOLOR.
     */
    var colorAdapter: ColorAdapter? = null
    var gradientAdapter: GradientAdapter? = null
    var patternAdapter: PatternAdapter? = null
    var textAdapter: TextListAdapter? = null
    var tintAdapter: ColorAdapter? = null
    var optionAdapter: OptionListAdapter? = null
    var shadowAdapter: ShaderAdapter? = null

    /**
     * Filled only for the PATTERN tool, from the shared WbResRepository.
     */
    var wbResList: ArrayList<WBRes>? = null
    var toolListener: ToolListener? = null
    var doneListener: ToolDoneListener? = null

    /**
     * Shown in tvTitle by setupOnce; create may replace the empty default with null.
     */
    var title: String? = ""
    var showActions = false
    var toolType: ToolFragType? = null
    /**
     * The current value for each tool type, used only to pick which grid item starts selected.
     */
    var colorValue: Int? = null
    var gradientValue: ColorItem? = null
    var bgImage: BgImageRes? = null
    var textValue: String? = null
    var tintColor: Int? = null
    var option: String? = null
    var shadow: String? = null
    var fontValue: String? = null
    var customColor: Int? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragAdjustToolBinding
        get() = FragAdjustToolBinding::inflate


    override fun setupViews() {
        // Because this runs on every setupViews call, the done and cancel icons always follow the
        // current showActions value.
        if (showActions) {
            binding.ivDone.animateShow()
            binding.ivCancel.animateShow()
        } else {
            binding.ivDone.animateHide()
            binding.ivCancel.animateHide()
        }
        // WB Pattern
        if (ToolFragType.PATTERN == toolType) {
            val context = requireActivity()
            // The repository is created once, with the activity as context, by the first pattern
            // panel, and later panels reuse that instance.
            if (WbResRepository.instance == null) {
                WbResRepository.instance = WbResRepository(context)
            }
            // The cast needs the repository's list to be an ArrayList at runtime, or it throws
            // ClassCastException.
            wbResList = WbResRepository.instance!!.wbRes as ArrayList<WBRes>
        }
        when (toolType) {
            ToolFragType.COLOR -> {
                colorAdapter = ColorAdapter(
                    requireContext(), "t_color", ToolFragType.COLOR, ColorListener(this)
                ).apply {
                    // A null colorValue throws inside the try and the exception is swallowed, so
                    // the grid opens with no colour selected.
                    try {
                        selectColor(colorValue!!)
                    } catch (e: Exception) {
                    }
                }
            }

            ToolFragType.GRADIENT -> {
                val gradientList = ArrayList<ColorItem>()
                // Each entry holds two colour strings joined by "~~". For example,
                // "#FF0000~~#0000FF" becomes one two-stop gradient item.
                for (colorRgb in resources.getStringArray(R.array.array_custom_gradients)) {
                    try {
                        val colors = colorRgb.split("~~".toRegex())
                            .toTypedArray()
                        gradientList.add(
                            ColorItem(
                                Color.parseColor(colors[0]),
                                Color.parseColor(colors[1]),
                                1000,
                                ColorTypes.GRADIENT
                            )
                        )
                    } catch (e: Exception) {
                        // An entry with fewer than two parts or with an unparsable colour is
                        // logged and skipped, so the list keeps only the entries that parsed.
                        e.printStackTrace()
                    }
                }
                gradientAdapter = GradientAdapter(
                    requireContext(),
                    gradientList,
                    ColorItemListener(this)
                ).apply {
                    try {
                        // indexOf gives -1 when the current gradient is not found, and a null
                        // gradientValue throws, which leaves the selection as built.
                        selectedPosition = colors.indexOf(gradientValue!!)
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            ToolFragType.PATTERN -> {
                patternAdapter = PatternAdapter(requireContext()).apply {
                    // The incoming background image is kept when one is given. Otherwise the first
                    // repository pattern is chosen, and an empty list leaves pattern null.
                    pattern = bgImage
                    // Non-null here because the PATTERN check above already filled wbResList.
                    val patternList = wbResList!!
                    // Clearing first leaves only the repository patterns in the adapter, whatever
                    // it held after construction.
                    patterns.clear()
                    if (pattern == null && !patternList.isEmpty()) {
                        pattern = patternList[0]
                    }
                    patterns.addAll(patternList)
                    notifyDataSetChanged()
                    listener = WBResListener(this@FragAdjustTool)
                }
            }

            ToolFragType.TFONT -> {
                textAdapter =
                    TextListAdapter(requireContext(), "Test", TextFontListener(this)).apply {
                        try {
                            // Selects the font whose name equals textValue, or -1 when there is no
                            // match. A null font list or null textValue throws and is ignored.
                            selectedPosition = fonts!!.indexOf(textValue!!)
                            notifyDataSetChanged()
                        } catch (e: Exception) {
                        }
                    }
            }

            ToolFragType.TCOLOR -> {
                tintAdapter = ColorAdapter(
                    requireContext(), "t_color", ToolFragType.TCOLOR, TextColorListener(this)
                ).apply {
                    try {
                        // A null tintColor is swallowed the same way, so no tint starts selected.
                        selectColor(tintColor!!)
                    } catch (e: Exception) {
                    }
                }
            }

            ToolFragType.TGRADIENT -> {
                optionAdapter = OptionListAdapter(
                    requireContext(), "TEST", AdjustTextsListener(this)
                ).apply {
                    try {
                        val selectedOption = option!!
                        // With no titles the index is -1; a null option throws before any index is
                        // set.
                        selectedIndex = if (titles == null) -1 else titles!!.indexOf(
                            selectedOption
                        )
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }

            ToolFragType.TPATTERN -> {
                shadowAdapter = ShaderAdapter(requireContext(), PatternBitmapListener(this)).apply {
                    try {
                        // -1 when the shadow name is not among the images. A null images list or
                        // null shadow throws and is ignored.
                        selectedPosition = images!!.indexOf(shadow!!)
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }

            ToolFragType.CFONT -> {
                textAdapter =
                    TextListAdapter(requireContext(), "Test", CustomFontListener(this)).apply {
                        try {
                            // Same matching as TFONT, but against fontValue and reporting through
                            // CustomFontListener.
                            selectedPosition = fonts!!.indexOf(fontValue!!)
                            notifyDataSetChanged()
                        } catch (e: Exception) {
                        }
                    }
            }

            // CCOLOR also fills tintAdapter, which setupOnce reads for this tool.
            ToolFragType.CCOLOR -> tintAdapter = ColorAdapter(
                requireContext(), "t_color", ToolFragType.CCOLOR, CustomColorListener(this)
            ).apply {
                try {
                    selectColor(customColor!!)
                } catch (e: Exception) {
                }
            }

            else -> {}
        }
    }

    override fun setupOnce() {
        binding.tvTitle.text = title
        with(binding.rvOptions) {
            // Each tool pairs its adapter with a grid. COLOR, TCOLOR, CCOLOR and TPATTERN grids
            // are sized from color_item; GRADIENT, TFONT, TGRADIENT and CFONT grids from
            // text_item; PATTERN from pattern_item.
            when (toolType) {
                ToolFragType.COLOR -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountSmall())
                    adapter = colorAdapter
                }

                ToolFragType.GRADIENT -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountLarge())
                    adapter = gradientAdapter
                }

                ToolFragType.PATTERN -> {
                    // Inflated without a parent and measured UNSPECIFIED, so measuredWidth is the
                    // item's natural width.
                    val view = View.inflate(requireContext(), R.layout.pattern_item, null)
                    view.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    val itemWidth = view.measuredWidth
                    // The grid gets as many columns as whole pattern items fit across the screen,
                    // plus one more when the leftover strip is over 15 px short of an item. For
                    // example, 1080 px wide with 200 px items gives 5 columns, a 80 px remainder
                    // and a 185 px threshold, so it stays at 5. A measured width of zero would throw
                    // ArithmeticException.
                    var span = this@FragAdjustTool.resources.displayMetrics.widthPixels / itemWidth
                    val remainder = this@FragAdjustTool.resources.displayMetrics.widthPixels - (span * itemWidth)
                    val itemRemaining = itemWidth - 15
                    if (remainder > itemRemaining) span++
                    layoutManager = GridLayoutManager(requireContext(), span)
                    adapter = patternAdapter
                }

                ToolFragType.TFONT -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountLarge())
                    adapter = textAdapter
                }

                ToolFragType.TCOLOR -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountSmall())
                    adapter = tintAdapter
                }

                ToolFragType.TGRADIENT -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountLarge())
                    adapter = optionAdapter
                }

                ToolFragType.CFONT -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountLarge())
                    adapter = textAdapter
                }

                ToolFragType.CCOLOR -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountSmall())
                    adapter = tintAdapter
                }

                ToolFragType.TPATTERN -> {
                    layoutManager = GridLayoutManager(requireContext(), spanCountSmall())
                    adapter = shadowAdapter
                }

                else -> {}
            }
        }
        // The cancel and done icons pass this fragment, along with a fixed code, to their click
        // listener classes.
        binding.ivCancel.setOnClickListener(ActionClickListener(this, 5))
        binding.ivDone.setOnClickListener(ConfirmClickListener(this, 1))
    }

    // Columns that fit the screen width; a leftover almost as wide as an item adds one more
    fun spanCountSmall(): Int {
        // Measures a standalone color_item at its natural width, as setupOnce does for
        // pattern_item.
        val view = View.inflate(
            requireContext(), R.layout.color_item, null
        )
        view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val itemWidth = view.measuredWidth
        var span = resources.displayMetrics.widthPixels / itemWidth
        val remainder = resources.displayMetrics.widthPixels - (span * itemWidth)
        // Example: with 1090 px across and 100 px items, span is 10 and the remainder is 90. That
        // beats the 85 px threshold, so 11 columns are used.
        val itemRemaining = itemWidth - 15
        if (remainder > itemRemaining) span++
        return span
    }

    /**
     * Column count for the font, gradient and option grids, using the same rule as spanCountSmall
     * but measured on text_item.
     */
    fun spanCountLarge(): Int {
        val view = View.inflate(
            requireContext(), R.layout.text_item, null
        )
        view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val itemWidth = view.measuredWidth
        // A zero measured width for text_item would throw ArithmeticException here.
        var span = resources.displayMetrics.widthPixels / itemWidth
        val remainder = resources.displayMetrics.widthPixels - (span * itemWidth)
        val itemRemaining = itemWidth - 15
        if (remainder > itemRemaining) span++
        return span
    }

    /**
     * When done is true, onDone is called; otherwise every tool type, null included, ends in
     * onCancel. With no done listener, nothing is reported.
     */
    fun dispatchResult(done: Boolean) {
        if (done) {
            if (doneListener != null) doneListener!!.onDone()
        } else if (doneListener != null) {
            when (toolType) {
                ToolFragType.COLOR -> doneListener!!.onCancel()

                ToolFragType.GRADIENT -> doneListener!!.onCancel()
                ToolFragType.PATTERN -> doneListener!!.onCancel()
                ToolFragType.TFONT -> doneListener!!.onCancel()
                ToolFragType.TCOLOR -> doneListener!!.onCancel()
                ToolFragType.TPATTERN -> doneListener!!.onCancel()
                ToolFragType.CFONT -> doneListener!!.onCancel()
                ToolFragType.CCOLOR -> doneListener!!.onCancel()
                ToolFragType.TGRADIENT -> doneListener!!.onCancel()
                else -> doneListener!!.onCancel()
            }
        }
    }
}
