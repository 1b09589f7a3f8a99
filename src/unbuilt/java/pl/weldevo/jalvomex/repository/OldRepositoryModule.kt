/*
 * Keeps the app's song library in a local Realm database and merges cloud songs from a REST
 * service into it. Songs come from three sources: MIDI files bundled in assets and listed in
 * songs_list.json, songs the user made (UserSongData), and cloud songs (CloudSongData) fetched
 * through the Retrofit-built OldRestApi. Server responses pass through the private
 * refreshSongIfNeeded, which merges each body into the stored CloudSongData row, while the query
 * methods hand Realm results, sorted in the query, to callers as Flowables. The user settings row
 * from getUserData holds the refresh time, last song and token, and must be read outside write
 * transactions. The Realm instance and the REST client are both created lazily on first use.
 */
package pl.weldevo.jalvomex.repository

import ac.CompositeDisposable
import android.app.Application
import android.provider.Settings
import cc.Consumer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import di.Logger
import io.realm.Case
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults
import io.realm.Sort
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import nh.MidiFile
import pl.weldevo.jalvomex.game.GameSongScore
import pl.weldevo.jalvomex.net.CloudSongBody
import pl.weldevo.jalvomex.net.OldRestApi
import pl.weldevo.jalvomex.net.UserSongDraftBody
import pl.weldevo.jalvomex.playlist.ISongData
import qc.Schedulers
import rc.PublishSubject
import wb.Flowable
import wh.MidiValidator
import xh.ErrorHandler
import zb.AndroidSchedulers
import zh.Response
import zh.Retrofit
import bi.ConverterFactory
import ai.CallAdapterFactory
import yf.OkHttpClient

@Singleton
class OldRepositoryModule @Inject constructor(private val application: Application) {
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Built on first use rather than in the constructor; TIMEOUT (25 seconds) is passed to two of
     * the client builder calls.
     */
    private val oldRestApi: OldRestApi by lazy {
        val client = OkHttpClient.Builder()
                .I(TIMEOUT.toLong(), TimeUnit.SECONDS)
                .c(TIMEOUT.toLong(), TimeUnit.SECONDS).b()

        return@lazy Retrofit.Builder()
                .c(API_BASE_URL)
                .b(ConverterFactory.f())
                .a(CallAdapterFactory.d())
                .g(client)
                .e()
                .b(OldRestApi::class.java)
    }

    /**
     * Cloud songs the user placed in their own list; they count as playlist entries and are the
     * songs re-fetched by refreshAddedSongs.
     */
    private fun getAddedSongs(): RealmResults<CloudSongData> =
            realm
                    .where(CloudSongData::class.java)
                    .equalTo("isAdded", true)
                    .findAll()

    /**
     * For a midiFileName of "song" this yields "midis/song.mid", the same path getMidiFile builds.
     */
    private fun getAssetsPath(it: MidiSongData): String = OldRepositoryModule.MIDI_PATH + OldRepositoryModule.SLASH + it.midiFileName + OldRepositoryModule.MID_SUFFIX

    /**
     * Looks the row up in the Realm it is given, so callers inside a transaction pass the
     * transaction's Realm, not the field.
     */
    private fun getCloudSong(cloudSongBody: CloudSongBody, realm: Realm): CloudSongData? =
            realm.where(CloudSongData::class.java).equalTo("id", cloudSongBody.id).findFirst()

    /**
     * Both sides are in seconds: with now at 1,000,000 the limit is 1,000,000 - 604,800 = 395,200,
     * so only songs created at or after 395,200 count as hot.
     */
    private fun getHotSongsTimeLimit() = getTimestampSeconds() - WEEK_IN_SECONDS

    /**
     * Serialised with midiNotesType so Gson writes every element as a MidiNote.
     */
    private fun getMidiNotesString(userSongData: UserSongData): String {
        return Gson().toJson(userSongData.getMidiNotes(this), midiNotesType)
    }

