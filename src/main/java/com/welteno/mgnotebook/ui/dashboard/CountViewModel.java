/*
 * Holds one fixed string in LiveData, set when the ViewModel is built, for a screen to observe; no
 * code here changes it.
 */
package com.welteno.mgnotebook.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CountViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public CountViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
