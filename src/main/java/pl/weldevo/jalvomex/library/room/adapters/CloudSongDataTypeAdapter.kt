/*
 * Decodes one cloud song JSON object by hand into a CloudSongData, reading only the id, duration
 * and name keys and leaving the note list empty and isAdded false.
 */
package pl.weldevo.jalvomex.library.room.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import pl.weldevo.jalvomex.library.room.song.CloudSongData

class CloudSongDataTypeAdapter : TypeAdapter<CloudSongData>() {

    override fun write(out: JsonWriter, value: CloudSongData?) {

    }

    override fun read(input: JsonReader): CloudSongData {
        // Keys absent from the object keep these defaults, so an object with no name gives an
        // empty title.
        var id = 0
        var title = ""
        var duration = 0
        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "id" -> {
                    id = input.nextInt()
                }

                "duration" -> {
                    duration = input.nextInt()
                }

                "name" -> {
                    title = input.nextString()
                }

                else -> {
                    // skipValue consumes unknown values, including nested objects or arrays, so
                    // the next nextName call stays aligned.
                    input.skipValue()
                }
            }
        }
        input.endObject()
        // The JSON duration becomes lengthSeconds; for example, duration 125 later shows as 02:05.
        return CloudSongData(
            id = id,
            midiNotes = listOf(),
            lengthSeconds = duration,
            title = title,
            isAdded = false
        )
    }
}
