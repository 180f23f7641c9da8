package com.daldefen.solitaire.classes;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.dialogs.DialogPlayMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the running Klondike game. A stack's last element is its top card; the stock's
 * element 0 is the next card turned.
 */
public class Klondike {
    public final List<List<Card>> tableau = new ArrayList<>();
    public final List<List<Card>> foundations = new ArrayList<>();
    public final List<Card> stock = new ArrayList<>();
    public final List<Card> waste = new ArrayList<>();
    public int moves;
    public int seconds;
    public boolean won;
    private int points;
    private int drawCount;

    public Klondike() {
        for (int i = 0; i < 7; i++) {
            tableau.add(new ArrayList<>());
        }
        for (int i = 0; i < 4; i++) {
            foundations.add(new ArrayList<>());
        }
    }

    /**
     * Lays out a new deal: only each column's top card face up, the stock face down.
     */
    public void deal(List<List<Card>> newTableau, List<Card> newStock, int drawCount) {
        this.drawCount = drawCount;
        moves = 0;
        seconds = 0;
        points = 0;
        won = false;
        for (int i = 0; i < 7; i++) {
            tableau.get(i).clear();
            tableau.get(i).addAll(newTableau.get(i));
            for (Card card : tableau.get(i)) {
                card.setUp(card == top(tableau.get(i)));
            }
        }
        for (List<Card> foundation : foundations) {
            foundation.clear();
        }
        waste.clear();
        stock.clear();
        stock.addAll(newStock);
        for (Card card : stock) {
            card.setUp(false);
        }
    }

    /** By identity: two empty stacks are equal lists. */
    private static boolean holds(List<List<Card>> stacks, List<Card> stack) {
        for (List<Card> each : stacks) {
            if (each == stack) {
                return true;
            }
        }
        return false;
    }

    private static Card top(List<Card> stack) {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The score: +10 a card to a foundation, +5 a card turned up, -2 every 10 seconds. */
    public int getScore() {
        return Math.max(0, points - 2 * (seconds / 10));
    }

    public List<Card> stackOf(Card card) {
        for (List<Card> column : tableau) {
            if (column.contains(card)) {
                return column;
            }
        }
        for (List<Card> foundation : foundations) {
            if (foundation.contains(card)) {
                return foundation;
            }
        }
        return stock.contains(card) ? stock : waste;
    }

    private List<Card> foundationFor(Card card) {
        for (List<Card> foundation : foundations) {
            Card top = top(foundation);
            if (top == null ? card.getValue() == 1
                    : top.getColor() == card.getColor() && top.getValue() + 1 == card.getValue()) {
                return foundation;
            }
        }
        return null;
    }

    /** The first column other than from where the card fits: one lower, other colour; a king on empty. */
    private List<Card> columnFor(Card card, List<Card> from) {
        for (List<Card> column : tableau) {
            Card top = top(column);
            if (column != from && (top == null ? card.getValue() == 13
                    : top.getValue() == card.getValue() + 1 && top.isRed() != card.isRed())) {
                return column;
            }
        }
        return null;
    }

    /**
     * Moves a face-up tableau card with the cards on it, or the waste's top card, to a foundation
     * or else to the first column where it fits. A tap with no move changes nothing.
     */
    public void tap(Card card) {
        List<Card> from = stackOf(card);
        int index = from.indexOf(card);
        if (won || !card.isUp() || holds(foundations, from) || (from == waste && card != top(waste))) {
            return;
        }
        List<Card> target = index == from.size() - 1 ? foundationFor(card) : null;
        if (target == null) {
            target = columnFor(card, from);
        }
        if (target == null) {
            return;
        }
        List<Card> moved = new ArrayList<>(from.subList(index, from.size()));
        from.removeAll(moved);
        target.addAll(moved);
        afterMove(from, target);
    }

    /**
     * Turns 1 card, or 3 in 3-card mode, onto the waste; an empty stock takes the waste back.
     */
    public void tapStock() {
        if (won || (stock.isEmpty() && waste.isEmpty())) {
            return;
        }
        if (stock.isEmpty()) {
            for (Card card : waste) {
                card.setUp(false);
            }
            stock.addAll(waste);
            waste.clear();
        } else {
            for (int i = 0; i < drawCount && !stock.isEmpty(); i++) {
                Card card = stock.remove(0);
                card.setUp(true);
                waste.add(card);
            }
        }
        afterMove(stock, waste);
    }

    /**
     * Puts the lowest card that a foundation takes next on its foundation, from wherever it lies.
     */
    public void magicWandMove() {
        Card next = null;
        for (Card card : Card.cards) {
            if (!holds(foundations, stackOf(card)) && foundationFor(card) != null
                    && (next == null || card.getValue() < next.getValue())) {
                next = card;
            }
        }
        if (next == null || won) {
            return;
        }
        List<Card> from = stackOf(next);
        List<Card> target = foundationFor(next);
        from.remove(next);
        next.setUp(true);
        target.add(next);
        afterMove(from, target);
    }

    /**
     * Counts the move, turns up an uncovered card, checks for a win and opens the menu when stuck.
     * A wand move runs after the menu or the wand popup has closed, so it may open the menu again.
     */
    private void afterMove(List<Card> from, List<Card> target) {
        moves++;
        if (holds(foundations, target)) {
            points += 10;
        }
        Card uncovered = top(from);
        if (holds(tableau, from) && uncovered != null && !uncovered.isUp()) {
            uncovered.setUp(true);
            points += 5;
        }
        SharedData.gameLogic.layout();
        int onFoundations = 0;
        for (List<Card> foundation : foundations) {
            onFoundations += foundation.size();
        }
        if (onFoundations == 52) {
            win();
        } else if (isStuck()) {
            new DialogPlayMenu().showDialog(SharedData.gameLogic.getManager(), true);
        }
    }

    /**
     * True when no face-up tableau card, waste card or stock card can go anywhere.
     */
    public boolean isStuck() {
        for (List<Card> column : tableau) {
            for (int i = 0; i < column.size(); i++) {
                Card card = column.get(i);
                List<Card> target = columnFor(card, column);
                if (card.isUp() && ((i == column.size() - 1 && foundationFor(card) != null)
                        || (target != null && !(i == 0 && target.isEmpty())))) {
                    return false;
                }
            }
        }
        List<Card> turnable = new ArrayList<>(stock);
        turnable.addAll(waste);
        for (Card card : turnable) {
            if (foundationFor(card) != null || columnFor(card, null) != null) {
                return false;
            }
        }
        return true;
    }

    private void win() {
        won = true;
        SharedData.prefs.saveNumberOfWonGames(SharedData.prefs.getSavedNumberOfWonGames() + 1);
        SharedData.scores.addScore(getScore(), seconds);
        SharedData.gameCoins += getScore();
        SharedData.prefs.saveGameCoins(SharedData.gameCoins);
        SharedData.showToast(SharedData.gameLogic.getManager().getString(R.string.game_won),
                SharedData.gameLogic.getManager());
    }

    /**
     * Clears the hint and undo totals.
     */
    public void deleteAdditionalStatisticsData() {
        SharedData.prefs.saveTotalHintsShown(0);
        SharedData.prefs.saveTotalNumberUndos(0);
    }
}
