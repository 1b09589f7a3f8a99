/*
 * Adds LiveData operators built on MediatorLiveData: one drops null values, the other pairs the
 * latest values of two sources. Both forward results through postValue, so they arrive later on
 * the main thread, and several quick posts can merge into the last one.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference

fun <T> LiveData<T>.nonNull(): LiveData<T> =
    MediatorLiveData<T>().also { mediatorLiveData ->
        mediatorLiveData.addSource<T>(this@nonNull) { o ->
            forwardNonNull(mediatorLiveData, o)
        }
    }

private fun <T> forwardNonNull(mediatorLiveData: MediatorLiveData<T>, o: T?) {
    if (o != null) {
        mediatorLiveData.postValue(o)
    }
}

// Emits a pair once both sources have produced a non-null value, then on every later change.
fun <F, S> LiveData<F>.zip(otherLiveData: LiveData<S>): LiveData<Pair<F, S>> =
    MediatorLiveData<Pair<F, S>>().also { result ->
        val lastF = AtomicReference<F?>(null)
        val lastS = AtomicReference<S?>(null)
        result.addSource<F>(this@zip) { o ->
            emitZippedFirst(lastF, lastS, result, o)
        }
        result.addSource<S>(otherLiveData) { o ->
            emitZippedSecond(lastS, lastF, result, o)
        }
    }

private fun <F, S> emitZippedFirst(
    lastF: AtomicReference<F?>,
    lastS: AtomicReference<S?>,
    result: MediatorLiveData<Pair<F, S>>,
    o: F
) {
    // Stored before checking the other side, so a later value from the second source can pair with
    // it; for example, F=1 with no S yet emits nothing, then S="a" emits (1, "a").
    lastF.set(o)
    // A null stored here, including one the source emitted, holds back pairs until a non-null
    // value arrives.
    lastS.get()?.let { s ->
        result.postValue(Pair(o, s))
    }
}

private fun <F, S> emitZippedSecond(
    lastS: AtomicReference<S?>,
    lastF: AtomicReference<F?>,
    result: MediatorLiveData<Pair<F, S>>,
    o: S
) {
    lastS.set(o)
    lastF.get()?.let { f ->
        result.postValue(Pair(f, o))
    }
}
