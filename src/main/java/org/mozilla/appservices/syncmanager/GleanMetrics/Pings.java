/*
 * Declares the seven sync-related pings. Metrics throughout this package refer to them only by
 * their name strings, for example history-sync and sync. Each PingType is built eagerly as a
 * static field, and the INSTANCE singleton hands it back unchanged from a getter. All seven take
 * identical constructor arguments apart from the name, and they carry NoReasonCodes, so none of
 * them defines submission reasons.
 */
package org.mozilla.appservices.syncmanager.GleanMetrics;

import kotlin.collections.CollectionsKt;

import mozilla.telemetry.glean.private_.NoReasonCodes;
import mozilla.telemetry.glean.private_.PingType;

public final class Pings {
    /**
     * Declared before the ping fields without harm, because the private constructor reads none of
     * them.
     */
    public static final Pings INSTANCE = new Pings();
    /**
     * The name string is what links metrics to this ping. A metric lists the name, not this field,
     * so renaming the string silently detaches any metric that names addresses-sync.
     */
    private static final PingType<NoReasonCodes> addressesSync = new PingType<NoReasonCodes>(
            "addresses-sync",
            false,
            false,
            true,
            true,
            true,
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            true,
            CollectionsKt.emptyList()
    );
    private static final PingType<NoReasonCodes> bookmarksSync = new PingType<NoReasonCodes>(
            "bookmarks-sync",
            false,
            false,
            true,
            true,
            true,
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            true,
            CollectionsKt.emptyList()
    );
    private static final PingType<NoReasonCodes> creditcardsSync = new PingType<NoReasonCodes>(
            "creditcards-sync",
            false,
            false,
            true,
            true,
            true,
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            true,
            CollectionsKt.emptyList()
    );
    /**
     * history-sync is the ping named by every HistorySyncV2 metric, and SyncV2.syncUuid lists it
     * as well.
     */
    private static final PingType<NoReasonCodes> historySync = new PingType<NoReasonCodes>(
            "history-sync",
            false,
            false,
            true,
            true,
            true,
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            true,
            CollectionsKt.emptyList()
    );
    /**
     * logins-sync is named by every LoginsSyncV2 metric and by SyncV2.syncUuid.
     */
    private static final PingType<NoReasonCodes> loginsSync = new PingType<NoReasonCodes>(
            "logins-sync",
            false,
            false,
            true,
            true,
            true,
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            true,
            CollectionsKt.emptyList()
    );
    /**
     * General sync ping, named by both SyncV2 metrics.
     */
    private static final PingType<NoReasonCodes> sync = new PingType<NoReasonCodes>(
            "sync",
            false,
            false,
            true,
            true,
            true,
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            true,
            CollectionsKt.emptyList()
    );
    /**
     * tabs-sync is named by every TabsSyncV2 metric; SyncV2.syncUuid does not list it.
     */
    private static final PingType<NoReasonCodes> tabsSync = new PingType<NoReasonCodes>(
            "tabs-sync",
            false,
            false,
            true,
            true,
            true,
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            true,
            CollectionsKt.emptyList()
    );

    private Pings() {
    }

    /**
     * Each getter returns the same static PingType on every call.
     */
    public final PingType<NoReasonCodes> addressesSync() {
        return addressesSync;
    }

    public final PingType<NoReasonCodes> bookmarksSync() {
        return bookmarksSync;
    }

    public final PingType<NoReasonCodes> creditcardsSync() {
        return creditcardsSync;
    }

    public final PingType<NoReasonCodes> historySync() {
        return historySync;
    }

    public final PingType<NoReasonCodes> loginsSync() {
        return loginsSync;
    }

    public final PingType<NoReasonCodes> sync() {
        return sync;
    }

    public final PingType<NoReasonCodes> tabsSync() {
        return tabsSync;
    }
}
