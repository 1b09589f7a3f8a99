/*
 * Builds configured dialog fragments: each function creates a concrete dialog class, copies the
 * texts into its public properties, wires callbacks through setters or listener fields, and
 * returns it typed as InfoDialog. The dialog classes here read these properties in onCreateView,
 * so they must be set before the dialog is shown.
 */
package ui.dialog

import android.view.View

object DialogFactory {
    @JvmStatic
    fun createValidatedDialog(
        title: String?,
        infoText: String?,
        buttonText1: String?,
        buttonText2: String?,
        button2Action: (input: String) -> Unit,
        validator: ValidatedInputDialog.InputValidator?,
        button1Action: () -> Unit
    ): InfoDialog {
        // buttonText1 labels the primary button, and button1Action runs when it is clicked.
        // buttonText2 labels the submit button, and button2Action receives the entered text only
        // after the validator accepts it, or on any submit when validator is null.
        return ValidatedInputDialog().apply {
            this.title = title
            this.infoText = infoText
            this.primaryButtonText = buttonText1
            this.secondaryButtonText = buttonText2
            setOnPrimaryAction(button1Action)
            setOnInputSubmit(button2Action)
            setValidator(validator)
        }
    }

    @JvmStatic
    fun createInfoDialog(
        title: String?,
        infoText: String?,
        buttonText1: String?,
        buttonText2: String?,
        button1Click: View.OnClickListener?,
        button2Click: View.OnClickListener?
    ): InfoDialog {
        return InfoDialog().apply {
            this.title = title
            this.infoText = infoText
            this.primaryButtonText = buttonText1
            this.secondaryButtonText = buttonText2
            this.positiveClickListener = button1Click
            this.negativeClickListener = button2Click
        }
    }

    fun createSingleButtonDialog(
        title: String, infoText: String,
        buttonCloseText: String, onCloseAction: () -> Unit
    ): InfoDialog {
        return SingleButtonDialog().apply {
            this.title = title
            this.infoText = infoText
            this.primaryButtonText = buttonCloseText
            setOnPrimaryAction(onCloseAction)
        }

    }

    fun createRatingDialog(
        title: String?, infoText: String?,
        starsScore: Int, onCloseAction: () -> Unit
    ): InfoDialog {
        return RatingDialog().apply {
            this.title = title
            this.infoText = infoText

            this.setStarsScore(starsScore)
            this.setOnCloseAction(onCloseAction)
        }

    }
}
