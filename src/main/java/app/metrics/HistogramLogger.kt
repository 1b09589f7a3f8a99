/*
 * Defines a histogram logging contract and a no-op implementation that ignores calls.
 */
package app.metrics

interface HistogramLogger {

    fun log(histogramName: String, duration: Long, forceCallType: String?)

    object NoOpHistogramLogger : HistogramLogger {
        override fun log(histogramName: String, duration: Long, forceCallType: String?) {}
    }
}
