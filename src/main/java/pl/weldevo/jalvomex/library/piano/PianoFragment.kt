/*
 * Shows the song chosen in the activity-scoped MainViewModel with its elapsed time, score and
 * piano state, and redraws the bound views each time a LiveData emits. Taps on the toolbar images
 * are passed to the view model. The lessons and play buttons navigate only when the view model
 * agrees to start playing. Several observers write the same subtitle text, so the latest emission
 * wins. The binding exists only between onCreateView and onDestroyView, and the shop-visibility
 * flow is collected only while the view is started.
 */
package pl.weldevo.jalvomex.library.piano

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.safeNavigate
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import pl.weldevo.jalvomex.library.MainViewModel
import pl.weldevo.jalvomex.library.NavIds
import pl.weldevo.jalvomex.library.KeyImageIds
import pl.weldevo.jalvomex.library.R
import pl.weldevo.jalvomex.library.game.GameSongScore
import pl.weldevo.jalvomex.library.player.PlayState
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.ISongData
import ui.binding.SettingsBinding
import analytics.ToolbarAnalytics
import logging.Logger

@SuppressLint("SetTextI18n")
class PianoFragment : PianoFragmentBase() {

    private var _binding: SettingsBinding? = null
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Throws if read before onCreateView or after onDestroyView. The shop collector reads it only
     * while the view is started.
     */
    internal val binding: SettingsBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs on every view creation, with or without saved state, so stopped lessons are also
        // resumed after recreation.
        viewModel.resumeLessonsIfStopped()
    }

    private fun observeViewModel() {
        viewModel.getSelectedSongWithLanguage().observe(viewLifecycleOwner) { onSongSelected(it) }
        viewModel.getSeconds().observe(viewLifecycleOwner, ::onPositionChanged)
        viewModel.getTimeElapsed().observe(viewLifecycleOwner, ::onTimeChanged)
        // distinctUntilChanged skips a redraw when the new PianoState equals the previous one
        // field by field.
        viewModel.getPianoState().distinctUntilChanged().observe(viewLifecycleOwner, ::onStateChanged)
        viewModel.getScore().observe(viewLifecycleOwner, ::onScoreChanged)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collection restarts on each start and is cancelled on stop, so the badge
                // changes only while the views are on screen.
                ToolbarAnalytics.shopVisibility().collect(ShopVisibilityCollector(this@PianoFragment))
            }
        }
    }

    private fun onSongSelected(pair: Pair<ISongData, String>) {
        bindSong(pair.first, pair.second)
    }

    private fun onPositionChanged(seconds: Int) {
        // The trailing slash pairs with the song length in footerText, so 65 seconds reads "01:05
        // /".
        binding.subtitleText.text = "${seconds.formatTime()} /"
    }

    private fun onTimeChanged(elapsedSeconds: Long) {
        binding.titleText.text = resources.getString(R.string.recording)
        binding.subtitleText.text = elapsedSeconds.toInt().formatTime()
        binding.footerText.text = ""
        // Alternate the key image every second
        if (elapsedSeconds % 2 == 1L) {
            // For example, 3 elapsed seconds selects the odd image and 4 the even one.
            // onStateChanged resets it to the even image.
            binding.keyImage.setImageResource(KeyImageIds.oddKeyImage)
        } else {
            binding.keyImage.setImageResource(KeyImageIds.evenKeyImage)
        }
    }

    private fun onStateChanged(state: PianoState) {
        Logger.log("%s", state)
        binding.keyImage.setImageResource(KeyImageIds.evenKeyImage)
        binding.pianoImage.setImageResource(
            if (state.playState == PlayState.PLAYING) KeyImageIds.pauseImage else KeyImageIds.playImage
        )

        // LESSONS checks the switch, shows valueText and hides footerText. PLAY and RECORD do the
        // reverse.
        binding.soundSwitch.isChecked = state.pianoMode == PianoMode.LESSONS
        binding.valueText.visibility = if (state.pianoMode == PianoMode.LESSONS) View.VISIBLE else View.INVISIBLE
        binding.footerText.visibility = if (state.pianoMode == PianoMode.LESSONS) View.INVISIBLE else View.VISIBLE
    }

    private fun onScoreChanged(score: GameSongScore) {
        // valueText completes the slash: 7 good clicks out of 42 notes reads "Score: 7/" next to
        // "42".
        binding.subtitleText.text = "Score: ${score.userGoodClicks}/"
        binding.valueText.text = score.midiSongNotesLength.toString()
    }

    private fun bindSong(song: ISongData, languageCode: String) {
        binding.titleText.text = song.getTitle(languageCode)
        binding.footerText.text = " ${song.lengthSeconds.formatTime()}"
        // Resets the position to 00:00 until getSeconds emits.
        binding.subtitleText.text = 0.formatTime() + " /"
        // Only cloud songs offer adding to the library. The icon shows whether the song is already
        // added, and tapping it calls addToUserSongs.
        if (song is CloudSongData) {
            binding.logoImage.visibility = View.VISIBLE
            binding.logoImage.setImageResource(if (song.isAdded) KeyImageIds.songAdded else KeyImageIds.addSong)
            binding.logoImage.setOnClickListener { onAddToLibraryClick(song, it) }
        } else {
            binding.logoImage.visibility = View.INVISIBLE
        }
    }

    private fun onAddToLibraryClick(song: CloudSongData, view: View) {
        viewModel.addToUserSongs(song, true)
    }

    private fun bindClickListeners() {
        binding.avatarImage.setOnClickListener(::onBackClick)
        binding.soundSwitch.setOnClickListener(::onModeClick)
        binding.iconImage.setOnClickListener(::onLessonsClick)
        binding.leftImage.setOnClickListener(::onPlayClick)
        binding.keyImage.setOnClickListener(::onRecordClick)
        binding.pianoImage.setOnClickListener(::onPlayPauseClick)
        binding.menuImage.setOnClickListener(::onStopClick)
        binding.badgeImage.setOnClickListener(::onToolbarClick)
    }

    private fun onRecordClick(view: View) {
        viewModel.onRecordClicked()
    }

    private fun onPlayPauseClick(view: View) {
        viewModel.onPlayClicked()
    }

    private fun onStopClick(view: View) {
        viewModel.playIfNotLessons()
    }

    private fun onToolbarClick(view: View) {
        ToolbarAnalytics.logClick(requireActivity(), "piano_fragment_toolbar")
    }

    private fun onBackClick(view: View) {
        viewModel.showLoading()
    }

    private fun onModeClick(view: View) {
        viewModel.onModeClicked()
    }

    private fun onLessonsClick(view: View) {
        // startPlaying decides whether navigation happens. A false result leaves the user on this
        // screen.
        if (viewModel.startPlaying()) safeNavigate(NavIds.LESSONS)
    }

    private fun onPlayClick(view: View) {
        if (viewModel.startPlaying()) safeNavigate(NavIds.PLAY)
    }

    private fun Int.formatTime(): String {
        val timeInSeconds = this.toLong()
        // For example, 125 seconds gives 2 minutes and 5 seconds, formatted as 02:05. Minutes are
        // not wrapped into hours, so 6000 seconds gives 100:00.
        val min = TimeUnit.SECONDS.toMinutes(timeInSeconds)
        val sec = timeInSeconds - TimeUnit.MINUTES.toSeconds(min)
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", min, sec)
    }
}
