/*
 * Three lazy thread-safety modes; getEntries exposes them as a Kotlin EnumEntries list built once
 * from values().
 */
package core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    public static EnumEntries<LazyThreadSafetyMode> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
