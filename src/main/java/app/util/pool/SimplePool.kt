/*
 * Keeps up to maxPoolSize released objects in an array used as a stack, so acquire hands back the
 * most recently released one, or null when empty.
 */
package app.util.pool

/**
 * Non-synchronized pool of objects.
 */
internal open class SimplePool<T : Any>(
    maxPoolSize: Int
) : Pool<T> {
    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }
    private val pool = arrayOfNulls<Any>(maxPoolSize)

    private var size = 0

    override fun acquire(): T? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = pool[lastPooledIndex]as T

            // Clearing the slot stops the pool from still referencing an object it has handed out.
            pool[lastPooledIndex] = null
            size--
            instance
        } else {
            null
        }
    }

    /**
     * A duplicate release, checked by identity, throws; when full the object is not kept and false
     * is returned, e.g. a pool of max 2 holding a and b rejects c.
     */
    override fun release(instance: T ): Boolean {
        if (contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    private operator fun contains(element: T): Boolean {
        for (i in 0 until size) {
            if (pool[i] === element) {
                return true
            }
        }
        return false
    }
}
