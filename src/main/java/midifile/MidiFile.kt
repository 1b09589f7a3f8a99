/*
 * Parses the bytes of a Standard MIDI File into tracks of paired notes. The constructor checks the
 * MThd header, then reads chunks until it has the declared number of MTrk chunks. For each track,
 * readTrack walks the events, keeps the running status and a queue of open start times for each
 * key, and emits a note whenever a note-off closes the oldest open start. Input is a
 * bounds-checked cursor over one byte range; chunk() hands out a nested Input for each chunk body,
 * so a track never reads past its own chunk.
 */
package midifile

import java.io.IOException

/**
 * Reads a Standard MIDI File (format 0, 1 or 2). Each MTrk chunk gives one [MidiTrack] in [tracks],
 * holding the notes paired from that track's note-on and note-off messages. Times are in pulses
 * (ticks); the header's division must be pulses per quarter note. A malformed file throws
 * IOException.
 */
class MidiFile(bytes: ByteArray, private val name: String) {

    /**
     * Holds only MTrk chunks, in file order; its size always equals the header's track count.
     */
    val tracks: List<MidiTrack>

    init {
        // The whole file is one range; the header and each track body become nested ranges within
        // it.
        val input = Input(bytes, 0, bytes.size)
        if (input.chunkType() != "MThd") {
            throw malformed("no MThd header")
        }
        // The header is read as its own range, so any header bytes after the three fields are
        // skipped along with it.
        val header = input.chunk()
        val format = header.u16()
        val trackCount = header.u16()
        val division = header.u16()
        if (format > 2) {
            throw malformed("unknown format $format")
        }
        // A set top bit selects SMPTE timing instead of pulses per quarter note, and zero would
        // give no time scale; a division of 480 passes.
        if ((division and 0x8000) != 0 || division == 0) {
            throw malformed("only pulses per quarter division is supported")
        }
        // trackCount only sizes the list; a count of zero yields no tracks and reads nothing after
        // the header.
        val tracks = ArrayList<MidiTrack>(trackCount)
        while (tracks.size < trackCount) {
            // Running out of data before enough MTrk chunks have been read makes the file
            // malformed; data after the last MTrk chunk is never read.
            if (input.atEnd()) {
                throw malformed("expected $trackCount tracks, found ${tracks.size}")
            }
            val type = input.chunkType()
            // chunk() moves past the body even when the type is skipped.
            val chunk = input.chunk()
            // Chunks of other types are skipped, as the format asks.
            if (type == "MTrk") {
                tracks.add(MidiTrack(readTrack(chunk)))
            }
        }
        this.tracks = tracks
    }

    /**
     * Returns the track's notes with absolute times in pulses, summed from the delta times and
     * sorted by start time, then by note number.
     */
    private fun readTrack(input: Input): List<MidiFileNote> {
        val notes = ArrayList<MidiFileNote>()
        // Start times of sounding notes by channel * 128 + note number, oldest first
        val open = HashMap<Int, ArrayDeque<Int>>()
        // Absolute time in pulses; each event's delta is added before its status byte is read.
        var time = 0
        // Zero means no running status; meta and SysEx events reset it.
        var runningStatus = 0
        while (!input.atEnd()) {
            time += input.varLength()
            var status = input.u8()
            // A byte below 0x80 is data, so the previous channel status repeats: after 0x90 0x3C
            // 0x40, a delta followed by 0x3E 0x40 is a second note-on on the same channel.
            if (status < 0x80) {
                if (runningStatus == 0) {
                    throw malformed("data byte without status")
                }
                // Steps back so the data byte is read again as the first parameter.
                input.back()
                status = runningStatus
            }
            when {
                // A meta event is a type byte, a length and a body, and the body is skipped; type
                // 0x2F stops reading, and any bytes after it in the chunk are ignored.
                status == 0xFF -> {
                    runningStatus = 0
                    val type = input.u8()
                    input.skip(input.varLength())
                    if (type == 0x2F) {
                        break
                    }
                }
                // SysEx events carry a variable length, and their bytes are skipped.
                status == 0xF0 || status == 0xF7 -> {
                    runningStatus = 0
                    input.skip(input.varLength())
                }
                // The remaining system status bytes, 0xF1 to 0xFE, are rejected.
                status > 0xF0 -> throw malformed("unexpected status ${Integer.toHexString(status)}")
                else -> {
                    // Only channel messages set the running status.
                    runningStatus = status
                    val type = status and 0xF0
                    val channel = status and 0x0F
                    if (type == 0x80 || type == 0x90) {
                        // The key joins channel and note, so the same note on different channels
                        // is paired separately: channel 2, note 60 gives 316.
                        val key = channel * 128 + input.data()
                        val velocity = input.data()
                        // A note-on with velocity 0 is treated as a note-off.
                        if (type == 0x90 && velocity > 0) {
                            // Repeated note-ons for the same key queue up, and each later note-off
                            // closes the oldest one first.
                            open.getOrPut(key) { ArrayDeque() }.addLast(time)
                        } else {
                            // A note-off with no sounding note is ignored.
                            val start = open[key]?.removeFirstOrNull()
                            if (start != null) {
                                // key % 128 recovers the note number, and the duration is the
                                // pulses between on and off: on at 480 and off at 960 gives 480.
                                notes.add(MidiFileNote(start, channel, key % 128, time - start))
                            }
                        }
                    } else {
                        // Program change and channel pressure carry one data byte, the other
                        // channel messages two; these bytes are skipped without checking.
                        input.skip(if (type == 0xC0 || type == 0xD0) 1 else 2)
                    }
                }
            }
        }
        // Notes still sounding end with the track.
        for ((key, starts) in open) {
            // An unclosed note lasts until the last event time read, which is the end-of-track
            // time when that event is present; key / 128 recovers the channel.
            for (start in starts) {
                notes.add(MidiFileNote(start, key / 128, key % 128, time - start))
            }
        }
        // HashMap order is undefined, so sorting fixes the output order; sortWith is stable, so
        // equal start times and notes keep the order in which they were added.
        notes.sortWith(compareBy({ it.startTime }, { it.noteNumber }))
        return notes
    }

