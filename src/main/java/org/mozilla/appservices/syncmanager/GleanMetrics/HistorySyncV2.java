/*
 * Declares the telemetry metrics for one history sync run, all in the history_sync_v2 category and
 * all listed only for the history-sync ping: start and finish times, an identifier string, a batch
 * counter, and labeled counters and failure reasons. Callers reach them through INSTANCE. Each
 * getter calls getValue on a static Lazy delegate and casts the result to the metric type. Each
 * delegate is given a factory method that builds its metric. The three labeled metrics also take
 * an eagerly built template metric, declared just above their delegate.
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

public final class HistorySyncV2 {
    /**
     * Sole instance, since the constructor is private; it carries no state of its own, because
     * every metric sits in a static field.
     */
    public static final HistorySyncV2 INSTANCE = new HistorySyncV2();

    private HistorySyncV2() {
    }

    public final DatetimeMetricType finishedAt() {
        return (DatetimeMetricType) finishedAt$delegate.getValue();
    }

    /**
     * The delegate hands back a raw LabeledMetricType, which is cast to the StringMetric element
     * type. The cast holds only because the factory passes failureReasonLabel, a StringMetric, as
     * the template, and the compiler does not check it.
     */
    public final LabeledMetricType<StringMetric> getFailureReason() {
        return (LabeledMetricType) failureReason$delegate.getValue();
    }

    /**
     * CounterMetric here must stay in step with incomingLabel, the template the factory passes,
     * because the cast from the raw type is unchecked.
     */
    public final LabeledMetricType<CounterMetric> getIncoming() {
        return (LabeledMetricType) incoming$delegate.getValue();
    }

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
     * Template for the per-label string metrics. Its category, name, lifetime and ping repeat
     * those given in failureReason_delegate$lambda$0, so an edit to one must be made to both.
     * Because it is declared above the delegate, it is already assigned whenever the factory reads
     * it.
     */
    private static final StringMetric failureReasonLabel = new StringMetric(new CommonMetricData(
            "history_sync_v2",
            "failure_reason",
            CollectionsKt.e("history-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    /**
     * Given a lambda that calls the factory below, not a finished metric; the getter obtains the
     * metric through getValue.
     */
    private static final Lazy failureReason$delegate = Lazies.lazy(() -> failureReason_delegate$lambda$0());

    /**
     * Fixed labels are auth, other and unexpected. A value recorded under auth occupies its own
     * slot, kept apart from the other two.
     */
    private static final LabeledMetricType failureReason_delegate$lambda$0() {
        return new LabeledMetricType(
                false,
                "history_sync_v2",
                Lifetime.PING,
                "failure_reason",
                a1_2.h(new String[]{"auth", "other", "unexpected"}),
                CollectionsKt.e("history-sync"),
                failureReasonLabel
        );
    }

    private static final Lazy finishedAt$delegate = Lazies.lazy(() -> finishedAt_delegate$lambda$1());

    /**
     * Finish time at TimeUnit.MILLISECOND precision, the same unit as started_at, so the two
     * timestamps of a run are comparable.
     */
    private static final DatetimeMetricType finishedAt_delegate$lambda$1() {
        return new DatetimeMetricType(
                new CommonMetricData(
                        "history_sync_v2",
                        "finished_at",
                        CollectionsKt.e("history-sync"),
                        Lifetime.PING,
                        false,
                        null,
                        32,
                        null
                ),
                TimeUnit.MILLISECOND
        );
    }

    private static final CounterMetric incomingLabel = new CounterMetric(new CommonMetricData(
            "history_sync_v2",
            "incoming",
            CollectionsKt.e("history-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy incoming$delegate = Lazies.lazy(() -> incoming_delegate$lambda$2());

    /**
     * Labeled counter of received records. For example, adding 5 under applied and 2 under
     * reconciled leaves applied at 5 and reconciled at 2, with failed_to_apply left unrecorded.
     */
    private static final LabeledMetricType incoming_delegate$lambda$2() {
        return new LabeledMetricType(
                false,
                "history_sync_v2",
                Lifetime.PING,
                "incoming",
                a1_2.h(new String[]{"applied", "failed_to_apply", "reconciled"}),
                CollectionsKt.e("history-sync"),
                incomingLabel
        );
    }

    private static final CounterMetric outgoingLabel = new CounterMetric(new CommonMetricData(
            "history_sync_v2",
            "outgoing",
            CollectionsKt.e("history-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy outgoing$delegate = Lazies.lazy(() -> outgoing_delegate$lambda$3());

    /**
     * Only two labels here, failed_to_upload and uploaded, against three on the incoming side;
     * outgoingLabel is the counter template.
     */
    private static final LabeledMetricType outgoing_delegate$lambda$3() {
        return new LabeledMetricType(
                false,
                "history_sync_v2",
                Lifetime.PING,
                "outgoing",
                a1_2.h(new String[]{"failed_to_upload", "uploaded"}),
                CollectionsKt.e("history-sync"),
                outgoingLabel
        );
    }

    private static final Lazy outgoingBatches$delegate = Lazies.lazy(() -> outgoingBatches_delegate$lambda$4());

    /**
     * A single counter, not labeled, so no template field comes before its delegate.
     */
    private static final CounterMetric outgoingBatches_delegate$lambda$4() {
        return new CounterMetric(new CommonMetricData(
                "history_sync_v2",
                "outgoing_batches",
                CollectionsKt.e("history-sync"),
                Lifetime.PING,
                false,
                null,
                32,
                null
        ));
    }

    private static final Lazy startedAt$delegate = Lazies.lazy(() -> startedAt_delegate$lambda$5());

    private static final DatetimeMetricType startedAt_delegate$lambda$5() {
        return new DatetimeMetricType(
                new CommonMetricData(
                        "history_sync_v2",
                        "started_at",
                        CollectionsKt.e("history-sync"),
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
     * Identifier string for the run. With ping lifetime, a value set during one run is cleared
     * once the history-sync ping is sent and does not carry into the next one.
     */
    private static final StringMetric uid_delegate$lambda$6() {
        return new StringMetric(new CommonMetricData(
                "history_sync_v2",
                "uid",
                CollectionsKt.e("history-sync"),
                Lifetime.PING,
                false,
                null,
                32,
                null
        ));
    }
}
