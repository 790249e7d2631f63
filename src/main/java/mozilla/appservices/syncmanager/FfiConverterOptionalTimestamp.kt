/*
 * Serializes a nullable Instant as a one-byte presence flag followed, only when the value is
 * present, by the bytes FfiConverterTimestamp writes; read, allocationSize and write must agree on
 * that layout.
 */
package mozilla.appservices.syncmanager

import java.nio.ByteBuffer
import java.time.Instant

public object FfiConverterOptionalTimestamp: FfiConverterRustBuffer<Instant?> {
    override fun read(buf: ByteBuffer): Instant? {
        // Any nonzero flag byte counts as present, and only zero yields null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTimestamp.read(buf)
    }

    override fun allocationSize(value: Instant?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTimestamp.allocationSize(value)
        }
    }

    override fun write(value: Instant?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTimestamp.write(value, buf)
        }
    }
}
