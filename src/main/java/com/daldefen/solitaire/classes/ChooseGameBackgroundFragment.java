/*
 * Builds the table-background picker. onCreateView inflates its layout and turns each of the eight
 * entries of Constants.DEFAULT_GAME_BACKGROUNDS into a CardTheme. It shows the list through a
 * ChooseBackgroundAdapter in a three-column grid. No callback is passed to the adapter, so the
 * fragment keeps no state beyond its views and the list.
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
import com.daldefen.solitaire.adapters.ChooseBackgroundAdapter;
import com.daldefen.solitaire.models.CardTheme;

import java.util.ArrayList;

public class ChooseGameBackgroundFragment extends Fragment{

    private RecyclerView rvCardRView;
    private ArrayList<CardTheme> cardThemes = new ArrayList<>();
    private ChooseBackgroundAdapter cardAdapter;

    public ChooseGameBackgroundFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_background, container, false);

        rvCardRView = view.findViewById(R.id.rvChooseBackground);

        // Indices 0 to 7 are read in order, so DEFAULT_GAME_BACKGROUNDS must keep at least eight
        // entries, or this throws IndexOutOfBoundsException.
        int cardDrawable1 = Constants.DEFAULT_GAME_BACKGROUNDS.get(0);
        int cardDrawable2 = Constants.DEFAULT_GAME_BACKGROUNDS.get(1);
        int cardDrawable3 = Constants.DEFAULT_GAME_BACKGROUNDS.get(2);
        int cardDrawable4 = Constants.DEFAULT_GAME_BACKGROUNDS.get(3);
        int cardDrawable5 = Constants.DEFAULT_GAME_BACKGROUNDS.get(4);
        int cardDrawable6 = Constants.DEFAULT_GAME_BACKGROUNDS.get(5);
        int cardDrawable7 = Constants.DEFAULT_GAME_BACKGROUNDS.get(6);
        int cardDrawable8 = Constants.DEFAULT_GAME_BACKGROUNDS.get(7);

        // Themes are numbered 1 to 8 in the same order as the drawables, and every third argument
        // is 0, unlike the card-back picker, where some themes carry 50 to 300.
        CardTheme cardTheme1 = new CardTheme(1, cardDrawable1, 0);
        CardTheme cardTheme2 = new CardTheme(2, cardDrawable2, 0);
        CardTheme cardTheme3 = new CardTheme(3, cardDrawable3, 0);
        CardTheme cardTheme4 = new CardTheme(4, cardDrawable4, 0);
        CardTheme cardTheme5 = new CardTheme(5, cardDrawable5, 0);
        CardTheme cardTheme6 = new CardTheme(6, cardDrawable6, 0);
        CardTheme cardTheme7 = new CardTheme(7, cardDrawable7, 0);
        CardTheme cardTheme8 = new CardTheme(8, cardDrawable8, 0);

        // onCreateView runs again when the view is recreated, so the field list is emptied before
        // the eight themes are added again.
        cardThemes.clear();
        cardThemes.add(cardTheme1);
        cardThemes.add(cardTheme2);
        cardThemes.add(cardTheme3);
        cardThemes.add(cardTheme4);
        cardThemes.add(cardTheme5);
        cardThemes.add(cardTheme6);
        cardThemes.add(cardTheme7);
        cardThemes.add(cardTheme8);

        Context context = view.getContext();

        cardAdapter = new ChooseBackgroundAdapter(cardThemes, context);
        rvCardRView.setAdapter(cardAdapter);
        rvCardRView.setHasFixedSize(true);

        // With three columns, the eight themes fill two rows of three and a third row of two.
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
