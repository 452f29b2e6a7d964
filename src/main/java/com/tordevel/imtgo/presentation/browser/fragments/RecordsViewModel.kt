/*
 * Holds one LiveData list of records for the screen to observe and fills it from the repository
 * inside coroutines on the IO dispatcher. Every query, whether by period or by search text, posts
 * into that same list, so whichever query finishes last decides what is shown. Each delete waits
 * for the repository to finish and then reloads the full list. The first load starts when the
 * model is built, and the nested factory supplies the repository.
 */
package com.tordevel.imtgo.presentation.browser.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.repositories.BrowserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordsViewModel(private val browserDataRepository: BrowserRepository) : ViewModel() {

    /**
     * Shared by every query method; only this class writes it, and observers get the read-only
     * allRecords view.
     */
    private val _allRecords = MutableLiveData<List<RecordsModel>>()
    val allRecords: LiveData<List<RecordsModel>> = _allRecords

    init {
        // Starts a load at construction, so an observer gets a list without calling anything
        // first.
        getAllRecords()
    }

    fun getAllRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = browserDataRepository.getAllRecords()
            // postValue is needed because this runs on an IO thread; setValue only works on the
            // main thread.
            _allRecords.postValue(records)
        }
    }

    fun getTodayRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = browserDataRepository.getTodayRecords()
            _allRecords.postValue(records)
        }
    }

    fun deleteRecord(recordsModel: RecordsModel) {
        viewModelScope.launch(Dispatchers.IO) {
            browserDataRepository.deleteRecord(recordsModel)
            // Runs after the delete has finished in the same coroutine, so the reload sees the
            // removal; it also drops any period or search filter the list was showing.
            getAllRecords()
        }
    }

    fun deleteAllRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            browserDataRepository.deleteAllRecords()
            getAllRecords()
        }
    }

    fun getYesterdayRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = browserDataRepository.getYesterdayRecords()
            _allRecords.postValue(records)
        }
    }

    fun getLastWeekRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = browserDataRepository.getLastWeekRecords()
            _allRecords.postValue(records)
        }
    }

    fun getThisMonthRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = browserDataRepository.getThisMonthRecords()
            _allRecords.postValue(records)
        }
    }

    fun deleteAllAllowedRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            browserDataRepository.deleteAllAllowedRecords()
            getAllRecords()
        }
    }

    /**
     * The search text goes to the repository unchanged, and its result replaces the current list
     * like any other query.
     */
    fun getRecordsBySearch(search: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val records = browserDataRepository.getRecordByText(search)
            _allRecords.postValue(records)
        }
    }

    class RecordsViewModelFactory(private val repository: BrowserRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only RecordsViewModel can be built; any other requested class reaches the exception
            // below.
            if (modelClass.isAssignableFrom(RecordsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return RecordsViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
