// Stand-in for the Baidu SDK class SuggestionSearchOption, written from the app's callers.
package com.baidu.mapapi.search.sug;

/** Keyword to complete; the city is accepted and ignored (the table is all Ningbo). */
public class SuggestionSearchOption {
    String keyword;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        return this;
    }
}
