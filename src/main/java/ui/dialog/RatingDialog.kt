/*
 * Non-cancelable result dialog. setStarsScore and setOnCloseAction store values that onCreateView
 * reads, so both must be set before the view is created. The view takes its title and description
 * from the base dialog and fills each star whose index is below the score. Its button dismisses
 * the dialog, calls the view model and then runs the stored action.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import pl.weldevo.jalvomex.library.KeyImageIds
import pl.weldevo.jalvomex.library.ViewIds
import ui.binding.RatingDialogBinding

/**
 * Shows the lesson result with stars filled up to the score; its one button closes it and runs the
 * close action.
 */
class RatingDialog : InfoDialog() {

    private lateinit var binding: RatingDialogBinding
    private var starsScore: Int = 0
    private var onCloseAction: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RatingDialogBinding.inflate(layoutInflater, container, false)
        dialog!!.setCancelable(false)
        binding.apply {
            titleText.text = title
            descriptionText.text = infoText
            actionButton.setOnClickListener { onCloseClick() }
        }
        showStars(binding.root.findViewById(ViewIds.starsLayout))
        return binding.root
    }

    private fun showStars(starsLayout: LinearLayout) {
        starsLayout.visibility = View.VISIBLE
        for (i in 0 until starsLayout.childCount) {
            val star = starsLayout.getChildAt(i) as ImageView
            // Example: score 3 with five stars fills indices 0 to 2 and leaves 3 and 4 empty; a
            // score above the child count fills all of them, and 0 fills none.
            star.setImageResource(if (i < starsScore) KeyImageIds.starFilled else KeyImageIds.starEmpty)
        }
    }

    private fun onCloseClick() {
        dismiss()
        viewModel.onNoteSelected(14)
        onCloseAction()
    }

    fun setStarsScore(score: Int) {
        starsScore = score
    }

    fun setOnCloseAction(action: () -> Unit) {
        onCloseAction = action
    }
}
