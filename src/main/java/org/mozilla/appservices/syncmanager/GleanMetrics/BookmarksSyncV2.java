/*
 * Declares the Glean metrics for one bookmarks sync, all sent in the bookmarks-sync ping with PING
 * lifetime. Besides start and finish times, a uid, an outgoing batch counter and labeled failure,
 * incoming and outgoing metrics, it adds a labeled counter of problems found in the remote
 * bookmark tree. Everything is reached through INSTANCE. Labeled metrics take an eagerly created
 * template field declared above their Lazies.lazy delegate, while single metrics are built
 * entirely inside their lambda. Each accessor casts the raw Lazy value back to the metric type
 * that its lambda constructs.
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
public final class BookmarksSyncV2 {

    public static final BookmarksSyncV2 INSTANCE = new BookmarksSyncV2();

    private BookmarksSyncV2() {}

    /**
     * Millisecond timestamp paired with started_at below; both use the same category and ping.
     */
    private final static Lazy finishedAt$delegate = Lazies.lazy(() -> new DatetimeMetricType(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "finished_at",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        ),
        TimeUnit.MILLISECOND
    ));

    /**
     * The template must exist before failureReason$delegate's lambda can use it, which the
     * declaration order here ensures during static initialization.
     */
    private final static StringMetric failureReasonLabel = new StringMetric(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "failure_reason",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Only auth, other and unexpected are declared as failure labels. The category, lifetime, name
     * and ping list repeat failureReasonLabel's values.
     */
    private final static Lazy failureReason$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "bookmarks_sync_v2",
        Lifetime.PING,
        "failure_reason",
        SetsKt.setOf(
            "auth",
            "other",
            "unexpected"
        ),
        CollectionsKt.listOf("bookmarks-sync"),
        failureReasonLabel
    ));

    private final static CounterMetric incomingLabel = new CounterMetric(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "incoming",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    private final static Lazy incoming$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "bookmarks_sync_v2",
        Lifetime.PING,
        "incoming",
        SetsKt.setOf(
            "applied",
            "failed_to_apply",
            "reconciled"
        ),
        CollectionsKt.listOf("bookmarks-sync"),
        incomingLabel
    ));

    /**
     * Counter template shared by every label of outgoing, with the same category and name as the
     * labeled metric.
     */
    private final static CounterMetric outgoingLabel = new CounterMetric(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "outgoing",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    private final static Lazy outgoing$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "bookmarks_sync_v2",
        Lifetime.PING,
        "outgoing",
        SetsKt.setOf(
            "failed_to_upload",
            "uploaded"
        ),
        CollectionsKt.listOf("bookmarks-sync"),
        outgoingLabel
    ));

    private final static Lazy outgoingBatches$delegate = Lazies.lazy(() -> new CounterMetric(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "outgoing_batches",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    ));

    /**
     * Counter template for remote_tree_problems. It is declared above its delegate so that it is
     * already assigned when the lambda reads it.
     */
    private final static CounterMetric remoteTreeProblemsLabel = new CounterMetric(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "remote_tree_problems",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    );

    /**
     * Seven problem labels, one per kind of inconsistency counted in the remote tree. Only
     * bookmarks define this metric. Adding a problem kind means adding its label here, and the
     * category, name and ping must stay equal to those in remoteTreeProblemsLabel.
     */
    private final static Lazy remoteTreeProblems$delegate = Lazies.lazy(() -> new LabeledMetricType<>(
        false,
        "bookmarks_sync_v2",
        Lifetime.PING,
        "remote_tree_problems",
        SetsKt.setOf(
            "misparented_roots",
            "missing_children",
            "missing_parent_guids",
            "multiple_parents_by_children",
            "non_folder_parent_guids",
            "orphans",
            "parent_child_disagreements"
        ),
        CollectionsKt.listOf("bookmarks-sync"),
        remoteTreeProblemsLabel
    ));

    private final static Lazy startedAt$delegate = Lazies.lazy(() -> new DatetimeMetricType(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "started_at",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        ),
        TimeUnit.MILLISECOND
    ));

    /**
     * Unlabeled string metric, so no template field or label set is involved.
     */
    private final static Lazy uid$delegate = Lazies.lazy(() -> new StringMetric(
        new CommonMetricData(
          "bookmarks_sync_v2",
          "uid",
          CollectionsKt.listOf("bookmarks-sync"),
          Lifetime.PING,
          false,
          null,
          32,
          null
        )
    ));

    public final DatetimeMetricType finishedAt() {
        return (DatetimeMetricType) this.finishedAt$delegate.getValue();
    }

    public final LabeledMetricType<StringMetric> getFailureReason() {
        // The cast is unchecked. The StringMetric type argument matches only because
        // failureReasonLabel is a StringMetric, and changing the template type without changing
        // this signature would not fail at compile time.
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

    public final LabeledMetricType<CounterMetric> getRemoteTreeProblems() {
        // Returns the seven-label counter. The CounterMetric type argument relies on
        // remoteTreeProblemsLabel being a CounterMetric.
        return (LabeledMetricType) this.remoteTreeProblems$delegate.getValue();
    }

    public final DatetimeMetricType startedAt() {
        return (DatetimeMetricType) this.startedAt$delegate.getValue();
    }

    public final StringMetric uid() {
        return (StringMetric) this.uid$delegate.getValue();
    }
}
