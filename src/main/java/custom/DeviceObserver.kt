package custom

import mozilla.components.concept.sync.ConstellationState
import mozilla.components.concept.sync.DeviceConstellationObserver

class DeviceObserver : DeviceConstellationObserver {
    override fun onDevicesUpdate(constellation: ConstellationState) {
        // Only otherDevices are forwarded, so the current device never reaches the checker.
        DeviceStateChecker.getInstance(null).updateDevices(constellation.otherDevices)
    }
}
