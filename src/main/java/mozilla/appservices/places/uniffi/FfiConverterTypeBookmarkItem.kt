/*
 * Encodes the BookmarkItem sealed type as a four-byte Int tag followed by the payload of the
 * chosen variant: 1 for Bookmark, 2 for Separator, 3 for Folder. Each method switches on the
 * variant and passes the payload to that variant's own converter. A Folder goes through
 * FfiConverterTypeBookmarkFolder, and that converter also handles the folder's child nodes, so the
 * encoding can nest.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

object FfiConverterTypeBookmarkItem : FfiConverterRustBuffer<BookmarkItem> {
    /**
     * For example, a Separator needs 4 bytes for its tag plus whatever
     * FfiConverterTypeBookmarkSeparator reports for the separator.
     */
    override fun allocationSize(value: BookmarkItem): ULong = when (value) {
        is BookmarkItem.Bookmark -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterTypeBookmarkData.allocationSize(value.b)
                    )
        }
        is BookmarkItem.Separator -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterTypeBookmarkSeparator.allocationSize(value.s)
                    )
        }
        is BookmarkItem.Folder -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterTypeBookmarkFolder.allocationSize(value.f)
                    )
        }
    }

    /**
     * getInt consumes the tag first, so the payload converter starts at the variant's first field.
     * Any tag other than 1, 2 or 3 throws RuntimeException after the tag has been consumed.
     */
    override fun read(buf: ByteBuffer) = when (buf.getInt()) {
        1 -> BookmarkItem.Bookmark(
            FfiConverterTypeBookmarkData.read(buf),
        )
        2 -> BookmarkItem.Separator(
            FfiConverterTypeBookmarkSeparator.read(buf),
        )
        3 -> BookmarkItem.Folder(
            FfiConverterTypeBookmarkFolder.read(buf),
        )
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    /**
     * The tag numbers here must match those in read, so a new variant needs the same new tag in
     * both places.
     */
    override fun write(value: BookmarkItem, buf: ByteBuffer) {
        when (value) {
            is BookmarkItem.Bookmark -> {
                buf.putInt(1)
                FfiConverterTypeBookmarkData.write(value.b, buf)
                Unit
            }
            is BookmarkItem.Separator -> {
                buf.putInt(2)
                FfiConverterTypeBookmarkSeparator.write(value.s, buf)
                Unit
            }
            is BookmarkItem.Folder -> {
                buf.putInt(3)
                FfiConverterTypeBookmarkFolder.write(value.f, buf)
                Unit
            }
        }
    }
}
