/*
 * Converts a BookmarkSeparator to and from a ByteBuffer as five fields in a fixed order: guid, two
 * Long timestamps, parent guid and UInt position. Unlike in the folder converter, parentGuid here
 * goes through FfiConverterString and is required, so it is sized and written exactly like guid.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

object FfiConverterTypeBookmarkSeparator : FfiConverterRustBuffer<BookmarkSeparator> {
    override fun allocationSize(value: BookmarkSeparator): ULong = (
            FfiConverterString.allocationSize(value.guid) +
                    FfiConverterLong.allocationSize(value.dateAdded) +
                    FfiConverterLong.allocationSize(value.lastModified) +
                    FfiConverterString.allocationSize(value.parentGuid) +
                    FfiConverterUInt.allocationSize(value.position)
            )

    /**
     * Both Long reads are assigned to dateAdded and then lastModified by position alone, so
     * swapping their order in write would silently swap the timestamps.
     */
    override fun read(buf: ByteBuffer): BookmarkSeparator = BookmarkSeparator(
        FfiConverterString.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterString.read(buf),
        FfiConverterUInt.read(buf),
    )

    override fun write(value: BookmarkSeparator, buf: ByteBuffer) {
            FfiConverterString.write(value.guid, buf)
            FfiConverterLong.write(value.dateAdded, buf)
            FfiConverterLong.write(value.lastModified, buf)
            FfiConverterString.write(value.parentGuid, buf)
            FfiConverterUInt.write(value.position, buf)
    }
}
