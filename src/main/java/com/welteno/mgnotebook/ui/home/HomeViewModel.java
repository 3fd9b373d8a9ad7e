/*
 * Holds the one MenuAdapter for the home menu, built from the given context. HomeFragment
 * constructs this class with new and reads the adapter through getMenuAdapter.
 */
package com.welteno.mgnotebook.ui.home;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.welteno.mgnotebook.ui.home.adapter.MenuAdapter;

public class HomeViewModel extends ViewModel {

    private Context context;
    private MenuAdapter menuAdapter;


    public HomeViewModel(Context context) {
        this.context = context;
        menuAdapter = new MenuAdapter(context);
    }

    public MenuAdapter getMenuAdapter() {
        return menuAdapter;
    }

    public void setMenuAdapter(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }
}
