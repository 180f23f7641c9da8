/*
 * Builds the in-game play menu dialog, whose buttons start a new game, replay the deal, deal a
 * winnable game, open the daily challenge or, when the caller reports no more moves, use a magic
 * wand. Three of the buttons share one pattern: for some values of the manager's menuClickCounter
 * they set navStateEnum to the chosen action and show the manager's interstitial ad instead of
 * running the action here. The wand button spends a saved wand and sets isMagicWandPlayed, which
 * the dismiss listener reads to run the wand move after the dialog closes; with no wands it opens
 * DialogMagicWand instead.
 */
package com.daldefen.solitaire.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.classes.NavState;

public class DialogPlayMenu {
    /**
     * Instance state shared by the wand button and the dismiss listener; the listener resets it,
     * so one press yields exactly one move.
     */
    private boolean isMagicWandPlayed = false;

    /**
     * A true magicWand shows the no-more-moves text and the wand button. It must not be null,
     * since unboxing it in the if would throw.
     */
    public void showDialog(Context ctx, Boolean magicWand) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_play_menu);

        Button buttonNewGame = dialog.findViewById(R.id.btn_dialog_newgame);
        buttonNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Counter values 0, 3, 6 and so on show the interstitial when one is loaded; any
                // other value, or a null ad, starts the new game at once.
                if (SharedData.gameLogic.getManager().menuClickCounter % 3 == 0) {
                    if (SharedData.gameLogic.getManager().interstitialAd!=null) {
                        SharedData.gameLogic.getManager().navStateEnum=NavState.NEWGAME;
                        SharedData.gameLogic.getManager().interstitialAd.show(SharedData.gameLogic.getManager());
                    }else {
                        SharedData.gameLogic.newGame();
                    }
                } else {
                   SharedData.gameLogic.newGame();
                }
            }
        });

        Button buttonMagicWand = dialog.findViewById(R.id.btn_dialog_magicWand);
        TextView txtNoMoreMoves = dialog.findViewById(R.id.txtNoMoreMoves);
        if(magicWand){
            txtNoMoreMoves.setVisibility(View.VISIBLE);
            buttonMagicWand.setVisibility(View.VISIBLE);
            buttonMagicWand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is reloaded from prefs before it is checked, so the saved value
                    // decides. With 0 the menu closes and the wand shop opens; with 2 the saved
                    // count becomes 1 and the move runs after closing. A negative value matches
                    // neither branch, and the click does nothing.
                    SharedData.magicWands = SharedData.prefs.getSavedMagicWands();
                    if (SharedData.magicWands == 0) {
                        dialog.dismiss();
                        DialogMagicWand dialogMagicWand = new DialogMagicWand(ctx);
                        dialogMagicWand.show();
                    } else if (SharedData.magicWands > 0) {
                        SharedData.magicWands--;
                        SharedData.prefs.saveMagicWands(SharedData.magicWands);
                        // The flag makes the dismiss listener run the magicWandMove 100 ms after
                        // the menu closes.
                        isMagicWandPlayed = true;
                        dialog.dismiss();
                    }

                }
            });
        }else{
            txtNoMoreMoves.setVisibility(View.GONE);
            buttonMagicWand.setVisibility(View.GONE);
        }

        Button buttonDailyChallenge = dialog.findViewById(R.id.btn_dialog_daily);
        buttonDailyChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogDailyChallenge dialogDailyChallenge = new DialogDailyChallenge();
                // The new dialog is built from the button's own context rather than from ctx.
                dialogDailyChallenge.showDialog(v.getContext());
            }
        });

        Button buttonReplay = dialog.findViewById(R.id.btn_dialog_restore);
        buttonReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Replay shows the interstitial only when the counter is a multiple of 6, for
                // example 0, 6 or 12.
                if (SharedData.gameLogic.getManager().menuClickCounter % 6 == 0) {
                    if (SharedData.gameLogic.getManager().interstitialAd!=null) {
                        SharedData.gameLogic.getManager().navStateEnum=NavState.REPLAY;
                        SharedData.gameLogic.getManager().interstitialAd.show(SharedData.gameLogic.getManager());
                    }else {
                        SharedData.gameLogic.redeal();
                    }
                } else {
                   SharedData.gameLogic.redeal();
                }
            }
        });

        Button buttonWinningDeal = dialog.findViewById(R.id.btn_winning_deal);
        buttonWinningDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Winnable deals use a multiple of 5 instead, for example 0, 5 or 10.
                if (SharedData.gameLogic.getManager().menuClickCounter % 5 == 0) {
                    if (SharedData.gameLogic.getManager().interstitialAd!=null) {
                        SharedData.gameLogic.getManager().navStateEnum=NavState.WINNABLE;
                        SharedData.gameLogic.getManager().interstitialAd.show(SharedData.gameLogic.getManager());
                    }else {
                        SharedData.gameLogic.dealWinnable();
                    }
                } else {
                    SharedData.gameLogic.dealWinnable();
                }
            }
        });

        ImageButton closeDialogButton = dialog.findViewById(R.id.close_dialog_button);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Set the OnDismissListener for the dialog
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Code to be executed when the dialog is dismissed
                if (isMagicWandPlayed) {
                    isMagicWandPlayed = false;
                    // The move is posted 100 ms after the dismissal instead of running while the
                    // dialog is still closing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedData.currentGame.magicWandMove();
                        }
                    }, 100);
                }
            }
        });
        dialog.show();
    }

}
