/*
 * Exposes a colour resource id as a plain Java constant.
 */
package pl.weldevo.jalvomex.library;

/** Colour ids. */
public final class ColorIds {
    public static final int activeLabel = R.color.active_label;

    private ColorIds() {
    }
}
