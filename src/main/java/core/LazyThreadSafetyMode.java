package core;

import enums.EntryList;
import enums.EntryLists;

/**
 * Declaration order fixes ordinal() and the order of getEntries().
 */
public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    public static EntryList<LazyThreadSafetyMode> getEntries() {
        return entries;
    }

    private static final EntryList entries = EntryLists.of(values());
}
