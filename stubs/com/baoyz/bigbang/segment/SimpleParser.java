/*
 * Stand-in for the BigBang word segmentation library (com.baoyz.bigbang can't be had): splits a
 * text into its words.
 */
package com.baoyz.bigbang.segment;

public abstract class SimpleParser {
    public abstract void parse(String text, Callback<String[]> callback);
}
