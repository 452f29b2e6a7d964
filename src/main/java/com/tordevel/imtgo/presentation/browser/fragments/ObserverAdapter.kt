package com.tordevel.imtgo.presentation.browser.fragments

import androidx.lifecycle.Observer

/**
 * An [Observer] that forwards every value to the given [function].
 * Two adapters are equal when they wrap the same function.
 */
internal class ObserverAdapter<X>(
    private val function: (X) -> Unit
) : Observer<X> {
    override fun onChanged(value: X) {
        function(value)
    }

    /**
     * Equal by wrapped function, so LiveData.removeObserver can match an adapter rebuilt around
     * the same lambda.
     */
    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
