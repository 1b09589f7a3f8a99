/*
 * Names the three playlist kinds: USER, CLOUD and CLASSICS.
 */
package pl.weldevo.jalvomex.library.playlist

enum class PlaylistType {
    USER, CLOUD, CLASSICS
}
