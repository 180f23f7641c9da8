/*
 * Lists card themes as image buttons inflated from card_choice_layout, one per entry of the given
 * list. Each bind reads the theme at that position, shows its image and shows a coin-price badge
 * only for priced themes. No selection or purchase state is kept.
 */
package com.daldefen.solitaire.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.models.CardTheme;

import java.util.ArrayList;

public class ChooseCardAdapter extends RecyclerView.Adapter<ChooseCardAdapter.ViewHolder> {

    /**
     * Read by position in bind; its size is the row count.
     */
    private ArrayList<CardTheme> cardBackgrounds;
    private Context context;

    public ChooseCardAdapter(ArrayList<CardTheme> cardBackgrounds, Context context) {
        this.cardBackgrounds = cardBackgrounds;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_choice_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return cardBackgrounds.size();
    }


     /**
      * Non-static, so bind can read the adapter's cardBackgrounds list directly.
      */
     class ViewHolder extends RecyclerView.ViewHolder {
         LinearLayout coinLayout;
         TextView coinsTextView;
        ImageButton button;
         public ViewHolder(@NonNull View itemView) {
             super(itemView);
             button = itemView.findViewById(R.id.ivCustomImage);
             coinLayout = itemView.findViewById(R.id.linearLayoutCardFaceCoins);
             coinsTextView = itemView.findViewById(R.id.textViewCardFaceCoins);

         }

        /**
         * Sets the image from the theme's selectedBackground. A price of 0 hides the badge with
         * INVISIBLE so it keeps its layout space; otherwise the price is shown, e.g. 200 appears
         * as "200".
         */
        public void bind(int position){
             CardTheme cardThemed = cardBackgrounds.get(position);
             button.setImageResource(cardThemed.selectedBackground);

             if (cardThemed.coinz == 0){
                 coinLayout.setVisibility(View.INVISIBLE);
             } else {
                 coinLayout.setVisibility(View.VISIBLE);
                 // Concatenating with "" turns the int into text; passing the int alone to setText
                 // would be treated as a string resource id.
                 coinsTextView.setText(""+cardThemed.coinz);
             }

            button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                }
            });
        }

    }
}
