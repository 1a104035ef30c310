/*
 * Connects an AppCompat SearchView to server-side autocomplete. As the user types, the adapter's
 * filter calls the library or feed autocomplete endpoint synchronously and turns the returned
 * strings into a MatrixCursor of (_id, chunk) rows shown in tvSearchHint. searchTag picks the
 * library endpoint only when it equals LibraryFragment's TAG, and the feed endpoint otherwise.
 * Tapping a suggestion puts its text in the query and submits it. A non-empty submit hands the
 * text to the callback given at construction.
 */
package com.evlalia.android.base;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.widget.FilterQueryProvider;

import androidx.appcompat.widget.SearchView;

import com.evlalia.android.R;
import com.evlalia.android.activity.library.fragment.LibraryFragment;
import com.evlalia.android.data.net.SearchApi;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;

public final class SearchSuggestions {
    private final SearchApi searchApi;
    private final Function1<String, Unit> onSuggestionSelected;

    /**
     * The "chunk" column binds to view tvSearchHint by index, so the two arrays must stay the same
     * length and order.
     */
    private final String[] suggestionColumns;
    private final int[] suggestionViewIds;

    public SearchSuggestions(SearchApi searchApi, Function1<? super String, Unit> receiver) {
        this.searchApi = searchApi;
        this.onSuggestionSelected = (Function1<String, Unit>) receiver;

        this.suggestionColumns = new String[] { "chunk" };
        this.suggestionViewIds = new int[] { R.id.tvSearchHint };
    }

    public final void setupSearchView(final SearchView searchView, boolean isIconified, final String searchTag) {
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(searchView.getContext().getString(R.string.feed_search_hint));

        // The adapter starts with a null cursor, so rows appear only after the filter supplies
        // one.
        final androidx.cursoradapter.widget.SimpleCursorAdapter adapter = new androidx.cursoradapter.widget.SimpleCursorAdapter(searchView.getContext(), R.layout.item_library_search_hint, null, suggestionColumns, suggestionViewIds, 0);
        // In the cursors built below, index 0 is _id and index 1 is "chunk", so convertToString
        // returns the suggestion text.
        adapter.setStringConversionColumn(1);
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence input) {
                CharSequence value = input != null ? input : null;
                // A null constraint gives a null cursor, so no suggestions are shown.
                if (value == null) return null;

                // idx numbers the rows 0, 1, 2 and so on to fill the _id column that CursorAdapter
                // requires.
                int idx = 0;
                String[] columns = new String[] { BaseColumns._ID, suggestionColumns[0] };
                MatrixCursor cursor = new MatrixCursor(columns);
                try {
                    Response<List<String>> request;
                    if (Intrinsics.areEqual(searchTag, LibraryFragment.Companion.getTAG())) {
                        request = searchApi.getLibraryAutoComplete(value.toString()).execute();
                    } else {
                        request = searchApi.getFeedAutoComplete(value.toString()).execute();
                    }
                    // A non-2xx status or a null body leaves the cursor empty. A body of three
                    // terms a, b, c gives rows (0,a), (1,b), (2,c).
                    if (request.isSuccessful()) {
                        List<String> list = request.body();
                        if (list != null) {
                            for (String term : list) {
                                cursor.newRow().add(idx++).add(term);
                            }
                        }
                    }
                } catch (IOException ex) {
                    // On a network failure the cursor built so far is still returned, so the list
                    // simply shows no rows.
                    ex.printStackTrace();
                }
                return cursor;
            }
        });
        searchView.setSuggestionsAdapter(adapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // False leaves highlight handling to SearchView's default.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The tapped row's text becomes the query and is submitted as a typed one.
                searchView.setQuery(adapter.convertToString((Cursor) adapter.getItem(position)), true);
                return true;
            }
        });

        searchView.setIconifiedByDefault(isIconified);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // False lets SearchView do its default handling of the changed text, which
                // includes running the suggestion filter.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A null or empty submission returns false and never reaches the callback.
                if (query != null && query.length() > 0) {
                    String value = query;
                    // Clearing focus before the callback closes the keyboard before the caller
                    // acts on the query.
                    searchView.clearFocus();
                    onSuggestionSelected.invoke(value);
                    return true;
                }
                return false;
            }
        });
    }

    public final Function1<String, Unit> getOnSuggestionSelected() { return onSuggestionSelected; }
    public final SearchApi getSearchApi() { return searchApi; }
    public final String[] getSuggestionColumns() { return suggestionColumns; }
}
