/*
 * Wraps a plain function as a LiveData Observer, with equality and hash based on the wrapped
 * function.
 */
package com.tordevel.imtgo.presentation.browser

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

	override fun getFunctionDelegate(): Function<*> = function

	override fun onChanged(t: T) = function(t)

	/**
	 * Two adapters around the same function instance compare equal and hash alike.
	 */
	override fun equals(other: Any?): Boolean {
		if (other is Observer<*> && other is FunctionAdapter) {
			return functionDelegate == other.functionDelegate
		}
		return false
	}

	override fun hashCode(): Int {
		return functionDelegate.hashCode()
	}
}
