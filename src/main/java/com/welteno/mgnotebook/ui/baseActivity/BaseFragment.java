/*
 * Fragment base with one helper that checks a runtime permission and asks for it when it is
 * missing.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Base of the home tab (我的 extends Fragment itself).
 */
public class BaseFragment extends Fragment {

    /**
     * True when the permission is granted; otherwise asks for it with callBack as the request code
     * and returns false.
     */
    public boolean checkReadPermission(String permission, int callBack) {
        // requireContext() throws if the fragment is not attached, so call this only while it is
        // attached.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives later in onRequestPermissionsResult with callBack as the
            // request code; false here only means the request was made.
            requestPermissions(new String[]{permission}, callBack);
            return false;
        }
        return true;
    }
}
