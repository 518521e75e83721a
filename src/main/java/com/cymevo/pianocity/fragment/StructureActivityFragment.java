/*
 * Fragment whose whole view is the fragment_structure layout; it keeps no state and reads no
 * arguments or saved state.
 */
package com.cymevo.pianocity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.pianocity.R;

public class StructureActivityFragment extends Fragment {

    public StructureActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // False leaves attaching the returned view to the fragment manager, which adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_structure, container, false);
    }
}
