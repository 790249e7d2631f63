/*
 * Declares the Glean metrics of the Places manager, all sent in the metrics ping with ping
 * lifetime. They cover success counters for read and write SQL statements, error counters labeled
 * by failure kind, timings of periodic maintenance and each of its steps, and the database size
 * afterward. Each metric is constructed inside a lambda given to n_2.b. Callers reach it through a
 * getter on INSTANCE that casts the delegate's getValue result, so recording goes through those
 * getters rather than the private fields.
 */
package org.mozilla.appservices.places.GleanMetrics;

import core.m_2;
import core.n_2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import mozilla.telemetry.glean.internal.CommonMetricData;
import mozilla.telemetry.glean.internal.CounterMetric;
import mozilla.telemetry.glean.internal.Lifetime;
import mozilla.telemetry.glean.internal.MemoryUnit;
import mozilla.telemetry.glean.internal.TimeUnit;
import mozilla.telemetry.glean.private_.LabeledMetricType;
import mozilla.telemetry.glean.private_.MemoryDistributionMetricType;
import mozilla.telemetry.glean.private_.TimingDistributionMetricType;

/**
 * Metrics about a Places manager.
 */
public final class PlacesManager {
    /**
     * Every getter reads static delegates, so calls through this instance all see the same metric
     * fields.
     */
    public static final PlacesManager INSTANCE = new PlacesManager();
    /**
     * Private so that INSTANCE stays the sole instance.
     */
    private PlacesManager() { }



    /**
     * The size of the places database after periodic maintenance is performed.
     */
    private static final m_2 dbSizeAfterMaintenanceDelegate = n_2.b(() -> new MemoryDistributionMetricType(new CommonMetricData("places_manager","db_size_after_maintenance",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null), MemoryUnit.KILOBYTE));

