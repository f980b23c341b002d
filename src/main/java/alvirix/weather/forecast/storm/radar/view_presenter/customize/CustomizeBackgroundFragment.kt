/*
 * Builds a customization screen that previews three background themes, each with a show and an
 * apply button, plus an auto-scrolling pager, a grid of twelve color swatches and a three-part
 * transparency selector. onViewCreated wires everything once. Clicks go to BaseWidget objects,
 * each built with this fragment and a code number, and to WidgetTimestamps objects for the
 * swatches. The chosen color and transparency are kept in companion fields shared by every
 * instance and are only read during onViewCreated. So they must be set before the view is built
 * for the check marks, segment position and box alpha to reflect them.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.customize

import alvirix.module.common.utils.ViewUtils
import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.module.common.views_custom.TopCropImageView
import alvirix.weather.forecast.storm.radar.R
import app.ui.binding.MainScreenBinding as CustomizeBackgroundFrmtBinding
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import base.BaseBindingFragment
import com.bumptech.glide.Glide
import app.customize.BackgroundClickAction as BaseWidget
import app.customize.HomesPagerAdapter as MoonPhaseAdapter
import app.customize.ThemeOrLocationAction as WidgetTimestamps
import java.util.Locale
import kotlin.math.abs
import config.PreferenceStore

class CustomizeBackgroundFragment :
    BaseBindingFragment<CustomizeBackgroundFrmtBinding>(CustomizeBackgroundFrmtBinding::inflate) {
    /**
     * Filled from the "weatherEntity" argument in onViewCreated, before super runs; stays null if
     * the argument is missing, and then the preview icon lookup receives null.
     */
    @JvmField var weather: WeatherEntity? = null
    /**
     * Stays 0 until onViewCreated sets it to 3. A selectSegment call made before then only copies
     * a label, because neither weight branch matches.
     */
    var segmentCount = 0
    /**
     * Starts at -1 so the first selectSegment call, for any index from 0 to 2, never counts as
     * unchanged and always lays out the indicator.
     */
    var selectedIndex = -1
    /**
     * Auto-scroll is stopped before the view is torn down, so the pager does not keep cycling
     * pages on a detached view.
     */
    override fun onDestroyView() {
        if (binding != null) {
            binding.pager?.stopAutoScroll()
        }
        super.onDestroyView()
    }

    /**
     * Returns false and does nothing when the requested segment is already selected. Otherwise it
     * copies the chosen segment's label into labelFour and shifts it by splitting weight between
     * layoutTwo (before) and layoutOne (after).
     */
    fun selectSegment(segmentNumber: Int): Boolean {
        var isChanged = true
        if (selectedIndex == segmentNumber) {
            isChanged = false
        } else {
            selectedIndex = segmentNumber
            val scrollO: View = binding.headerBlock.layoutTwo
            val scroll: View = binding.headerBlock.layoutOne
            val layoutO = scrollO.layoutParams as LinearLayout.LayoutParams
            val layout = scroll.layoutParams as LinearLayout.LayoutParams
            when (segmentNumber) {
                0 -> binding.headerBlock.labelFour.setText(binding.headerBlock.labelOne.getText())
                1 -> binding.headerBlock.labelFour
                    .setText(binding.headerBlock.labelTwo.getText())

                2 -> binding.headerBlock.labelFour
                    .setText(binding.headerBlock.labelThree.getText())
            }
            val segmentDiff = abs(this.selectedIndex - segmentNumber)
            // The weight of layoutTwo equals the segment index and layoutOne gets the remainder.
            // With three segments, index 1 gives 1 and 1, centering the indicator; index 2 gives 2
            // and 0. Indexes outside these branches leave the weights as they were.
            if (segmentCount == 2) {
                when (segmentNumber) {
                    0 -> {
                        layoutO.weight = 0f
                        layout.weight = 1f
                    }

                    1 -> {
                        layoutO.weight = 1f
                        layout.weight = 0f
                    }
                }
            } else if (segmentCount == 3) {
                when (segmentNumber) {
                    0 -> {
                        layoutO.weight = 0f
                        layout.weight = 2f
                    }

                    1 -> {
                        layoutO.weight = 1f
                        layout.weight = 1f
                    }

                    2 -> {
                        layoutO.weight = 2f
                        layout.weight = 0f
                    }
                }
            }
            // Assigning the params back is what makes the view request a new layout. Changing the
            // weight fields alone would not move the indicator.
            scrollO.layoutParams = layoutO
            scroll.layoutParams = layout
        }
        return isChanged
    }

    /**
     * Exactly one of the three icons stays visible. Stored type 1 shows iconThree, type 2 shows
     * iconOne, and any other value shows iconTwo.
     */
    fun updateThemeVisibility() {
        val themeType = PreferenceStore.getInt("BG_HOME_THEME_TYPE", null)
        when (themeType) {
            1 -> {
                binding.iconThree.visibility = View.VISIBLE
                binding.iconOne.visibility = View.GONE
                binding.iconTwo.visibility = View.GONE
            }

            2 -> {
                binding.iconThree.visibility = View.GONE
                binding.iconOne.visibility = View.VISIBLE
                binding.iconTwo.visibility = View.GONE
            }

            else -> {
                binding.iconThree.visibility = View.GONE
                binding.iconOne.visibility = View.GONE
                binding.iconTwo.visibility = View.VISIBLE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        weather = requireArguments().getParcelable("weatherEntity")
        super.onViewCreated(view, savedInstanceState)
        binding.barFour.visibility = View.VISIBLE
        binding.cardThree.visibility = View.GONE
        binding.cardOne.visibility = View.GONE
        binding.cardTwo.visibility = View.GONE
        updateThemeVisibility()
        // The activity is fetched again before each Glide call, and each load is skipped when
        // get() returns null, so no image is loaded without an activity.
        var mainActivity: MainActivity? = MainActivity.activityRef.get()
        if (mainActivity != null) {
            // badgeThree and badgeFour both receive the same drawable resource id.
            Glide.with(mainActivity).load(
                2131230889
            ).into(
                binding.badgeThree.c as TopCropImageView
            )
        }

        mainActivity = MainActivity.activityRef.get()
        if (mainActivity != null) {
            Glide.with(mainActivity).load(
                2131230889
            ).into(
                binding.badgeFour.c as TopCropImageView
            )
        }

        ViewUtils.setClickListener(
            binding.barTwo, "CustomizeScreen", "ShowDefaultThemeButton",
            BaseWidget(this, 1)
        )
        ViewUtils.setClickListener(
            binding.labelTwo, "CustomizeScreen", "ApplyDefaultThemeButton",
            BaseWidget(this, 2)
        )
        mainActivity = MainActivity.activityRef.get()
        if (mainActivity != null) {
            // Preview uses the night variant of the current weather icon
            var icon = weather?.currently?.icon
            // Icons other than these two day variants are passed through unchanged.
            if (icon == "partly-cloudy-day") {
                icon = "partly-cloudy-night"
            } else if (icon == "clear-day") {
                icon = "clear-night"
            }
            Glide.with(mainActivity).load(
                UIUtils.getBoxDrawable(
                    icon,
                    false
                )
            ).into(
                binding.badgeFive.c as TopCropImageView
            )
        }
        ViewUtils.setClickListener(
            binding.barThree, "CustomizeScreen", "ShowSimpleThemeButton",
            BaseWidget(this, 3)
        )
        ViewUtils.setClickListener(
            binding.labelThree,
            "CustomizeScreen",
            "ApplySimpleThemeButton",
            BaseWidget(this, 4)
        )
        val monthPickerPager = binding.pager
        monthPickerPager.setAdapter(MoonPhaseAdapter(requireContext()))
        binding.tabs.setupWithViewPager(monthPickerPager, true)
        // For right-to-left locales the pager scrolls LEFT and the tab dots are mirrored with
        // scaleX -1, so their order matches the page flow.
        if (TextUtils.getLayoutDirectionFromLocale(
                Locale.getDefault()
            ) != View.LAYOUT_DIRECTION_LTR
        ) {
            monthPickerPager.setDirection(AutoScrollViewPager.Direction.LEFT)
            binding.tabs.scaleX = -1f
        } else {
            monthPickerPager.setDirection(AutoScrollViewPager.Direction.RIGHT)
        }
        monthPickerPager.setCycle(true)
        monthPickerPager.setBorderAnimation(true)
        // Auto-scroll starts before the interval is assigned, and the 8000 value is set on the
        // already-running pager.
        monthPickerPager.startAutoScroll()
        monthPickerPager.interval = 8000
        monthPickerPager.setOffscreenPageLimit(1)
        (binding.badgeOne.c as ImageView).setColorFilter(
            requireContext().getColor(
                UIUtils.getBgColorTheme()
            )
        )
        ViewUtils.setClickListener(
            binding.barOne, "CustomizeScreen", "ShowColorThemeButton",
            BaseWidget(this, 5)
        )
        // The event name is built once from the companion values at setup, for example
        // "ApplyColorThemeColor3WithTransparencyBox2Button" for color 3 and box type 2. Later
        // changes to those values do not alter it.
        ViewUtils.setClickListener(
            binding.labelOne,
            "CustomizeScreen",
            "ApplyColorThemeColor" + selectedColorIndex + "WithTransparencyBox" + transparencyBoxType + "Button",
            BaseWidget(this, 6)
        )

        // The three lists are parallel, built from the same twelve tiles in the same order: e is
        // the click target, d the swatch and c the check mark. Position i is tied to
        // bgColorThemes[i], so tileThree and tileFour show the last two colors.
        val colorTiles = arrayListOf(
            binding.tileOne.e as FrameLayout,
            binding.tileTwo.e as FrameLayout,
            binding.tileFive.e as FrameLayout,
            binding.tileSix.e as FrameLayout,
            binding.tileSeven.e as FrameLayout,
            binding.tileEight.e as FrameLayout,
            binding.tileNine.e as FrameLayout,
            binding.tileTen.e as FrameLayout,
            binding.tileEleven.e as FrameLayout,
            binding.tileTwelve.e as FrameLayout,
            binding.tileThree.e as FrameLayout,
            binding.tileFour.e as FrameLayout,
        )
        val colorDrawableTiles = arrayListOf(
            binding.tileOne.d as ImageView,
            binding.tileTwo.d as ImageView,
            binding.tileFive.d as ImageView,
            binding.tileSix.d as ImageView,
            binding.tileSeven.d as ImageView,
            binding.tileEight.d as ImageView,
            binding.tileNine.d as ImageView,
            binding.tileTen.d as ImageView,
            binding.tileEleven.d as ImageView,
            binding.tileTwelve.d as ImageView,
            binding.tileThree.d as ImageView,
            binding.tileFour.d as ImageView,
        )
        val colorCheckTiles = arrayListOf(
            binding.tileOne.c as ImageView,
            binding.tileTwo.c as ImageView,
            binding.tileFive.c as ImageView,
            binding.tileSix.c as ImageView,
            binding.tileSeven.c as ImageView,
            binding.tileEight.c as ImageView,
            binding.tileNine.c as ImageView,
            binding.tileTen.c as ImageView,
            binding.tileEleven.c as ImageView,
            binding.tileTwelve.c as ImageView,
            binding.tileThree.c as ImageView,
            binding.tileFour.c as ImageView,
        )

        (binding.badgeTwo.c as TopCropImageView).setColorFilter(
            requireContext().getColor(
                UIUtils.getBgColorTheme()
            )
        )

        // Each swatch is tinted with its theme color and gets a handler holding its index and the
        // whole check list. Only the tile whose index equals selectedColorIndex shows its check,
        // so with -1 none is checked.
        for (i in 0..11) {
            ViewUtils.setClickListener(
                colorTiles.get(i) as View,
                "CustomizeScreen",
                "Color" + i + "Button",
                WidgetTimestamps(i, colorCheckTiles, this)
            )
            colorDrawableTiles.get(i).setColorFilter(
                requireContext().getColor(
                    UIUtils.bgColorThemes
                        .get(i)
                )
            )
            if (selectedColorIndex == i) {
                colorCheckTiles.get(i).visibility = View.VISIBLE
            } else {
                colorCheckTiles.get(i).visibility = View.GONE
            }
        }
        val segmentLabels = arrayOf(
            getString(R.string.set_customize_segment_control_one_text),
            getString(R.string.set_customize_segment_control_two_text),
            getString(R.string.set_customize_segment_control_three_text)
        )
        segmentCount = 3
        if (segmentLabels[0] != null) {
            binding.headerBlock.labelOne.setText(segmentLabels[0])
        }
        binding.headerBlock.labelTwo.setText(segmentLabels[1])
        // With fewer than three segments, the third label and viewTwo are hidden instead of
        // labeled.
        if (segmentCount < 3) {
            binding.headerBlock.viewTwo.visibility = View.GONE
            binding.headerBlock.labelThree.visibility = View.GONE
        } else {
            binding.headerBlock.labelThree.setText(segmentLabels[2])
        }
        // Segment 0 is laid out first so there is always a position even when transparencyBoxType
        // is outside 1 to 3. Type 1 then repeats segment 0 and returns false without changes,
        // while types 2 and 3 move the indicator to 1 or 2.
        selectSegment(0)
        when (transparencyBoxType) {
            1 -> selectSegment(0)
            2 -> selectSegment(1)
            3 -> selectSegment(2)
        }
        ViewUtils.setClickListener(
            binding.headerBlock.labelOne, "CustomizeScreen",
            "BoxTransparentLightButton", BaseWidget(this, 7)
        )
        ViewUtils.setClickListener(
            binding.headerBlock.labelTwo, "CustomizeScreen",
            "BoxTransparentMediumButton", BaseWidget(this, 8)
        )
        // The light, medium and dark transparency labels use codes 7, 8 and 0.
        ViewUtils.setClickListener(
            binding.headerBlock.labelThree, "CustomizeScreen",
            "BoxTransparentDarkButton", BaseWidget(this, 0)
        )

        (binding.badgeOne.d as ImageView).setAlpha(UIUtils.getBoxAlpha(transparencyBoxType))
        (binding.badgeTwo.d as ImageView).setAlpha(UIUtils.getBoxAlpha(transparencyBoxType))
        (binding.badgeFive.d as ImageView).setAlpha(UIUtils.getBoxAlpha(transparencyBoxType))
        (binding.badgeThree.d as ImageView).setAlpha(UIUtils.getBoxAlpha(transparencyBoxType))
    }

    /**
     * Shared by every instance of this fragment. -1 in either field means no color is checked and
     * the segment stays at 0.
     */
    companion object {
        @JvmField
        var selectedColorIndex = -1

        @JvmField
        var transparencyBoxType = -1
    }
}
