/*
 * Holds page progress and a search-click event as LiveData, so screens sharing this ViewModel can
 * observe both.
 */
package com.tordevel.imtgo.presentation.browser

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel(){
    val progressLiveData: MutableLiveData<ProgressModel> = MutableLiveData()
    private val _onSearchClickEvent = MutableLiveData<Unit>()
    val onSearchClickEvent: MutableLiveData<Unit> = _onSearchClickEvent

    fun onSearchClick(){
        // setValue runs on the main thread and notifies observers on every call, even though the
        // value is always Unit.
        _onSearchClickEvent.value = Unit
    }
}
