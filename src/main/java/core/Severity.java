package core;

import enums.EntryList;
import enums.EntryLists;

/**
 * The three constants are exposed in declaration order through getEntries().
 */
public enum Severity {
    WARNING, ERROR, HIDDEN;

    /**
     * Returns the shared list built once from values(), not a new copy per call.
     */
    public static EntryList<Severity> getEntries() {
        return entries;
    }
    private static final EntryList entries = EntryLists.of(values());
}
