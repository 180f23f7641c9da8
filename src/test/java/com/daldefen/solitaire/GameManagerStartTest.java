/*
 * Robolectric tests of starting the game screen. The first test launches the activity named by the
 * package's launch intent, checks that the fresh deal has the standard Klondike shape with zeroed
 * time and move labels, and renders the decor view to a PNG. The second test turns one stock card,
 * rotates the device and checks that the same activity and game survive with the move kept and the
 * cards resized.
 */
package com.daldefen.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.daldefen.solitaire.classes.Card;
import com.daldefen.solitaire.classes.Klondike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as Android does, from the manifest's launcher intent, checks the dealt game and
 * writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameManagerStartTest {

    @Test
    public void launcherShowsDealtGame() throws Exception {
        // Resolves the launcher activity from the manifest instead of naming GameManager, so this
        // test follows whatever the manifest declares as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, so the
        // deal and layout are done before the checks run.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // In a fresh deal, column i holds i+1 cards and only its last card, at index i, is face
        // up. For example, column 2 holds three cards and only index 2 is turned.
        for (int i = 0; i < 7; i++) {
            List<Card> column = SharedData.currentGame.tableau.get(i);
            assertEquals(i + 1, column.size());
            for (Card card : column) {
                assertEquals(card == column.get(i), card.isUp());
            }
        }
        // 52 cards minus the 1+2+…+7 = 28 on the tableau leaves 24 in the stock, all face down.
        assertEquals(24, SharedData.currentGame.stock.size());
        assertFalse(SharedData.currentGame.stock.get(0).isUp());
        assertTrue(SharedData.currentGame.waste.isEmpty());
        assertEquals("Time 0:00", ((TextView) activity.findViewById(R.id.mainTextViewTime)).getText().toString());
        assertEquals("Moves 0", ((TextView) activity.findViewById(R.id.mainTextViewMoves)).getText().toString());

        // NATIVE graphics mode makes this draw real pixels, at the size the decor view got from
        // the layout pass in setup.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and each run overwrites the file.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }

    @Test
    public void turningTheDeviceKeepsTheRunningGame() {
        ActivityController<GameManager> controller = Robolectric.buildActivity(GameManager.class).setup();
        GameManager activity = controller.get();
        Klondike game = SharedData.currentGame;
        Card turned = game.stock.get(0);
        // Tapping the top stock card turns it, which counts as one move.
        turned.view.performClick();
        int portraitWidth = turned.view.getLayoutParams().width;

        // +land adds the landscape qualifier, and configurationChange applies it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Robolectric keeps the same instance only when the activity handles this change itself,
        // so this checks GameManager's declared orientation handling.
        assertSame(activity, controller.get());
        assertSame(game, SharedData.currentGame);
        assertEquals(1, game.moves);
        assertEquals("Moves 1", ((TextView) activity.findViewById(R.id.mainTextViewMoves)).getText().toString());
        // The card views are sized again for landscape, so the width changes from the portrait
        // width.
        int landscapeWidth = turned.view.getLayoutParams().width;
        assertTrue(landscapeWidth > 0);
        assertTrue(landscapeWidth != portraitWidth);
    }
}
