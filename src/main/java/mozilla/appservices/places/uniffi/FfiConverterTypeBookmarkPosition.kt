/*
 * Encodes BookmarkPosition as a four-byte Int tag, 1 for Specific and 2 for Append. The UInt
 * position follows the tag only when the variant is Specific.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

object FfiConverterTypeBookmarkPosition : FfiConverterRustBuffer<BookmarkPosition> {
    /**
     * Append carries no data, so its size is the 4-byte tag alone. Specific adds whatever
     * FfiConverterUInt reports for pos.
     */
    override fun allocationSize(value: BookmarkPosition): ULong = when (value) {
        is BookmarkPosition.Specific -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterUInt.allocationSize(value.pos)
                    )
        }

        is BookmarkPosition.Append -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                    )
        }
    }

    override fun read(buf: ByteBuffer) = when (buf.getInt()) {
        1 -> BookmarkPosition.Specific(
            FfiConverterUInt.read(buf),
        )
        // Append is returned as its single object instance, and nothing more is read after its
        // tag.
        2 -> BookmarkPosition.Append
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    override fun write(value: BookmarkPosition, buf: ByteBuffer) {
        when (value) {
            is BookmarkPosition.Specific -> {
                buf.putInt(1)
                FfiConverterUInt.write(value.pos, buf)
                Unit
            }
            is BookmarkPosition.Append -> {
                buf.putInt(2)
                Unit
            }
        }
    }
}
