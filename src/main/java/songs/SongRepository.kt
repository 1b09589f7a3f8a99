/*
 * Single entry point for song data. Searches merge three DAO flows. Cloud pages and search results
 * are fetched through a lazily built REST client and stored in the cloud DAO, where observers of
 * stored songs pick them up. The current song is kept in a single user data row. Callers that
 * don't suspend write on a private single-thread scope, and requestedPages ensures each page is
 * fetched once unless its fetch fails.
 */
package songs

import android.content.Context
import app.songs.db.CloudSongDao
import app.songs.db.MidiSongDao
import app.songs.db.UserData
import app.songs.db.UserData.Companion.fromSongData
import app.songs.db.UserDataRepository
import app.songs.db.UserSongDao
import io.reactivex.Flowable
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.OkHttpClient
import pl.weldevo.jalvomex.library.game.GameSongScore
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.CloudSongData.Companion.withParsedMidiNotes
import pl.weldevo.jalvomex.library.room.song.ISongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import pl.weldevo.jalvomex.library.room.song.UserSongData
import pl.weldevo.jalvomex.net.CloudSongBody
import pl.weldevo.jalvomex.net.OldRestApi
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Songs of the app: bundled MIDI songs, user songs and cloud songs over the DAOs, the current song
 * in user data, and cloud songs fetched from the server.
 */
