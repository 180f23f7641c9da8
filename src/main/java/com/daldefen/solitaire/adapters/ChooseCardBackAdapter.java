/*
 * Lists card-back designs for the player to choose, buy and apply, with a highlight and a short
 * pulse on the one whose position is saved in preferences. RecyclerView inflates
 * card_choice_layout per holder. onBindViewHolder runs bind, which sets the theme image, the price
 * badge and the click handler, and then chooses the highlighted or plain image. A tap applies a
 * free or owned back, buys one when there are enough coins, or shows a toast when there are not.
 * Purchases, coins and the saved position live in SharedData.prefs and SharedData.gameCoins,
 * shared with the rest of the game.
 */
package com.daldefen.solitaire.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.classes.Card;
import com.daldefen.solitaire.classes.Constants;
import com.daldefen.solitaire.interfaces.OnCardPurchased;
import com.daldefen.solitaire.models.CardTheme;

import java.util.ArrayList;
import java.util.Set;

public class ChooseCardBackAdapter extends RecyclerView.Adapter<ChooseCardBackAdapter.ViewHolder> {

    /**
     * Positions index both this list and retreiveSpecificDrawable, and the saved card-back choice
     * is a position, so their order must stay aligned.
     */
    private ArrayList<CardTheme> cardBackgrounds;
    private Context context;
    /**
     * Row of the last applied choice, -1 at first; it only avoids a repeat full refresh when the
     * same row is chosen again.
     */
    private int selectedItemPosition = -1;
    /**
     * Told the new coin total after a purchase; it may be null, and then the callback is skipped.
     */
    private OnCardPurchased onCardPurchased;

    public ChooseCardBackAdapter(ArrayList<CardTheme> cardBackgrounds, Context context, OnCardPurchased onCardPurchased) {
        this.cardBackgrounds = cardBackgrounds;
        this.context = context;
        this.onCardPurchased = onCardPurchased;
    }

