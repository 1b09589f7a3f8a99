/*
 * Shows an end-of-play dialog that fills in stars from a timer subscription, and the user cannot
 * cancel it. Each index the subscription emits fills the star at that position in starsLayout and
 * logs a rating of index + 1. Both buttons report an event: the first then calls the view model,
 * and the second runs completionAction. The subscription is kept in disposable and disposed in U0.
 */
package pl.weldevo.jalvomex.dialog

import ac.b_2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.weldevo.piano.R

import java.util.concurrent.TimeUnit

class WinStarsDialog : CustomDialog() {

    companion object

    @BindView
    @JvmField
    var starsLayout: LinearLayout? = null

    var completionAction: () -> Unit = { }
    /**
     * Must be set before onCreateView runs, because that method reads it to start the animation.
     */
    var starCount: Int = 0
    private var disposable: b_2? = null

    private fun onRateLaterClick(view: View) {
        T1()
        viewModel.onDialogEvent(14)
        viewModel.onWinDialogFirstButtonClicked()
    }

    private fun onContinueClick(view: View) {
        T1()
        viewModel.onDialogEvent(14)
        completionAction()
    }

    private fun logStarRating(starCount: Int) {
        when (starCount) {
            // Only ratings 1 to 3 are logged; for example, index 3 gives rating 4, which matches
            // no branch and logs nothing.
            1 -> viewModel.onDialogEvent(18)
            2 -> viewModel.onDialogEvent(19)
            3 -> viewModel.onDialogEvent(20)
        }
    }

    private fun startStarAnimation(starCount: Int, starsLayout: LinearLayout?) {
        // A zero or negative starCount starts no subscription, so every star stays unfilled.
        if (o() != null && starCount > 0) {
            disposable = wb.k_2.z(0, starCount.toLong(), 500, 500, TimeUnit.MILLISECONDS)
                .D(zb.a_2.a())
                .L({ idx ->
                    val star = starsLayout!!.getChildAt(idx.toInt()) as ImageView
                    // The !! and the cast assume starsLayout holds an ImageView at every emitted
                    // index.
                    star.setImageResource(R.drawable.ic_star_filled_32)
                    logStarRating(idx.toInt() + 1)
                }, xh.b_2.b("WinStarsDialog.showStars: "))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.end_play_stars_dialog, container)

        val dialog = W1()!!
        dialog.setCancelable(false)
        unbinder = ButterKnife.bind(this, view)

        with(dialogTitleTextView!!) { text = title }
        with(dialogTextView!!) { text = message }
        with(firstButton!!) { setOnClickListener(::onRateLaterClick) }

        secondButton!!.apply { setOnClickListener(::onContinueClick) }

        startStarAnimation(starCount, starsLayout)

        return view
    }

    override fun T0() {
        super.T0()
        val window = W1()?.window
        window?.apply {
            setLayout(gh.a_2.a(424), gh.a_2.a(310))
        }
    }

    override fun U0() {
        super.U0()
        disposable?.dispose()
    }
}
