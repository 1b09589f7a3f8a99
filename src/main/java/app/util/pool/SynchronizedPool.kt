/*
 * Runs each acquire and release under one private lock, so concurrent callers never interleave
 * their updates to the shared array and size.
 */
package app.util.pool

/**
 * Thread-safe pool of objects.
 */
internal open class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    private val lock = Any()



    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {

        synchronized(lock) {

            return super.acquire()

        }
    }
}
