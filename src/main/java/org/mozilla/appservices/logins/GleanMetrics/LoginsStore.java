package org.mozilla.appservices.logins.GleanMetrics;

import core.m_2;
import core.n_2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import mozilla.telemetry.glean.internal.CommonMetricData;
import mozilla.telemetry.glean.internal.CounterMetric;
import mozilla.telemetry.glean.internal.Lifetime;
import mozilla.telemetry.glean.private_.EventMetricType;
import mozilla.telemetry.glean.private_.LabeledMetricType;
import mozilla.telemetry.glean.private_.NoExtras;

/**
 * Metrics about the logins database
 */
public final class LoginsStore {
    /**
     * All metric state is static, so INSTANCE only gives callers a handle to the accessors.
     */
    public static final LoginsStore INSTANCE = new LoginsStore();
    private LoginsStore() { }



    /**
     * Logged for each reset of the encryption key that occurs due to the key being invalid
     */
    private static final m_2 keyRegeneratedCorruptDelegate = n_2.b(() -> new EventMetricType<>(new CommonMetricData("logins_store","key_regenerated_corrupt",CollectionsKt.listOf("events"), Lifetime.PING, false, null, 32, null), CollectionsKt.emptyList()));

    /**
     * Logged for each reset of the encryption key that occurs due to the key being
     * missing
     */
    private static final m_2 keyRegeneratedLostDelegate = n_2.b(() -> new EventMetricType<>(new CommonMetricData("logins_store","key_regenerated_lost",CollectionsKt.listOf("events"), Lifetime.PING, false, null, 32, null), CollectionsKt.emptyList()));

    /**
     * Logged for each reset of the encryption key that occurs due to other errors
     */
    private static final m_2 keyRegeneratedOtherDelegate = n_2.b(() -> new EventMetricType<>(new CommonMetricData("logins_store","key_regenerated_other",CollectionsKt.listOf("events"), Lifetime.PING, false, null, 32, null), CollectionsKt.emptyList()));

    /**
     * Count the number of SQL statements completed successfully
     */
    private static final m_2 readQueryCountDelegate = n_2.b(() -> new CounterMetric(new CommonMetricData("logins_store","read_query_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null)));

    /**
     * Read query error counts, labeled by error type.
     */
    private static final CounterMetric readQueryErrorCountLabel = new CounterMetric(new CommonMetricData("logins_store","read_query_error_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null));
    /**
     * Only "interrupted" and "storage_error" are kept as distinct labels, and any other label
     * passed to get() is counted under Glean's "__other__". The counter above has this metric's
     * category and name and is passed in as the template for every label.
     */
    private static final m_2 readQueryErrorCountDelegate = n_2.b(() -> new LabeledMetricType<>(false, "logins_store", Lifetime.PING, "read_query_error_count", SetsKt.setOf("interrupted", "storage_error"), CollectionsKt.listOf("metrics"), readQueryErrorCountLabel));

    /**
     * Count the number of SQL statements completed successfully
     */
    private static final m_2 writeQueryCountDelegate = n_2.b(() -> new CounterMetric(new CommonMetricData("logins_store","write_query_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null)));

    /**
     * Write query error counts, labeled by error type.
     */
    private static final CounterMetric writeQueryErrorCountLabel = new CounterMetric(new CommonMetricData("logins_store","write_query_error_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null));
    /**
     * The rule is the same as for read errors, but with four allowed labels. With Lifetime.PING,
     * each label's count is cleared once the "metrics" ping is sent.
     */
    private static final m_2 writeQueryErrorCountDelegate = n_2.b(() -> new LabeledMetricType<>(false, "logins_store", Lifetime.PING, "write_query_error_count", SetsKt.setOf("interrupted", "invalid_record", "no_such_record", "storage_error"), CollectionsKt.listOf("metrics"), writeQueryErrorCountLabel));


    /**
     * The three key-regeneration events take no extras, so each records only that a reset
     * happened, and the event name gives its kind.
     */
    public EventMetricType<NoExtras> keyRegeneratedCorrupt() {
        return (EventMetricType<NoExtras>)keyRegeneratedCorruptDelegate.getValue();
    }

    public EventMetricType<NoExtras> keyRegeneratedLost() {
        return (EventMetricType<NoExtras>)keyRegeneratedLostDelegate.getValue();
    }

    public EventMetricType<NoExtras> keyRegeneratedOther() {
        return (EventMetricType<NoExtras>)keyRegeneratedOtherDelegate.getValue();
    }

    public CounterMetric readQueryCount() {
        return (CounterMetric)readQueryCountDelegate.getValue();
    }

    /**
     * Each cast holds only while the matching delegate builds the stated type. If one is changed
     * without the other, the call fails at runtime with a ClassCastException.
     */
    public LabeledMetricType<CounterMetric> getReadQueryErrorCount() {
        return (LabeledMetricType<CounterMetric>)readQueryErrorCountDelegate.getValue();
    }

    public CounterMetric writeQueryCount() {
        return (CounterMetric)writeQueryCountDelegate.getValue();
    }

    public LabeledMetricType<CounterMetric> getWriteQueryErrorCount() {
        return (LabeledMetricType<CounterMetric>)writeQueryErrorCountDelegate.getValue();
    }
}
