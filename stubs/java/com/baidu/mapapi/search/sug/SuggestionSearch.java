// Stand-in for the Baidu SDK class SuggestionSearch, written from the app's callers.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceTable;
import java.util.ArrayList;
import java.util.List;

/** Completes a keyword to table place names: names starting with it first, then names containing it. */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null) return false;
        String k = option.keyword == null ? "" : option.keyword.trim();
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        if (!k.isEmpty()) {
            for (PlaceTable.Place p : PlaceTable.all()) if (p.name.startsWith(k)) found.add(info(p));
            for (PlaceTable.Place p : PlaceTable.all()) if (!p.name.startsWith(k) && p.name.contains(k)) found.add(info(p));
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    /** After this no result is handed on. */
    public void destroy() {
        listener = null;
    }

    private static SuggestionResult.SuggestionInfo info(PlaceTable.Place p) {
        SuggestionResult.SuggestionInfo i = new SuggestionResult.SuggestionInfo();
        i.key = p.name;
        return i;
    }
}
