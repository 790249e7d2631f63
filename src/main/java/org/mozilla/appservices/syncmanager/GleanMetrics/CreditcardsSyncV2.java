/*
 * Declares the Glean metrics for one credit card sync, all with PING lifetime and sent in the
 * creditcards-sync ping. It records start and finish timestamps, a uid, an outgoing batch count
 * and labeled failure, incoming and outgoing metrics. Every metric is read through INSTANCE, whose
 * accessors fetch the object built in a Lazies.lazy lambda and cast it from the raw Lazy. Label
 * templates are eager static fields placed ahead of the delegates whose lambdas capture them.
 */
package org.mozilla.appservices.syncmanager.GleanMetrics;

import core.Lazies;
import core.Lazy;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import mozilla.telemetry.glean.internal.CommonMetricData;
import mozilla.telemetry.glean.internal.CounterMetric;
import mozilla.telemetry.glean.internal.Lifetime;
import mozilla.telemetry.glean.internal.StringMetric;
import mozilla.telemetry.glean.internal.TimeUnit;
import mozilla.telemetry.glean.private_.DatetimeMetricType;
import mozilla.telemetry.glean.private_.LabeledMetricType;

// Each CommonMetricData is built through its default-argument constructor:
// the mask 32 leaves the sixth parameter at its default value.
public final class CreditcardsSyncV2 {

    public static final CreditcardsSyncV2 INSTANCE = new CreditcardsSyncV2();

    private CreditcardsSyncV2() {}

    /**
     * Finish timestamp at millisecond precision. The category creditcards_sync_v2 and the ping
     * name creditcards-sync must match across every metric in this class.
     */
    private final static Lazy finishedAt$delegate = Lazies.lazy(() -> new DatetimeMetricType(
        new CommonMetricData(
          "creditcards_sync_v2",
          "finished_at",
          CollectionsKt.listOf("creditcards-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        ),
        TimeUnit.MILLISECOND
    ));

    /**
     * Template for each failure_reason label. It is declared above failureReason$delegate so that
     * static initialization order sets it first.
     */
    private final static StringMetric failureReasonLabel = new StringMetric(
        new CommonMetricData(
          "creditcards_sync_v2",
          "failure_reason",
          CollectionsKt.listOf("creditcards-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Three failure labels: auth, other and unexpected. The category, lifetime, name and ping list
     * repeat those in failureReasonLabel.
     */
    private final static Lazy failureReason$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "creditcards_sync_v2",
        Lifetime.PING,
        "failure_reason",
        SetsKt.setOf(
            "auth",
            "other",
            "unexpected"
        ),
        CollectionsKt.listOf("creditcards-sync"),
        failureReasonLabel
    ));

    private final static CounterMetric incomingLabel = new CounterMetric(
        new CommonMetricData(
          "creditcards_sync_v2",
          "incoming",
          CollectionsKt.listOf("creditcards-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Labeled counter over applied, failed_to_apply and reconciled. Each label is counted through
     * the incomingLabel template.
     */
    private final static Lazy incoming$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "creditcards_sync_v2",
        Lifetime.PING,
        "incoming",
        SetsKt.setOf(
            "applied",
            "failed_to_apply",
            "reconciled"
        ),
        CollectionsKt.listOf("creditcards-sync"),
        incomingLabel
    ));

    private final static CounterMetric outgoingLabel = new CounterMetric(
        new CommonMetricData(
          "creditcards_sync_v2",
          "outgoing",
          CollectionsKt.listOf("creditcards-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Outgoing records use just the two labels uploaded and failed_to_upload.
     */
    private final static Lazy outgoing$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "creditcards_sync_v2",
        Lifetime.PING,
        "outgoing",
        SetsKt.setOf(
            "failed_to_upload",
            "uploaded"
        ),
        CollectionsKt.listOf("creditcards-sync"),
        outgoingLabel
    ));

    /**
     * Unlabeled batch counter, built wholly in its lambda without a template field.
     */
    private final static Lazy outgoingBatches$delegate = Lazies.lazy(() -> new CounterMetric(
        new CommonMetricData(
          "creditcards_sync_v2",
          "outgoing_batches",
          CollectionsKt.listOf("creditcards-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    ));

    private final static Lazy startedAt$delegate = Lazies.lazy(() -> new DatetimeMetricType(
        new CommonMetricData(
          "creditcards_sync_v2",
          "started_at",
          CollectionsKt.listOf("creditcards-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        ),
        TimeUnit.MILLISECOND
    ));

    private final static Lazy uid$delegate = Lazies.lazy(() -> new StringMetric(
        new CommonMetricData(
          "creditcards_sync_v2",
          "uid",
          CollectionsKt.listOf("creditcards-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    ));

    public final DatetimeMetricType finishedAt() {
        // Because Lazy is raw, this cast is checked only at run time and throws ClassCastException
        // if the lambda builds another type.
        return (DatetimeMetricType) this.finishedAt$delegate.getValue();
    }

    public final LabeledMetricType<StringMetric> getFailureReason() {
        return (LabeledMetricType) this.failureReason$delegate.getValue();
    }

    public final LabeledMetricType<CounterMetric> getIncoming() {
        // The unchecked conversion to LabeledMetricType<CounterMetric> holds because incomingLabel
        // is a CounterMetric.
        return (LabeledMetricType) this.incoming$delegate.getValue();
    }

    public final LabeledMetricType<CounterMetric> getOutgoing() {
        return (LabeledMetricType) this.outgoing$delegate.getValue();
    }

    public final CounterMetric outgoingBatches() {
        return (CounterMetric) this.outgoingBatches$delegate.getValue();
    }

    public final DatetimeMetricType startedAt() {
        return (DatetimeMetricType) this.startedAt$delegate.getValue();
    }

    public final StringMetric uid() {
        return (StringMetric) this.uid$delegate.getValue();
    }
}
