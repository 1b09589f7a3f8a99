/*
 * Picks the drawer class matching the style's shape kind.
 */
package app.ui.drawing

fun createDrawer(style: ItemStyle): ItemDrawer {
    return when (style.shape) {
        is ItemShape.RoundRect -> RoundRectDrawer(style)
        is ItemShape.Circle -> CircleDrawer(style)
    }
}
