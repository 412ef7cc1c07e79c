/*
 * Single-method callback interface that hands an int page number to its implementer.
 */
package com.zalravo.globalinnischool.api;

public interface OnDataLoadListener {

    void onFirstLoadCompleted(int pageNo);
}
