/*
 * Declares the Glean metrics for one addresses sync, all sent in the addresses-sync ping with PING
 * lifetime. They cover start and finish timestamps, a uid string, an outgoing batch counter, and
 * labeled metrics for failure reasons and for incoming and outgoing record counts. Callers use the
 * single INSTANCE, and each accessor reads a metric built inside a Lazies.lazy lambda. The three
 * label templates are plain static fields created during class initialization, and the delegates
 * that read them are declared after them.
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
public final class AddressesSyncV2 {

    public static final AddressesSyncV2 INSTANCE = new AddressesSyncV2();

    private AddressesSyncV2() {}

    /**
     * The timestamp is kept in milliseconds. The category and name strings here, together with the
     * ping list, identify the value in the sent ping, so renaming them changes the reported field.
     */
    private final static Lazy finishedAt$delegate = Lazies.lazy(() -> new DatetimeMetricType(
        new CommonMetricData(
          "addresses_sync_v2",
          "finished_at",
          CollectionsKt.listOf("addresses-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        ),
        TimeUnit.MILLISECOND
    ));

    /**
     * Per-label template for failureReason. It is declared above failureReason$delegate so that
     * static initialization order has already set it whenever the lambda reading it runs.
     */
    private final static StringMetric failureReasonLabel = new StringMetric(
        new CommonMetricData(
          "addresses_sync_v2",
          "failure_reason",
          CollectionsKt.listOf("addresses-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Labeled string metric limited to three labels. The category, lifetime, name and ping list
     * repeat those in failureReasonLabel, so edit both together.
     */
    private final static Lazy failureReason$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "addresses_sync_v2",
        Lifetime.PING,
        "failure_reason",
        SetsKt.setOf(
            "auth",
            "other",
            "unexpected"
        ),
        CollectionsKt.listOf("addresses-sync"),
        failureReasonLabel
    ));

    private final static CounterMetric incomingLabel = new CounterMetric(
        new CommonMetricData(
          "addresses_sync_v2",
          "incoming",
          CollectionsKt.listOf("addresses-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Incoming outcomes use three labels, and this set is the only place they are listed.
     */
    private final static Lazy incoming$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "addresses_sync_v2",
        Lifetime.PING,
        "incoming",
        SetsKt.setOf(
            "applied",
            "failed_to_apply",
            "reconciled"
        ),
        CollectionsKt.listOf("addresses-sync"),
        incomingLabel
    ));

    private final static CounterMetric outgoingLabel = new CounterMetric(
        new CommonMetricData(
          "addresses_sync_v2",
          "outgoing",
          CollectionsKt.listOf("addresses-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Outgoing records take only two labels, uploaded and failed_to_upload.
     */
    private final static Lazy outgoing$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "addresses_sync_v2",
        Lifetime.PING,
        "outgoing",
        SetsKt.setOf(
            "failed_to_upload",
            "uploaded"
        ),
        CollectionsKt.listOf("addresses-sync"),
        outgoingLabel
    ));

    /**
     * This counter is unlabeled, so it is built directly in the lambda with no separate template
     * field.
     */
    private final static Lazy outgoingBatches$delegate = Lazies.lazy(() -> new CounterMetric(
        new CommonMetricData(
          "addresses_sync_v2",
          "outgoing_batches",
          CollectionsKt.listOf("addresses-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    ));

    private final static Lazy startedAt$delegate = Lazies.lazy(() -> new DatetimeMetricType(
        new CommonMetricData(
          "addresses_sync_v2",
          "started_at",
          CollectionsKt.listOf("addresses-sync"),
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
          "addresses_sync_v2",
          "uid",
          CollectionsKt.listOf("addresses-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    ));

    public final DatetimeMetricType finishedAt() {
        // Lazy is used raw, so this cast is checked only at run time. If the lambda for
        // finishedAt$delegate stops building a DatetimeMetricType, this call throws
        // ClassCastException.
        return (DatetimeMetricType) this.finishedAt$delegate.getValue();
    }

    public final LabeledMetricType<StringMetric> getFailureReason() {
        // The raw LabeledMetricType reaches the caller through an unchecked conversion, and the
        // StringMetric type argument holds only because failureReasonLabel is a StringMetric.
        return (LabeledMetricType) this.failureReason$delegate.getValue();
    }

    public final LabeledMetricType<CounterMetric> getIncoming() {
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
