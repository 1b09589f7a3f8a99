/*
 * Shows the settings screen and keeps it in step with the settings held by the activity-scoped
 * MenuViewModel. An observer writes each new settings value into the key count, the subtitles
 * switch and the language buttons. Click listeners send the user's changes back to the view model,
 * and the next value it publishes is shown by that same observer.
 */
package pl.weldevo.jalvomex.library.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import pl.weldevo.jalvomex.library.R
import pl.weldevo.jalvomex.library.room.settings.SettingsData

/**
 * Number of visible white keys, note names on the keys and the language.
 */
class SettingsFragment : SettingsFragmentBase() {

    /**
     * Scoped to the activity, so all fragments of that activity share one instance and see the
     * same settings.
     */
    private val menuViewModel: MenuViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.menu_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keysValue = view.findViewById<TextView>(R.id.menu_keys_value)
        val subtitlesSwitch = view.findViewById<CompoundButton>(R.id.menu_subtitles_switch)
        val english = view.findViewById<RadioButton>(R.id.menu_language_en)
        val polish = view.findViewById<RadioButton>(R.id.menu_language_pl)

        // Tied to the view lifecycle, so it stops when the view is destroyed and starts again with
        // the new views after recreation.
        menuViewModel.settings().observe(viewLifecycleOwner) { settings ->
            keysValue.text = settings.keyboardSettings.visibleWhiteKeys.toString()
            subtitlesSwitch.isChecked = settings.keyboardSettings.subtitlesState.enabled
            // Both buttons are set by comparing against the same code, so a code that matches
            // neither leaves both unchecked.
            english.isChecked = settings.languageCode == SettingsData.ENGLISH_CODE
            polish.isChecked = settings.languageCode == SettingsData.POLISH_CODE
        }

        // Click listeners only, so the values set by the observer are not stored back.
        view.findViewById<View>(R.id.menu_keys_minus).setOnClickListener { menuViewModel.changeVisibleWhiteKeys(-1) }
        view.findViewById<View>(R.id.menu_keys_plus).setOnClickListener { menuViewModel.changeVisibleWhiteKeys(1) }
        // The switch has already toggled when its click listener runs, so isChecked is the state
        // the user just chose.
        subtitlesSwitch.setOnClickListener { menuViewModel.setSubtitlesEnabled(subtitlesSwitch.isChecked) }
        english.setOnClickListener { menuViewModel.setLanguageCode(SettingsData.ENGLISH_CODE) }
        polish.setOnClickListener { menuViewModel.setLanguageCode(SettingsData.POLISH_CODE) }
    }
}