    private fun getSong(songId: Int): Flowable<CloudSongBody> {
        return oldRestApi
                .getCloudSong(songId)
                .u(Schedulers.b())
                .k(AndroidSchedulers.a())
    }

    /**
     * Always requests 50 songs per page; searches use SONGS_PER_PAGE_SEARCH instead.
     */
    private fun getSongs(page: Int): Flowable<Response<List<CloudSongBody>>> {
        return oldRestApi
                .getCloudSongs(page, 50)
                .u(Schedulers.b())
                .k(AndroidSchedulers.a())
    }

    private fun getTimestampSeconds(): Long = System.currentTimeMillis() / 1000

    /**
     * The first access initialises Realm, installs schema version 3 with Migration as the default
     * configuration and opens the default instance, which Realm ties to the thread that first
     * touches this property.
     */
    val realm: Realm by lazy {
        Realm.init(application)
        val realmConfiguration = RealmConfiguration.Builder()
            .schemaVersion(3)
            .migration(Migration())
            .build()

        Realm.setDefaultConfiguration(realmConfiguration)
        Realm.getDefaultInstance()
    }

    init {
        createRestApi()
    }

    private fun insertAssetsMidis(onLoaded: () -> Unit, midis: List<MidiSongData>) {
        // onLoaded runs on the calling thread once the async transaction has been committed.
        realm.executeTransactionAsync({ transactionRealm ->
            midis.forEach {
                try {
                    // A missing asset makes openFd throw an IOException, so the song is logged and
                    // never stored; the descriptor is closed at once as only its existence
                    // matters.
                    application.assets.openFd(getAssetsPath(it)).close() // check file existence
                    // Only songs that both exist in assets and pass MidiValidator are written;
                    // insertOrUpdate replaces an existing row with the same primary key instead of
                    // duplicating it.
                    if (MidiValidator.getInstance().isValid(it)) {
                        transactionRealm.insertOrUpdate(it)
                    }
                } catch (ex: IOException) {
                    Logger.log.e(ex, "GameController.GameController%s", it)
                }
            }
        }, { onLoaded.invoke() })
    }

    val lastMidiSongData: ISongData
        get() {
            val userData = getUserData(realm)
            val lastMidiSong = userData.lastSong
            // With no saved song, the asset list is parsed again and queued for insertion, and its
            // first parsed item is returned straight away rather than the stored copy.
            return if (lastMidiSong == null) {
                val songs = loadSongsData()
                insertAssetsMidis({}, songs)
                songs[0]
            } else {
                lastMidiSong
            }
        }

    /**
     * The TypeToken subclass keeps the generic List<MidiNote> type, which a plain class literal
     * would lose.
     */
    private val midiNotesType: Type = object : TypeToken<List<MidiNote>>() {}.type

    private fun likeSong(songId: Int): Flowable<CloudSongBody> {
        // Sends the device's androidId along with the song id.
        return oldRestApi.likeSong(songId, androidId)
                .u(Schedulers.b())
                .k(AndroidSchedulers.a())
    }

