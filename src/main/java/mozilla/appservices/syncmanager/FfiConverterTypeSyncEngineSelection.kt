/*
 * Encodes the SyncEngineSelection sealed type as a four-byte variant tag, 1 for All and 2 for
 * Some, followed by that variant's fields. Only Some carries data, which is its list of engine
 * names.
 */
package mozilla.appservices.syncmanager

import java.nio.ByteBuffer

public object FfiConverterTypeSyncEngineSelection : FfiConverterRustBuffer<SyncEngineSelection> {
    override fun read(buf: ByteBuffer): SyncEngineSelection {
        return when (buf.getInt()) {
            1 -> SyncEngineSelection.All
            2 -> SyncEngineSelection.Some(
                FfiConverterSequenceString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: SyncEngineSelection): ULong =
        when (value) {
            is SyncEngineSelection.All -> 4UL
            is SyncEngineSelection.Some -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterSequenceString.allocationSize(value.engines)
                    )
            }
        }

    override fun write(
        value: SyncEngineSelection,
        buf: ByteBuffer,
    ) {
        when (value) {
            is SyncEngineSelection.All -> {
                buf.putInt(1)
                Unit
            }
            is SyncEngineSelection.Some -> {
                buf.putInt(2)
                FfiConverterSequenceString.write(value.engines, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
