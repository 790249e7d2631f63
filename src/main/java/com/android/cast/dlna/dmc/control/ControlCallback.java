package com.android.cast.dlna.dmc.control;

/**
 * Callback used to report asynchronous UPnP operation outcomes.
 *
 * @param <T> payload type returned when an action completes successfully.
 */
public interface ControlCallback<T> {
    /**
     * Invoked when the requested UPnP action fails.
     *
     * @param data reason of failure.
     */
    void onFailure(String data);

    /**
     * Invoked when the requested UPnP action completes successfully.
     *
     * @param data result payload produced by the UPnP action; some actions may pass {@code null}.
     */
    void onSuccess(T data);

}
