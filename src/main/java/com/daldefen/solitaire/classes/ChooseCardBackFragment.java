/*
 * Builds the card-back picker. onCreateView inflates its layout and fills a list with nine
 * CardTheme entries drawn from Constants.DEFAULT_ICONS. It shows them through a
 * ChooseCardBackAdapter in a three-column grid. The fragment hands itself to the adapter as the
 * OnCardPurchased callback, so coin updates from the adapter come back through updateCoins.
 * updateCoins passes the value on to the listener given via setOnCardPurchased, then sends 0 to
 * the parent fragment, or else to the activity, if it implements OnCardPurchased.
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
import com.daldefen.solitaire.adapters.ChooseCardBackAdapter;
import com.daldefen.solitaire.interfaces.OnCardPurchased;
import com.daldefen.solitaire.models.CardTheme;

import java.util.ArrayList;

public class ChooseCardBackFragment extends Fragment implements OnCardPurchased{

    private RecyclerView rvCardRView;
    private ArrayList<CardTheme> cardThemes = new ArrayList<>();
    private ChooseCardBackAdapter cardAdapter;
    /**
     * Outer listener for coin updates; updateCoins uses it without a null check, so
     * setOnCardPurchased must be called before the adapter can trigger updateCoins.
     */
    private OnCardPurchased onCardPurchased;

    public ChooseCardBackFragment() {
    }

    public void setOnCardPurchased(OnCardPurchased listener) {
        this.onCardPurchased = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_cardback, container, false);

        rvCardRView = view.findViewById(R.id.rvCardBack);

        // Index 9 is read here, so DEFAULT_ICONS must hold at least ten entries, or this throws
        // IndexOutOfBoundsException.
        int cardBackDrawable1 = Constants.DEFAULT_ICONS.get(0);
        int cardBackDrawable2 = Constants.DEFAULT_ICONS.get(1);
        int cardBackDrawable3 = Constants.DEFAULT_ICONS.get(9);
        int cardBackDrawable4 = Constants.DEFAULT_ICONS.get(3);
        int cardBackDrawable5 = Constants.DEFAULT_ICONS.get(4);
        int cardBackDrawable6 = Constants.DEFAULT_ICONS.get(5);
        int cardBackDrawable7 = Constants.DEFAULT_ICONS.get(6);
        int cardBackDrawable8 = Constants.DEFAULT_ICONS.get(7);
        int cardBackDrawable9 = Constants.DEFAULT_ICONS.get(8);

        // The first argument numbers the themes 1 to 9 in list order; the third is 0 except for
        // themes 4, 6, 7 and 8, which get 50, 100, 200 and 300.
        CardTheme cardTheme1 = new CardTheme(1, cardBackDrawable1, 0);
        CardTheme cardTheme2 = new CardTheme(2, cardBackDrawable2, 0);
        CardTheme cardTheme3 = new CardTheme(3, cardBackDrawable3, 0);
        CardTheme cardTheme4 = new CardTheme(4, cardBackDrawable4, 50);
        CardTheme cardTheme5 = new CardTheme(5, cardBackDrawable5, 0);
        CardTheme cardTheme6 = new CardTheme(6, cardBackDrawable6, 100);
        CardTheme cardTheme7 = new CardTheme(7, cardBackDrawable7, 200);
        CardTheme cardTheme8 = new CardTheme(8, cardBackDrawable8, 300);
        CardTheme cardTheme9 = new CardTheme(9, cardBackDrawable9, 0);

        // The list is a field and onCreateView runs again whenever the view is recreated, so
        // clearing it first keeps the nine themes from being added twice.
        cardThemes.clear();
        cardThemes.add(cardTheme1);
        cardThemes.add(cardTheme2);
        cardThemes.add(cardTheme3);
        cardThemes.add(cardTheme4);
        cardThemes.add(cardTheme5);
        cardThemes.add(cardTheme6);
        cardThemes.add(cardTheme7);
        cardThemes.add(cardTheme8);
        cardThemes.add(cardTheme9);

        Context context = view.getContext();

        cardAdapter = new ChooseCardBackAdapter(cardThemes, context, this);
        cardAdapter.setOnCardPurchased(this);
        rvCardRView.setAdapter(cardAdapter);
        rvCardRView.setHasFixedSize(true);

        // Three columns lay the nine themes out as three full rows.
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
    @Override
    public void updateCoins(int coins) {
        onCardPurchased.updateCoins(coins);

        // After the real coin count has gone to the listener, only one of parent fragment or
        // activity is notified, the parent first, and always with 0.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof OnCardPurchased) {
            ((OnCardPurchased) parentFragment).updateCoins(0);
        } else if (getActivity() != null && getActivity() instanceof OnCardPurchased) {
            ((OnCardPurchased) getActivity()).updateCoins(0);
        }

    }
}
