/*
 * Stand-in for the BigBang word segmentation library (com.baoyz.bigbang can't be had). The library
 * asks a segmentation service; this one splits the text here, at the word boundaries of
 * java.text.BreakIterator, and answers at once. The dictionary path is not used.
 */
package com.baoyz.bigbang.segment;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetworkParser extends SimpleParser {
    public NetworkParser(String dictPath) {
    }

    @Override
    public void parse(String text, Callback<String[]> callback) {
        if (text == null) {
            callback.onFailure(new IllegalArgumentException("no text"));
            return;
        }
        List<String> words = new ArrayList<>();
        BreakIterator boundaries = BreakIterator.getWordInstance(Locale.CHINA);
        boundaries.setText(text);
        for (int start = boundaries.first(), end = boundaries.next(); end != BreakIterator.DONE;
             start = end, end = boundaries.next()) {
            String word = text.substring(start, end).trim();
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        callback.onSuccess(words.toArray(new String[0]));
    }
}
