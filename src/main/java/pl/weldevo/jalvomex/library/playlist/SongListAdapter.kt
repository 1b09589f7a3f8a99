/*
 * Songs arrive as an ArrayList through setSongs; an implementer supplies both the AdapterView's
 * item views and its click handling.
 */
package pl.weldevo.jalvomex.library.playlist

import android.widget.AdapterView
import android.widget.ListAdapter
import java.util.ArrayList
import pl.weldevo.jalvomex.library.room.song.ISongData

/**
 * One object serves as both the list's data source and its item-click handler.
 */
interface SongListAdapter : ListAdapter,
    AdapterView.OnItemClickListener {
    fun setSongs(songs: ArrayList<ISongData>)
}
