package app.observer

import androidx.lifecycle.Observer

/**
 * Written from its callers in the visitor-chat SDK: a LiveData observer that hands each value on.
 */
class ObserverAdapter(val kind: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
