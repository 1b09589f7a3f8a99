package pl.weldevo.jalvomex.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.weldevo.piano.R
import common.BaseFragment
import common.CloudSongsAdapter
import common.PlaylistSource
import common.SongsAdapter
import common.UserSongsAdapter
import common.setTabSelected
import di.a_2
import helpers.AppHelper
import io.reactivex.Observable
import javax.inject.Inject
import pl.weldevo.jalvomex.MainViewModel
import pl.weldevo.jalvomex.menu.SettingsViewModel
import pl.weldevo.jalvomex.repository.OldRepositoryModule
import pl.weldevo.jalvomex.room.settings.SettingsData
import utils.combine
import utils.navigate

class PlaylistFragment : BaseFragment() {

    @Inject
    lateinit var oldRepositoryModule: OldRepositoryModule

    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Using the fragment as owner scopes this view model to this fragment, not to the activity.
     */
    private val settingsViewModel by viewModels<SettingsViewModel>(ownerProducer = { this })
    private var isCloudMode: Boolean = false

    @BindView
    lateinit var playlistListView: ListView

    @BindView
    lateinit var songBookTitle: TextView

    @BindView
    lateinit var playlistTitleTextView: TextView

    @BindView
    lateinit var cloudListTitleTextView: TextView

    @BindView
    lateinit var sortInfoSpinner: Spinner

    @BindView
    lateinit var searchEditText: AppCompatEditText

    @BindView
    lateinit var noAdsButton: TextView

    lateinit var unbinder: Unbinder
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.playlist_fragment, container, false)
        unbinder = ButterKnife.bind(this, view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so the button hides once no-ads becomes active
        // elsewhere.
        noAdsButton.visibility = if (AppHelper.isNoAdsActive()) View.GONE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        combine(mainViewModel.playlistSource(), settingsViewModel.settings()).observe(viewLifecycleOwner) {
            renderState(it)
        }

        songBookTitle.setOnClickListener {
            requireActivity().onBackPressed()
        }

        noAdsButton.setOnClickListener {
            AppHelper.openNoAdsScreen(requireActivity(), "from_playlist_fragment")
        }
    }

    fun navigateToPiano() {
        navigate(R.id.action_playlistsFragment_to_pianoFragment)
    }


    /**
     * This runs again whenever either the playlist source or the settings change, and it builds a
     * fresh adapter each time.
     */
    private fun renderState(state: Pair<PlaylistSource, SettingsData>) {
        a_2.a("playlistState = [${state}]")
        // The tab click listeners read this field when clicked, not when created, so they always
        // see the latest mode.
        isCloudMode = state.first == PlaylistSource.CLOUD
        val adapterIS = if (isCloudMode) {
            CloudSongsAdapter(
                requireActivity().application,
                mainViewModel,
                oldRepositoryModule,
                state.second.languageCode
            )
        } else {
            UserSongsAdapter(requireActivity().application, mainViewModel, state.second.languageCode)
        }
        // Both adapter types are cast to ListAdapter and used as the click listener, so each one
        // must implement both.
        playlistListView.adapter = adapterIS as ListAdapter
        playlistListView.onItemClickListener = adapterIS
        // Clicks only switch the source when it differs, so tapping the active tab does not
        // trigger a re-render.
        playlistTitleTextView.setOnClickListener {
            if (isCloudMode) {
                val act = activity as? AppCompatActivity

                act?.let { AppHelper.onPlaylistTabClicked(it) }
                mainViewModel.setPlaylistSource(PlaylistSource.USER)
            }
        }
        cloudListTitleTextView.setOnClickListener {
            if (!isCloudMode) {
                val act = activity as? AppCompatActivity
                act?.let { AppHelper.onPlaylistTabClicked(it) }
                mainViewModel.setPlaylistSource(PlaylistSource.CLOUD)
            }
        }
        // Cloud mode shows the sort spinner. The user list hides it.
        if (isCloudMode) {
            showUsersSongs(isCloudMode)
        } else {
            showCollection(isCloudMode)
        }

        // The list is copied into a new ArrayList before it is handed to the adapter.
        mainViewModel.songs().observe(viewLifecycleOwner) {
            (adapterIS as SongsAdapter).updateSongs(ArrayList(it), this@PlaylistFragment)
        }
    }

    private fun showUsersSongs(isCloudMode: Boolean) {
        updateTitleVisibility(isCloudMode)
        searchEditText.setText("")
        searchEditText.hint = resources.getString(R.string.users_songs)
        sortInfoSpinner.visibility = View.VISIBLE
    }

    private fun showCollection(isCloudMode: Boolean) {
        updateTitleVisibility(isCloudMode)
        searchEditText.setText("")
        searchEditText.hint = resources.getString(R.string.my_collection)
        sortInfoSpinner.visibility = View.GONE
    }

    // Marks the title of the active list as selected
    private fun updateTitleVisibility(isCloudMode: Boolean) {
        playlistTitleTextView.setTabSelected(!isCloudMode)
        cloudListTitleTextView.setTabSelected(isCloudMode)
    }

    /**
     * Position 0 of the sort spinner keeps the current search text. Every other position clears
     * it.
     */
    private fun clearSearchOnModeChange(listMode: Int) {
        if (listMode != 0) {
            searchEditText.setText("")
        }
    }

    fun showDialogForResult() {
        val act = activity as? AppCompatActivity
        act?.let { AppHelper.showDialogForResult(it, 800) }
    }

    fun getModeChanges(listMode: Int): Observable<Int> {
        val mode = resources.getStringArray(R.array.listModeValues)
        val adapterIS: ArrayAdapter<String> =
            ArrayAdapter(requireContext(), R.layout.spinner_item, mode)
        adapterIS.setDropDownViewResource(R.layout.spinner_dropdown_item)
        sortInfoSpinner.adapter = adapterIS
        // The selection is set before subscribing, so the first item emitted is listMode. doOnNext
        // runs before skip(1), so that initial emission still clears the search when listMode is
        // not 0.
        sortInfoSpinner.setSelection(listMode)

        // The first emission is the current selection, not a change
        return RxAdapterView.itemSelections(sortInfoSpinner)
            .doOnNext { clearSearchOnModeChange(it) }
            .skip(1)
    }

    fun getSearchTextChanges(): InitialValueObservable<TextViewTextChangeEvent> =
        RxTextView.textChangeEvents(searchEditText)

    fun scrollToTop() {
        playlistListView.setSelectionAfterHeaderView()
        playlistListView.smoothScrollToPosition(0)
    }

    /**
     * Skips the call when the first item is already selected.
     */
    fun resetSortSpinner() {
        if (sortInfoSpinner.selectedItemPosition != 0) {
            sortInfoSpinner.setSelection(0)
        }
    }


}
