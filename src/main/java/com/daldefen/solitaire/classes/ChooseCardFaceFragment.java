/*
 * Builds the card-face picker. onCreateView inflates its layout and puts a single CardTheme, made
 * from the first entry of Constants.DEFAULT_FACES, into the list. It shows that entry through a
 * ChooseCardAdapter in a three-column grid.
 */
package com.daldefen.solitaire.classes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.adapters.ChooseCardAdapter;
import com.daldefen.solitaire.models.CardTheme;

import java.util.ArrayList;

public class ChooseCardFaceFragment extends Fragment{

    private RecyclerView rvCardRView;
    private ArrayList<CardTheme> cardThemes = new ArrayList<>();
    private ChooseCardAdapter cardAdapter;

    public ChooseCardFaceFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_cardface, container, false);

        rvCardRView = view.findViewById(R.id.rvCardFace);
        int cardDrawable1 = Constants.DEFAULT_FACES.get(0);

        // Only one theme is built, so the three-column grid shows a single cell in its first row.
        CardTheme cardTheme1 = new CardTheme(0, cardDrawable1, 0);

        // Clearing the field list first keeps a recreated view from listing the face twice.
        cardThemes.clear();
        cardThemes.add(cardTheme1);

        Context context = view.getContext();

        // Unlike the card-back picker, this adapter gets no callback, so this fragment receives no
        // coin updates.
        cardAdapter = new ChooseCardAdapter(cardThemes, context);
        rvCardRView.setAdapter(cardAdapter);
        rvCardRView.setHasFixedSize(true);

        rvCardRView.setLayoutManager(new GridLayoutManager(context,3));
        try {
            loadData();
        } catch (NullPointerException e) {
            getActivity().finish();
        }

        return view;

    }

    private void loadData() {

    }
}
