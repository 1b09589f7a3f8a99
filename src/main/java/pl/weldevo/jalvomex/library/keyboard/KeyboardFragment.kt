package pl.weldevo.jalvomex.keyboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import base.BaseFragment
import databinding.FragmentKeyboardBinding
import pl.weldevo.jalvomex.MainViewModel

class KeyboardFragment : BaseFragment() {

    private var _binding: FragmentKeyboardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = this._binding!!

    /**
     * Scoped to the activity, so the same instances are shared with other fragments and survive
     * this view being recreated.
     */
    private val keyboardViewModel: KeyboardViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this._binding = FragmentKeyboardBinding.inflate(inflater, container, false)

        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy while
        // the fragment itself lives on.
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keyboardView = this.binding.keyboardView

        this.keyboardViewModel.keyboardSettings.observe(this.viewLifecycleOwner) { keyboardSettings ->
            keyboardView.setKeyboardSettings(keyboardSettings)
        }

        keyboardView.setKeyNoteEvents { note ->
            this.keyboardViewModel.onKeyNoteEvent(note)
        }

        this.keyboardViewModel.keyboardPosition.observe(this.viewLifecycleOwner) { position ->
            keyboardView.scrollTo(position)
        }

        this.keyboardViewModel.playedNoteEvents.observe(this.viewLifecycleOwner) { note ->
            keyboardView.showLessonsMidiNote(note)
        }

        // Any emitted value releases every key; the payload is ignored.
        this.keyboardViewModel.scrollRequests.observe(this.viewLifecycleOwner) {
            keyboardView.releaseAllKeys()
        }

        // The mapped LiveData does not skip repeats, so setPianoMode runs on every state change,
        // even when the mode is unchanged.
        this.mainViewModel.state.map { it.pianoMode }
            .observe(this.viewLifecycleOwner) { mode ->
                keyboardView.setPianoMode(mode)
            }

        this.keyboardViewModel.midiInputEvents.observe(this.viewLifecycleOwner) { note ->
            keyboardView.onMidiNotePlayed(note)
        }
    }
}