@Singleton
class SongRepository @Inject constructor(
    context: Context,
    private val cloudDao: CloudSongDao,
    private val userData: UserDataRepository,
    private val midiDao: MidiSongDao,
    private val userSongDao: UserSongDao
) {
    /**
     * Built on first use, so the base URL property is read only at that moment.
     */
    private val api: OldRestApi by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
            .create(OldRestApi::class.java)
    }

    // One thread, so writes from non-suspend callers land in the order they were asked for.
    private val dbDispatcher = Executors.newSingleThreadExecutor { Thread(it, "song-repository").apply { isDaemon = true } }
        .asCoroutineDispatcher()
    /**
     * With a SupervisorJob, one failing launch does not cancel the scope, so later loads still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + dbDispatcher)

    /**
     * Synchronized because loadPage, loadSongs and the failure path of fetchPage reach it from
     * different threads.
     */
    private val requestedPages: MutableSet<Int> = Collections.synchronizedSet(HashSet())

    /**
     * My songs whose title contains the text, ignoring case; null or empty text matches all.
     */
    fun searchSongs(text: CharSequence?): Flow<List<ISongData>> {
        // combine first emits once all three DAOs have emitted, then again whenever any of them
        // changes; a cloud song counts only when it is marked added. Example: user "Scale", cloud
        // "Waltz" (added) and "Tango" (not added), midi "Ode", with text "a", gives Scale and
        // Waltz.
        return combine(userSongDao.getAll(), cloudDao.getAll(), midiDao.getAll()) { user, cloud, midi ->
            (user + cloud.filter { it.isAdded } + midi).filter { matches(it, text) }
        }
    }

    /**
     * Stored cloud songs whose title contains the phrase, again whenever they change. The server's
     * search results for the phrase are stored too, so they show up here.
     */
    fun searchCloudSongs(phrase: CharSequence?): Observable<List<CloudSongData>> {
        // A null or empty phrase skips the server and only reads what is already stored.
        if (!phrase.isNullOrEmpty()) {
            scope.launch(Dispatchers.IO) { fetchSearch(phrase.toString()) }
        }
        // observeForever and removeObserver need the main thread, so the Observable subscribes and
        // unsubscribes there; a null phrase is queried as an empty string.
        return Observable.create<List<CloudSongData>> { emitter ->
            val songs = cloudDao.searchPage(phrase?.toString() ?: "", Int.MAX_VALUE, 0)
            val observer = Observer<List<CloudSongData>> { emitter.onNext(it) }
            songs.observeForever(observer)
            emitter.setCancellable { songs.removeObserver(observer) }
        }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches a page of cloud songs once; a failed page may be asked for again.
     */
    fun loadPage(page: Int) {
        // add returns false for a page already in the set, so a second call does nothing until
        // fetchPage removes the page after a failure.
        if (requestedPages.add(page)) {
            scope.launch(Dispatchers.IO) { fetchPage(page) }
        }
    }

    suspend fun loadSongs() {
        withContext(Dispatchers.IO) { cloudDao.count() }
        // Shares requestedPages with loadPage, so the start page is fetched at most once,
        // whichever method asks first; here the caller waits for the fetch.
        if (requestedPages.add(OldRestApi.START_PAGE)) {
            withContext(Dispatchers.IO) { fetchPage(OldRestApi.START_PAGE) }
        }
    }

    suspend fun downloadSong(song: CloudSongData): CloudSongBody {
        return withContext(Dispatchers.IO) { api.getCloudSong(song.id).await() }
    }

    suspend fun getCloudSong(id: Int): CloudSongData {
        // withContext yields the DAO's nullable row, and the elvis turns a missing row into
        // NoSuchElementException.
        return withContext(Dispatchers.IO) { cloudDao.getById(id) }
            ?: throw NoSuchElementException("No cloud song $id")
    }

    suspend fun updateCloud(song: CloudSongData) {
        cloudDao.updateSong(song)
    }

    /**
     * The song last set as current, or the first bundled MIDI song while none is.
     */
    suspend fun getLastSong(): ISongData {
        // Reads the user data row on the db thread; when there is no row, or the row has no song,
        // it falls back to the bundled song with the lowest id.
        return withContext(dbDispatcher) { userData.getUserData(USER_DATA_ID)?.songData }
            ?: firstMidiSong()
    }

    fun setCurrentSong(song: ISongData) {
        // Read-modify-write of the user data row, which is created with USER_DATA_ID when missing;
        // failures are only logged, so the caller is never told.
        scope.launch {
            try {
                val current = userData.getUserData(USER_DATA_ID) ?: UserData(id = USER_DATA_ID)
                userData.insertUserData(current.fromSongData(song))
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    suspend fun insertUserSong(song: UserSongData): Int {
        return userSongDao.insert(song).toInt()
    }

    suspend fun getSongById(id: Int): ISongData {
        return userSongDao.getById(id) ?: throw NoSuchElementException("No user song $id")
    }

    suspend fun updateUserSong(song: UserSongData) {
        userSongDao.update(song)
    }

    suspend fun deleteUserSong(song: UserSongData) {
        userSongDao.delete(song)
    }

    /**
     * Keeps the best stars on the song's stored MIDI song.
     */
    suspend fun saveScore(score: GameSongScore) {
        // A score for a song that is no longer stored is dropped silently.
        val song = withContext(Dispatchers.IO) { midiDao.getById(score.midiSongDataId) } ?: return
        song.updateGameScore(score)
        midiDao.updateSong(song)
    }

    // The first start seeds the MIDI songs on background coroutines, so they may not be there yet.
    private suspend fun firstMidiSong(): MidiSongData {
        // Polls up to SEED_WAIT_TRIES times, SEED_POLL_MS apart: 600 × 100 ms, about a minute.
        // Each round, first() takes one snapshot of the flow.
        repeat(SEED_WAIT_TRIES) {
            midiDao.getAll().first().minByOrNull { it.id }?.let { return it }
            delay(SEED_POLL_MS)
        }
        throw IllegalStateException("No MIDI songs stored")
    }

    /**
     * Blocks whichever thread runs it. On any failure the page leaves requestedPages, so a later
     * loadPage retries it; the failure is logged, never thrown.
     */
    private fun fetchPage(page: Int) {
        try {
            storeNewSongs(api.getCloudSongs(page, SONGS_PER_PAGE).await().bodyOrThrow())
        } catch (e: Exception) {
            requestedPages.remove(page)
            Logger.log("Cloud page %d not loaded: %s", page, e)
        }
    }

    /**
     * Search results are not tracked, so every search with a phrase fetches again.
     */
    private fun fetchSearch(name: String) {
        try {
            storeNewSongs(api.getCloudSongs(name, OldRestApi.START_PAGE, SONGS_PER_PAGE_SEARCH).await().bodyOrThrow())
        } catch (e: Exception) {
            Logger.log("Cloud search not loaded: %s", e)
        }
    }

    // Songs already stored keep their notes and added flag.
    private fun storeNewSongs(bodies: List<CloudSongBody>) {
        // One lookup per body decides whether it is new. Example: bodies with ids 3, 7 and 9,
        // where 7 is already stored, insert only 3 and 9.
        val newSongs = bodies.filter { cloudDao.getById(it.id) == null }.map { it.toCloudSongData() }
        if (newSongs.isNotEmpty()) {
            cloudDao.insertAll(newSongs)
        }
    }

    private fun CloudSongBody.toCloudSongData(): CloudSongData {
        // A missing name becomes an empty title, and missing or blank notes leave the song without
        // parsed notes.
        val song = CloudSongData(id, name ?: "", duration)
        val notes = midiNotes
        return if (notes.isNullOrBlank()) song else song.withParsedMidiNotes(notes)
    }

    private fun <T> retrofit2.Response<T>.bodyOrThrow(): T {
        val body = body()
        // Both non-2xx codes and empty bodies throw HttpException, which fetchPage and fetchSearch
        // catch.
        if (!isSuccessful || body == null) throw HttpException(this)
        return body
    }

    // blockingFirst wraps checked exceptions; the I/O ones are given back as they were.
    private fun <T : Any> Flowable<T>.await(): T {
        try {
            return blockingFirst()
        } catch (e: RuntimeException) {
            // An empty Flowable makes blockingFirst throw NoSuchElementException, which has no
            // cause, so it is rethrown as it is.
            throw (e.cause as? IOException) ?: e
        }
    }

    private fun matches(song: ISongData, text: CharSequence?): Boolean {
        // Example: text "ODE" matches the title "Ode to Joy"; null or "" matches every song.
        return text.isNullOrEmpty() || song.title.contains(text, ignoreCase = true)
    }

    companion object {
        const val API_BASE_URL = "https://piano-songs.example/api/v1/"
        const val API_URL_PROPERTY = "piano.api.url"
        private const val USER_DATA_ID = 0
        const val SONGS_PER_PAGE = 50
        private const val SONGS_PER_PAGE_SEARCH = 20
        private const val TIMEOUT_SECONDS = 25L
        private const val SEED_POLL_MS = 100L
        private const val SEED_WAIT_TRIES = 600

        private fun apiBaseUrl(): String {
            // The system property overrides the default. Retrofit requires a base URL that ends in
            // a slash, so one is added when missing.
            val url = System.getProperty(API_URL_PROPERTY, API_BASE_URL)
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
