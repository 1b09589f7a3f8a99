/*
 * Resizes the dialog window from dp sizes; does nothing while no dialog or window exists.
 */
package app.ui

import androidx.fragment.app.DialogFragment

fun DialogFragment.setDialogSize(widthDp: Int, heightDp: Int) {
    dialog?.window?.setLayout(widthDp.dpToPx(), heightDp.dpToPx())
}
