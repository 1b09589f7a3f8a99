/*
 * Shows cloud songs in a list whose contents come from a debounced search box. Text change events
 * wait 400 ms with no newer text, then go to the repository's cloud search on an IO thread, and
 * the results replace the adapter's items on the main thread. Each getView call also asks the
 * repository for a page near that row, then binds the row with an inflater for the chosen
 * language. At most one text subscription and one search are live at a time, since each new one
 * disposes the last, and disposeTextChanges stops both.
 */
package pl.weldevo.jalvomex.library.playlist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import errors.ErrorHandlers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import logging.Logger
import songs.SongRepository
import pl.weldevo.jalvomex.library.KeyImageIds
import pl.weldevo.jalvomex.library.LayoutIds
import pl.weldevo.jalvomex.library.ViewIds
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.ISongData

class CloudPlaylistAdapter(
    context: Context,
    private val songRepository: SongRepository,
    private var languageCode: String,
    private val cloudControllerListener: CloudControllerListener,
) : ArrayAdapter<ISongData>(context, 0), SongListAdapter {
    interface CloudControllerListener {
        fun onNoteSelected(noteNumber: Int)
        fun onPlaylistItemSelected(item: ISongData)
        fun onError(throwable: Throwable)
        fun onCloudSongAdded(cloudSongData: CloudSongData)
    }

    private val disposables = CompositeDisposable()
    private var textDisposable: Disposable? = null
    private var searchDisposable: Disposable? = null

    private fun bindCloudSongView(
        parent: ViewGroup,
        layoutInflater: LayoutInflater,
        item: CloudSongData,
        convertView: View?
    ): View {
        // A convertView is reused only if it carries the CLOUD_ELEMENT tag, so a recycled row from
        // another layout never reaches the findViewById calls below.
        val view = if (convertView == null || convertView.tag == null
            || convertView.tag != CLOUD_ELEMENT
        ) {
            layoutInflater.inflate(LayoutIds.playlistCloudElement, parent, false).apply {
                tag = CLOUD_ELEMENT
            }
        } else {
            convertView
        }

        view.findViewById<TextView>(ViewIds.songTitle).text = item.title
        view.findViewById<TextView>(ViewIds.songTime).text = item.timeString

        val addButton = view.findViewById<ImageView>(ViewIds.addButton)
        if (item.isAdded) {
            addButton.setImageResource(KeyImageIds.songAdded)
        } else {
            addButton.setImageResource(KeyImageIds.addSong)
        }
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows, not the one it was first built for.
        addButton.setOnClickListener { notifyCloudSongClick(item) }
        return view
    }

    private fun loadPageForPosition(position: Int) {
        val pageSize = SongRepository.SONGS_PER_PAGE
        val pageOffset = 1
        // Pages are numbered from 1, and half a page is added before dividing. If the page size
        // were 20, position 9 gives (9+10)/20+1 = 1, while position 10 gives (10+10)/20+1 = 2. So
        // the next page is requested once the list passes the middle of the current one.
        val pageNumber = (position + (pageSize / 2)) / pageSize + pageOffset

        songRepository.loadPage(pageNumber)
    }

    private fun reportError(exception: Throwable) {
        cloudControllerListener.onError(exception)
    }

    private fun notifyCloudSongClick(cloudSong: CloudSongData) {
        cloudControllerListener.onNoteSelected(15)
        cloudControllerListener.onCloudSongAdded(cloudSong)
    }

    private fun searchSongs(phrase: CharSequence?) {
        // The search still running is cancelled, so a slower result for older text cannot
        // overwrite newer results.
        if (searchDisposable != null && !searchDisposable!!.isDisposed) {
            searchDisposable!!.dispose()
        }

        searchDisposable = songRepository
            .searchCloudSongs(phrase)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { songs -> onSearchResults(songs) },
                { error -> onSearchError(error) }
            )
    }

    private fun onSearchResults(searchResults: List<CloudSongData?>) {
        replaceItems(searchResults)
    }

    private fun onSearchError(exception: Throwable) {
        reportError(exception)
        exception.printStackTrace()
    }


    private fun replaceItems(items: List<CloudSongData?>) {
        // Results fully replace the list rather than being merged into it.
        clear()
        addAll(items)
    }

    override fun setSongs(songs: ArrayList<ISongData>) {
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new locale-wrapped context is built on every call, so a changed languageCode takes
        // effect on the next row drawn.
        val context = LocaleContextWrapper.wrapContext(context, Locale(languageCode))
        val layoutInflater = LayoutInflater.from(context)
        val item = getItem(position)

        loadPageForPosition(position)
        Logger.log(item.toString())

        // Every item must be a CloudSongData, because the cast throws on any other type or on
        // null.
        return bindCloudSongView(parent, layoutInflater, item as CloudSongData, convertView)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        cloudControllerListener.onNoteSelected(16)
        // A null item at that position is skipped without calling the listener.
        getItem(position)?.run {
            cloudControllerListener.onPlaylistItemSelected(this)
        }
    }

    fun subscribeTextChanges(textChanges: InitialValueObservable<TextViewTextChangeEvent>) {
        textDisposable?.dispose()
        // InitialValueObservable first emits the field's current text, so one search runs about
        // 400 ms after subscribing even before the user types.
        textDisposable = textChanges
            .debounce(TEXT_CHANGE_DEBOUNCE, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::extractText)
            .subscribe(this::onTextChanged, ErrorHandlers.logError("CloudPlaylistController.textChanges: "))
            .also(disposables::add)
    }

    private fun extractText(event: TextViewTextChangeEvent?): CharSequence? {
        return event?.text()
    }

    private fun onTextChanged(text: CharSequence?) {
        this.searchSongs(text)
    }

    /**
     * This cancels both the text subscription and any search still in flight, so no late result
     * refills the list.
     */
    fun disposeTextChanges() {
        if (textDisposable != null && !textDisposable!!.isDisposed) {
            textDisposable!!.dispose()
        }
        searchDisposable?.dispose()
    }

    companion object {
        private const val CLOUD_ELEMENT = "playlist_cloud_element"
        const val TEXT_CHANGE_DEBOUNCE = 400L
    }
}
