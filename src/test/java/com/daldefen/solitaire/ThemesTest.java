/*
 * Exercises the themes dialog fragment: its tabs of card backs, backgrounds and card faces, buying
 * backs with game coins, and the exit popup. setUp gives the player 120 coins, opens the dialog,
 * and idles the main looper so the fragment is attached before its Dialog is fetched by the tag
 * "themes". grid switches tabs and cell lays the grid out so row views exist. The assertions then
 * read the prefs, SharedData.gameCoins and the resource each drawable was built from.
 */
package com.daldefen.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.classes.Card;
import com.daldefen.solitaire.classes.Constants;
import com.daldefen.solitaire.dialogs.DialogTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private GameManager manager;
    private Dialog themes;

    @Before
    public void setUp() {
        manager = Games.start();
        // 120 coins are enough for the 100-coin back but leave too few for the 50-coin one
        // afterwards.
        SharedData.gameCoins = 120;
        manager.findViewById(R.id.mainButtonThemes).performClick();
        // The fragment is shown through a transaction run on the main looper; without idling,
        // findFragmentByTag finds nothing.
        ShadowLooper.idleMainLooper();
        themes = ((DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("themes")).getDialog();
    }

    private RecyclerView grid(int tab, int id) {
        ((ViewGroup) themes.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        return themes.findViewById(id);
    }

    /** Lays the grid out again, as the screen does after a change, and gives the cell's view. */
    private static View cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 3000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int shownResource(ImageView view) {
        // Robolectric's shadow records which resource a drawable was created from, so tests can
        // tell card backs apart without comparing bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Card faceDownCard() {
        return SharedData.currentGame.stock.get(0);
    }

    private String coins() {
        return ((TextView) themes.findViewById(R.id.txtViewCoinsCount)).getText().toString();
    }

    @Test
    public void cardBacksAreChosenBoughtAndChosenAgain() {
        assertTrue(SharedData.isDialogVisible);
        assertEquals("120", coins());
        RecyclerView backs = grid(0, R.id.rvCardBack);
        assertEquals(9, backs.getAdapter().getItemCount());

        // Position 1 is free: choosing it saves 1 and repaints the face-down stock card with
        // backface_eight.
        cell(backs, 1).findViewById(R.id.ivCustomImage).performClick();
        assertEquals(1, SharedData.prefs.getSavedCardBackground());
        assertEquals(R.drawable.backface_eight, shownResource(faceDownCard().view));

        cell(backs, 5).findViewById(R.id.ivCustomImage).performClick(); // 100 coins
        // Buying takes 100 from 120 in memory, in the prefs and on the counter, and records the
        // purchase as "6", one more than its position.
        assertEquals(20, SharedData.gameCoins);
        assertEquals(20, SharedData.prefs.getSavedGameCoins());
        assertEquals("20", coins());
        assertTrue(SharedData.prefs.getPurchasedCards().contains("6"));
        assertEquals(5, SharedData.prefs.getSavedCardBackground());
        assertEquals(R.drawable.backface_nine, shownResource(faceDownCard().view));
        backs = grid(0, R.id.rvCardBack); // opened again, the bought back shows no price
        assertEquals(View.INVISIBLE, cell(backs, 5).findViewById(R.id.linearLayoutCardFaceCoins).getVisibility());

        cell(backs, 3).findViewById(R.id.ivCustomImage).performClick(); // 50 coins: too few
        assertEquals(manager.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(5, SharedData.prefs.getSavedCardBackground());
        assertEquals(20, SharedData.gameCoins);

        // Switching to position 0 first makes the return to 5 a real change, which must cost
        // nothing now that the back is owned.
        cell(backs, 0).findViewById(R.id.ivCustomImage).performClick();
        cell(backs, 5).findViewById(R.id.ivCustomImage).performClick(); // owned: free again
        assertEquals(5, SharedData.prefs.getSavedCardBackground());
        assertEquals(20, SharedData.gameCoins);
        assertEquals(R.drawable.backface_nine, shownResource(faceDownCard().view));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedRowShowsThePriceOfAPaidBack() {
        RecyclerView backs = grid(0, R.id.rvCardBack);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = backs.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(backs, 0);
        // Binding one holder first to a free row and then to a paid one checks that binding shows
        // the price again, instead of keeping the hidden state left by the earlier row.
        adapter.bindViewHolder(row, 0); // free
        adapter.bindViewHolder(row, 3); // 50 coins
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.linearLayoutCardFaceCoins).getVisibility());
        assertEquals("50", ((TextView) row.itemView.findViewById(R.id.textViewCardFaceCoins)).getText().toString());
    }

    /** Makes the tab's view again while its fragment lives on, as coming back from the back stack does. */
    private RecyclerView remade(int tab, int id) {
        grid(tab, id);
        FragmentManager pages = ((DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("themes")).getChildFragmentManager();
        Fragment page = pages.findFragmentById(R.id.flContent);
        // Detaching and then attaching with commitNow destroys and recreates the page's view
        // synchronously while the same Fragment object stays.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        return themes.findViewById(id);
    }

    @Test
    public void choosersKeepTheirEntriesWhenTheirViewIsMadeAgain() {
        // Counts must match a first showing (9 backs, 8 backgrounds, 1 face), so the lists are
        // refilled, neither duplicated nor left empty.
        assertEquals(9, remade(0, R.id.rvCardBack).getAdapter().getItemCount());
        assertEquals(8, remade(1, R.id.rvChooseBackground).getAdapter().getItemCount());
        assertEquals(1, remade(2, R.id.rvCardFace).getAdapter().getItemCount());
    }

    @Test
    public void backgroundTapChangesTheGameAtOnce() {
        RecyclerView backgrounds = grid(1, R.id.rvChooseBackground);
        assertEquals(8, backgrounds.getAdapter().getItemCount());
        cell(backgrounds, 3).findViewById(R.id.ivCustomImage).performClick();
        assertEquals(3, SharedData.prefs.getSavedBackgroundColor());
        View background = manager.findViewById(R.id.mainRelativeLayoutBackground);
        // Position 3 must put the fourth entry of DEFAULT_GAME_BACKGROUNDS on the main layout as
        // its background.
        assertEquals(Constants.DEFAULT_GAME_BACKGROUNDS.get(3).intValue(), shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void cardFacesShowTheirOneFaceAndCloseEndsTheDialog() {
        RecyclerView faces = grid(2, R.id.rvCardFace);
        assertEquals(1, faces.getAdapter().getItemCount());
        assertEquals(R.drawable.king_of_spades, shownResource(cell(faces, 0).findViewById(R.id.ivCustomImage)));

        themes.findViewById(R.id.close_dialog_button).performClick();
        // Closing goes through the fragment, so the looper is idled before checking that
        // isDialogVisible, true while the dialog was open, is now cleared.
        ShadowLooper.idleMainLooper();
        assertFalse(SharedData.isDialogVisible);
    }

    @Test
    public void exitPopupClosesOnYesAndOnATapOutside() {
        new DialogTest(manager).show();
        PopupWindow popup = Games.latestPopup();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; a press at (1,
        // 1) on the inner panel must not dismiss the popup.
        popup.getContentView().findViewById(R.id.inner_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.exit_dialog_yes_button).performClick();
        assertFalse(popup.isShowing());

        new DialogTest(manager).show();
        popup = Games.latestPopup();
        // The same press on the outer root layout counts as a tap outside and dismisses the popup.
        popup.getContentView().findViewById(R.id.root_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(popup.isShowing());
    }
}
