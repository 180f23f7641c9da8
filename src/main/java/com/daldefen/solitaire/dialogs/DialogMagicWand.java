/*
 * Shows a full-screen popup where the player gets magic wands, either by spending coins or by
 * watching a rewarded video ad, and spends one wand on a game move when the popup closes. show()
 * builds the popup, copies the current wand and coin counts from SharedData into its labels,
 * starts loading one rewarded ad and wires every button. Purchases change the shared
 * SharedData.magicWands and SharedData.gameCoins counters directly. The ad path sets the rewarded
 * flag in the reward callback, then grants the wand after the ad is dismissed and a flight
 * animation has played. However the popup is dismissed, its dismiss listener takes one wand if
 * there is any and runs SharedData.currentGame.magicWandMove() a second later.
 */
package com.daldefen.solitaire.dialogs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;

public class DialogMagicWand {
    private PopupWindow popupWindow;
    private Context dialogContext;
    private Activity activity;
    private static final String TAG = "Cardzy";
    private RewardedAd rewardedAd;
    boolean isLoading;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set by the reward callback while the ad is on screen, then read and cleared when the ad is
     * dismissed, so one earned reward grants exactly one wand.
     */
    private boolean rewarded = false;
    private ImageView imageViewWand;
    private ImageButton closeDialogButton;
    private TextView magicWandsTextView;
    private TextView gameCoinsTextView;
    private Button buttonWatchAd;

    /**
     * The context must be an Activity, because showRewardedVideo casts it to one to show the ad;
     * it is also used for inflating the layout, loading the ad and showing toasts.
     */
    public DialogMagicWand(Context dialogContext) {
        this.dialogContext = dialogContext;
    }

