/*
 * An immutable linked chain of coroutine context elements, where each node pairs one element with
 * everything to its left and the innermost left is a single `Element`. Lookup walks from the head
 * leftwards. `minusKey` rebuilds only the nodes down to the removed element and returns the same
 * node when nothing was removed. Equality ignores order: two chains are equal when their sizes
 * match and every element of one is found by key in the other.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(private val element: Element, private val left: CoroutineContext) : CoroutineContext, Serializable {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        // Folding the left side first applies elements oldest-first. For a chain holding A then B,
        // this gives `op(op(initial, A), B)`.
        return operation(left.fold(initial, operation), element)
    }

    override fun <E : CoroutineContext.Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            // The loop walks node by node instead of recursing, and the first node whose element
            // has the key wins.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next !is CombinedContext) return next[key]
            cur = next
        }
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // If the head element has the key, the result is simply the left side.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // The identity checks avoid new nodes: an unchanged left returns `this`, and an
            // emptied left collapses to the bare element.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int {
        var cur = this
        // Counting starts at 2 because the last node holds both its element and a non-combined
        // left. A chain of two nodes therefore holds 3 elements.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean = this[element.key] == element

    // Every element of the given chain, including its innermost left, must be present here.
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The innermost left is treated as a single `Element` and checked like the others.
                return contains(next as Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Matching sizes first lets a one-way `containsAll` check stand for two-way equality.
        if (other !is CombinedContext || other.size() != size()) return false
        return other.containsAll(this)
    }

    /**
     * Summing the hashes over the chain makes the hash independent of element order, matching the
     * order-free `equals`.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Yields e.g. "[A, B]", oldest first, and "[]" is never produced because a node always holds
     * at least two elements.
     */
    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
