/*
 * Encodes DeviceSettings as its three fields back to back with no header: the device id string,
 * then the name string, then the kind through the sync15 DeviceType converter. read,
 * allocationSize and write must walk the fields in this same order, since nothing in the bytes
 * marks where one field ends and the next begins.
 */
package mozilla.appservices.syncmanager

import java.nio.ByteBuffer
import mozilla.appservices.sync15.FfiConverterTypeDeviceType

public object FfiConverterTypeDeviceSettings: FfiConverterRustBuffer<DeviceSettings> {
    override fun read(buf: ByteBuffer): DeviceSettings {
        return DeviceSettings(
            fxaDeviceId = FfiConverterString.read(buf),
            name = FfiConverterString.read(buf),
            kind = FfiConverterTypeDeviceType.read(buf),
        )
    }

    override fun allocationSize(value: DeviceSettings): ULong {
        return (
            FfiConverterString.allocationSize(value.fxaDeviceId)
            + FfiConverterString.allocationSize(value.name)
            + FfiConverterTypeDeviceType.allocationSize(value.kind)
        )
    }

    override fun write(value: DeviceSettings, buf: ByteBuffer) {
        FfiConverterString.write(value.fxaDeviceId, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterTypeDeviceType.write(value.kind, buf)
    }
}
