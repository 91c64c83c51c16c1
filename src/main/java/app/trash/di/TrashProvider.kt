/*
 * Dagger factory that returns the wrapped provider's object, cast to the type its id selects. The
 * module is stored but not consulted by get.
 */
package app.trash.di

import app.di.AppModule
import com.minonia.android.trash.TrashCanApiImpl
import com.minonia.android.trash.model.AutoTrashCleaningModelImpl
import dagger.internal.Factory
import profile.ProfileModule
import javax.inject.Provider

/**
 * Supplies the trash can API (ids 0 and 2) or the auto trash cleaning model (id 1).
 */
class TrashProvider private constructor(
    val id: Int,
    private val module: Any,
    private val provider: Provider<*>
) : Factory<Any> {

    constructor(module: ProfileModule, provider: Provider<*>, id: Int) : this(id, module, provider)

    /**
     * The AppModule constructor fixes id 2, which lands in the else branch.
     */
    constructor(module: AppModule, provider: Provider<*>) : this(2, module, provider)

    /**
     * Id 1 yields AutoTrashCleaningModelImpl, and 0 or any other id yields TrashCanApiImpl. A
     * provider supplying a different type makes the cast throw ClassCastException.
     */
    override fun get(): Any = when (id) {
        0 -> provider.get() as TrashCanApiImpl
        1 -> provider.get() as AutoTrashCleaningModelImpl
        else -> provider.get() as TrashCanApiImpl
    }
}
