package com.daldefen.solitaire.classes;

import android.content.Context;
import android.util.Pair;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.daldefen.solitaire.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CustomDealing {

    // Shuffles the given deck in place
    public CustomDealing(List<Card> deck) {
        Collections.shuffle(deck);
    }

    /**
     * Picks one random scenario from the raw JSON and builds the tableau and stock from cards
     * taken out of the given deck. Each card is text such as "10 h", which gives value 10 and
     * colour 2. An empty scenario array makes nextInt(0) throw. On IOException the lists built so
     * far are returned.
     */
    public static Pair<List<List<Card>>, List<Card>> getCardsFromJson(List<Card> deck, Context context) {
        // Open the JSON file
        InputStream inputStream = context.getResources().openRawResource(R.raw.winnablesolitaire);

        // Create a Jackson ObjectMapper
        ObjectMapper objectMapper = new ObjectMapper();

        List<Card> stock = new ArrayList<>();
        List<List<Card>> tableau = new ArrayList<>();
        List<JsonNode> scenarios = null;

        try {
            // Parse the JSON array into a List of JsonNodes
            scenarios = objectMapper.readValue(inputStream,
                    objectMapper.getTypeFactory().constructCollectionType(List.class, JsonNode.class));

            // Randomly select a scenario
            Random rand = new Random();
            JsonNode scenario = scenarios.get(rand.nextInt(scenarios.size()));

            // Parse the tableau
            for (JsonNode column : scenario.get("tableau")) {
                List<Card> columnCards = new ArrayList<>();
                for (JsonNode card : column) {
                    // A suit letter that does not match gives colour 0, and a card missing from
                    // the deck is added as null.
                    String[] cardParts = card.asText().split(" ");
                    int value = Integer.parseInt(cardParts[0]);
                    int color;

                    // Map suit characters to integer values
                    switch(cardParts[1].charAt(0)) {
                        case 's': // Spades
                            color = 3;
                            break;
                        case 'h': // Hearts
                            color = 2;
                            break;
                        case 'd': // Diamonds
                            color = 4;
                            break;
                        case 'c': // Clubs
                            color = 1;
                            break;
                        default: // Unknown
                            color = 0;
                            break;
                    }

                    // Find the Card object in the deck
                    Card foundCard = findCardWithValueAndSuit(deck, value, color);
                    columnCards.add(foundCard);
                }
                // Reverse the order of cards in the column
                Collections.reverse(columnCards);

                // Add the column to the tableau
                tableau.add(columnCards);
            }

            // Parse the stock
            for (JsonNode card : scenario.get("stock")) {
                String[] cardParts = card.asText().split(" ");
                int value = Integer.parseInt(cardParts[0]);
                int color;

                // Map suit characters to integer values
                switch(cardParts[1].charAt(0)) {
                    case 's': // Spades
                        color = 3;
                        break;
                    case 'h': // Hearts
                        color = 2;
                        break;
                    case 'd': // Diamonds
                        color = 4;
                        break;
                    case 'c': // Clubs
                        color = 1;
                        break;
                    default: // Unknown
                        color = 0;
                        break;
                }

                // Find the Card object in the deck
                Card foundCard = findCardWithValueAndSuit(deck, value, color);
                stock.add(foundCard);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return new Pair<>(tableau, stock);
    }

    // Deals a shuffled copy of the deck into tableau and stock, then rearranges some cards
    public static Pair<List<List<Card>>, List<Card>> dealTableauAndStockWithAcesAndHigherCards(List<Card> deck) {
        List<List<Card>> tableau = initializeTableau();

        // Shuffle a copy of the original deck
        List<Card> deckCopy = new ArrayList<>(deck);
        Collections.shuffle(deckCopy);

        // Split into tableau cards and stock cards
        List<Card> tableauDeck = new ArrayList<>(deckCopy.subList(0, 28));
        List<Card> stockDeck = new ArrayList<>(deckCopy.subList(28, deckCopy.size()));

        // Deal gradient tableau
        for (int i = 0; i < tableau.size(); i++) {
            // Column i gets i + 1 cards: 1 + 2 + ... + 7 = 28, which uses up tableauDeck exactly.
            for (int j = 0; j <= i; j++) {
                Card card = tableauDeck.remove(0);
                tableau.get(i).add(card);
            }
        }

        // For values 1 to 3 not on top of any column, move a matching stock card to the start of the stock
        int[] aceValues = {1, 2, 3};
        // Each card moved here goes to index 0. When all three are moved, the stock starts 3, 2,
        // 1.
        for (int value : aceValues) {
            boolean found = false;
            for (List<Card> column : tableau) {
                if (!column.isEmpty() && column.get(column.size() - 1).getValue() == value) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                Card card = findCardWithValue(stockDeck, value);
                if (card != null) {
                    stockDeck.remove(card);
                    stockDeck.add(0, card); // Add to the beginning of the stock deck
                }
            }
        }

        // Ensure the last three cards of the stock are higher values
        int[] higherValues = {13, 12, 11};
        // The moves run in the order 13, 12, 11, so when all three are found the stock ends with
        // 13, 12, 11.
        for (int value : higherValues) {
            Card card = findCardWithValue(stockDeck, value);
            if (card != null) {
                stockDeck.remove(card);
                stockDeck.add(card); // Add to the end of the stock deck
            }
        }

        // Swap a column's top card with another column's top card of the required colour and one value lower
        for (int i = 0; i < tableau.size(); i++) {
            List<Card> tableauColumn = tableau.get(i);
            if (!tableauColumn.isEmpty()) {
                Card topCard = tableauColumn.get(tableauColumn.size() - 1);

                // Colours 2 and 4 require colour 1, and colours 1 and 3 require colour 2. For
                // example, a top card of 8 in colour 2 looks for a 7 in colour 1 on another
                // column.
                int requiredColor = topCard.getColor() % 2 == 0 ? 1 : 2;
                int requiredValue = topCard.getValue() - 1; // The required value one less than the top card

                for (int j = 0; j < tableau.size(); j++) {
                    if (j != i) {
                        List<Card> otherColumn = tableau.get(j);
                        Card otherTopCard = otherColumn.get(otherColumn.size() - 1);

                        if (otherTopCard.getColor() == requiredColor && otherTopCard.getValue() == requiredValue) {
                            otherColumn.set(otherColumn.size() - 1, topCard);
                            tableauColumn.set(tableauColumn.size() - 1, otherTopCard);
                            // Only the first match found is swapped for each column. Later columns
                            // can swap again with cards that were already moved.
                            break;
                        }
                    }
                }
            }
        }

        // Move the first two in each column to the second-to-last position
        for (List<Card> column : tableau) {
            int indexOfTwo = -1;
            for (int i = 0; i < column.size(); i++) {
                if (column.get(i).getValue() == 2) {
                    indexOfTwo = i;
                    break;
                }
            }
            // Moves the first 2 found to the second-to-last index. A 2 on top is left where it is,
            // and one already second-to-last swaps with itself.
            if (indexOfTwo != -1 && indexOfTwo != column.size() - 1 && column.size() > 1) {
                Collections.swap(column, indexOfTwo, column.size() - 2);
            }
        }

        return new Pair<>(tableau, stockDeck);
    }

    // Helper method to generate an ordered deck
    private static List<Card> generateDeck(List<Card> deck) {
        List<Card> orderedDeck = new ArrayList<>();
        int[] suits = {4, 1, 3, 2}; // Diamond, Club, Spade, Heart
        int[] values = {13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};

        for (int suit : suits) {
            for (int value : values) {
                orderedDeck.add(findCard(deck, suit, value));
            }
        }

        // Drop the first four cards
        return orderedDeck.subList(4, orderedDeck.size());
    }

    // Helper method to generate an ordered tableau (but unshuffled)
    private static List<List<Card>> generateTableau(List<Card> deck) {
        // Gives four columns of 13, one per suit, each running from 1 to 13. The column index
        // moves on after each 13.
        List<List<Card>> orderedTableau = new ArrayList<>();
        int[] suits = {2, 3, 1, 4}; // Heart, Spade, Club, Diamond
        int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

        int tableauIndex = 0;
        for (int suit : suits) {
            for (int value : values) {
                Card card = findCard(deck, suit, value);
                // Initialize list for the tableau column if it doesn't exist
                if (orderedTableau.size() <= tableauIndex) {
                    orderedTableau.add(new ArrayList<>());
                }
                orderedTableau.get(tableauIndex).add(card);
                if (value == 13) {
                    tableauIndex++;
                }
            }
        }

        return orderedTableau;
    }

    // Helper method to find a specific card in the given deck
    private static Card findCard(List<Card> deck, int suit, int value) {
        for (Card card : deck) {
            if (card.getColor() == suit && card.getValue() == value) {
                return card;
            }
        }
        return null;
    }

    private static Card findCardWithValueAndSuit(List<Card> deck, int value, int suit) {
        for (Card card : deck) {
            if (card.getValue() == value && card.getColor() == suit) {
                return card;
            }
        }
        return null;
    }

    // Helper method to find a card with a specific value in the given deck
    public static Card findCardWithValue(List<Card> deck, int value) {
        for (Card card : deck) {
            if (card.getValue() == value) {
                return card;
            }
        }
        return null;
    }
    // Helper method to find a card with a non-ace value in the given deck
    public static Card findNonAce(List<Card> deck) {
        for (Card card : deck) {
            if (card.getValue() != 1) {
                return card;
            }
        }
        return null;
    }
    // Helper method to find the first ace in the given deck
    public static Card findAce(List<Card> deck) {
        for (Card card : deck) {
            if (card.getValue() == 1) {
                return card;
            }
        }
        return null;
    }

    // Helper method to initialize the tableau with empty lists
    public static List<List<Card>> initializeTableau() {
        List<List<Card>> tableau = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            tableau.add(new ArrayList<>());
        }

        return tableau;
    }
}
