/*
 * Tests whether a code point belongs to a fixed set of characters given as a string. ASCII members
 * go into a 128-entry flag table for constant-time lookup. Any other members are kept in one
 * string that is searched linearly. The set is built once, in the private constructor, and read
 * only through contains and its three wrappers. For example, URL_SAFE_CHARS flags letters, digits,
 * '-' and '_'. Passing 'é' to it skips the table and finds no non-ASCII string, so the answer is
 * false.
 */
package app.text.charset;

import java.util.Arrays;

public final class CodePointSet {
    public static final CodePointSet URL_SAFE_CHARS =
            new CodePointSet("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-_");

    public static final CodePointSet EMPTY_SET_1 =
            new CodePointSet("");

    public static final CodePointSet EMPTY_SET_2 =
            new CodePointSet("");

    public static final CodePointSet EMPTY_SET_3 =
            new CodePointSet("");

    public static final CodePointSet EMPTY_SET_4 =
            new CodePointSet("");

    public static final CodePointSet EMPTY_SET_5 =
            new CodePointSet("");

    public static final CodePointSet EMPTY_SET_6 =
            new CodePointSet("");

    // One flag per ASCII code point: true if the code point is in the set.
    boolean[] asciiMembers = new boolean[128];
    /**
     * Stays false for an all-ASCII set, which also leaves nonAsciiChars null; contains checks this
     * flag first, so the null string is never searched.
     */
    boolean hasNonAscii = false;
    private String nonAsciiChars;

    /**
     * Code points below 128 set their flag. All others are appended to a builder that becomes
     * nonAsciiChars only if it ends up non-empty.
     */
    private CodePointSet(String s) {
        Arrays.fill(asciiMembers, false);	// All flags are initially cleared.
        StringBuilder sb = new StringBuilder();

        for (int i=0; i < s.length(); i++) {
            int c = s.codePointAt(i);
            if (c < 128)
                asciiMembers[c] = true;
            else
                sb.appendCodePoint(c);
        }
        if (sb.length() > 0) {
            hasNonAscii = true;
            nonAsciiChars = sb.toString();
        }
    }

    /**
     * Callers must pass a non-negative value, because anything below 128 is used directly as an
     * index into the flag table.
     */
    public boolean contains(int c) {
        if (c < 128)
            return asciiMembers[c];
        else
            return hasNonAscii && nonAsciiChars.indexOf(c) != -1;
    }

    /**
     * Adds a per-call extra set. For example, with URL_SAFE_CHARS, '.' is false alone but true
     * when s is ".".
     */
    public boolean containsOrIn(int c, String s) {
        return contains(c) || s.indexOf(c) != -1;
    }

    public boolean notContains(int c) {
        return !contains(c);
    }

    public boolean notContainsOrIn(int c, String s) {
        return !containsOrIn(c, s);
    }
}
