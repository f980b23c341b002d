/*
 * Shows a five-star rating dialog whose stars animate in, then lets the user pick a score that
 * changes the emoji, texts and main button. The init block inflates the layout, applies optional
 * colors and wires the star, close, OK and back-key handlers, which all share the mutable `rating`
 * and the `stars` array with the animation callbacks. The OK button either just dismisses, shows a
 * thank-you toast and dismisses, or dismisses and opens the store listing, depending on the score.
 * Every dismissal passes through one listener that saves the rating, whether OK was pressed and a
 * timestamp to PreferenceStore before calling `actionWhenDismissed(okClicked, rating)`.
 */
package alvirix.module.rate.me

import alvirix.weather.forecast.storm.radar.R
import alvirix.module.common.utils.AnalyticsTracker as EventTracker
import alvirix.module.common.utils.DeviceUtils as ToastUtils
import alvirix.module.common.utils.setOnTrackedClick
import alvirix.module.common.views.CommActivity
import alvirix.module.common.views.BaseDialog as CommDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import config.FeatureFlags
import config.PreferenceStore
import databinding.RateMeBinding

/**
 * `backgroundColor` and `textColor` are color resource ids resolved through the context, not
 * packed ARGB values, and `null` leaves the layout's own colors.
 */
class RateMeDialog(activity: CommActivity, where: String, parentTag: String, backgroundColor: Int?, textColor: Int?, bgDimAmount: Float?, actionWhenDismissed: (Boolean, Int) -> Unit) : CommDialog(activity) {

    /**
     * Shrinks the star to half size around its center over 300 ms after `startOffset`, speeding up
     * as it goes, and `fillAfter` holds it at half size until `animateStarOut` takes over. For
     * example, index 3 starts at 300 ms and ends its shrink at 600 ms.
     */
    fun animateStarIn(star: ImageView, startOffset: Long) {
        val shrinkAnim = ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            fillAfter = true
            duration = 300
            setStartOffset(startOffset)
            interpolator = AccelerateInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) { }

                override fun onAnimationEnd(animation: Animation?) {
                    animateStarOut(star)
                }

