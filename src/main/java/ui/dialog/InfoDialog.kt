/*
 * A dialog fragment that shows a title, a description and up to two buttons in a fixed-size,
 * dimmed window with a transparent background. onCreateView copies the text properties into the
 * binding. Each click handler dismisses the dialog, reports a fixed code to the activity's
 * MainViewModel, then calls the optional listener. SingleButtonDialog and ValidatedInputDialog
 * replace onCreateView but inherit this window setup.
 */
package ui.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.ui.dpToPx
import marker.DialogMarker
import pl.weldevo.jalvomex.library.MainViewModel
import ui.binding.InfoDialogBinding

open class InfoDialog : DialogFragment(), DialogMarker {

    private lateinit var binding: InfoDialogBinding
    /**
     * activityViewModels returns the host activity's instance, so dialog clicks reach the
     * activity's own state.
     */
    val viewModel: MainViewModel by activityViewModels()

    var title: String? = null
    var infoText: String? = null
    var primaryButtonText: String? = null
    var secondaryButtonText: String? = null

    private var onPrimaryAction: () -> Unit = {}

    var positiveClickListener: View.OnClickListener? = null
    var negativeClickListener: View.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InfoDialogBinding.inflate(layoutInflater, container, false)
        binding.apply {
            titleText.text = title
            descriptionText.text = infoText
            actionButton.text = primaryButtonText
            actionButton.setOnClickListener { onPositiveClick(it) }
            // secondaryButton is nullable in the binding, so the second button is set up only when
            // the layout has it.
            secondaryButton?.text = secondaryButtonText
            secondaryButton?.setOnClickListener { onNegativeClick(it) }
        }
        return binding.root
    }

    private fun onPositiveClick(view: View) {
        dismiss()
        onPrimaryAction()
        viewModel.onNoteSelected(15)
        positiveClickListener?.onClick(view)
    }

    private fun onNegativeClick(view: View) {
        dismiss()
        viewModel.onNoteSelected(16)
        negativeClickListener?.onClick(view)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // setLayout takes pixels, so the 440 by 250 size goes through dpToPx first.
        window.setLayout(440.dpToPx(), 250.dpToPx())

        val params = window.attributes
        params.dimAmount = 0.5f // dims the content behind the dialog by half
        window.attributes = params
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must come before the dialog's content is set, so the title bar is removed
        // straight after creation.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
