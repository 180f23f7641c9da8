/*
 * A full-screen dialog fragment that shows the coin balance above three chooser pages and swaps
 * one page at a time into flContent. Each child of tab_layout gets a click listener that carries
 * its own index, and showTab turns that index into a page. Only the card-back page is wired back
 * to this dialog as its OnCardPurchased, so purchases made there refresh the coin text here.
 * onCreateView finds the coin view before it first calls updateCoins, because updateCoins writes
 * to that view.
 */
package com.daldefen.solitaire.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.classes.ChooseCardBackFragment;
import com.daldefen.solitaire.classes.ChooseCardFaceFragment;
import com.daldefen.solitaire.classes.ChooseGameBackgroundFragment;
import com.daldefen.solitaire.classes.CustomDialogFragment;
import com.daldefen.solitaire.interfaces.OnCardPurchased;

/**
 * The themes screen: the coins, and three tabs holding the card back, background and card face
 * choosers.
 */
public class DialogGameThemes extends CustomDialogFragment implements OnCardPurchased {
    /**
     * Set in onCreateView, so updateCoins throws a NullPointerException if it is called before the
     * view exists.
     */
    private TextView txtViewCoinsCount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_game_themes, container, false);
        txtViewCoinsCount = view.findViewById(R.id.txtViewCoinsCount);
        updateCoins(SharedData.gameCoins);
        LinearLayout tabs = view.findViewById(R.id.tab_layout);
        // Tab indices follow the order of tab_layout's children. Any child past index 1 opens the
        // card faces, because the last branch of showTab takes every other value.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copied into a final local so that each anonymous listener keeps its own index, not
            // the changing loop variable.
            final int tab = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        view.findViewById(R.id.close_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The first show opens on the card backs.
        showTab(0);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog's window exists; it stretches the window to fill the
        // screen both ways.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Tab 0 the card backs, 1 the game backgrounds, 2 the card faces. */
    private void showTab(int tab) {
        Fragment page;
        if (tab == 0) {
            ChooseCardBackFragment cardBacks = new ChooseCardBackFragment();
            cardBacks.setOnCardPurchased(this);
            page = cardBacks;
        } else if (tab == 1) {
            page = new ChooseGameBackgroundFragment();
        } else {
            page = new ChooseCardFaceFragment();
        }
        // replace removes the page shown before, so only one chooser is attached at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.flContent, page).commit();
    }

    @Override
    public void updateCoins(int coins) {
        // The text comes from SharedData.gameCoins, not from the argument, so that field must
        // already hold the new total when this is called.
        txtViewCoinsCount.setText(SharedData.gameCoins + "");
    }
}
