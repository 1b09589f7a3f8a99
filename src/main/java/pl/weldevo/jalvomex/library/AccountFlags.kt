/*
 * A single shared instance, reached through instance() from both Kotlin and Java, answers
 * availability for any song id.
 */
package pl.weldevo.jalvomex.library

/**
 * Tells which bundled songs are available. Nothing in the app disables a song, so all are.
 */
class AccountFlags private constructor() {

    fun isEnabled(songId: Int): Boolean = true

    companion object {
        private val INSTANCE = AccountFlags()

        @JvmStatic
        fun instance(): AccountFlags = INSTANCE
    }
}
