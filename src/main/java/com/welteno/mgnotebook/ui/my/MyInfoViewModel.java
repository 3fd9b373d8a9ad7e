/*
 * Holds one LiveData string that the constructor gives a fixed starting value; getText hands it to
 * MyInfoFragment typed as LiveData, so callers cannot set it.
 */
package com.welteno.mgnotebook.ui.my;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MyInfoViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MyInfoViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
