/*
 * Converts a HistoryHighlight to and from a ByteBuffer as a Double score, an Int placeId, a
 * required url, then an optional title and an optional preview image url. All three methods use
 * this order.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

object FfiConverterTypeHistoryHighlight : FfiConverterRustBuffer<HistoryHighlight> {
    override fun allocationSize(value: HistoryHighlight): ULong = (
            FfiConverterDouble.allocationSize(value.score) +
                    FfiConverterInt.allocationSize(value.placeId) +
                    FfiConverterString.allocationSize(value.url) +
                    FfiConverterOptionalString.allocationSize(value.title) +
                    FfiConverterOptionalString.allocationSize(value.previewImageUrl)
            )

    /**
     * The two optional strings share a converter and are assigned to title and previewImageUrl
     * purely by position, so reordering write without changing this would swap them.
     */
    override fun read(buf: ByteBuffer): HistoryHighlight = HistoryHighlight(
        FfiConverterDouble.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterString.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterOptionalString.read(buf),
    )

    override fun write(value: HistoryHighlight, buf: ByteBuffer) {
            FfiConverterDouble.write(value.score, buf)
            FfiConverterInt.write(value.placeId, buf)
            FfiConverterString.write(value.url, buf)
            FfiConverterOptionalString.write(value.title, buf)
            FfiConverterOptionalString.write(value.previewImageUrl, buf)
    }
}
