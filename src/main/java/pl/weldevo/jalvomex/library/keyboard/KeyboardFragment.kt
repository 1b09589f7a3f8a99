/*
 * Hosts a keyboard view and connects it to two view models shared across the activity. The view is
 * inflated in onCreateView, wired in onViewCreated and released in onDestroyView. Settings,
 * position, piano mode and note events flow into the view, and key presses flow back through a
 * callback.
 */
package pl.weldevo.jalvomex.library.keyboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import base.BaseFragment
import pl.weldevo.jalvomex.library.MainViewModel
import ui.binding.FragmentKeyboardBinding

class KeyboardFragment : BaseFragment() {

    private var _binding: FragmentKeyboardBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = this._binding!!

    private val keyboardViewModel: KeyboardViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        this._binding = FragmentKeyboardBinding.inflate(inflater, container, false)

        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be collected while the fragment lives
        // on.
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keyboardView = this.binding.keyboardView

        // Observers use viewLifecycleOwner so they stop when the view is destroyed.
        this.keyboardViewModel.getKeyboardSettings().observe(this.viewLifecycleOwner) { keyboardSettings ->
            keyboardView.setKeyboardSettings(keyboardSettings)
        }

        keyboardView.keyNoteEvents = { note ->
            this.keyboardViewModel.playKeyNote(note)
        }

        this.keyboardViewModel.getKeyboardPosition().observe(this.viewLifecycleOwner) { position ->
            keyboardView.setKeyboardPosition(position)
        }

        this.keyboardViewModel.getNoteHitEvents().observe(this.viewLifecycleOwner) { note ->
            keyboardView.markLessonNote(note)
        }

        // The event value is ignored, so any stop releases every held key.
        this.keyboardViewModel.getPlaybackStoppedEvents().observe(this.viewLifecycleOwner) {
            keyboardView.releaseAllKeys()
        }

        // Only pianoMode from the piano state reaches the view.
        this.mainViewModel.getPianoState().map { it.pianoMode }
            .observe(this.viewLifecycleOwner) { mode ->
                keyboardView.setPianoMode(mode)
            }

        this.keyboardViewModel.getNoteStartEvents().observe(this.viewLifecycleOwner) { note ->
            keyboardView.playMidiNote(note)
        }
    }
}
