package com.daldefen.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.daldefen.solitaire.classes.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        for (int i = 0; i < 7; i++) {
            List<Card> column = SharedData.currentGame.tableau.get(i);
            assertEquals(i + 1, column.size());
            for (Card card : column) {
                assertEquals(card == column.get(i), card.isUp());
            }
        }
        assertEquals(24, SharedData.currentGame.stock.size());
        assertFalse(SharedData.currentGame.stock.get(0).isUp());
        assertTrue(SharedData.currentGame.waste.isEmpty());
        assertEquals("Time 0:00", ((TextView) activity.findViewById(R.id.mainTextViewTime)).getText().toString());
        assertEquals("Moves 0", ((TextView) activity.findViewById(R.id.mainTextViewMoves)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
