/*
 * Converts a BookmarkUpdateInfo to and from a ByteBuffer as a required guid followed by an
 * optional title, url, parent guid and position. allocationSize, read and write share that field
 * order, so the three methods must change together.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

object FfiConverterTypeBookmarkUpdateInfo : FfiConverterRustBuffer<BookmarkUpdateInfo> {
    override fun allocationSize(value: BookmarkUpdateInfo): ULong = (
            FfiConverterString.allocationSize(value.guid) +
                    FfiConverterOptionalString.allocationSize(value.title) +
                    FfiConverterOptionalString.allocationSize(value.url) +
                    FfiConverterOptionalTypeGuid.allocationSize(value.parentGuid) +
                    FfiConverterOptionalUInt.allocationSize(value.position)
            )

    /**
     * Title and url use the same converter and are told apart only by their position, so their
     * order here must match the order in write.
     */
    override fun read(buf: ByteBuffer): BookmarkUpdateInfo = BookmarkUpdateInfo(
        FfiConverterString.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterOptionalTypeGuid.read(buf),
        FfiConverterOptionalUInt.read(buf),
    )

    override fun write(value: BookmarkUpdateInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.guid, buf)
            FfiConverterOptionalString.write(value.title, buf)
            FfiConverterOptionalString.write(value.url, buf)
            FfiConverterOptionalTypeGuid.write(value.parentGuid, buf)
            FfiConverterOptionalUInt.write(value.position, buf)
    }
}
