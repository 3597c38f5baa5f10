/*
 * Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core), which no registry
 * serves: the base of every search answer, with its error state.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }

    /**
     * Holds two of the Baidu SDK's many error codes.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
