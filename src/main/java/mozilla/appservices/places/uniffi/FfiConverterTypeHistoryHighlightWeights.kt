/*
 * Converts HistoryHighlightWeights to and from a ByteBuffer as two Doubles, viewTime followed by
 * frequency.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

object FfiConverterTypeHistoryHighlightWeights : FfiConverterRustBuffer<HistoryHighlightWeights> {
    override fun allocationSize(value: HistoryHighlightWeights): ULong = (
            FfiConverterDouble.allocationSize(value.viewTime) +
                    FfiConverterDouble.allocationSize(value.frequency)
            )

    /**
     * Both fields are Doubles, so only their position tells them apart, and read and write must
     * both keep viewTime first.
     */
    override fun read(buf: ByteBuffer): HistoryHighlightWeights = HistoryHighlightWeights(
        FfiConverterDouble.read(buf),
        FfiConverterDouble.read(buf),
    )

    override fun write(value: HistoryHighlightWeights, buf: ByteBuffer) {
            FfiConverterDouble.write(value.viewTime, buf)
            FfiConverterDouble.write(value.frequency, buf)
    }
}
