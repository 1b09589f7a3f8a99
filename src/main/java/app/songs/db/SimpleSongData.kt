/*
 * Immutable song id, name and duration that Gson fills from JSON keys of the same names; the
 * private fields are read only through the getters.
 */
package app.songs.db

import com.google.gson.annotations.SerializedName

data class SimpleSongData(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("name")
    private val name: String,
    @SerializedName("duration")
    private val duration: Int) {

    fun getDuration(): Int {
        return duration
    }

    fun getId(): Int {
        return id
    }

    fun getName(): String {
        return name
    }

    companion object

}
