package app.util.pool

/**
 * A pool of reusable instances.
 */
interface Pool<T : Any> {
    /**
     * Returns a pooled instance, or null when the pool is empty.
     */
    fun acquire(): T?

    /**
     * Returns true when the instance was kept by the pool.
     */
    fun release(instance: T): Boolean
}
