/*
 * Backs a song list by choosing one of three row layouts from the song type and filling in the
 * name, the time and, for MIDI songs, a star rating. Every user action is routed to
 * PlaylistControllerListener rather than handled here. Search text from a bound text-change stream
 * is debounced and passed to listener.searchSongs on the main thread; only one subscription is
 * held, and cancelSearch disposes of it. Delete and rename buttons open dialogs built by
 * DialogFactory and shown through listener.showDialog. A recycled row is reused only when its tag
 * matches the layout the item needs.
 */
package pl.weldevo.jalvomex.library.playlist

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.game.GameController
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import errors.ErrorHandlers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import pl.weldevo.jalvomex.library.KeyImageIds
import pl.weldevo.jalvomex.library.LayoutIds
import pl.weldevo.jalvomex.library.StringIds
import pl.weldevo.jalvomex.library.ViewIds
import pl.weldevo.jalvomex.library.room.song.ISongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import ui.dialog.DialogFactory
import ui.dialog.InfoDialog
import ui.dialog.ValidatedInputDialog

class PlaylistAdapter(
    context: Context,
    private var languageCode: String,
    private val listener: PlaylistControllerListener,
) : ArrayAdapter<ISongData>(context, 0), SongListAdapter {

    /**
     * Holds the live search subscription; bindSearchInput replaces it and cancelSearch disposes of
     * it.
     */
    private var searchDisposable: Disposable? = null

    interface PlaylistControllerListener {
        fun onNoteSelected(noteNumber: Int)
        fun onPlaylistItemSelected(item: ISongData)
        fun showDialog(customDialog: InfoDialog)
        fun searchSongs(searchText: CharSequence?)
        fun deleteSong(songPlaylistItem: ISongData)
        fun renameSong(songData: ISongData, newName: String)
    }

    fun cancelSearch() {
        searchDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    fun bindSearchInput(textChanges: InitialValueObservable<TextViewTextChangeEvent>) {
        // The previous stream is disposed first so that two bound inputs never both call
        // searchSongs.
        searchDisposable?.takeIf { !it.isDisposed }?.dispose()
        searchDisposable = textChanges
            .debounce(CloudPlaylistAdapter.TEXT_CHANGE_DEBOUNCE, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.text() }
            .subscribe(
                { onSearchTextChanged(it) },
                ErrorHandlers.logError("CloudPlaylistController.textChanges: "),
            )
    }

    private fun onSearchTextChanged(searchText: CharSequence) {
        listener.searchSongs(searchText)
    }

    override fun setSongs(songs: ArrayList<ISongData>) {
        // The contents are replaced entirely, with no merge with earlier items.
        clear()
        addAll(songs)
    }

    private fun removeFromPlaylist(songPlaylistItem: ISongData) {
        listener.deleteSong(songPlaylistItem)
    }

    private fun renameSong(songData: ISongData, newName: String) {
        listener.renameSong(songData, newName)
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        hideKeyboard()
        // Row inflation uses the context that LocaleContextWrapper.wrapContext returns for a
        // Locale built from languageCode.
        val locale = Locale(languageCode)
        val wrapContext = LocaleContextWrapper.wrapContext(context, locale)
        val inflater = LayoutInflater.from(wrapContext)

        // !! throws if getItem yields null for this position.
        val item = getItem(position)!!
        // A MIDI item must be a MidiSongData or the cast throws; every other songType goes to
        // getUserView, which separates CLOUD from the rest.
        val view = when (item.songType) {
            GameController.MIDI -> getMidiView(parent, inflater, item as MidiSongData, convertView)
            else -> getUserView(parent, inflater, item, convertView)
        }

        // Name and time are set after the layout is chosen, so all three layouts need views with
        // the songName and songTime ids.
        view.findViewById<TextView>(ViewIds.songName).text = item.getFullName(languageCode)
        view.findViewById<TextView>(ViewIds.songTime).text = item.timeString

        return view
    }

    private fun getMidiView(
        parent: ViewGroup,
        inflater: LayoutInflater,
        midiSongData: MidiSongData,
        convertView: View?,
    ): View {
        val tag = "playlist_midi_element"
        val realView: View = when {
            // An untagged recycled view, or one tagged for another layout, is dropped and a fresh
            // row is inflated; the tag set here marks the new row for later reuse.
            convertView == null || (convertView.tag == null || convertView.tag != tag) -> {
                inflater.inflate(LayoutIds.playlistMidiElement, parent, false).also { it.tag = tag }
            }
            else -> convertView
        }
        val starLayout = realView.findViewById<LinearLayout>(ViewIds.starsLayout)
        // Stars are redrawn on every bind because a reused row may still show another song's
        // rating.
        updateStars(midiSongData, starLayout)

        return realView
    }

    private fun getUserView(
        parent: ViewGroup,
        inflater: LayoutInflater,
        userData: ISongData,
        convertView: View?,
    ): View = if (userData.songType == GameController.CLOUD) {
        val tag = "playlist_user_element_likes"
        val realView: View = when {
            convertView == null || (convertView.tag == null || convertView.tag != tag) -> {
                inflater.inflate(LayoutIds.playlistUserElementLikes, parent, false).also { it.tag = tag }
            }
            else -> convertView
        }

        // Listeners are reset on each bind, so a recycled row's buttons act on the current item
        // and not on the one it showed before.
        realView.findViewById<View>(ViewIds.deleteButton).setOnClickListener { showDeleteConfirmation(userData) }
        realView.findViewById<View>(ViewIds.renameButton).setOnClickListener { showRenameDialog(userData) }

        realView
    } else {
        val tag = "playlist_user_element_share"
        val realView: View = when {
            convertView == null || (convertView.tag == null || convertView.tag != tag) -> {
                inflater.inflate(LayoutIds.playlistUserElementShare, parent, false).also { it.tag = tag }
            }
            else -> convertView
        }

        realView.findViewById<View>(ViewIds.deleteButton).setOnClickListener { showDeleteConfirmation(userData) }
        realView.findViewById<View>(ViewIds.renameButton).setOnClickListener { showRenameDialog(userData) }

        realView
    }

    private fun showDeleteConfirmation(songPlaylistItem: ISongData) {
        // onNoteSelected receives 14 here; rename uses 15 and row clicks use 16.
        listener.onNoteSelected(14)

        val infoDialog = DialogFactory.createInfoDialog(
            context.getString(StringIds.deleteSongTitle),
            context.getString(StringIds.deleteSongMessage),
            context.getString(StringIds.deleteSongCancel),
            context.getString(StringIds.deleteSongConfirm),
            { },
            { removeFromPlaylist(songPlaylistItem) },
        )

        listener.showDialog(infoDialog)
    }

    private fun showRenameDialog(userData: ISongData) {
        listener.onNoteSelected(15)

        val customDialog = DialogFactory.createValidatedDialog(
            context.getString(StringIds.renameSongTitle),
            context.getString(StringIds.renameSongHint),
            context.getString(StringIds.renameSongCancel),
            context.getString(StringIds.renameSongConfirm),
            { renameSong(userData, it) },
            createValidator(),
            { },
        )

        listener.showDialog(customDialog)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        listener.onNoteSelected(16)
        // If getItem returns null, the note is still sent but no item is selected.
        getItem(position)?.let { listener.onPlaylistItemSelected(it) }
    }

    private fun createValidator(): ValidatedInputDialog.InputValidator = object :
        ValidatedInputDialog.InputValidator {

        override fun isInputValid(result: String): Boolean {
            // Delegates to isValidName, so a name of 1 to 254 characters passes and one of 255
            // fails.
            return isValidName(result)
        }

        // Names of 255 characters or more get nameTooLong; an empty name gets nameInvalid.
        override fun getValidationErrorRes(result: String): Int {
            return if (result.length >= 255) StringIds.nameTooLong else StringIds.nameInvalid
        }
    }

    private fun isValidName(result: String?): Boolean {
        // Null and empty both fail; length 254 passes and 255 fails, the same cut-off that
        // getValidationErrorRes uses.
        return result != null && result.isNotEmpty() && result.length < 255
    }

    private fun updateStars(midiSongData: MidiSongData, starLayout: LinearLayout) {
        // Star i (counting from zero) is filled when bestStarsScore > i: with a score of 2 and
        // three stars, stars 0 and 1 are filled and star 2 is empty; a score of 0 or less leaves
        // them all empty.
        for (i in 0 until starLayout.childCount) {
            // Every child of starLayout must be an ImageView, or this cast throws.
            val star = starLayout.getChildAt(i) as ImageView
            if (midiSongData.bestStarsScore <= i) {
                star.setImageResource(KeyImageIds.starEmpty)
            } else {
                star.setImageResource(KeyImageIds.starFilled)
            }
        }
    }

    companion object {
        // Drops focus from the hosting activity's focused view.
        fun ArrayAdapter<ISongData>.hideKeyboard() {
            // Returns without doing anything when the adapter's context is not an Activity.
            val activity = context as? Activity ?: return
            activity.currentFocus?.clearFocus()
        }
    }
}
