package com.android.cast.dlna.dmc.control;

import upnp.ServiceIds;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

/**
 * Pair of typed UPnP controls associated with one renderer device.
 */
interface ControlPair {

    /**
     * Returns the AVTransport service wrapper for media assignment and playback.
     *
     * @return AVTransport control wrapper.
     */
    AvTransportApi getAvTransport();

    /**
     * Returns the second service wrapper.
     *
     * @return basic control wrapper.
     */
    BasicControlApi getBasic();

    /**
     * Immutable implementation of {@link ControlPair} backed by Cling service wrappers.
     */
    final class ControlPairImpl implements ControlPair {

        /**
         * AVTransport wrapper used to prepare and control media playback.
         */
        private final AvTransportApi avTransport;

        /**
         * Wrapper around the second service.
         */
        private final BasicControlApi basic;

        /**
         * Resolves UPnP services from the selected renderer and wraps them in control adapters.
         *
         * @param controlPoint Cling control point used to build asynchronous actions.
         * @param device selected renderer device exposing the UPnP services.
         */
        public ControlPairImpl(ControlPoint controlPoint, Device<?, ?, ?> device) {
            // Both wrappers are built once and reused for every call to this device. findService
            // returns null for a service the device lacks; the wrapper is still built and then
            // treats every action as missing.
            Service<?, ?> serviceA = device.findService(ServiceIds.AV_TRANSPORT);
            this.avTransport = new BaseControl.AvTransportControl(controlPoint, serviceA);

            // DlnaController also queries transport state on this service. BasicControl adds no
            // actions of its own.
            Service<?, ?> serviceB = device.findService(ServiceIds.BASIC);
            this.basic = new BaseControl.BasicControl(controlPoint, serviceB);
        }

        /**
         * Returns the AVTransport wrapper.
         *
         * @return AVTransport control wrapper.
         */
        @Override
        public AvTransportApi getAvTransport() {
            return this.avTransport;
        }

        /**
         * Returns the basic control wrapper.
         *
         * @return basic control wrapper.
         */
        @Override
        public BasicControlApi getBasic() {
            return this.basic;
        }
    }
}
