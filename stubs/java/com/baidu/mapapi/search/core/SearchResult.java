// Stand-in for the Baidu SDK class SearchResult, written from the app's callers.
package com.baidu.mapapi.search.core;

/** Base of every search result: {@link #error} is NO_ERROR when the result holds data. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
