/*
 * A non-cancelable, one-button variant of InfoDialog with its own layout. Its single click handler
 * dismisses the dialog, reports a fixed code to the view model, then runs the action given to
 * setOnPrimaryAction.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.binding.RatingDialogBinding

class SingleButtonDialog : InfoDialog() {

    private lateinit var binding: RatingDialogBinding
    private var onPrimaryAction: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RatingDialogBinding.inflate(layoutInflater, container, false)
        // Throws if the fragment has no dialog; otherwise back presses and outside taps no longer
        // close it.
        dialog!!.setCancelable(false)
        binding.apply {
            titleText.text = title
            descriptionText.text = infoText
            actionButton.text = primaryButtonText
            actionButton.setOnClickListener { onPrimaryClick(it) }
        }

        return binding.root
    }

    private fun onPrimaryClick(view: View) {
        dismiss()
        viewModel.onNoteSelected(14)
        onPrimaryAction()
    }

    fun setOnPrimaryAction(action: () -> Unit) {
        onPrimaryAction = action
    }
}