    public void show() {
        // Inflate the layout for the dialog
        LayoutInflater inflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup window created next supplies the full-screen
        // size; its last argument makes the popup focusable, so it receives input ahead of the
        // screen beneath it.
        View dialogView = inflater.inflate(R.layout.dialog_magic_wand, null);

        // Create the popup window
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Dismiss the popup window when tapping outside of it
        RelativeLayout rootLayout = dialogView.findViewById(R.id.root_layout);
        // A touch on the root that no child consumed closes the popup on the finger-down event;
        // returning false for other actions lets them pass on.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        LinearLayout firstLinearLayout = dialogView.findViewById(R.id.firstLinearLayout);
        // Both content panels consume every touch, so a tap inside them never reaches the root
        // listener above and does not close the popup.
        firstLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Intercept touch events for the first LinearLayout
                // Do nothing, consume the event
                return true;
            }
        });
        LinearLayout secondLinearLayout = dialogView.findViewById(R.id.secondLinearLayout);
        secondLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Intercept touch events for the second LinearLayout
                // Do nothing, consume the event
                return true;
            }
        });

        buttonWatchAd = dialogView.findViewById(R.id.btn_dialog_watchVideo);
        Button buttonBuyOneWand = dialogView.findViewById(R.id.btn_dialog_buyoneWand);
        Button buttonBuySixWands = dialogView.findViewById(R.id.btn_dialog_buy6wands);
        Button buttonBuyTwelveWands = dialogView.findViewById(R.id.btn_dialog_buy12wands);
        imageViewWand = dialogView.findViewById(R.id.imageViewWand);
        magicWandsTextView = dialogView.findViewById(R.id.txtMagicWandCont);
        // The labels show the shared counters as they are when the popup opens; addMagicWands and
        // spendCoins refresh them after each change.
        magicWandsTextView.setText(SharedData.magicWands + "");
        gameCoinsTextView = dialogView.findViewById(R.id.txtViewCoinsCount);
        gameCoinsTextView.setText(SharedData.gameCoins + "");


        //load ad
        isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only one ad is loaded per show(), and the watch button is enabled once it arrives. On
        // failure rewardedAd stays null, so a later click on the watch button only shows the same
        // check-internet toast.
        RewardedAd.load(dialogContext, AD_UNIT_ID , adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                isLoading = false;
                rewardedAd = ad;
                buttonWatchAd.setEnabled(true);
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                isLoading = false;
                Toast.makeText(dialogContext, dialogContext.getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            }
        });

        //watch ad
        buttonWatchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedVideo(dialogContext);
            }
        });

        //buy 1 wand with coins
        buttonBuyOneWand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than 99 coins means at least the 100-coin price, so the balance cannot go
                // below zero here: 100 coins buys one wand and leaves 0.
                if(SharedData.gameCoins > 99) {
                    addMagicWands(1);
                    spendCoins(100);
                }else{
                    Toast.makeText(dialogContext, dialogContext.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //buy 6 wands with coins
        buttonBuySixWands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least 500 coins buys six wands; with 499 the not-enough-coins toast is shown
                // and nothing changes.
                if(SharedData.gameCoins > 499) {
                    addMagicWands(6);
                    spendCoins(500);
                }else{
                    Toast.makeText(dialogContext, dialogContext.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //buy 12 wands with coins
        buttonBuyTwelveWands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least 900 coins buys twelve wands; for example 950 coins leaves 50.
                if(SharedData.gameCoins > 899) {
                    addMagicWands(12);
                    spendCoins(900);
                }else{
                    Toast.makeText(dialogContext, dialogContext.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Set a click listener for the close dialog button
        closeDialogButton = dialogView.findViewById(R.id.close_dialog_button);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // On dismiss, spend a wand on a move if one is available
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by the close button, an outside tap or anything
                // else, so a player who closes the popup while holding wands spends one right
                // away; with zero wands nothing is taken and no move is made.
                if (SharedData.magicWands > 0) {
                    SharedData.magicWands--;
                    SharedData.prefs.saveMagicWands(SharedData.magicWands);
                    magicWandsTextView.setText(SharedData.magicWands + "");
                    // The move is posted 1000 ms later on the current thread's looper rather than
                    // run inline during the dismissal.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedData.currentGame.magicWandMove();
                        }
                    }, 1000);
                }
            }
        });

        // Show the popup window in the center of the screen
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
    }

    /**
     * Adds count to the shared wand total and shows the new value; the ad path calls it with 1
     * once the wand animation ends.
     */
    private void addMagicWands(int count) {
        SharedData.magicWands += count;
        magicWandsTextView.setText(SharedData.magicWands + "");
    }

    /**
     * Takes the price of bought wands from the coins, saves the new total and updates its label.
     */
    private void spendCoins(int coins) {
        SharedData.gameCoins -= coins;
        SharedData.prefs.saveGameCoins(SharedData.gameCoins);
        gameCoinsTextView.setText(SharedData.gameCoins + "");
    }

    /**
     * startX and startY are the centre of the watch button. The image flies from
     * there to (0, 0) of its parent. getWidth() / 2 is integer division: a width of 301 gives 150.
     * The 2800 ms duration matches the delay in onAdDismissedFullScreenContent, so the image is
     * hidden as the flight ends.
     */
    private void animateMagicWand(){
        // Start at the center of the watch-ad button
        float startX = buttonWatchAd.getX() + buttonWatchAd.getWidth() / 2;
        float startY = buttonWatchAd.getY() + buttonWatchAd.getHeight() / 2;

        imageViewWand.setX(startX); // Initial X-coordinate
        imageViewWand.setY(startY); // Initial Y-coordinate

        // Create animations for X and Y translation
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageViewWand, "x", 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageViewWand, "y", 0);

        // Combine the translation animations into a single animation set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(2800); // Set the duration of the animation (in milliseconds)

        // Start the animation
        animatorSet.start();
    }

    //video ad logic
    private void showRewardedVideo(final Context ctx) {
        // A null ad means it never loaded, failed to load or has already been used, since both
        // dismissal and a failed show clear it.
        if (rewardedAd == null) {
            Toast.makeText(ctx, ctx.getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback is set before show() so that the failure and dismissal events of this
        // showing are caught.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Clearing the ad makes the next click show the toast instead of reusing an ad
                // that could not be shown.
                rewardedAd = null;
                Toast.makeText(ctx, ctx.getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                // The wand is granted only if the reward callback set the flag before dismissal;
                // leaving the ad without earning the reward leaves it false, and nothing is added.
                if(rewarded){
                    rewarded = false;
                    imageViewWand.setVisibility(View.VISIBLE);
                    animateMagicWand();
                    // After 2800 ms the image is hidden and one wand is added, so the count
                    // changes just as the flight ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageViewWand.setVisibility(View.INVISIBLE);
                            addMagicWands(1);
                        }
                    }, 2800);
                }
            }
        });

        // Throws ClassCastException if the popup was created with a context that is not an
        // Activity.
        Activity activityContext = (Activity) dialogContext;
        rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                rewarded = true;
            }
        });
    }
}
