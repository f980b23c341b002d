/*
 * Serves as one callback object for many interfaces, with several methods branching on the integer
 * id fixed at construction. Model creation runs from r to t to n: id 24 gets a new U from t, and
 * any other id builds the requested class through its no-argument constructor. It also builds a
 * database helper from a configuration, maps a font weight and style to a platform Typeface, and
 * forwards start dispatches but not stop dispatches.
 */
package app.ui

import database.DatabaseConfiguration
import database.DatabaseFactory
import database.DatabaseOpenHelper
import factory.ModelFactory
import androidx.fragment.app.E_2
import androidx.fragment.app.Y_2
import androidx.lifecycle.U
import androidx.lifecycle.X_2
import androidx.lifecycle.Z_2
import android.app.Activity
import android.graphics.Typeface
import android.util.SparseIntArray
import state.StateHolder
import util.HostState
import viewmodel.ModelExtras
import viewmodel.ViewModelHook

open class CompatCallbacks : StartDispatcher, StopDispatcher, ModelFactory, androidx.compose.ui.text.font.j_2,
    androidx.customview.widget.c_2, androidx.customview.widget.d_2, ViewModelHook, Z_2, DatabaseFactory {

    /**
     * Only the value 24 is tested, in n, r and t. The id-less constructors fix it at 4 or 15.
     */
    @JvmField
    val id: Int

    constructor(id: Int) {
        this.id = id
    }

    private fun handleEvent(any: Any?) {}

    override fun createList(): Any {
        return ArrayList<Any?>()
    }

    /**
     * Copies five configuration fields, in this order, into a new f_2.
     */
    override fun createDatabase(configuration: DatabaseConfiguration): DatabaseOpenHelper {
        return androidx.sqlite.db.framework.f_2(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }

    override fun onFragmentAttached(fragment: E_2) {}

    /**
     * Style 1 counts as italic, and a weight whose a is at least h_2.b's a counts as bold. For
     * example, style 1 with that weight gives 3, which is bold italic. Style 0 with h_2.c returns
     * DEFAULT before any mapping.
     */
    override fun d(weight: androidx.compose.ui.text.font.h_2, style: Int): Typeface {
        if (style == 0 && weight == androidx.compose.ui.text.font.h_2.c) {
            return Typeface.DEFAULT
        }
        val isBold = weight.a >= androidx.compose.ui.text.font.h_2.b.a
        val isItalic = style == 1
        return Typeface.defaultFromStyle(
            when {
                // bold italic
                isItalic && isBold -> 3
                // bold
                isBold -> 1
                // italic
                isItalic -> 2
                else -> 0
            }
        )
    }

    override fun dispatchStart(target: Startable) {
        target.onStart()
    }

    open fun onActivityPaused(activity: Activity) {}

    override fun dispatchStop(target: Startable) {}

    open fun defaultStyles(): Array<SparseIntArray?>? = null

    open fun activityStyles(activity: Activity): Array<SparseIntArray?>? = null

    open fun emptyStyles(): Array<SparseIntArray?>? = null

    /**
     * With id 24 this always throws. Otherwise it calls the class's declared no-argument
     * constructor and casts the result to X_2. A missing, abstract or inaccessible constructor
     * becomes a RuntimeException naming the class.
     */
    override fun n(modelClass: Class<*>): X_2 {
        return when (this.id) {
            24 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            else -> try {
                modelClass.getDeclaredConstructor().newInstance() as X_2
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }
    }

    override fun r(
        modelClass: kotlin.jvm.internal.b_2,
        extras: ModelExtras
    ): X_2 = when (this.id) {
        24 -> this.t(modelClass.a(), extras)
        else -> this.t(modelClass.a(), extras)
    }

    /**
     * Id 24 ignores both arguments and returns a new U. Any other id drops the extras and defers
     * to n, so a call arriving here with id 24 never reaches n's exception.
     */
    override fun t(
        modelClass: Class<*>,
        extras: ModelExtras
    ): X_2 = when (this.id) {
        24 -> U()
        else -> this.n(modelClass)
    }

    constructor(state: HostState?, owner: Y_2?) {
        id = 4
    }

    constructor() {
        id = 15
        StateHolder()
    }

    companion object {
        @JvmField
        var instance: CompatCallbacks? = null
    }
}