    /**
     * Prefixes the file name so the message shows which file failed.
     */
    private fun malformed(message: String) = IOException("$name: $message")

    /**
     * A cursor over bytes from pos up to end. Every read checks end, so reading outside the range
     * throws IOException rather than an index error.
     */
    private inner class Input(
        private val bytes: ByteArray,
        private var pos: Int,
        private val end: Int
    ) {

        fun atEnd() = pos >= end

        fun u8(): Int {
            if (pos >= end) {
                throw malformed("unexpected end of data")
            }
            // Masking with 0xFF turns the signed byte into 0..255.
            return bytes[pos++].toInt() and 0xFF
        }

        // Data bytes are 0..127; a byte with the high bit set in a data slot makes the message
        // malformed.
        fun data(): Int {
            val b = u8()
            if (b >= 0x80) {
                throw malformed("status byte where data was expected")
            }
            return b
        }

        // Big-endian, with the left read first: bytes 0x01 0xE0 give 480.
        fun u16() = (u8() shl 8) or u8()

        fun u32(): Int {
            // Built as a Long so that a length with the top bit set cannot turn negative before
            // the bounds check.
            val value = (u16().toLong() shl 16) or u16().toLong()
            // A length past the end of this range is rejected, so chunk() never makes a body that
            // reaches beyond its parent.
            if (value > end - pos) {
                throw malformed("chunk longer than the data")
            }
            return value.toInt()
        }

        /** Up to four bytes, seven bits each, the high bit set on all but the last. */
        fun varLength(): Int {
            var value = 0
            repeat(4) {
                val b = u8()
                value = (value shl 7) or (b and 0x7F)
                if (b < 0x80) {
                    return value
                }
            }
            throw malformed("variable-length quantity longer than 4 bytes")
        }

        // Called only right after u8, so the position stays within range.
        fun back() {
            pos--
        }

        fun skip(count: Int) {
            if (count > end - pos) {
                throw malformed("unexpected end of data")
            }
            pos += count
        }

        // Reads the four bytes as ISO-8859-1 so that each byte maps to exactly one char; skip does
        // the bounds check first.
        fun chunkType(): String {
            skip(4)
            return String(bytes, pos - 4, 4, Charsets.ISO_8859_1)
        }

        /** Reads the chunk length and returns the chunk's body, moving past it. */
        fun chunk(): Input {
            val length = u32()
            val body = Input(bytes, pos, pos + length)
            // The parent moves past the whole body at once, however much of it the body reader
            // later reads.
            pos += length
            return body
        }
    }
}

/** One track of a [MidiFile]: its notes, ordered by start time. */
class MidiTrack(val notes: List<MidiFileNote>)

/** A note paired from a note-on and its note-off; times in pulses. */
class MidiFileNote(val startTime: Int, val channel: Int, val noteNumber: Int, val duration: Int)
