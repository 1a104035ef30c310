/*
 * Serves as a lazy initializer: invoking it asks Koin for the FlashcardViewModel tied to the given
 * ViewModelStoreOwner, passing the optional qualifier and parameters through unchanged, so the
 * activity can declare the model with by lazy.
 */
package com.evlalia.android.activity.learning

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LevelViewModelProvider(private val owner: ViewModelStoreOwner,
                               private val qualifier: Qualifier?,
                               private val parameters: ParametersDefinition?):
        () -> FlashcardViewModel {
    override fun invoke(): FlashcardViewModel {
        return owner.getViewModel(
                clazz = FlashcardViewModel::class,
                qualifier = qualifier,
                parameters = parameters
        )
    }

}
