/*
 * Stand-in for the BigBang word segmentation library (com.baoyz.bigbang can't be had): the parser
 * of a second segmentation service; splits the text as NetworkParser does.
 */
package com.baoyz.bigbang.segment;

public class NetworkParserPullword extends NetworkParser {
    public NetworkParserPullword() {
        super(null);
    }
}
