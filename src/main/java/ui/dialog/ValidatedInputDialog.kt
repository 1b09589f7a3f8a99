/*
 * An InfoDialog variant with a text field. The primary button runs its action and closes the
 * dialog, while submit checks the entered text against an optional validator. Accepted input
 * closes the dialog, reports a fixed code and reaches the submit callback. Rejected input keeps
 * the dialog open and replaces the info text with the validator's error message.
 */
package ui.dialog

import analytics.AdAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import pl.weldevo.jalvomex.library.R
import ui.binding.ValidatedInputBinding

class ValidatedInputDialog : InfoDialog() {
    private lateinit var binding: ValidatedInputBinding
    private var onPrimaryAction: () -> Unit = {}
    private var onInputSubmit: (String) -> Unit = {}
    private var validator: InputValidator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ValidatedInputBinding.inflate(layoutInflater, container, false)
        dialog!!.setCancelable(false)
        binding.apply {
            titleText.text = title
            // Inside binding.apply, infoText names the binding's view, so the label is needed to
            // reach the dialog's string property.
            infoText.text = this@ValidatedInputDialog.infoText
            primaryButton.text = primaryButtonText
            primaryButton.setOnClickListener { onPrimaryClick(it) }
            submitButton.text = secondaryButtonText
            submitButton.setOnClickListener { onSubmitClick(this, it) }
        }
        return binding.root
    }

    private fun onPrimaryClick(view: View) {
        onPrimaryAction()
        dismiss()
        viewModel.onNoteSelected(15)
    }

    private fun onSubmitClick(binding: ValidatedInputBinding, view: View) {
        val input = binding.inputText.text.toString()
        if (validateInput(input)) {

            // Compares the dialog's title with a string resource, so the analytics call runs only
            // for the dialog titled with set_password.
            if (getString(R.string.set_password) == title) {
                AdAnalytics.aceptPassword(
                    requireActivity() as AppCompatActivity,
                    500
                )
            }

            dismiss()
            viewModel.onNoteSelected(17)
            onInputSubmit(input)
        } else {
            // validateInput returns false only when a validator exists, so the !! here cannot
            // fail.
            binding.infoText.text = getString(validator!!.getValidationErrorRes(input))
        }
    }

    /**
     * With no validator, all input passes, including an empty string.
     */
    private fun validateInput(result: String): Boolean {
        validator?.let {
            return it.isInputValid(result)
        }
        return true
    }

    fun setOnPrimaryAction(action: () -> Unit) {
        onPrimaryAction = action
    }

    fun setOnInputSubmit(action: (input: String) -> Unit) {
        onInputSubmit = action
    }

    fun setValidator(validator: InputValidator?) {
        this.validator = validator
    }

    interface InputValidator {
        fun isInputValid(result: String): Boolean
        @StringRes
        fun getValidationErrorRes(result: String): Int
    }
}
