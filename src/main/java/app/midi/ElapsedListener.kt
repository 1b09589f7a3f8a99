/*
 * Single-method callback that receives an elapsed-seconds count, once per timer tick.
 */
package app.midi

interface ElapsedListener {
    fun onTimeElapsed(timeElapsedSeconds: Long)
}
