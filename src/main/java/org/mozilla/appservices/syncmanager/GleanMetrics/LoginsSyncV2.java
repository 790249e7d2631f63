/*
 * Holds the metrics for one logins sync run, the same seven metrics as HistorySyncV2 but under the
 * logins_sync_v2 category and listed for the logins-sync ping. The public getters on INSTANCE each
 * read a static Lazy delegate built from a factory method. Labeled metrics are created around a
 * template metric that is constructed eagerly while the class initializes. Every metric has ping
 * lifetime, so Glean resets its value when the logins-sync ping is submitted.
 */
package org.mozilla.appservices.syncmanager.GleanMetrics;

import core.Lazy;
import lazy.Lazies;

import kotlin.collections.CollectionsKt;
import kotlin.collections.a1_2;

import mozilla.telemetry.glean.internal.CommonMetricData;
import mozilla.telemetry.glean.internal.CounterMetric;
import mozilla.telemetry.glean.internal.Lifetime;
import mozilla.telemetry.glean.internal.StringMetric;
import mozilla.telemetry.glean.internal.TimeUnit;
import mozilla.telemetry.glean.private_.DatetimeMetricType;
import mozilla.telemetry.glean.private_.LabeledMetricType;

public final class LoginsSyncV2 {
    /**
     * Single shared instance; all metric state is static, so INSTANCE only exposes the getters.
     */
    public static final LoginsSyncV2 INSTANCE = new LoginsSyncV2();

    private LoginsSyncV2() {
    }

    public final DatetimeMetricType finishedAt() {
        return (DatetimeMetricType) finishedAt$delegate.getValue();
    }

    /**
     * The element type StringMetric is asserted by an unchecked cast. It matches only because
     * failureReasonLabel is the template handed to the factory.
     */
    public final LabeledMetricType<StringMetric> getFailureReason() {
        return (LabeledMetricType) failureReason$delegate.getValue();
    }

    public final LabeledMetricType<CounterMetric> getIncoming() {
        return (LabeledMetricType) incoming$delegate.getValue();
    }

    /**
     * Cast to the CounterMetric element type, which relies on outgoingLabel being a CounterMetric.
     */
    public final LabeledMetricType<CounterMetric> getOutgoing() {
        return (LabeledMetricType) outgoing$delegate.getValue();
    }

    public final CounterMetric outgoingBatches() {
        return (CounterMetric) outgoingBatches$delegate.getValue();
    }

    public final DatetimeMetricType startedAt() {
        return (DatetimeMetricType) startedAt$delegate.getValue();
    }

    public final StringMetric uid() {
        return (StringMetric) uid$delegate.getValue();
    }

    /**
     * Template for each failure-reason slot. Its logins_sync_v2 category, failure_reason name and
     * logins-sync ping must match the labeled metric built in failureReason_delegate$lambda$0.
     */
    private static final StringMetric failureReasonLabel = new StringMetric(new CommonMetricData(
            "logins_sync_v2",
            "failure_reason",
            CollectionsKt.e("logins-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy failureReason$delegate = Lazies.lazy(() -> failureReason_delegate$lambda$0());

    /**
     * Label set auth, other, unexpected, identical to the other sync classes so that failure
     * reasons line up across data types.
     */
    private static final LabeledMetricType failureReason_delegate$lambda$0() {
        return new LabeledMetricType(
                false,
                "logins_sync_v2",
                Lifetime.PING,
                "failure_reason",
                a1_2.h(new String[]{"auth", "other", "unexpected"}),
                CollectionsKt.e("logins-sync"),
                failureReasonLabel
        );
    }

    private static final Lazy finishedAt$delegate = Lazies.lazy(() -> finishedAt_delegate$lambda$1());

    /**
     * Millisecond-precision finish time, paired with startedAt for the same run.
     */
    private static final DatetimeMetricType finishedAt_delegate$lambda$1() {
        return new DatetimeMetricType(
                new CommonMetricData(
                        "logins_sync_v2",
                        "finished_at",
                        CollectionsKt.e("logins-sync"),
                        Lifetime.PING,
                        false,
                        null,
                        32,
                        null
                ),
                TimeUnit.MILLISECOND
        );
    }

    /**
     * Counter template for the incoming labels; it is declared before incoming$delegate, so it is
     * assigned before the factory can read it.
     */
    private static final CounterMetric incomingLabel = new CounterMetric(new CommonMetricData(
            "logins_sync_v2",
            "incoming",
            CollectionsKt.e("logins-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy incoming$delegate = Lazies.lazy(() -> incoming_delegate$lambda$2());

    /**
     * Incoming records are split by applied, failed_to_apply and reconciled. Recording 3
     * failed_to_apply and 10 applied in a run gives two separate counts in that run's ping.
     */
    private static final LabeledMetricType incoming_delegate$lambda$2() {
        return new LabeledMetricType(
                false,
                "logins_sync_v2",
                Lifetime.PING,
                "incoming",
                a1_2.h(new String[]{"applied", "failed_to_apply", "reconciled"}),
                CollectionsKt.e("logins-sync"),
                incomingLabel
        );
    }

    private static final CounterMetric outgoingLabel = new CounterMetric(new CommonMetricData(
            "logins_sync_v2",
            "outgoing",
            CollectionsKt.e("logins-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy outgoing$delegate = Lazies.lazy(() -> outgoing_delegate$lambda$3());

    /**
     * Outgoing records are split into uploaded and failed_to_upload, each slot a counter copied
     * from outgoingLabel.
     */
    private static final LabeledMetricType outgoing_delegate$lambda$3() {
        return new LabeledMetricType(
                false,
                "logins_sync_v2",
                Lifetime.PING,
                "outgoing",
                a1_2.h(new String[]{"failed_to_upload", "uploaded"}),
                CollectionsKt.e("logins-sync"),
                outgoingLabel
        );
    }

    private static final Lazy outgoingBatches$delegate = Lazies.lazy(() -> outgoingBatches_delegate$lambda$4());

    /**
     * Unlabeled counter of upload batches; it needs no template.
     */
    private static final CounterMetric outgoingBatches_delegate$lambda$4() {
        return new CounterMetric(new CommonMetricData(
                "logins_sync_v2",
                "outgoing_batches",
                CollectionsKt.e("logins-sync"),
                Lifetime.PING,
                false,
                null,
                32,
                null
        ));
    }

    private static final Lazy startedAt$delegate = Lazies.lazy(() -> startedAt_delegate$lambda$5());

    private static final DatetimeMetricType startedAt_delegate$lambda$5() {
        // Start time at the same precision as finishedAt.
        return new DatetimeMetricType(
                new CommonMetricData(
                        "logins_sync_v2",
                        "started_at",
                        CollectionsKt.e("logins-sync"),
                        Lifetime.PING,
                        false,
                        null,
                        32,
                        null
                ),
                TimeUnit.MILLISECOND
        );
    }

    private static final Lazy uid$delegate = Lazies.lazy(() -> uid_delegate$lambda$6());

    /**
     * Per-run identifier string; its value is cleared once the logins-sync ping has been sent.
     */
    private static final StringMetric uid_delegate$lambda$6() {
        return new StringMetric(new CommonMetricData(
                "logins_sync_v2",
                "uid",
                CollectionsKt.e("logins-sync"),
                Lifetime.PING,
                false,
                null,
                32,
                null
        ));
    }
}