    private fun loadSongsData(): List<MidiSongData> {
        try {
            // On a read or parse IOException the stack trace is printed and an empty list
            // returned, so callers get no asset songs instead of an exception.
            val reader = InputStreamReader(application.assets.open("songs_list.json"))
            return reader.use {
                Gson().fromJson(
                    it,
                    object : TypeToken<ArrayList<MidiSongData?>?>() {}.type
                )
            }
        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
        return emptyList()
    }

    private fun onPaginationResponse(
            subject: PublishSubject<Int>,
            response: Response<List<CloudSongBody>>
    ) {
        // The page count arrives as text; a value that is not a number, such as "abc", falls back
        // to 0 rather than failing the stream.
        val pageCount = try {
            pagesCount(response).toInt()
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
            0
        }

        // Hands the count to the subject returned by refreshSongs; PublishSubject does not replay,
        // so only subscribers already attached receive it.
        subject.c(pageCount)
    }

    /**
     * Passes the X-Pagination-Page-Count name through the response and uses "0" when that lookup
     * gives null, so a missing value also ends up as page count 0.
     */
    private fun pagesCount(response: Response<List<CloudSongBody>>) =
            response.d().a(X_PAGINATION_PAGE_COUNT) ?: "0"


    private fun readMidiFile(path: String): MidiFile {
        val stream = application.assets.open(path)
        val output = ByteArrayOutputStream()

        val buffer = ByteArray(1024)

        var size: Int
        // Copies the asset in 1024-byte chunks until read returns -1; a 2500-byte file takes reads
        // of 1024, 1024 and 452 bytes.
        while (true) {
            size = stream.read(buffer, 0, buffer.size)
            if (size < 0) {
                break
            }
            output.write(buffer, 0, size)
        }

        val bytes = output.toByteArray()
        stream.close()

        return MidiFile(bytes, path)
    }

    /**
     * Issues one server request per added song, and each result is merged in its own async
     * transaction.
     */
    private fun refreshAddedSongs() {
        getAddedSongs().forEach {
            compositeDisposable.b(
                    getSong(it.id).q(Consumer<CloudSongBody> { songBody ->
                        refreshSongIfNeeded(songBody)
                    }, ErrorHandler.b("RepositoryModule.refreshAddedSongs: "))
            )

        }
    }

    /**
     * The whole hot list is merged by refreshSongsIfNeeded in a single async transaction; errors
     * go to the caller's onError.
     */
    fun refreshHotSongs(onError: Consumer<in Throwable?>) {
        compositeDisposable.b(
                oldRestApi.getHotCloudSongs()
                        .u(Schedulers.b())
                        .k(AndroidSchedulers.a())
                        .w { !compositeDisposable.f() }
                        .q(Consumer<List<CloudSongBody>> { cloudSongBodies ->
                            refreshSongsIfNeeded(cloudSongBodies)
                        }, onError)
        )
    }

    fun refreshNewSongs(onError: Consumer<in Throwable?>) {
        compositeDisposable.b(
                oldRestApi.getNewCloudSongs()
                        .u(Schedulers.b())
                        .k(AndroidSchedulers.a())
                        .w { !compositeDisposable.f() }
                        .q(Consumer<List<CloudSongBody>> { cloudSongBodies ->
                            refreshSongsIfNeeded(cloudSongBodies)
                        }, onError)
        )
    }

    /**
     * The subject is returned before the response arrives, so callers must subscribe to it
     * straight away to get the page count.
     */
    fun refreshSongs(cloudPage: Int, onError: Consumer<in Throwable?>): PublishSubject<Int> {
        val subject: PublishSubject<Int> = PublishSubject.W()

        compositeDisposable.b(
                getSongs(cloudPage)
                        .e(Consumer<Response<List<CloudSongBody>>> { onPaginationResponse(subject, it) })
                        .j { it.a() }
                        .w { !compositeDisposable.f() }
                        .q(Consumer<List<CloudSongBody>?> { responseList ->
                            responseList?.let { refreshSongsIfNeeded(it) }
                        }, onError))

        return subject
    }

    private fun refreshListsIfEmpty() {
        val songs = realm.where(CloudSongData::class.java).findAll()
        // Runs only when no CloudSongData row exists at all; any stored cloud song, even a deleted
        // one, prevents the fetch.
        if (songs.size <= 0) {
            refreshHotSongs(Consumer<Throwable?> { e ->
                Logger.log.e(
                    e,
                    "RepositoryModule.refreshListsIfEmpty"
                )
            })
        }
    }

    // Copies the server data into the stored song; a changed note list alone does not trigger a save
    private fun refreshSongIfNeeded(body: CloudSongBody, realm: Realm) {
        // The row is read inside the write transaction, so a new instance is created and filled
        // only when the id is not stored yet.
        var cloudSong = getCloudSong(body, realm)
        var needsRefresh = false
        if (cloudSong == null) {
            cloudSong = CloudSongData()
            cloudSong.id = body.id
            needsRefresh = true
        }
        if (cloudSong.title != body.name) {
            cloudSong.title = body.name
            needsRefresh = true
        }
        if (cloudSong.lengthSeconds != body.duration) {
            cloudSong.lengthSeconds = body.duration
            needsRefresh = true
        }
        if (cloudSong.midiNotes != body.midiNotes) {
            cloudSong.midiNotes = body.midiNotes
        }
        if (cloudSong.isDeleted != body.isDeleted) {
            cloudSong.isDeleted = body.isDeleted
            needsRefresh = true
        }
        if (cloudSong.likesCount != body.likesCount) {
            cloudSong.likesCount = body.likesCount
            needsRefresh = true
        }
        if (cloudSong.createdAt != body.createdAt) {
            cloudSong.createdAt = body.createdAt
            needsRefresh = true
        }

        // A row is written only when a field other than the note list changed; with the same
        // title, duration, likes and date but a new deleted flag it is saved.
        if (needsRefresh) {
            realm.insertOrUpdate(cloudSong)
        }

    }

    fun refreshSongIfNeeded(songBody: CloudSongBody) {
        // Each call opens its own async transaction, so the search refresh below commits one
        // transaction per song.
        realm.executeTransactionAsync {
            refreshSongIfNeeded(songBody, it)
        }
    }

    private fun refreshSongsIfNeeded(cloudSongBodies: List<CloudSongBody>) {
        // All bodies are merged in one async transaction, so they are committed together.
        realm.executeTransactionAsync { realm ->
            cloudSongBodies.forEach {
                refreshSongIfNeeded(it, realm)
            }
        }
    }

    /**
     * A zero timestamp marks the first run: it is stored as now, and hot songs are fetched only if
     * no cloud song is stored. A later refresh of the added songs stores it as now too.
     */
    private fun refreshSongs() {
        // Read before any transaction opens, because getUserData may open its own and Realm
        // forbids nesting.
        val userData = getUserData(realm)
        val lastRefreshTimestamp = userData.lastRefreshTimestampSeconds
        if (lastRefreshTimestamp == 0L) {
            realm.executeTransaction {
                userData.lastRefreshTimestampSeconds = getTimestampSeconds()
            }

            refreshListsIfEmpty()
        } else {
            // Throttles refreshes: last at 1000 and now 1100 gives 100 < 120 and returns; at 1120
            // the gap is 120 and the refresh runs.
            if (getTimestampSeconds() - lastRefreshTimestamp < INIT_REFRESH_SONGS_MIN_TIME_SECONDS) return
            realm.executeTransaction {
                userData.lastRefreshTimestampSeconds = getTimestampSeconds()
            }
            refreshAddedSongs()
        }

    }

    private fun searchSongs(name: String, page: Int): Flowable<Response<List<CloudSongBody>>> {
        return oldRestApi.getCloudSongs(name, page, SONGS_PER_PAGE_SEARCH)
                .u(Schedulers.b())
                .k(AndroidSchedulers.a())
    }

    private fun shareSong(userSongData: UserSongData): Flowable<CloudSongBody> {
        val songDraft = UserSongDraftBody()
        songDraft.name = userSongData.title
        songDraft.midiNotes = getMidiNotesString(userSongData)
        songDraft.duration = userSongData.lengthSeconds
        songDraft.notesCount = userSongData.getMidiNotes(this).size
        // A missing user token is sent as an empty string rather than null.
        songDraft.messagingToken = getUserData(realm).userToken ?: ""

        return oldRestApi.shareSong(songDraft)
                .u(Schedulers.b())
                .k(AndroidSchedulers.a())

    }

    private fun createRestApi() {

    }

    /**
     * Returns the first UserData row, creating one when none exists. A new row starts at a zero
     * timestamp, so refreshSongs runs its first-run branch. Realm does not allow nested
     * executeTransaction, so the creating path must not run inside a write transaction.
     */
    fun getUserData(realm: Realm): UserData {
        return realm.where(UserData::class.java).findFirst() ?: UserData().apply {
            lastRefreshTimestampSeconds = 0L
            realm.executeTransaction { realm.insertOrUpdate(this) }
        }
    }

    /**
     * Starts the timed refresh of cloud songs; the constructor does not do this itself.
     */
    fun init() {
        refreshSongs()
    }

    fun loadMidiFiles(onLoaded: () -> Unit = {}) {
        // Any playlist entry, including an added cloud song, skips the asset import and runs
        // onLoaded at once.
        if (getPlaylistFiles().isEmpty()) {
            insertAssetsMidis(onLoaded, loadSongsData())
        } else {
            onLoaded.invoke()
        }
    }

    fun onDestroy() {
        realm.close()
        compositeDisposable.d()
    }

    fun onSongShared(
            cloudSongBody: CloudSongBody,
            successCallback: Consumer<CloudSongData>,
            userSongData: UserSongData
    ) {
        // Marking the song added, deleting the local draft and the callback all share one
        // transaction, so they are committed together.
        realm.executeTransaction {
            refreshSongIfNeeded(cloudSongBody, it)
            val cloudSong = getCloudSong(cloudSongBody, it)?.apply { isAdded = true }
            it.where(UserSongData::class.java).equalTo("id", userSongData.id).findAll()
                    .deleteAllFromRealm()
            // An exception from the callback is caught so it cannot cancel the transaction and
            // undo the delete and the added flag.
            try {
                successCallback.accept(cloudSong)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun remove(songPlaylistItem: ISongData) {
        // An item whose isValid is false is ignored.
        if (!songPlaylistItem.isValid()) return

        realm.executeTransaction {
            val userSongData =
                it.where(UserSongData::class.java).equalTo("id", songPlaylistItem.id)
                    .findFirst() as UserSongData?

            if (userSongData != null && userSongData.isValid()) {
                // The notes go first because Realm forbids reading fields of an object after
                // deleteFromRealm.
                userSongData.midiNotes.deleteAllFromRealm()
                userSongData.deleteFromRealm()
            }
        }
    }

    fun saveSelectedMidiFile(midiSongData: ISongData) {
        // Fetched before the transaction opens, since getUserData may start a transaction of its
        // own.
        val userData = getUserData(realm)
        realm.executeTransaction {
            userData.lastMidiSong = midiSongData
            it.insertOrUpdate(userData)
        }
    }

    fun setLiked(songBody: CloudSongBody) {
        realm.executeTransaction {
            // Does nothing when the song is not stored locally.
            getCloudSong(songBody, it)?.apply { isLiked = true }
        }
    }

    fun shareUserSongData(userSongData: UserSongData) = shareSong(userSongData)

    fun getSongs(): Flowable<RealmResults<CloudSongData>> {
        // Not-deleted cloud songs, most liked first; songs with equal likes are ordered by title A
        // to Z.
        return realm
                .where(CloudSongData::class.java)
                .equalTo("deleted", false)
                .sort("likesCount", Sort.DESCENDING, "title", Sort.ASCENDING)
                .findAllAsync()
                .asFlowable()
                .k(AndroidSchedulers.a())
    }


    fun getPlaylistFiles(): ArrayList<ISongData> {
        // Entries are listed in a fixed order: user songs, then added cloud songs, then bundled
        // asset songs.
        val results = realm.where(MidiSongData::class.java).findAll()
        val userResults = realm.where(UserSongData::class.java).findAll()
        val cloudResults = getAddedSongs()


        return ArrayList<ISongData>().apply {
            addAll(userResults)
            addAll(cloudResults)
            addAll(results)
        }
    }

    /**
     * Reads the asset fully into memory; a missing file raises the IOException from assets.open.
     */
    fun getMidiFile(fileName: String) = readMidiFile("midis/$fileName.mid")

    fun getHotSongs(): Flowable<RealmResults<CloudSongData>> {
        return realm
                .where(CloudSongData::class.java)
                .equalTo("deleted", false)
                .greaterThanOrEqualTo("createdAt", getHotSongsTimeLimit())
                .sort("likesCount", Sort.DESCENDING, "title", Sort.ASCENDING)
                .findAllAsync()
                .asFlowable()
                .k(AndroidSchedulers.a())
    }

    fun getNewSongs(): Flowable<RealmResults<CloudSongData>> {
        return realm
                .where(CloudSongData::class.java)
                .equalTo("deleted", false)
                .sort("createdAt", Sort.DESCENDING)
                .findAllAsync()
                .asFlowable()
                .k(AndroidSchedulers.a())
    }

    fun addSongToUserList(cloudSongData: CloudSongData) {
        // The flag is saved only when cloudSongData is a managed object of this Realm.
        realm.executeTransaction { cloudSongData.isAdded = true }
    }

    fun updateGameScore(gameSongScore: GameSongScore) {
        // Only bundled asset songs hold scores; with no MidiSongData row for the id, nothing is
        // written.
        realm.where(MidiSongData::class.java).equalTo("id", gameSongScore.midiSongDataId)
                .findFirst()?.let { realm.executeTransaction { _ -> it.updateGameScore(gameSongScore) } }
    }

    fun setLiked(songBody: CloudSongBody, callback: (ISongData) -> Unit) {
        realm.executeTransaction { realm ->
            getCloudSong(songBody, realm)?.apply {
                isLiked = true
                // The count is raised locally before the callback, which runs inside the open
                // transaction.
                likesCount++

                callback.invoke(this)
            }
        }
    }

    fun likeSong(cloudSongData: CloudSongData): Flowable<CloudSongBody> {
        return likeSong(cloudSongData.id)
    }

    /**
     * Searches only the local database, matching the text anywhere in the title with case ignored.
     */
    fun searchSongs(searchText: CharSequence): Flowable<RealmResults<CloudSongData>> {
        return realm
                .where(CloudSongData::class.java)
                .equalTo("deleted", false)
                .contains("title", searchText.toString(), Case.INSENSITIVE)
                .sort("likesCount", Sort.DESCENDING, "title", Sort.ASCENDING)
                .findAllAsync()
                .asFlowable()
                .k(AndroidSchedulers.a())
    }

    /**
     * Fetches one server page of 20 results and merges them song by song through the public
     * refreshSongIfNeeded; the returned subject carries the page count as in refreshSongs.
     */
    fun refreshSongs(searchText: CharSequence, cloudPage: Int, onError: Consumer<in Throwable?>): PublishSubject<Int> {
        val subject: PublishSubject<Int> = PublishSubject.W()

        val disposable = searchSongs(searchText.toString(), cloudPage)
                .e { onPaginationResponse(subject, it) }
                .j { it?.a() }
                .g { it: List<CloudSongBody> -> Flowable.i(it) }
                .w { !compositeDisposable.f() }
                .q(
                        Consumer<CloudSongBody?> { responseList ->
                            responseList?.let { refreshSongIfNeeded(it) }
                        }, onError
                )

        compositeDisposable.b(disposable)

        return subject
    }

    companion object {
        const val MID_SUFFIX = ".mid"
        const val MIDI_PATH = "midis"
        const val SLASH = "/"
        private const val X_PAGINATION_PAGE_COUNT = "X-Pagination-Page-Count"
        private const val API_BASE_URL = "https://piano-songs.example/api/v1/"
        private const val EXPORT = "export"
        /**
         * One week in seconds, 604,800, used by getHotSongsTimeLimit.
         */
        private const val WEEK_IN_SECONDS: Int = 60 * 60 * 24 * 7
        private const val MS_IN_SECOND = 1000

        /**
         * Minimum gap in seconds between two timed refreshes in refreshSongs.
         */
        private const val INIT_REFRESH_SONGS_MIN_TIME_SECONDS: Int = 120
        /**
         * Network timeout in seconds applied when the REST client is built.
         */
        private const val TIMEOUT: Int = 25
        private const val SONGS_PER_PAGE_SEARCH = 20
    }

    /**
     * The device's Android ID, the same after a restart, so like requests from one device are
     * recognised.
     */
    private val androidId: String = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)


}