    public void setOnCardPurchased(OnCardPurchased onCardPurchased){
        this.onCardPurchased = onCardPurchased;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_choice_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bind runs first, so buttonImage below is the theme image it just set.
        holder.bind(position);
        // Set the background accordingly
        ImageButton button = holder.button;

        int savedPosition = SharedData.prefs.getSavedCardBackground();
        Drawable buttonImage = button.getDrawable();

        Drawable background = ResourcesCompat.getDrawable(holder.res, retreiveSpecificDrawable(position), null);
        // The saved row layers the current button image under BACKFACE_HIGHLIGHT and pulses. Every
        // choice ends in notifyDataSetChanged, so the newly chosen back pulses when the rows
        // rebind.
        if (savedPosition == position){
            Drawable foregroundDrawable = ResourcesCompat.getDrawable(holder.res, Constants.BACKFACE_HIGHLIGHT, null);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{buttonImage, foregroundDrawable});

            background.setBounds(0, 0, buttonImage.getIntrinsicWidth(), buttonImage.getIntrinsicHeight());
            layerDrawable.setBounds(0, 0, button.getWidth(), button.getHeight());
            button.setImageDrawable(layerDrawable);
            animateButton(button);
        } else {
            // Rows that are not saved show the position-mapped back, which also clears a highlight
            // left on a recycled holder.
            button.setImageDrawable(background);
        }


    }

    /**
     * Scales the button from 1 to 0.5 and back to 1 on both axes together over 500 ms, slowing
     * toward the end; scale only changes drawing, not layout.
     */
    public void animateButton(ImageButton button){
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 0.5f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 0.5f, 1f);

        animatorX.setDuration(500);
        animatorY.setDuration(500);

        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorY.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    @Override
    public int getItemCount() {
        return cardBackgrounds.size();
    }

    /**
     * Static, so no adapter instance is needed; maps positions 0 to 8 to back images and returns 0
     * for any other position.
     */
    public static int retreiveSpecificDrawable(int position){
        switch(position){
            case 0:
                return R.drawable.backface_seven;
            case 1:
                return R.drawable.backface_eight;
            case 2:
                return R.drawable.backface_eleven;
            case 3:
                return R.drawable.back_face4;
            case 4:
                return R.drawable.backface_two;
            case 5:
                return R.drawable.backface_nine;
            case 6:
                return R.drawable.backface_three;
            case 7:
                return R.drawable.backface_ten;
            case 8:
                return R.drawable.backface_six;

        }

        return 0;
    }


     /**
      * Non-static, so the click handler can reach the adapter's list, selection, context and
      * callback.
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
         * The badge is hidden for free backs and for ones already bought. Card ids are turned into
         * strings because purchases are stored as a string set.
         */
        public void bind(int position){
             CardTheme cardThemed = cardBackgrounds.get(position);
             button.setImageResource(cardThemed.selectedBackground);

             if (cardThemed.coinz == 0 || isCardPurchased(Integer.toString(cardThemed.cardId))){
                 coinLayout.setVisibility(View.INVISIBLE);
             } else {
                 coinLayout.setVisibility(View.VISIBLE);
                 coinsTextView.setText(""+cardThemed.coinz);
             }

            button.setOnClickListener(new View.OnClickListener() {

                /**
                 * This Method chooses the card background based on different conditions:
                 * 1) If the card is free
                 * 2) If card is already bought
                 * 3) If user has enough coins, the card is bought
                 * 4) If the user has too few coins, we show a toast saying "Not enough coins"
                 * @param v
                 */
                @Override
                public void onClick(View v) {


                    // Free backs are applied at once: the position is saved,
                    // Card.updateCardBackgroundChoice is called after the save, and rows are
                    // rebound if the chosen row changed.
                    if (cardThemed.coinz == 0){
                        SharedData.prefs.saveCardBackground(position);

                        Card.updateCardBackgroundChoice();

                        int newPotentialAdapterPosition = getAdapterPosition();
                        if (selectedItemPosition != newPotentialAdapterPosition){
                            selectedItemPosition = newPotentialAdapterPosition;
                            notifyDataSetChanged();
                        }


                    } else if (isCardPurchased(Integer.toString(cardThemed.cardId))){
                        // Owned backs are applied the same way and also hide the badge at once,
                        // before any rebind.
                        SharedData.prefs.saveCardBackground(position);
                        Card.updateCardBackgroundChoice();
                        coinLayout.setVisibility(View.INVISIBLE);
                        int newPotentialAdapterPosition = getAdapterPosition();
                        if (selectedItemPosition != newPotentialAdapterPosition){
                            selectedItemPosition = newPotentialAdapterPosition;
                            notifyDataSetChanged();
                        }
                    } else {
                        // A purchase needs coins strictly above the price: a price of 100 with 150
                        // coins leaves 50, which is stored before the card id is added to the
                        // purchases and the back is applied.
                        if (cardThemed.coinz > 0 && cardThemed.coinz < SharedData.gameCoins){
                            SharedData.gameCoins = SharedData.gameCoins - cardThemed.coinz;
                            SharedData.prefs.saveGameCoins(SharedData.gameCoins);
                            purchaseCard(Integer.toString(cardThemed.cardId));
                            coinLayout.setVisibility(View.INVISIBLE);
                            SharedData.prefs.saveCardBackground(position);
                            Card.updateCardBackgroundChoice();
                            int newPotentialAdapterPosition = getAdapterPosition();
                            if (selectedItemPosition != newPotentialAdapterPosition){
                                selectedItemPosition = newPotentialAdapterPosition;
                                notifyDataSetChanged();
                            }

                            // callback to the parent
                            if (onCardPurchased != null){
                                // Passes the already reduced total, e.g. 50 in the case above.
                                onCardPurchased.updateCoins(SharedData.gameCoins);
                            }
                        } else {
                            // The toast shows only when the price exceeds the coins; when they are
                            // equal, e.g. 100 and 100, neither branch runs and the tap does
                            // nothing.
                            if (cardThemed.coinz > 0 && cardThemed.coinz > SharedData.gameCoins){
                                // Show Notification for no coins
                                SharedData.showToast(context.getString(R.string.not_enough_coins),context);
                            }
                        }
                    }
                }
            });
        }


        /**
         * Reads the stored set, adds the id and writes it back; an id already in the set leaves it
         * unchanged.
         */
        public void purchaseCard(String cardId) {
            Set<String> purchasedCards = SharedData.prefs.getPurchasedCards();
            purchasedCards.add(cardId);
            SharedData.prefs.savePurchasedCards(purchasedCards);
        }

        /**
         * Checks the stored set on each call, so a purchase made from any row is seen by the next
         * bind or tap.
         */
        public boolean isCardPurchased(String cardId) {
            Set<String> purchasedCards = SharedData.prefs.getPurchasedCards();
            return purchasedCards.contains(cardId);
        }

        public void animateButton(){
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 0.5f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 0.5f, 1f);

            animatorX.setDuration(500);
            animatorY.setDuration(500);

            animatorX.setInterpolator(new DecelerateInterpolator());
            animatorY.setInterpolator(new DecelerateInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.start();
        }

    }
}