                override fun onAnimationRepeat(animation: Animation?) { }
            })
        }

        star.startAnimation(shrinkAnim)
    }

    /**
     * Regrows a half-size star to full size with overshoot tension 3, so it pops past full size
     * before settling. Only the fifth star goes on to shake, which marks the end of the staggered
     * intro.
     */
    fun animateStarOut(view: ImageView) {
        val shrinkAnim = ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            fillAfter = true
            duration = 300
            interpolator = OvershootInterpolator(3f)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) { }

                override fun onAnimationEnd(animation: Animation?) {
                    if (view.id == R.id.imageViewStar5) {
                        // shake the full rating
                        val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
                        shakeAnim.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) { }

                            override fun onAnimationEnd(animation: Animation?) {
                                // This is checked when the shake ends, so a star tapped during the
                                // intro keeps the fill pattern the click handler drew. With no
                                // choice made, the filled intro stars turn to empty outlines.
                                if (rating == 0) {
                                    for (v in stars)
                                        v.setImageResource(R.drawable.svg_rating_empty)
                                }
                            }
                            override fun onAnimationRepeat(animation: Animation) { }
                        })

                        view.startAnimation(shakeAnim)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) { }
            })
        }

        view.startAnimation(shrinkAnim)
    }

    /**
     * This must stay declared above the `init` block because Kotlin runs property initializers and
     * `init` blocks in source order. Placed below it, this initializer would wipe out the array
     * that `init` assigns, and `rating` would likewise be reset after `init`.
     */
    var stars = arrayOf<ImageView>()
    /**
     * Uses `where` as the click-tracking parent tag and leaves the colors and dim amount unset.
     */
    constructor(activity: CommActivity, where: String, actionWhenDismissed: (Boolean, Int) -> Unit) :
        this(activity, where, where, null, null, null, actionWhenDismissed)

    /**
     * `0` means no star chosen yet, and a tap sets `1` to `5`.
     */
    var rating = 0
    val selectedStars get() = rating

    init {
        EventTracker.getInstance().onDialogCreated()

        val binding = RateMeBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setDimAmount(bgDimAmount)

        binding.run {
            val imgvRateLogo = imageViewLogo
            val bttnOk = buttonOk
            val txtvTitle = textViewTitle
            val txtvContent1 = textViewContent1
            val txtvContent2 = textViewContent2

            // hide the ok button and the title at first
            bttnOk.visibility = View.GONE
            txtvTitle.visibility = View.GONE

            imgvRateLogo.setImageResource(R.drawable.svg_emoji_smile)

            backgroundColor?.let {
                layoutContent.setBackgroundColor(context.resources.getColor(it))
            }

            textColor?.let {
                // The same resource id serves both as a state list for the texts and as a plain
                // color filter for the close icon.
                val textColor = AppCompatResources.getColorStateList(context, it)
                txtvTitle.setTextColor(textColor)
                txtvContent1.setTextColor(textColor)
                txtvContent2.setTextColor(textColor)
                imageViewClose.setColorFilter(ContextCompat.getColor(context, it))
            }

            stars = arrayOf(imageViewStar1, imageViewStar2, imageViewStar3, imageViewStar4, imageViewStar5)
            // Every star starts filled, and the intros are staggered by 100 ms per index (0, 100,
            // 200, 300, 400 ms).
            for (i in stars.indices) {
                stars[i].setImageResource(R.drawable.svg_rating_filled)
                animateStarIn(stars[i], i * 100L)
                stars[i].setOnTrackedClick(parentTag, "RateMeDialog", "StarIndex$i") { view ->
                    rating = when (view) {
                        stars[0] -> {
                            1
                        }
                        stars[1] -> {
                            2
                        }
                        stars[2] -> {
                            3
                        }
                        stars[3] -> {
                            4
                        }
                        stars[4] -> {
                            5
                        }
                        else -> {
                            rating
                        }
                    }

                    // Logs the score as, for example, `3*`.
                    EventTracker.getInstance().logEvent(where, "$rating*")

                    bttnOk.visibility = View.VISIBLE
                    txtvTitle.visibility = View.VISIBLE
                    txtvContent1.visibility = View.VISIBLE

                    // Scores 4 and 5 get the positive texts, where 4 shows "rate us" with "that's
                    // great" and 5 shows the Google Play text with "we love it", while 1 to 3 ask
                    // for feedback instead.
                    if (rating >= 4) {
                        txtvContent2.visibility = View.GONE

                        // show the rate on play store button
                        if (rating < 5)
                            bttnOk.setText(R.string.rate_me_rate_us)
                        else
                            bttnOk.setText(R.string.rate_me_rate_us_on_google_play)
                        imgvRateLogo.setImageResource(R.drawable.svg_emoji_star_struck)

                        // show the welcoming texts
                        if (rating >= 5)
                            txtvTitle.setText(R.string.rate_me_we_love_it)
                        else
                            txtvTitle.setText(R.string.rate_me_thats_great)
                        txtvContent1.setText(R.string.rate_me_thank_you_for_your_feedback)
                    } else {
                        txtvContent2.visibility = View.VISIBLE

                        // show the send feedback button
                        bttnOk.setText(R.string.rate_me_share_feedback)
                        imgvRateLogo.setImageResource(R.drawable.svg_emoji_with_tear)

                        // show the disappointed texts
                        txtvTitle.setText(R.string.rate_me_oh_no)
                        txtvContent1.setText(R.string.rate_me_we_are_sorry_to_know_your_experience)
                        txtvContent2.setText(R.string.rate_me_please_leave_us_some_feedback)
                    }

                    // Fills the first `rating` stars and empties the rest. For a rating of 3,
                    // `rating - 1` is 2, so indices 0 to 2 stay filled and indices 3 and 4 become
                    // empty.
                    for (i in stars.indices)
                        if (rating - 1 < i)
                            stars[i].setImageResource(R.drawable.svg_rating_empty)
                        else
                            stars[i].setImageResource(R.drawable.svg_rating_filled)
                }
            }

            // When the flag is off the close button is removed, leaving the back key and OK as the
            // ways to dismiss.
            if (FeatureFlags.getBoolean("COMM_RATE_ME_SHOW_CLOSE_BUTTON")) {
                buttonClose.setOnTrackedClick(parentTag, "RateMeDialog", "CloseButton") {
                    EventTracker.getInstance().logEvent(where, "CloseD")
                    dismiss()
                }
            } else
                buttonClose.visibility = View.GONE

            // This local is captured both by the OK handler and by the dismiss listener, which
            // reads it afterwards.
            var isBttnOkClicked = false
            bttnOk.setOnTrackedClick(parentTag, "RateMeDialog", "RateButton") {
                // The log tag depends only on the score: 4 logs `GooD_4*`, 5 logs `RateUs_5*`, and
                // 1 to 3 log `FeeDBacK_n*`.
                when (rating) {
                    4
                        -> EventTracker.getInstance().logEvent(where, "GooD_$rating*")
                    5
                        -> EventTracker.getInstance().logEvent(where, "RateUs_$rating*")
                    else
                        -> EventTracker.getInstance().logEvent(where, "FeeDBacK_$rating*")
                }
                // only act once a rating has been chosen
                if (rating > 0) {
                    // It is set before any `dismiss()` so that the dismiss listener records
                    // `true`.
                    isBttnOkClicked = true
                    // Scores 1 to 3 just close, 4 shows a toast and then closes, and 5 closes and
                    // then opens the store page from the activity.
                    if (rating < 4) {
                        dismiss()
                    } else {
                        if (rating < 5) {
                            ToastUtils.show(context, context.getString(R.string.rate_me_thank_you_for_your_rating))
                            dismiss()
                        } else {
                            dismiss()
                            openStorePage(activity)
                        }
                    }
                }
            }

            // Returning `true` consumes every key, including the back key's down event, and only
            // the back key's release logs the event and dismisses.
            setOnKeyListener { di: DialogInterface, keyCode: Int, event: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        EventTracker.getInstance().logEvent(where, "CloseDByBack")
                        dismiss()
                    }
                }
                
                true
            }

            // This runs for every dismissal path, including the close button, the back key and OK.
            // For example, backing out without picking a star stores 0 and `false`.
            setOnDismissListener {_: DialogInterface ->
                // store the chosen rating, whether OK was clicked and when
                PreferenceStore.putInt("RATE_ME_STAR_CHOSE", rating)
                PreferenceStore.putBoolean("RATE_ME_OK_CLICKED", isBttnOkClicked)
                PreferenceStore.putLong("RATE_ME_STAR_CHOSE_RECORD_TIME", System.currentTimeMillis())

                actionWhenDismissed(isBttnOkClicked, rating)
            }
        }
    }

    fun openStorePage(activity: AppCompatActivity) {
        val marketIntent = Intent(Intent.ACTION_VIEW)
        try {
            marketIntent.data = Uri.parse("market://details?id=" + activity.packageName)
            activity.startActivity(marketIntent)
        } catch (anfe: ActivityNotFoundException) {
            try {
                marketIntent.data = Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + activity.packageName
                )
                activity.startActivity(marketIntent)
            } catch (ignore: Exception) { }
        }
    }

    companion object
}
