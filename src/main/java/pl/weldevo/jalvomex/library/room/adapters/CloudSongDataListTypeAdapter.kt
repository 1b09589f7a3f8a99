/*
 * Reads a JSON array of cloud songs into a list, handing each element to the supplied Gson
 * instance, so whatever adapter that Gson has registered for CloudSongData decodes every item.
 */
package pl.weldevo.jalvomex.library.room.adapters

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import pl.weldevo.jalvomex.library.room.song.CloudSongData

class CloudSongDataListTypeAdapter(private val gson: Gson) : TypeAdapter<List<CloudSongData>>() {

    override fun write(out: JsonWriter, value: List<CloudSongData>?) {

    }

    override fun read(input: JsonReader): List<CloudSongData> {
        // An empty JSON array yields an empty list.
        val resultList: MutableList<CloudSongData> = mutableListOf()
        input.beginArray()
        while (input.hasNext()) {
            resultList.add(gson.fromJson(input, CloudSongData::class.java))
        }
        input.endArray()
        return resultList
    }
}
