/*
 * Adapts a Kotlin function to a LiveData Observer; equals and hashCode go through the wrapped
 * function, so adapters around the same function instance compare equal.
 */
package com.galtenix.ftbluetooth.scan

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter<T : Any?>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(t: T) = function(t)

}
