// Stand-in for the Baidu SDK interface OnGetSuggestionResultListener, written from the app's callers.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
