// Stand-in for the Baidu SDK class PoiDetailResult, written from the app's callers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Only a listener parameter type: the stand-in has no detail search. */
public class PoiDetailResult extends SearchResult {
}
