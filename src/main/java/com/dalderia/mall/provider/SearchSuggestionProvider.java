/*
 * Stores and serves recent search queries for Android's search-suggestion framework, using the
 * base class's built-in database configured in the constructor.
 */
package com.dalderia.mall.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = "com.dalderia.mall.search.provider";

    /**
     * Any code that saves queries must use this same authority and mode. 2LINES stores a second
     * text line with each query.
     */
    public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;

    public SearchSuggestionProvider() {
        super();

        setupSuggestions(AUTHORITY, MODE);
    }


}
