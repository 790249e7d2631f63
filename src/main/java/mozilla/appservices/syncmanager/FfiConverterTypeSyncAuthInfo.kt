/*
 * Encodes SyncAuthInfo as four length-prefixed strings concatenated with no header: kid,
 * fxaAccessToken, syncKey, tokenserverUrl. All three methods share that field order, so reordering
 * one without the others would shift every later field.
 */
package mozilla.appservices.syncmanager

import java.nio.ByteBuffer

public object FfiConverterTypeSyncAuthInfo: FfiConverterRustBuffer<SyncAuthInfo> {
    override fun read(buf: ByteBuffer): SyncAuthInfo {
        return SyncAuthInfo(
            kid = FfiConverterString.read(buf),
            fxaAccessToken = FfiConverterString.read(buf),
            syncKey = FfiConverterString.read(buf),
            tokenserverUrl = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SyncAuthInfo): ULong {
        return (
            FfiConverterString.allocationSize(value.kid)
            + FfiConverterString.allocationSize(value.fxaAccessToken)
            + FfiConverterString.allocationSize(value.syncKey)
            + FfiConverterString.allocationSize(value.tokenserverUrl)
        )
    }

    /**
     * allocationSize sums an upper bound for each of these four strings, so a buffer sized from it
     * has room for all four writes.
     */
    override fun write(value: SyncAuthInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.kid, buf)
        FfiConverterString.write(value.fxaAccessToken, buf)
        FfiConverterString.write(value.syncKey, buf)
        FfiConverterString.write(value.tokenserverUrl, buf)
    }
}
