package app.meters

import androidx.lifecycle.ViewModelProvider
import com.norvovia.common.view.ToolbarActivity2
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt base of MetersActivity: the activity component comes from Hilt's ActivityComponentManager
 * and view models from Hilt's activity factory (falling back to the default factory).
 */
abstract class InjectableActivity : ToolbarActivity2(), GeneratedComponentManagerHolder
{

    // Lazily created in componentManager().
    @Volatile private var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    var injected = false

    init {
        // Registered before onCreate: marks the activity injected once its context is available.
        addOnContextAvailableListener { inject() }
    }

    /** MetersActivity has no injected members; the flag keeps this to one run. */
    protected open fun inject() {
        if (!injected) {
            injected = true
        }
    }

    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    // Final, so subclasses cannot replace the combined factory built from Hilt's and the default
    // one.
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Lazily creates the component manager.
     */
    final override fun componentManager(): ActivityComponentManager {
        // Double-checked locking. @Volatile makes the write visible to other threads, so at most
        // one manager is created.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager as ActivityComponentManager
    }
}
