/*
 * Converts a BookmarkFolder to and from a ByteBuffer by handing each of its eight fields to a
 * per-type converter. allocationSize, read and write all walk the fields in the same order: guid,
 * two Long timestamps, optional parent guid, UInt position, optional title, optional child guids
 * and optional child nodes. A change to one method must be mirrored in the other two, or the bytes
 * will be misread.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

object FfiConverterTypeBookmarkFolder : FfiConverterRustBuffer<BookmarkFolder> {
    /**
     * The total is the sum of each field converter's own size, so a folder carrying childNodes
     * grows with every nested item that FfiConverterOptionalSequenceTypeBookmarkItem counts.
     */
    override fun allocationSize(value: BookmarkFolder): ULong = (
            FfiConverterString.allocationSize(value.guid) +
                    FfiConverterLong.allocationSize(value.dateAdded) +
                    FfiConverterLong.allocationSize(value.lastModified) +
                    FfiConverterOptionalTypeGuid.allocationSize(value.parentGuid) +
                    FfiConverterUInt.allocationSize(value.position) +
                    FfiConverterOptionalString.allocationSize(value.title) +
                    FfiConverterOptionalSequenceTypeGuid.allocationSize(value.childGuids) +
                    FfiConverterOptionalSequenceTypeBookmarkItem.allocationSize(value.childNodes)
            )

    /**
     * Kotlin evaluates constructor arguments left to right, so each read consumes the buffer in
     * the same order write produced it.
     */
    override fun read(buf: ByteBuffer): BookmarkFolder = BookmarkFolder(
        FfiConverterString.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterOptionalTypeGuid.read(buf),
        FfiConverterUInt.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterOptionalSequenceTypeGuid.read(buf),
        FfiConverterOptionalSequenceTypeBookmarkItem.read(buf),
    )

    override fun write(value: BookmarkFolder, buf: ByteBuffer) {
            FfiConverterString.write(value.guid, buf)
            FfiConverterLong.write(value.dateAdded, buf)
            FfiConverterLong.write(value.lastModified, buf)
            FfiConverterOptionalTypeGuid.write(value.parentGuid, buf)
            FfiConverterUInt.write(value.position, buf)
            FfiConverterOptionalString.write(value.title, buf)
            FfiConverterOptionalSequenceTypeGuid.write(value.childGuids, buf)
            FfiConverterOptionalSequenceTypeBookmarkItem.write(value.childNodes, buf)
    }
}
