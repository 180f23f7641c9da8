/*
 * Holds fixed lists of drawable resource IDs that the picker fragments index into, plus a single
 * highlight drawable ID. The lists come from Arrays.asList, so their size is fixed: set works, but
 * add or remove throws UnsupportedOperationException.
 */
package com.daldefen.solitaire.classes;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.models.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constants {
    public Constants() {

    }

    /**
     * Ten card-back icons; ChooseCardBackFragment reads up to index 9, so dropping entries from
     * the end breaks that screen.
     */
    public static final List<Integer> DEFAULT_ICONS = Arrays.asList(
            R.drawable.backface_seven,
            R.drawable.backface_eight,
            R.drawable.card_back,
            R.drawable.back_face4,
            R.drawable.backface_two,
            R.drawable.backface_nine,
            R.drawable.backface_three,
            R.drawable.backface_ten,
            R.drawable.backface_six,
            R.drawable.backface_eleven
    );

    public static final List<Integer> DEFAULT_BACKGROUNDS = Arrays.asList(
            R.drawable.background,
            R.drawable.background_solit,
            R.drawable.back_face4,
            R.drawable.backface_three,
            R.drawable.backface_six,
            R.drawable.backface_seven
    );

    /**
     * Eight backgrounds, read by position in ChooseGameBackgroundFragment, so reordering them
     * changes which theme number gets which picture.
     */
    public static final List<Integer> DEFAULT_GAME_BACKGROUNDS = Arrays.asList(
            R.drawable.background,
            R.drawable.background_solit,
            R.drawable.background_abs1,
            R.drawable.sunset,
            R.drawable.panda,
            R.drawable.starry,
            R.drawable.turtle,
            R.drawable.background_underwater
    );


    /**
     * All six entries are the same drawable, and ChooseCardFaceFragment reads only the first.
     */
    public static final List<Integer> DEFAULT_FACES = Arrays.asList(
            R.drawable.king_of_spades,
            R.drawable.king_of_spades,
            R.drawable.king_of_spades,
            R.drawable.king_of_spades,
            R.drawable.king_of_spades,
            R.drawable.king_of_spades
    );

    public static final List<Integer> COUNTRY_FLAGS = Arrays.asList(
            R.drawable.english_flag,
            R.drawable.finnish_flag,
            R.drawable.french_flag,
            R.drawable.chinese_flag,
            R.drawable.german_flag,
            R.drawable.italian_flag,
            R.drawable.japanese_flag,
            R.drawable.norwegian_flag,
            R.drawable.polish_flag,
            R.drawable.portuguese_flag,
            R.drawable.turkish_flag,
            R.drawable.spanish_flag
    );


    private static final ArrayList<Language> gameLanguages = new ArrayList<>();

    public static int BACKFACE_HIGHLIGHT = R.drawable.backface_highlight;
}
