package com.daldefen.solitaire.classes;

import com.daldefen.solitaire.SharedData;

/**
 * The ten best won games, highest score first: column 0 the score, column 1 the seconds taken.
 * An empty row holds 0, 0.
 */
public class Scores {
    public static final int MAX_ROWS = 10;
    private final long[][] table = new long[MAX_ROWS][2];

    public Scores() {
        String[] rows = SharedData.prefs.getSavedHighScores().split(";");
        for (int i = 0; i < rows.length && i < MAX_ROWS; i++) {
            if (!rows[i].isEmpty()) {
                String[] parts = rows[i].split(",");
                table[i][0] = Long.parseLong(parts[0]);
                table[i][1] = Long.parseLong(parts[1]);
            }
        }
    }

    public long getHighScore(int row, int column) {
        return table[row][column];
    }

    /**
     * Puts the row in score order; a score lower than all ten rows is not kept.
     */
    public void addScore(long score, long seconds) {
        for (int i = 0; i < MAX_ROWS; i++) {
            if (score > table[i][0]) {
                for (int j = MAX_ROWS - 1; j > i; j--) {
                    table[j][0] = table[j - 1][0];
                    table[j][1] = table[j - 1][1];
                }
                table[i][0] = score;
                table[i][1] = seconds;
                save();
                return;
            }
        }
    }

    public void deleteScores() {
        for (long[] row : table) {
            row[0] = 0;
            row[1] = 0;
        }
        save();
    }

    private void save() {
        StringBuilder text = new StringBuilder();
        for (long[] row : table) {
            text.append(row[0]).append(',').append(row[1]).append(';');
        }
        SharedData.prefs.saveHighScores(text.toString());
    }
}
