/*
 * Stand-in for the BigBang word segmentation library (com.baoyz.bigbang can't be had): a parse's
 * answer.
 */
package com.baoyz.bigbang.segment;

public interface Callback<T> {
    void onFailure(Exception e);

    void onSuccess(T result);
}
