package com.daldefen.solitaire;

import android.content.Context;
import android.widget.Toast;

import com.daldefen.solitaire.classes.GameLogic;
import com.daldefen.solitaire.classes.Klondike;
import com.daldefen.solitaire.classes.Prefs;
import com.daldefen.solitaire.classes.Scores;

/**
 * The parts of the running app that the dialogs and adapters reach. GameManager fills them at
 * start.
 */
public class SharedData {
    public static Prefs prefs;
    public static GameLogic gameLogic;
    public static Klondike currentGame;
    public static Scores scores;
    public static int magicWands;
    public static int gameCoins;
    public static boolean isDialogVisible = false;

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
