/*
 * Defines the Glean metrics that the Fxa client reports. There are two: a counter of operations
 * and an error counter split by error type. Both are sent in the metrics ping with ping lifetime.
 * Each metric is built by a lambda passed to n_2.b, and callers reach it through INSTANCE's
 * getters, which cast the delegate's getValue result to the metric type.
 */
package org.mozilla.appservices.fxaclient.GleanMetrics;

import core.m_2;
import core.n_2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import mozilla.telemetry.glean.internal.CommonMetricData;
import mozilla.telemetry.glean.internal.CounterMetric;
import mozilla.telemetry.glean.internal.Lifetime;
import mozilla.telemetry.glean.private_.LabeledMetricType;

/**
 * This category captures metrics reported by the Fxa Client component.
 */
public final class FxaClient {
    public static final FxaClient INSTANCE = new FxaClient();
    private FxaClient() { }



    /**
     * Error counts, labeled by error type.
     */
    private static final CounterMetric errorCountLabel = new CounterMetric(new CommonMetricData("fxa_client","error_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null));
    /**
     * Error labels outside these six are recorded by Glean under its other label. Each label's
     * counter is modeled on errorCountLabel, which carries this same category and name.
     */
    private static final m_2 errorCountDelegate = n_2.b(() -> new LabeledMetricType<>(false, "fxa_client", Lifetime.PING, "error_count", SetsKt.setOf("authentication", "fxa_other", "network", "no_existing_auth_flow", "origin_mismatch", "unexpected"), CollectionsKt.listOf("metrics"), errorCountLabel));

    /**
     * Counts the number of operations performed.
     */
    private static final m_2 operationCountDelegate = n_2.b(() -> new CounterMetric(new CommonMetricData("fxa_client","operation_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null)));


    public LabeledMetricType<CounterMetric> getErrorCount() {
        return (LabeledMetricType<CounterMetric>)errorCountDelegate.getValue();
    }

    public CounterMetric operationCount() {
        return (CounterMetric)operationCountDelegate.getValue();
    }
}
