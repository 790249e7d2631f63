/*
 * Splits text into words with a primary parser and switches to a fallback parser after a failure
 * or an empty result. Raw words are then URL-decoded and cleaned of highlight-markup fragments.
 * Call init, or rely on lazy creation in segment, before segmenting. The fallback switch is static
 * and never resets.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.baoyz.bigbang.segment.Callback;
import com.baoyz.bigbang.segment.SimpleParser;

import java.net.URLDecoder;
import java.util.Arrays;

public class WordSegmenter {
    /**
     * Static and one-way: once set, every later segment call by any caller uses the fallback
     * parser.
     */
    private static boolean useFallback = false;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile WordSegmenter instance;

    public interface SegmentCallback {
        void onResult(String[] words);
    }

    static String dictPath;

    private static SimpleParser parser;
    private static SimpleParser fallbackParser;

    public static WordSegmenter getInstance() {
        if (instance == null) {
            synchronized (WordSegmenter.class) {
                if (instance == null) {
                    instance = new WordSegmenter();
                }
            }
        }
        return instance;
    }

    /**
     * Stores dictPath before building the parser. Because SegmenterFactory caches its parser, a
     * later init with another path still gets the first one.
     */
    public static void init(Context context, String dictPathCurrent) {
        dictPath = dictPathCurrent;
        initParser(context);
    }

    public static void initParser(Context context) {
        parser = SegmenterFactory.getOrCreateParser(dictPath);
    }

    // 分词结果过滤：解码后去掉高亮标记片段和空词
    private String[] filterWords(String[] words) {
        // 先解码，如果解码后是高亮标记的一部分，则置空
        if (words == null)
            return new String[0];
        // Counts words kept in the first pass; the returned array's length comes from the second
        // pass.
        int ind = 0;
        for (int i = 0; i < words.length; i++) {
            try {
                // A word that fails to decode keeps its original text, quotes included, because
                // the exception skips the remaining steps for it.
                words[i] = URLDecoder.decode(words[i], "utf-8");
                words[i] = words[i].replace("\"", "");
                // Words that are substrings of the highlight markup are blanked. For example
                // "font" or "." is blanked, while "hello" is kept.
                if ("</font>.<font color=\"#cd0000\">".contains(words[i].toLowerCase())) {
                    words[i] = "";
                } else {
                    ind++;
                }
            } catch (Exception ignored) {
            }
        }
        // The second pass copies only the words that are still non-empty after trimming, and the
        // result is cut to that count.
        String[] newWords = new String[words.length];
        int ind2 = 0;
        for (int i = 0; i < words.length; i++) {
            try {
                if (!TextUtils.isEmpty(words[i].trim())) {
                    newWords[ind2] = words[i];
                    ind2++;
                }
            } catch (Exception ignored) {
            }
        }
        // Input {"a", "font", "b"} comes out as {"a", "b"}.
        return Arrays.copyOf(newWords, ind2);
    }

    public void segment(final String text, final SegmentCallback callback) {
        // Both branches deliver exactly one onResult per call, either a filtered array or an empty
        // one.
        if (useFallback) {
            if (fallbackParser == null) {
                fallbackParser = SegmenterFactory.getFallbackParser();
            }
            fallbackParser.parse(text, new Callback<String[]>() {

                // Errors from the fallback parser reach the caller as an empty result.
                @Override
                public void onFailure(Exception e) {
                    callback.onResult(new String[0]);
                }

                @Override
                public void onSuccess(String[] s) {
                    callback.onResult(filterWords(s));
                }
            });
        } else {
            if (parser == null) {
                parser = SegmenterFactory.getOrCreateParser(dictPath);
            }
            // The primary parser is created here if init was never called, using whatever dictPath
            // holds.
            parser.parse(text, new Callback<String[]>() {

                @Override
                public void onFailure(Exception e) {
                    // Future calls switch to the fallback, and this request is retried with it.
                    useFallback = true;
                    fallbackParser = SegmenterFactory.getFallbackParser();
                    // Re-entering segment takes the fallback branch now that useFallback is set,
                    // so this recursion goes only one level deep.
                    segment(text, callback);
                }

                @Override
                public void onSuccess(String[] s) {
                    // An empty or null result still reaches the caller, as an empty array from
                    // filterWords; only later requests use the fallback.
                    if (s == null || s.length <= 0) {
                        useFallback = true;
                        fallbackParser = SegmenterFactory.getFallbackParser();
                    }
                    callback.onResult(filterWords(s));
                }
            });

        }
    }
}
