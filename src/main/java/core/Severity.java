/*
 * Three severity levels; getEntries returns the Kotlin EnumEntries list built once from values()
 * during class initialization.
 */
package core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Severity {
    WARNING, ERROR, HIDDEN;

    public static EnumEntries<Severity> getEntries() {
        return entries;
    }
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