    /**
     * Count the number of read-only SQL statements completed successfully
     */
    private static final m_2 readQueryCountDelegate = n_2.b(() -> new CounterMetric(new CommonMetricData("places_manager","read_query_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null)));

    /**
     * Read query error counts, labeled by error type.
     */
    private static final CounterMetric readQueryErrorCountLabel = new CounterMetric(new CommonMetricData("places_manager","read_query_error_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null));
    /**
     * Only two read error labels are declared, and a label outside this set goes to Glean's other
     * bucket. Each label's counter is modeled on readQueryErrorCountLabel, which carries the same
     * category and name.
     */
    private static final m_2 readQueryErrorCountDelegate = n_2.b(() -> new LabeledMetricType<>(false, "places_manager", Lifetime.PING, "read_query_error_count", SetsKt.setOf("operation_interrupted", "url_parse_failed"), CollectionsKt.listOf("metrics"), readQueryErrorCountLabel));

    /**
     * How long periodic maintenance CHK PNT took, in ms
     */
    private static final m_2 runMaintenanceChkPntTimeDelegate = n_2.b(() -> new TimingDistributionMetricType(new CommonMetricData("places_manager","run_maintenance_chk_pnt_time",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null), TimeUnit.MILLISECOND));

    /**
     * How long periodic maintenance OPTIMIZE took, in ms
     */
    private static final m_2 runMaintenanceOptimizeTimeDelegate = n_2.b(() -> new TimingDistributionMetricType(new CommonMetricData("places_manager","run_maintenance_optimize_time",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null), TimeUnit.MILLISECOND));

    /**
     * How long periodic maintenance PRUNE took, in ms
     */
    private static final m_2 runMaintenancePruneTimeDelegate = n_2.b(() -> new TimingDistributionMetricType(new CommonMetricData("places_manager","run_maintenance_prune_time",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null), TimeUnit.MILLISECOND));

    /**
     * How long periodic maintenance took, in ms
     */
    private static final m_2 runMaintenanceTimeDelegate = n_2.b(() -> new TimingDistributionMetricType(new CommonMetricData("places_manager","run_maintenance_time",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null), TimeUnit.MILLISECOND));

    /**
     * How long periodic maintenance VACUUM took, in ms
     */
    private static final m_2 runMaintenanceVacuumTimeDelegate = n_2.b(() -> new TimingDistributionMetricType(new CommonMetricData("places_manager","run_maintenance_vacuum_time",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null), TimeUnit.MILLISECOND));

    /**
     * Count the number SQL statements that modify the db completed successfully
     */
    private static final m_2 writeQueryCountDelegate = n_2.b(() -> new CounterMetric(new CommonMetricData("places_manager","write_query_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null)));

    /**
     * Write query error counts, labeled by error type.
     */
    private static final CounterMetric writeQueryErrorCountLabel = new CounterMetric(new CommonMetricData("places_manager","write_query_error_count",CollectionsKt.listOf("metrics"), Lifetime.PING, false, null, 32, null));
    /**
     * The write side declares eleven labels. Two of them, operation_interrupted and
     * url_parse_failed, also appear on the read side, so the same failure kind is counted
     * separately for reads and writes. Each write label's counter is modeled on
     * writeQueryErrorCountLabel.
     */
    private static final m_2 writeQueryErrorCountDelegate = n_2.b(() -> new LabeledMetricType<>(false, "places_manager", Lifetime.PING, "write_query_error_count", SetsKt.setOf("bookmarks_corruption", "cannot_update_root", "invalid_bookmark_update", "invalid_parent", "json_parse_failed", "operation_interrupted", "places_connection_busy", "unexpected_places_exception", "unknown_bookmark_item", "url_parse_failed", "url_too_long"), CollectionsKt.listOf("metrics"), writeQueryErrorCountLabel));


    /**
     * Samples accumulated here are taken in kilobytes, as the MemoryUnit passed to the constructor
     * sets; for example, a sample of 2048 means 2048 KB, about 2 MB.
     */
    public MemoryDistributionMetricType dbSizeAfterMaintenance() {
        return (MemoryDistributionMetricType)dbSizeAfterMaintenanceDelegate.getValue();
    }

    /**
     * Counts successful read-only statements; read failures have their own labeled counter from
     * getReadQueryErrorCount.
     */
    public CounterMetric readQueryCount() {
        return (CounterMetric)readQueryCountDelegate.getValue();
    }

    /**
     * Callers pick a counter by label through the labeled type's get, for example
     * "url_parse_failed", then add to that counter.
     */
    public LabeledMetricType<CounterMetric> getReadQueryErrorCount() {
        return (LabeledMetricType<CounterMetric>)readQueryErrorCountDelegate.getValue();
    }

    public TimingDistributionMetricType runMaintenanceChkPntTime() {
        return (TimingDistributionMetricType)runMaintenanceChkPntTimeDelegate.getValue();
    }

    public TimingDistributionMetricType runMaintenanceOptimizeTime() {
        return (TimingDistributionMetricType)runMaintenanceOptimizeTimeDelegate.getValue();
    }

    public TimingDistributionMetricType runMaintenancePruneTime() {
        return (TimingDistributionMetricType)runMaintenancePruneTimeDelegate.getValue();
    }

    /**
     * Times the maintenance run as a whole, while the four metrics around it time its CHK PNT,
     * OPTIMIZE, PRUNE and VACUUM steps. All five are built with TimeUnit.MILLISECOND.
     */
    public TimingDistributionMetricType runMaintenanceTime() {
        return (TimingDistributionMetricType)runMaintenanceTimeDelegate.getValue();
    }

    public TimingDistributionMetricType runMaintenanceVacuumTime() {
        return (TimingDistributionMetricType)runMaintenanceVacuumTimeDelegate.getValue();
    }

    /**
     * Counts successful statements that modify the database, the write counterpart to
     * readQueryCount.
     */
    public CounterMetric writeQueryCount() {
        return (CounterMetric)writeQueryCountDelegate.getValue();
    }

    /**
     * A label is kept as its own entry only if it is one of the eleven set on
     * writeQueryErrorCountDelegate.
     */
    public LabeledMetricType<CounterMetric> getWriteQueryErrorCount() {
        return (LabeledMetricType<CounterMetric>)writeQueryErrorCountDelegate.getValue();
    }
}
