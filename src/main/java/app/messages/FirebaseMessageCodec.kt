/*
 * Extends Flutter's StandardMessageCodec with custom type tags from 129 upward, and the variant
 * chosen at construction decides which classes those tags mean. Variant 0 carries
 * SwipeResetListener as a list of name and parameters, variant 1 carries BooleanMessage and
 * BooleanResult as one-element lists, and every other variant carries four enums by their raw
 * value. Both ends must use the same variant, since tag 129 decodes to a different type in each.
 */
package app.messages

import app.state.ConnectivityState
import app.state.FocusCallback
import app.state.LoadBundleTaskState
import app.state.TaskState
import io.flutter.plugin.common.StandardMessageCodec
import unnamed.BooleanMessage
import unnamed.BooleanResult
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

open class FirebaseMessageCodec(val variant: Int) : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        when (variant) {
            1 -> return when (type) {
                // If the payload is not a list, as? yields null and the value reads as null rather
                // than throwing.
                129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { BooleanMessage(it[0] as Boolean?) }
                130.toByte() -> (readValue(buffer) as? List<Any?>)?.let { BooleanResult(it[0] as Boolean?) }
                else -> super.readValueOfType(type, buffer)
            }
            0 -> return when (type) {
                // The name must be non-null; the parameters map may be null.
                129.toByte() -> (readValue(buffer) as? List<Any?>)?.let {
                    SwipeResetListener(
                        it[0] as String,
                        it[1] as Map<String, Any?>?
                    )
                }
                else -> super.readValueOfType(type, buffer)
            }
            // Enums are sent as their raw value; an unknown raw value reads as null.
            else -> return when (type) {
                // The raw value is matched against each constant's raw field, and a null payload
                // reads as null.
                129.toByte() -> (readValue(buffer) as Long?)?.let { raw ->
                    TaskState.values().firstOrNull { it.raw == raw.toInt() }
                }
                130.toByte() -> (readValue(buffer) as Long?)?.let { raw ->
                    LoadBundleTaskState.values().firstOrNull { it.raw == raw.toInt() }
                }
                131.toByte() -> (readValue(buffer) as Long?)?.let { raw ->
                    ConnectivityState.values().firstOrNull { it.raw == raw.toInt() }
                }
                132.toByte() -> (readValue(buffer) as Long?)?.let { raw ->
                    FocusCallback.values().firstOrNull { it.raw == raw.toInt() }
                }
                else -> super.readValueOfType(type, buffer)
            }
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (variant) {
            0 -> {
                when (value) {
                    is SwipeResetListener -> {
                        // Tag byte first, then the fields as a list, which is the layout that tag
                        // 129 in variant 0 is read back from.
                        stream.write(129)
                        // The recursive writeValue sends the list, and the map inside it, through
                        // this override and on to the standard encoding.
                        writeValue(stream, listOf(value.name, value.parameters))
                    }
                    else -> super.writeValue(stream, value)
                }
            }

            1 -> {
                when (value) {
                    is BooleanMessage -> {
                        // Both classes are written as a one-element list holding value, matching
                        // the it[0] read for tags 129 and 130.
                        stream.write(129)
                        writeValue(stream, listOf(value.value))
                    }
                    is BooleanResult -> {
                        stream.write(130)
                        writeValue(stream, listOf(value.value))
                    }

                    else -> super.writeValue(stream, value)
                }
            }

            else -> {
                when (value) {
                    is TaskState -> {
                        stream.write(129)
                        // Only the raw value is written; reading rebuilds the enum by searching
                        // values() for a constant with the same raw.
                        writeValue(stream, value.raw)
                    }
                    is LoadBundleTaskState -> {
                        stream.write(130)
                        writeValue(stream, value.raw)
                    }
                    is ConnectivityState -> {
                        stream.write(131)
                        writeValue(stream, value.raw)
                    }
                    is FocusCallback -> {
                        stream.write(132)
                        writeValue(stream, value.raw)
                    }

                    else -> super.writeValue(stream, value)
                }
            }
        }
    }
}
