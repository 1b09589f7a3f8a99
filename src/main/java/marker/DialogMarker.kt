package marker

/** Marks the app's dialog fragments. */
interface DialogMarker
