/*
 * Fragment extensions that pop or navigate through the fragment's NavController and catch every
 * exception. A failed navigation, such as the double navigation the log names, never reaches the
 * caller.
 */
package app.ui

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import logging.Logger

fun Fragment.navigateUp() {
    // Any failure, including a missing NavController, is silently ignored.
    try {
        // The Boolean result of popBackStack is dropped, so callers cannot tell whether anything
        // was popped.
        findNavController().popBackStack()
    } catch (e: Exception) {
    }
}

fun Fragment.safeNavigate(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null
) {
    // Any exception from navigate is logged with the destination id and swallowed.
    try {
        findNavController().navigate(resId, args, navOptions)
    } catch (e: Exception) {
        Logger.log("safeNavigate: Double navigation on id:$resId")
    }
}
