/*
 * Defines the metrics for one tabs sync run, with the same seven metrics and labels as
 * HistorySyncV2 but under the tabs_sync_v2 category and listed for the tabs-sync ping. Access goes
 * through INSTANCE, whose getters cast the result of a static Lazy delegate to the metric type.
 * Each delegate is fed a factory method, and each labeled factory also receives a template metric
 * that is built eagerly during class initialization.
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

public final class TabsSyncV2 {
    /**
     * The only instance; every metric it returns lives in a static field.
     */
    public static final TabsSyncV2 INSTANCE = new TabsSyncV2();

    private TabsSyncV2() {
    }

    public final DatetimeMetricType finishedAt() {
        return (DatetimeMetricType) finishedAt$delegate.getValue();
    }

    /**
     * The unchecked cast to StringMetric is correct only while failureReasonLabel, the template,
     * remains a StringMetric.
     */
    public final LabeledMetricType<StringMetric> getFailureReason() {
        return (LabeledMetricType) failureReason$delegate.getValue();
    }

    /**
     * Element type CounterMetric must agree with incomingLabel.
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
     * Template for the failure-reason slots. Its tabs_sync_v2, failure_reason and tabs-sync values
     * are repeated in failureReason_delegate$lambda$0 and must stay identical.
     */
    private static final StringMetric failureReasonLabel = new StringMetric(new CommonMetricData(
            "tabs_sync_v2",
            "failure_reason",
            CollectionsKt.e("tabs-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy failureReason$delegate = Lazies.lazy(() -> failureReason_delegate$lambda$0());

    /**
     * Slots auth, other and unexpected; a reason recorded under one label does not touch the other
     * two.
     */
    private static final LabeledMetricType failureReason_delegate$lambda$0() {
        return new LabeledMetricType(
                false,
                "tabs_sync_v2",
                Lifetime.PING,
                "failure_reason",
                a1_2.h(new String[]{"auth", "other", "unexpected"}),
                CollectionsKt.e("tabs-sync"),
                failureReasonLabel
        );
    }

    private static final Lazy finishedAt$delegate = Lazies.lazy(() -> finishedAt_delegate$lambda$1());

    /**
     * Finish time stored to the millisecond, like startedAt.
     */
    private static final DatetimeMetricType finishedAt_delegate$lambda$1() {
        return new DatetimeMetricType(
                new CommonMetricData(
                        "tabs_sync_v2",
                        "finished_at",
                        CollectionsKt.e("tabs-sync"),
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
     * Counter template copied for each incoming label.
     */
    private static final CounterMetric incomingLabel = new CounterMetric(new CommonMetricData(
            "tabs_sync_v2",
            "incoming",
            CollectionsKt.e("tabs-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy incoming$delegate = Lazies.lazy(() -> incoming_delegate$lambda$2());

    /**
     * With 4 applied and 1 reconciled recorded, the tabs-sync ping carries two counts, and
     * failed_to_apply stays absent.
     */
    private static final LabeledMetricType incoming_delegate$lambda$2() {
        return new LabeledMetricType(
                false,
                "tabs_sync_v2",
                Lifetime.PING,
                "incoming",
                a1_2.h(new String[]{"applied", "failed_to_apply", "reconciled"}),
                CollectionsKt.e("tabs-sync"),
                incomingLabel
        );
    }

    private static final CounterMetric outgoingLabel = new CounterMetric(new CommonMetricData(
            "tabs_sync_v2",
            "outgoing",
            CollectionsKt.e("tabs-sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy outgoing$delegate = Lazies.lazy(() -> outgoing_delegate$lambda$3());

    /**
     * Two labels, uploaded and failed_to_upload, each a counter modeled on outgoingLabel.
     */
    private static final LabeledMetricType outgoing_delegate$lambda$3() {
        return new LabeledMetricType(
                false,
                "tabs_sync_v2",
                Lifetime.PING,
                "outgoing",
                a1_2.h(new String[]{"failed_to_upload", "uploaded"}),
                CollectionsKt.e("tabs-sync"),
                outgoingLabel
        );
    }

    private static final Lazy outgoingBatches$delegate = Lazies.lazy(() -> outgoingBatches_delegate$lambda$4());

    /**
     * Plain counter of outgoing batches; being unlabeled, it has no template.
     */
    private static final CounterMetric outgoingBatches_delegate$lambda$4() {
        return new CounterMetric(new CommonMetricData(
                "tabs_sync_v2",
                "outgoing_batches",
                CollectionsKt.e("tabs-sync"),
                Lifetime.PING,
                false,
                null,
                32,
                null
        ));
    }

    private static final Lazy startedAt$delegate = Lazies.lazy(() -> startedAt_delegate$lambda$5());

    /**
     * Start time for the run, at millisecond precision.
     */
    private static final DatetimeMetricType startedAt_delegate$lambda$5() {
        return new DatetimeMetricType(
                new CommonMetricData(
                        "tabs_sync_v2",
                        "started_at",
                        CollectionsKt.e("tabs-sync"),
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
     * Run identifier string with ping lifetime, reset after each tabs-sync ping is sent.
     */
    private static final StringMetric uid_delegate$lambda$6() {
        return new StringMetric(new CommonMetricData(
                "tabs_sync_v2",
                "uid",
                CollectionsKt.e("tabs-sync"),
                Lifetime.PING,
                false,
                null,
                32,
                null
        ));
    }
}
