/*
 * Converts SyncManagerException between its Kotlin subclasses and a buffer layout that starts with
 * a four-byte variant tag, numbered 1 through 9 in the order the branches list them. Reading takes
 * one length-prefixed string after the tag and passes it to the chosen subclass's constructor.
 * Writing and sizing cover the tag only, so the tag numbers in read and write must be kept in step
 * by hand.
 */
package mozilla.appservices.syncmanager

import java.nio.ByteBuffer

public object FfiConverterTypeSyncManagerError : FfiConverterRustBuffer<SyncManagerException> {
    override fun read(buf: ByteBuffer): SyncManagerException {
        return when (buf.getInt()) {
            // Example: tag 3 followed by a string yields Sync15Exception with that string as its
            // constructor argument.
            1 -> SyncManagerException.UnknownEngine(
                FfiConverterString.read(buf),
            )
            2 -> SyncManagerException.UnsupportedFeature(
                FfiConverterString.read(buf),
            )
            3 -> SyncManagerException.Sync15Exception(
                FfiConverterString.read(buf),
            )
            4 -> SyncManagerException.UrlParseException(
                FfiConverterString.read(buf),
            )
            5 -> SyncManagerException.InterruptedException(
                FfiConverterString.read(buf),
            )
            6 -> SyncManagerException.JsonException(
                FfiConverterString.read(buf),
            )
            7 -> SyncManagerException.LoginsException(
                FfiConverterString.read(buf),
            )
            8 -> SyncManagerException.PlacesException(
                FfiConverterString.read(buf),
            )
            9 -> SyncManagerException.AnyhowException(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    // Only the Int that specifies the variant is written
    override fun allocationSize(value: SyncManagerException): ULong {
        // Four bytes hold the tag, and no message bytes are counted because write puts none.
        return 4UL
    }

    override fun write(
        value: SyncManagerException,
        buf: ByteBuffer,
    ) {
        // Adding a new subclass means giving it the next tag both here and in read.
        when (value) {
            is SyncManagerException.UnknownEngine -> {
                buf.putInt(1)
                Unit
            }
            is SyncManagerException.UnsupportedFeature -> {
                buf.putInt(2)
                Unit
            }
            is SyncManagerException.Sync15Exception -> {
                buf.putInt(3)
                Unit
            }
            is SyncManagerException.UrlParseException -> {
                buf.putInt(4)
                Unit
            }
            is SyncManagerException.InterruptedException -> {
                buf.putInt(5)
                Unit
            }
            is SyncManagerException.JsonException -> {
                buf.putInt(6)
                Unit
            }
            is SyncManagerException.LoginsException -> {
                buf.putInt(7)
                Unit
            }
            is SyncManagerException.PlacesException -> {
                buf.putInt(8)
                Unit
            }
            is SyncManagerException.AnyhowException -> {
                buf.putInt(9)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
