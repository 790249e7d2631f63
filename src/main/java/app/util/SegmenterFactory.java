/*
 * Keeps one lazily built primary word parser and one fallback parser as static singletons shared
 * across the process.
 */
package app.util;

import com.baoyz.bigbang.segment.NetworkParser;
import com.baoyz.bigbang.segment.NetworkParserPullword;
import com.baoyz.bigbang.segment.SimpleParser;

public class SegmenterFactory {
    private static SimpleParser parser;
    private static SimpleParser fallbackParser;

    /**
     * Returns null until getOrCreateParser has run.
     */
    public static SimpleParser getParser() {
        return parser;
    }

    /**
     * path is used only when the parser is first built. Later calls return that parser whatever
     * path they pass.
     */
    public static SimpleParser getOrCreateParser(String path) {
        if (parser == null) {
            parser = new NetworkParser(path);
        }
        return parser;
    }

    public static SimpleParser getFallbackParser() {
        if (fallbackParser == null) {
            fallbackParser = new NetworkParserPullword();
        }
        return fallbackParser;
    }
}
