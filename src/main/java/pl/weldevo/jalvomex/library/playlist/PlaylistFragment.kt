/*
 * Shows a song list that switches between the user's collection and a cloud list, and rebuilds the
 * list adapter whenever the playlist type or the settings change. The activity-shared
 * MainViewModel supplies songs, the loading flag, song-selection events and the current playlist
 * type. That type is paired with settings from the fragment's own MenuViewModel and passed to
 * renderState. renderState cancels the old adapter's search, builds the adapter for the type with
 * the settings' language code, and wires it to the list, the tab titles and the search field. Tab
 * clicks only write a new type back to MainViewModel, and the resulting state change drives the
 * next render.
 */
package pl.weldevo.jalvomex.library.playlist

import analytics.AdAnalytics
import analytics.ToolbarAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.ui.safeNavigate
import app.ui.zip
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import kotlinx.coroutines.launch
import logging.Logger
import pl.weldevo.jalvomex.library.MainViewModel
import pl.weldevo.jalvomex.library.R
import pl.weldevo.jalvomex.library.menu.MenuViewModel
import pl.weldevo.jalvomex.library.room.settings.SettingsData
import pl.weldevo.jalvomex.library.room.song.ISongData
import songs.SongRepository
import ui.binding.SongListBinding

class PlaylistFragment : InjectableFragment() {

    /**
     * Must be assigned before the first cloud-mode render, because renderState passes it to
     * CloudPlaylistAdapter; reading it earlier throws.
     */
    lateinit var songRepository: SongRepository

    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Scoped to this fragment, unlike mainViewModel, which the activity shares.
     */
    private val settingsViewModel by viewModels<MenuViewModel>(ownerProducer = { this })
    /**
     * Read by the tab click listeners at click time, so they always see the latest rendered type.
     */
    private var isCloudMode: Boolean = false
    /**
     * Null until the first renderState, so song updates that arrive earlier are dropped here and
     * copied in by renderState instead.
     */
    private var adapter: SongListAdapter? = null
    private lateinit var songs: LiveData<List<ISongData>>

    private var _binding: SongListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val playlistListView get() = binding.songList
    private val playlistTitleTextView get() = binding.secondButton
    private val cloudListTitleTextView get() = binding.thirdButton
    private val searchEditText get() = binding.searchInput
    private val noAdsButton get() = binding.fourthButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SongListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Search subscriptions are stopped before the binding is released, so none of them
        // outlives the destroyed search field.
        stopSearch()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is premium owned, which hides the no-ads button.
        viewLifecycleOwner.lifecycleScope.launch {
            ToolbarAnalytics.shopVisibility().collect {
                noAdsButton.visibility = if (it) View.GONE else View.VISIBLE
            }
        }

        songs = mainViewModel.getSongs()
        songs.observe(viewLifecycleOwner) {
            // The adapter receives its own ArrayList copy rather than the LiveData's list.
            adapter?.setSongs(ArrayList(it))
        }

        mainViewModel.getIsLoading().observe(viewLifecycleOwner) {
            binding.loadingBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        mainViewModel.getSongSelectedEvents().observe(viewLifecycleOwner) {
            navigateToPiano()
        }

        // Each new pair of playlist type and settings rebuilds the adapter, even when only the
        // language changed.
        mainViewModel.getPlaylistState().zip(settingsViewModel.settings()).observe(viewLifecycleOwner) {
            renderState(it)
        }

        val onBackClick = View.OnClickListener {
            requireActivity().onBackPressed()
        }
        binding.firstButton.setOnClickListener(onBackClick)
        binding.logoImage.setOnClickListener(onBackClick)

        noAdsButton.setOnClickListener {
            ToolbarAnalytics.logClick(requireActivity(), "from_playlist_fragment")
        }
    }

    fun navigateToPiano() {
        safeNavigate(R.id.action_playlistsFragment_to_pianoFragment)
    }

    private fun stopSearch() {
        (adapter as? PlaylistAdapter)?.cancelSearch()
        (adapter as? CloudPlaylistAdapter)?.disposeTextChanges()
    }


    private fun renderState(state: Pair<PlaylistType, SettingsData>) {
        Logger.log("playlistState = [${state}]")
        isCloudMode = state.first == PlaylistType.CLOUD
        // The old adapter's search is cancelled first, so its pending results cannot overwrite the
        // new list.
        stopSearch()
        val newAdapter: SongListAdapter = if (isCloudMode) {
            CloudPlaylistAdapter(
                requireActivity().application,
                songRepository,
                state.second.languageCode,
                mainViewModel
            )
        } else {
            PlaylistAdapter(requireActivity().application, state.second.languageCode, mainViewModel)
        }
        adapter = newAdapter
        // Each adapter is both the list's data source and its click listener.
        playlistListView.adapter = newAdapter
        playlistListView.onItemClickListener = newAdapter
        // Listeners are replaced on each render; the isCloudMode check makes a click on the
        // already active tab do nothing.
        playlistTitleTextView.setOnClickListener {
            if (isCloudMode) {
                val act = activity as? AppCompatActivity

                act?.let { AdAnalytics.onPlaylistTabClicked(it) }
                mainViewModel.setPlaylistState(PlaylistType.USER)
            }
        }
        cloudListTitleTextView.setOnClickListener {
            if (!isCloudMode) {
                val act = activity as? AppCompatActivity
                act?.let { AdAnalytics.onPlaylistTabClicked(it) }
                mainViewModel.setPlaylistState(PlaylistType.CLOUD)
            }
        }
        if (isCloudMode) {
            showUsersSongs(isCloudMode)
        } else {
            showCollection(isCloudMode)
        }

        // Searches follow the text as it is typed; the first emission is the current text.
        if (newAdapter is CloudPlaylistAdapter) {
            newAdapter.subscribeTextChanges(getSearchTextChanges())
        } else {
            // The songs observer fires only on changes, so a fresh PlaylistAdapter is filled from
            // the current value here.
            songs.value?.let { newAdapter.setSongs(ArrayList(it)) }
            (newAdapter as PlaylistAdapter).bindSearchInput(getSearchTextChanges())
        }
    }

    private fun showUsersSongs(isCloudMode: Boolean) {
        updateTitleVisibility(isCloudMode)
        // The text is cleared before the new adapter subscribes, so the first emission it sees is
        // empty text; for example, switching tabs with "abc" typed starts the new list unfiltered.
        searchEditText.setText("")
        searchEditText.hint = resources.getString(R.string.users_songs)
    }

    private fun showCollection(isCloudMode: Boolean) {
        updateTitleVisibility(isCloudMode)
        searchEditText.setText("")
        searchEditText.hint = resources.getString(R.string.my_collection)
    }

    // Marks the title of the active list as selected
    private fun updateTitleVisibility(isCloudMode: Boolean) {
        playlistTitleTextView.applyActiveState(!isCloudMode)
        cloudListTitleTextView.applyActiveState(isCloudMode)
    }

    fun getSearchTextChanges(): InitialValueObservable<TextViewTextChangeEvent> =
        RxTextView.textChangeEvents(searchEditText)

    fun scrollToTop() {
        // Both calls are made so the list jumps past any header and then animates to the first
        // row.
        playlistListView.setSelectionAfterHeaderView()
        playlistListView.smoothScrollToPosition(0)
    }
}
