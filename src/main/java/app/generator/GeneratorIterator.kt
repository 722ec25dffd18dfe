package app.generator

import app.sequence.GeneratorStart

/**
 * Lazy iterator: the first value comes from GeneratorStart, each later one from state.step applied
 * to the previous value; a null result ends the sequence.
 */
internal class GeneratorIterator<T : Any>(private val state: GeneratorState) : Iterator<T> {

    /**
     * Iteration state:
     * -2: the initial value has not been computed yet
     * -1: the next value has not been computed yet
     * 0: there are no more values
     * 1: a value is ready and will be returned from next()
     */
    private var sharedNextIntArray1: Int = -2

    private var iteratorCoroutine: Any? = null

    override fun hasNext(): Boolean {
        if (sharedNextIntArray1 < 0) computeNext()
        return sharedNextIntArray1 == 1
    }

    override fun next(): T {
        // next() computes on demand, so calling it without hasNext() still works.
        if (sharedNextIntArray1 < 0) computeNext()
        if (sharedNextIntArray1 == 0) {
            throw NoSuchElementException()
        } else {
            val nextValue = iteratorCoroutine as T
            // Marking the value consumed makes the following hasNext() or next() compute a fresh
            // one.
            sharedNextIntArray1 = -1
            return nextValue
        }
    }

    private fun computeNext() {
        val nextValue = if (sharedNextIntArray1 == -2) {
            GeneratorStart.invoke()
        } else {
            // Never reached with a null value, because state 0 stops further computing.
            state.step.invoke(iteratorCoroutine!!)
        }

        this.iteratorCoroutine = nextValue
        sharedNextIntArray1 = if (nextValue == null) 0 else 1
    }
}
