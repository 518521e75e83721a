/*
 * Fragment that only shows the fragment_type_list layout, with no state, arguments or saved state.
 */
package com.cymevo.pianocity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.pianocity.R;

public class TypeListFragment extends Fragment {

    public TypeListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container.
        return inflater.inflate(R.layout.fragment_type_list, container, false);
    }

}
