/*
 * Lazy initializer that, when invoked, asks Koin for the UserViewModel tied to the given
 * ViewModelStoreOwner, forwarding the optional qualifier and parameters; the activity uses it
 * through by lazy, so the lookup happens on first access.
 */
package com.evlalia.android.activity.learning

import androidx.lifecycle.ViewModelStoreOwner
import com.evlalia.android.activity.user.UserViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProfileViewModelProvider(private val owner: ViewModelStoreOwner,
                               private val qualifier: Qualifier?,
                               private val parameters: ParametersDefinition?):
        () -> UserViewModel {
    override fun invoke(): UserViewModel {
        return owner.getViewModel(
                clazz = UserViewModel::class,
                qualifier = qualifier,
                parameters = parameters
        )
    }

}
