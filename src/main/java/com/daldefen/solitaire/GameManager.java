/*
 * Builds the shared game state in onCreate in a fixed order, then hands the play area to GameLogic
 * and deals the first game. A main-thread Handler re-posts tick every second to advance
 * SharedData.currentGame.seconds and redraw the time and moves, until onDestroy removes it. Three
 * buttons open the play menu, settings and themes dialogs. An interstitial ad is kept loaded; when
 * the user dismisses it, the deal named by navStateEnum runs and the next ad is requested.
 */
package com.daldefen.solitaire;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.daldefen.solitaire.classes.Constants;
import com.daldefen.solitaire.classes.GameLogic;
import com.daldefen.solitaire.classes.Klondike;
import com.daldefen.solitaire.classes.NavState;
import com.daldefen.solitaire.classes.Prefs;
import com.daldefen.solitaire.classes.Scores;
import com.daldefen.solitaire.dialogs.DialogChooseLanguage;
import com.daldefen.solitaire.dialogs.DialogGameThemes;
import com.daldefen.solitaire.dialogs.DialogPlayMenu;
import com.daldefen.solitaire.dialogs.DialogSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

/**
 * The game screen and launcher: fills SharedData, applies the saved settings and deals a game.
 */
public class GameManager extends AppCompatActivity {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    /**
     * Indexed directly by the saved orientation value, 1 to 4, so position 0 is only padding that
     * also leaves rotation unlocked.
     */
    private static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};

    public int menuClickCounter = 0;
    /**
     * Holds the loaded ad until it is dismissed or a load fails; null means no ad is ready.
     */
    public InterstitialAd interstitialAd;
    /**
     * Read and cleared when an ad is dismissed; null at that point means no deal follows the ad.
     */
    public NavState navStateEnum;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Once the game is won the clock stops counting but the runnable keeps re-posting, so
            // a new deal, which resets won, resumes the count without restarting the timer.
            if (!SharedData.currentGame.won) {
                SharedData.currentGame.seconds++;
                updateTexts();
            }
            // Re-posting from inside run makes a one-second loop; onDestroy's removeCallbacks is
            // what ends it.
            timer.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs must exist first: Scores reads the saved high scores through SharedData.prefs, and
        // every later step reads a setting.
        SharedData.prefs = new Prefs(this);
        SharedData.scores = new Scores();
        SharedData.gameCoins = SharedData.prefs.getSavedGameCoins();
        SharedData.magicWands = SharedData.prefs.getSavedMagicWands();
        // The locale is set before setContentView so the inflated layout's strings come from the
        // chosen language.
        DialogChooseLanguage.applyLocale(this, SharedData.prefs.getSavedLocale());
        setRequestedOrientation(ORIENTATIONS[SharedData.prefs.getSavedOrientation()]);
        // GameLogic's constructor looks up mainRelativeLayoutGame, so the layout has to be set
        // before it is built.
        setContentView(R.layout.activity_game_manager);
        // currentGame is made before GameLogic deals, because newGame deals into it and layout
        // reads its stacks.
        SharedData.currentGame = new Klondike();
        SharedData.gameLogic = new GameLogic(this);
        SharedData.gameLogic.hideTimeMoves(SharedData.prefs.getSavedHideTime());
        loadBackgroundColor();

        findViewById(R.id.mainButtonRestart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClickCounter++;
                // Passes false; Klondike.afterMove opens the same menu with true when no move is
                // left.
                new DialogPlayMenu().showDialog(GameManager.this, false);
            }
        });
        findViewById(R.id.mainButtonSetings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogSettings().showDialog(GameManager.this);
            }
        });
        findViewById(R.id.mainButtonThemes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogGameThemes().show(getSupportFragmentManager(), "themes");
            }
        });

        loadInterstitial();
        // newGame ends in layout and updateTexts, so the board and counters are filled before the
        // first tick a second later.
        SharedData.gameLogic.newGame();
        timer.postDelayed(tick, 1000);
    }

    @Override
    protected void onDestroy() {
        // Without this the Handler, bound to the main looper, would keep running tick against a
        // destroyed activity.
        timer.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes card sizes and positions from the new display metrics, as after a rotation.
        SharedData.gameLogic.layout();
    }

    /** Shows the saved game background. */
    public void loadBackgroundColor() {
        // The saved value is a list position into Constants.DEFAULT_GAME_BACKGROUNDS, not a
        // resource id.
        findViewById(R.id.mainRelativeLayoutBackground).setBackgroundResource(
                Constants.DEFAULT_GAME_BACKGROUNDS.get(SharedData.prefs.getSavedBackgroundColor()));
    }

    /** Shows the time as m:ss and the moves of the running game. */
    public void updateTexts() {
        // Example: 125 seconds shows as 2:05, since 125 / 60 is 2 and 125 % 60 is 5, padded to two
        // digits; the default Locale used is the one DialogChooseLanguage.applyLocale sets.
        int seconds = SharedData.currentGame.seconds;
        ((TextView) findViewById(R.id.mainTextViewTime)).setText(getString(R.string.game_time) + " "
                + String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
        ((TextView) findViewById(R.id.mainTextViewMoves)).setText(getString(R.string.game_moves) + " "
                + SharedData.currentGame.moves);
    }

    /**
     * Loads the next interstitial. Once one is dismissed, the deal that navStateEnum names runs.
     */
    private void loadInterstitial() {
        InterstitialAd.load(this, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        // A null navStateEnum deals nothing; afterwards the state is cleared so a
                        // later dismissal does not repeat the deal.
                        if (navStateEnum == NavState.NEWGAME) {
                            SharedData.gameLogic.newGame();
                        } else if (navStateEnum == NavState.REPLAY) {
                            SharedData.gameLogic.redeal();
                        } else if (navStateEnum == NavState.WINNABLE) {
                            SharedData.gameLogic.dealWinnable();
                        }
                        navStateEnum = null;
                        // Each ad is shown once, so the next one is requested as soon as this one
                        // closes.
                        loadInterstitial();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // No ad is then ready; interstitialAd stays null until loadInterstitial runs
                // again.
                interstitialAd = null;
            }
        });
    }
}
