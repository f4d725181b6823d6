/*
 * A fragment that only shows a static layout: onCreateView inflates the classification layout
 * against the container without attaching it, and adds no data or listeners.
 */
package br.com.brabedor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.brabedor.R;

public class ClassificacaoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_classificacao, viewGroup, false);

        return view;
    }
}
