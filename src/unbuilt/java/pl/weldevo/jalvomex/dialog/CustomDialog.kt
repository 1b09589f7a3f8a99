/*
 * Shows a two-button dialog whose title, message and button labels are set on its fields before it
 * is displayed. onCreateView inflates the layout, binds the views with ButterKnife, fills them and
 * wires the buttons. Each click reports a numbered event to the MainViewModel and then runs the
 * caller's listener, if one was set. The unbinder saved at bind time is released in D0, so binding
 * has to happen before that override runs.
 */
package pl.weldevo.jalvomex.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.weldevo.piano.R

import pl.weldevo.jalvomex.MainViewModel

open class CustomDialog : DialogFragment() {

    @BindView
    @JvmField
    var dialogTitleTextView: TextView? = null
    @BindView
    @JvmField
    var dialogTextView: TextView? = null
    @BindView
    @JvmField
    var firstButton: TextView? = null
    @BindView
    @JvmField
    var secondButton: TextView? = null

    var unbinder: Unbinder? = null
    var title: String? = null
    var message: String? = null
    var firstButtonText: String? = null
    var secondButtonText: String? = null
    var firstClickListener: View.OnClickListener? = null
    var secondClickListener: View.OnClickListener? = null
    private var firstButtonAction: () -> Unit = { }

    /**
     * Scoped to the host activity, so dialog events reach the same MainViewModel instance that the
     * activity uses.
     */
    val viewModel: MainViewModel by activityViewModels()

    //region Listeners

    private fun onFirstButtonClick(view: View) {
        T1()
        firstButtonAction()
        viewModel.onDialogEvent(15)
        firstClickListener?.onClick(view)
    }

    private fun onSecondButtonClick(view: View) {
        T1()
        viewModel.onDialogEvent(16)
        secondClickListener?.onClick(view)
    }

    //endregion

    //region Lifecycle methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fragment, container)
        unbinder = ButterKnife.bind(this, view)

        // The layout must contain the title, message and first button, because each !! throws if
        // binding left that view null.
        with(dialogTitleTextView!!) { text = title }
        with(dialogTextView!!) { text = message }
        with(firstButton!!) {
            text = firstButtonText
            setOnClickListener(::onFirstButtonClick)
        }

        // The second button is optional, so a layout without it gives a single-button dialog.
        secondButton?.apply {
            text = secondButtonText
            setOnClickListener(::onSecondButtonClick)
        }

        return view
    }

    override fun D0() {
        super.D0()
        // The !! assumes that onCreateView has already run and stored the unbinder.
        unbinder!!.unbind()
    }

    override fun T0() {
        super.T0()
        val window = W1()?.window
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(gh.a_2.a(440), gh.a_2.a(250))

            val params = attributes
            params.dimAmount = .5f
            attributes = params
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested before any content is set on the window, which requestFeature requires.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    //endregion
}
