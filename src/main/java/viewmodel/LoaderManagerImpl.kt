/*
 * Creates a loader manager for an owner and a store, and while doing so requests a StoreViewModel
 * from that store. The owner is kept only to build the string form.
 */
package viewmodel

import androidx.lifecycle.a0_2
import androidx.lifecycle.x_2
import extras.ProviderExtras
import provider.ModelProvider

class LoaderManagerImpl(owner: x_2, store: a0_2) :
    LoaderManagerBase() {

    val owner: Any = owner

    init {
        // The request key is the default key prefix followed by the class's qualified name, and a
        // class that has no qualified name is rejected.
        val provider = ModelProvider(store, StoreViewModel.SENTINEL, ProviderExtras.DEFAULT)
        val modelClass = StoreViewModel::class
        val name = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The looked-up view model is not kept.
        provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name") as StoreViewModel
    }

    override fun toString(): String {
        val sb = StringBuilder(128)
        sb.append("LoaderManager{")
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append(" in ")
        // Anonymous classes have an empty simple name, so the full name is cut after its last dot;
        // for example, com.example.Outer$1 becomes Outer$1. The result looks like
        // LoaderManager{1a2b in Outer$1{3c4d}}.
        var simpleName = owner.javaClass.getSimpleName()
        if (simpleName.length <= 0) {
            simpleName = owner.javaClass.name
            val lastDot = simpleName.lastIndexOf('.')
            if (lastDot > 0) simpleName = simpleName.substring(lastDot + 1)
        }
        sb.append(simpleName)
        sb.append('{')
        sb.append(Integer.toHexString(System.identityHashCode(owner)))
        sb.append("}}")
        return sb.toString()
    }

}
