/*
 * Holds metrics describing a sync as a whole rather than one data type: labeled failure reasons
 * sent in the sync ping, and a UUID. The UUID lists four pings, so each of them reports the same
 * value. Getters on INSTANCE read Lazy delegates backed by factory methods.
 */
package org.mozilla.appservices.syncmanager.GleanMetrics;

import core.Lazy;
import lazy.Lazies;

import kotlin.collections.CollectionsKt;
import kotlin.collections.a1_2;

import mozilla.telemetry.glean.internal.CommonMetricData;
import mozilla.telemetry.glean.internal.Lifetime;
import mozilla.telemetry.glean.internal.StringMetric;
import mozilla.telemetry.glean.private_.LabeledMetricType;
import mozilla.telemetry.glean.private_.UuidMetricType;

public final class SyncV2 {
    public static final SyncV2 INSTANCE = new SyncV2();

    private SyncV2() {
    }

    public final LabeledMetricType<StringMetric> getFailureReason() {
        return (LabeledMetricType) failureReason$delegate.getValue();
    }

    public final UuidMetricType syncUuid() {
        return (UuidMetricType) syncUuid$delegate.getValue();
    }

    /**
     * Template for the auth, other and unexpected slots; its sync_v2 category, name and sync ping
     * must match the labeled metric built below.
     */
    private static final StringMetric failureReasonLabel = new StringMetric(new CommonMetricData(
            "sync_v2",
            "failure_reason",
            CollectionsKt.e("sync"),
            Lifetime.PING,
            false,
            null,
            32,
            null
    ));
    private static final Lazy failureReason$delegate = Lazies.lazy(() -> failureReason_delegate$lambda$0());

    private static final LabeledMetricType failureReason_delegate$lambda$0() {
        return new LabeledMetricType(
                false,
                "sync_v2",
                Lifetime.PING,
                "failure_reason",
                a1_2.h(new String[]{"auth", "other", "unexpected"}),
                CollectionsKt.e("sync"),
                failureReasonLabel
        );
    }

    private static final Lazy syncUuid$delegate = Lazies.lazy(() -> syncUuid_delegate$lambda$1());

    /**
     * Unlike every other metric here, its ping list names four pings: bookmarks-sync,
     * history-sync, logins-sync and sync. One UUID value therefore appears in each of those pings,
     * but tabs-sync is not among them.
     */
    private static final UuidMetricType syncUuid_delegate$lambda$1() {
        return new UuidMetricType(new CommonMetricData(
                "sync_v2",
                "sync_uuid",
                CollectionsKt.n(new String[]{"bookmarks-sync", "history-sync", "logins-sync", "sync"}),
                Lifetime.PING,
                false,
                null,
                32,
                null
        ));
    }
}
