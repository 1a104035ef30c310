/*
 * Stateless ViewModel whose constructor accepts a SearchRetryManager argument.
 */
package com.evlalia.android.base;

import androidx.lifecycle.ViewModel;

public final class AppViewModel extends ViewModel {

    public AppViewModel(SearchRetryManager repository) {
        super();
    }
}
