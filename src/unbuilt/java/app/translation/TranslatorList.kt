/*
 * Holds a list of Translator instances as a single value.
 */
package app.translation

import types.delegate.Translator

class TranslatorList(
    val translators: List<Translator>
)
