/*
 * Shows the available backgrounds as a scrolling list of image buttons, each with a coin-price
 * badge, and highlights the row whose position is stored in preferences. RecyclerView inflates
 * background_choice_layout for each holder. onBindViewHolder first runs bind, which fills the
 * image and badge and attaches the click handler, and then swaps in the image chosen by position.
 * A tap saves the row position, refreshes every row and asks the game manager to reload the
 * background. Because the saved value is a position, the order of cardBackgrounds and the cases of
 * retreiveSpecificDrawable must match.
 */
package com.daldefen.solitaire.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.classes.Constants;
import com.daldefen.solitaire.models.CardTheme;

import java.util.ArrayList;

public class ChooseBackgroundAdapter extends RecyclerView.Adapter<ChooseBackgroundAdapter.ViewHolder> {

    /**
     * Read by position both in bind and in getItemCount, so its size sets the row count and its
     * order must line up with retreiveSpecificDrawable.
     */
    private final ArrayList<CardTheme> cardBackgrounds;
    private Context context;
    /**
     * Row of the last accepted tap, -1 until the first one; it is only used to skip a full refresh
     * when the same row is tapped again.
     */
    private int selectedItemPosition = -1;

    public ChooseBackgroundAdapter(ArrayList<CardTheme> cardBackgrounds, Context context) {
        this.cardBackgrounds = cardBackgrounds;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.background_choice_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bind must run first, so button.getDrawable() below returns the theme image whose
        // intrinsic size is used for the bounds.
        holder.bind(position);

        // Set the background accordingly
        ImageButton button = holder.button;

        // The stored value is a list position, so it is compared straight with this row's
        // position.
        int savedPosition = SharedData.prefs.getSavedBackgroundColor();
        Drawable buttonImage = button.getDrawable();

        Drawable background = ResourcesCompat.getDrawable(holder.res, retreiveSpecificDrawable(position), null);
        // The saved row gets a two-layer stack with the highlight on top. Other rows get the plain
        // image, which also clears a highlight left on a recycled holder.
        if (savedPosition == position){
                Drawable foregroundDrawable = ResourcesCompat.getDrawable(holder.res, Constants.BACKFACE_HIGHLIGHT, null);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, foregroundDrawable});

                background.setBounds(0, 0, buttonImage.getIntrinsicWidth(), buttonImage.getIntrinsicHeight());
                layerDrawable.setBounds(0, 0, button.getWidth(), button.getHeight());
                button.setImageDrawable(layerDrawable);
            } else {
                button.setImageDrawable(background);

            }


    }

    @Override
    public int getItemCount() {
        return cardBackgrounds.size();
    }

    /**
     * Maps a row position to its full-size background drawable; positions 0 to 7 have images and
     * any other position returns 0.
     */
    private int retreiveSpecificDrawable(int position){
        switch(position){
            case 0:
                return R.drawable.background;
            case 1:
                return R.drawable.background_solit;
            case 2:
                return R.drawable.background_abs1;
            case 3:
                return R.drawable.sunset;
            case 4:
                return R.drawable.panda;
            case 5:
                return R.drawable.starry;
            case 6:
                return R.drawable.turtle;
            case 7:
                return R.drawable.background_underwater;

        }

        return 0;
    }


     /**
      * Non-static, so the click handler can read cardBackgrounds and selectedItemPosition and call
      * notifyDataSetChanged on the adapter.
      */
     class ViewHolder extends RecyclerView.ViewHolder {
         LinearLayout coinLayout;
         TextView coinsTextView;
        ImageButton button;
        Resources res;
         public ViewHolder(@NonNull View itemView) {
             super(itemView);
             res = itemView.getContext().getResources();
             button = itemView.findViewById(R.id.ivCustomImage);
             coinLayout = itemView.findViewById(R.id.linearLayoutCardFaceCoins);
             coinsTextView = itemView.findViewById(R.id.textViewCardFaceCoins);

         }

        /**
         * A price of 0 hides the badge with INVISIBLE, which keeps its space so rows stay aligned;
         * a priced theme shows its price as text.
         */
        public void bind(int position){
             CardTheme cardThemed = cardBackgrounds.get(position);
             button.setImageResource(cardThemed.selectedBackground);

             if (cardThemed.coinz == 0){
                 coinLayout.setVisibility(View.INVISIBLE);
             } else {
                 coinLayout.setVisibility(View.VISIBLE);
                 coinsTextView.setText(""+cardThemed.coinz);
             }

            button.setOnClickListener(new View.OnClickListener() {

                /**
                 * Applies the background if it is free or the user has more coins than it costs.
                 * @param v
                 */
                @Override
                public void onClick(View v) {

                    // Are we allowed to set this background?
                    if (cardThemed.coinz == 0 || (cardThemed.coinz > 0 && SharedData.gameCoins > cardThemed.coinz)) {
                        // Important! //
                        // We save the position instead of the background ID
                        SharedData.prefs.saveBackgroundColor(position);

                        // The check above lets a tap through for free themes, or when coins
                        // strictly exceed the price: with a price of 50, 50 coins are refused and
                        // 51 are accepted. No coins are deducted on this path.
                        int newPotentialAdapterPosition = getAdapterPosition();
                        if (selectedItemPosition != newPotentialAdapterPosition){
                            selectedItemPosition = newPotentialAdapterPosition;
                            // Rebinding every row lets onBindViewHolder move the highlight from
                            // the old saved position to the new one.
                            notifyDataSetChanged();
                        }

                        // Called only after the new position has been saved.
                        SharedData.gameLogic.getManager().loadBackgroundColor();
                    }

                }
            });
        }

    }
}
