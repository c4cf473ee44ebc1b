package app.meters

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import app.activity.HostActivity
import app.builders.ComponentBuilder
import app.components.ComponentHolder
import hilt.viewmodel.DelegatingViewModelFactory
import app.factories.FactoryEntryPoint
import app.factories.RetainedViewModelFactory
import app.keys.ViewModelKeys
import app.managers.ComponentManager
import app.managers.RetainedComponentViewModel
import app.shell.FactoryRegistry
import app.support.ContextListener
import app.support.Holder
import app.meter2.ClassRefs
import com.norvovia.common.view.ToolbarActivity2
import com.norvovia.read.meters.MetersActivity

abstract class InjectableActivity : ToolbarActivity2(), ComponentHolder
{

    private var viewModelHolder: Holder? = null

    // Lazily created in
    // getComponentManager().
    @Volatile private var componentManager: ComponentManager? = null
    private val componentLock = Any()
    var injected = false

    init {
        // Registered before onCreate. The cast throws if this activity is not a MetersActivity.
        addOnContextAvailableListener(ContextListener(this as MetersActivity, 1))
    }

    final override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    // Final, so subclasses cannot replace the combined factory built from the registry and the
    // default one.
    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory()

        val hiltViewModelProviderFactory =
            (ClassRefs.get(FactoryEntryPoint::class.java, this) as FactoryRegistry
                ).createFunctionFinder()

        return DelegatingViewModelFactory(
            hiltViewModelProviderFactory.a as ViewModelKeys, defaultViewModelProviderFactory,
            hiltViewModelProviderFactory.b as ComponentBuilder
        )
    }

    /**
     * Lazily creates the component manager.
     */
    fun getComponentManager(): ComponentManager {
        // Double-checked locking. @Volatile makes the write visible to other threads, so at most
        // one manager is created.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager as ComponentManager
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained holder is only set up when the application is a ComponentHolder.
        if (application is ComponentHolder) {
            val retained = getComponentManager().host as ComponentManager
            val owner = retained.owner
            val factory = RetainedViewModelFactory(retained.host as HostActivity, 1)
            val viewModelStore = owner.viewModelStore
            val creationExtras = owner.defaultViewModelCreationExtras
            val modelClass = RetainedComponentViewModel::class
            val qualifiedName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // This key matches the default key for get(modelClass), so other lookups by class
            // share this instance.
            val holder = ViewModelProvider(viewModelStore, factory, creationExtras)
                .get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass).holder
            viewModelHolder = holder
            // Extras are filled only once, so a retained holder keeps its first value until
            // onDestroy clears it.
            if (holder.extras == null) {
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    @CallSuper
    final override fun onDestroy() {
        super.onDestroy()
        // Keeps the retained holder from holding a destroyed activity's extras.
        viewModelHolder?.extras = null
    }
}
