/*
 * Builds a context whose resources resolve in a given locale. The current configuration is copied,
 * so the caller's context is left unchanged. The copy gets the new locale, and the derived context
 * is then wrapped.
 */
package pl.weldevo.jalvomex.library.playlist

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrapContext(context: Context, newLocale: Locale): ContextWrapper {
            val config = Configuration(context.resources.configuration)
            config.setLocale(newLocale)
            val newContext = context.createConfigurationContext(config)
            return LocaleContextWrapper(newContext)
        }
    }
}
