/*
 * Reuses the base dialog's fields but inflates a layout with a text field, and the user cannot
 * cancel it. The first button runs confirmAction. The second button checks the typed text with the
 * optional validator. On success it reports an event and hands the text to resultConsumer;
 * otherwise it shows the validator's error message in place of the dialog message.
 */
package pl.weldevo.jalvomex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.weldevo.piano.R

class EditTextDialog : CustomDialog() {

    @BindView
    @JvmField
    var editTextView: TextView? = null

    var resultConsumer: (String) -> Unit = { }
    var confirmAction: () -> Unit = { }
    var validator: InputValidator? = null

    /**
     * With no validator, any input counts as valid, including an empty one.
     */
    private fun isInputValid(result: String): Boolean = validator?.isValid(result) ?: true

    interface InputValidator {
        fun getErrorMessage(result: String): String
        fun isValid(result: String): Boolean
    }

    //region Listeners

    private fun onConfirmClick(view: View) {
        confirmAction()
        T1()
        viewModel.onDialogEvent(15)
    }

    private fun onSubmitClick(view: View) {
        val inputString = editTextView!!.text.toString()
        if (isInputValid(inputString)) {
            T1()
            viewModel.onDialogEvent(17)
            resultConsumer.invoke(inputString)
        } else {
            // Reached only when a validator exists, since a null validator makes isInputValid
            // return true, so the !! cannot fail here.
            with(dialogTextView!!) { text = validator!!.getErrorMessage(inputString) }
        }
    }

    //endregion

    //region Lifecycle methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.edit_text_dialog_fragment, container)

        val dialog = W1()!!
        dialog.setCancelable(false)
        unbinder = ButterKnife.bind(this, view)

        with(dialogTitleTextView!!) { text = title }
        with(dialogTextView!!) { text = message }
        with(firstButton!!) {
            text = firstButtonText
            setOnClickListener(::onConfirmClick)
        }

        secondButton?.apply {
            text = secondButtonText
            setOnClickListener(::onSubmitClick)
        }

        return view
    }

    //endregion
}
