/*
 * Encodes SyncParams as seven fields concatenated with no header or field tags: the reason, the
 * engine selection, two string-keyed maps, the auth info, an optional persisted-state string and
 * the device settings. Each field delegates to its own converter, so the overall layout is simply
 * those nested layouts placed one after another.
 */
package mozilla.appservices.syncmanager

import java.nio.ByteBuffer

public object FfiConverterTypeSyncParams: FfiConverterRustBuffer<SyncParams> {
    override fun read(buf: ByteBuffer): SyncParams {
        return SyncParams(
            reason = FfiConverterTypeSyncReason.read(buf),
            engines = FfiConverterTypeSyncEngineSelection.read(buf),
            enabledChanges = FfiConverterMapStringBoolean.read(buf),
            localEncryptionKeys = FfiConverterMapStringString.read(buf),
            authInfo = FfiConverterTypeSyncAuthInfo.read(buf),
            persistedState = FfiConverterOptionalString.read(buf),
            deviceSettings = FfiConverterTypeDeviceSettings.read(buf),
        )
    }

    /**
     * Each term is the matching converter's own estimate, so the total covers the fields in the
     * same order that write emits them.
     */
    override fun allocationSize(value: SyncParams): ULong {
        return (
            FfiConverterTypeSyncReason.allocationSize(value.reason)
            + FfiConverterTypeSyncEngineSelection.allocationSize(value.engines)
            + FfiConverterMapStringBoolean.allocationSize(value.enabledChanges)
            + FfiConverterMapStringString.allocationSize(value.localEncryptionKeys)
            + FfiConverterTypeSyncAuthInfo.allocationSize(value.authInfo)
            + FfiConverterOptionalString.allocationSize(value.persistedState)
            + FfiConverterTypeDeviceSettings.allocationSize(value.deviceSettings)
        )
    }

    override fun write(value: SyncParams, buf: ByteBuffer) {
        // This order must match read exactly; swapping the two maps, for instance, would make read
        // decode each one with the wrong converter.
        FfiConverterTypeSyncReason.write(value.reason, buf)
        FfiConverterTypeSyncEngineSelection.write(value.engines, buf)
        FfiConverterMapStringBoolean.write(value.enabledChanges, buf)
        FfiConverterMapStringString.write(value.localEncryptionKeys, buf)
        FfiConverterTypeSyncAuthInfo.write(value.authInfo, buf)
        FfiConverterOptionalString.write(value.persistedState, buf)
        FfiConverterTypeDeviceSettings.write(value.deviceSettings, buf)
    }
}
