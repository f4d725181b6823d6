/*
 * A fragment whose view is just the inflated mural layout, measured against the container but not
 * attached, with no data loading or listeners of its own.
 */
package br.com.brabedor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.brabedor.R;

public class MuralFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_mural, viewGroup, false);
        return view;
    }
}
