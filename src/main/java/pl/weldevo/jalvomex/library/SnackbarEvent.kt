/*
 * A closed set of snackbar events; Message carries a string resource id.
 */
package pl.weldevo.jalvomex.library

sealed class SnackbarEvent {
    data class Message(val id: Int) : SnackbarEvent()
}
