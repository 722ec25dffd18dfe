/*
 * Keeps reusable objects in a fixed array used as a stack. Instance pops the most recently stored
 * one, or returns null when the pool is empty; Close and isInPool push onto the next free slot. A
 * push into a full pool is dropped.
 */
package app.pool

import entries.PoolEntry

// mode 0: pool of a caller-given size; mode 1: pool of 256 slots
open class ObjectPool {
    val items // Array
            : Array<Any?>

    val mode: Int
    /**
     * Counts the filled slots: items from 0 until size are occupied, and the rest are null.
     */
    var size: Int = 0

    constructor(maxSize: Int) {
        mode = 0
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls<Any>(maxSize)
    }

    open fun Instance(): Any? {
        when (mode) {
            0 -> if (size > 0) {
                val lastIndex = size - 1
                // Unlike mode 1, the cast to Any throws if Close stored a null here.
                val instance = items[lastIndex] as Any
                items[lastIndex] = null
                size--
                return instance
            }
            else -> if (size > 0) {
                val lastIndex = size - 1
                val instance = items[lastIndex]
                items[lastIndex] = null
                size--
                return instance
            }
        }
        return null
    }

    open fun Close(instance: PoolEntry?) {
        // When the pool is full the instance is dropped without notice, and no duplicate check is
        // made.
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    open fun isInPool(instance: Any): Boolean {
        // Compares by identity (===), so an equal but distinct object is still stored, while a
        // repeat of the same object throws.
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }

    constructor() {
        mode = 1
        items = arrayOfNulls<Any>(256)
    }
}
