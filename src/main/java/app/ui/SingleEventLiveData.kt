/*
 * Wraps each observer so that it only gets a value while the pending flag set by setValue or
 * postValue is still raised, and the first delivery lowers it. Each observe call removes the
 * wrapper from the previous call.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each set or posted value only once.
open class SingleEventLiveData<T : Any?> : LiveData<T>() {

    private val pending: AtomicBoolean = AtomicBoolean(false)
    private var pendingObserver: Observer<in T>? = null

    @Synchronized
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        pendingObserver?.let { removeObserver(it) }
        val wrapper = Observer<T> { t -> dispatchIfPending(this, observer, t) }
        pendingObserver = wrapper
        super.observe(owner, wrapper)
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }

    private fun dispatchIfPending(
        liveData: SingleEventLiveData<T>,
        observer: Observer<in T>,
        t: T
    ) {
        // compareAndSet lowers the flag atomically, so a redelivery when the lifecycle becomes
        // active again skips a value that was already consumed.
        if (liveData.pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }
}
