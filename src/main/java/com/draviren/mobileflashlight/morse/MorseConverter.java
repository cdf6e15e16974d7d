/*
 * Converts character by character, using the offset from 'A' or '0' as an index into two fixed
 * pattern tables; no state is kept between calls.
 */
package com.draviren.mobileflashlight.morse;

/**
 * Writes text as International Morse code with '.' and '-'. Each letter or digit is followed by
 * '|', and a space stays ' ', so the code of the i-th input character comes after exactly i of
 * these separators, as TextToMorseFragment counts them.
 */
public class MorseConverter {

    /**
     * Ordered alphabetically: index 0 is A and index 25 is Z, so the order must never change.
     */
    private static final String[] LETTERS = {".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....", "..",
            ".---", "-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...", "-", "..-", "...-", ".--",
            "-..-", "-.--", "--.."};
    private static final String[] DIGITS = {"-----", ".----", "..---", "...--", "....-", ".....", "-....",
            "--...", "---..", "----."};

    public String toMorse(String text) {
        StringBuilder morse = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Upper-casing lets lower-case input use the same table: 'z' becomes 'Z', 'Z' - 'A' =
            // 25, giving "--..".
            char upper = Character.toUpperCase(c);
            if (upper == ' ') {
                morse.append(' ');
            } else if (upper >= 'A' && upper <= 'Z') {
                // For "SOS", 'S' - 'A' = 18 gives "..." and 'O' gives "---", so the result is
                // "...|---|...|". Any other character matches no branch and adds nothing.
                morse.append(LETTERS[upper - 'A']).append('|');
            } else if (upper >= '0' && upper <= '9') {
                morse.append(DIGITS[upper - '0']).append('|');
            }
        }
        return morse.toString();
    }
}
