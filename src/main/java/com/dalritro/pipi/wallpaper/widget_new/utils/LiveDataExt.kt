package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** A LiveData that passes on the source's values, kept apart from the DAO's own LiveData. */
fun <T> LiveData<T>.toLiveDataSafe(): LiveData<T> = MediatorLiveData<T>().also { out -> out.addSource(this) { out.value = it } }
