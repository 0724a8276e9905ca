/*
 * Abstract base for phonetic encoders that stores a key length cap and offers static character
 * tests for subclasses scanning a word. Every test returns false for a position outside the word,
 * so neighbours can be probed without bounds checks.
 */
package alt.dev.sztext;

public abstract class SZMetaphoneEncoder implements SZPhoneticEncoder {

    protected final int maxLength;

    public SZMetaphoneEncoder(int length) {
        maxLength = length;
    }

    /**
     * Only uppercase A, E, I, O and U count, so a lowercase word always yields false.
     */
    protected static boolean isVowel(String word, int pos) {
        if (pos >= 0 && word.length() > pos) {
            char c = word.charAt(pos);
            return c == 'A' || c == 'E' || c == 'I' ||
                    c == 'O' || c == 'U';
        } else {
            return false;
        }
    }


    protected static boolean match(String word, int pos, String[] match) {
        if (0 <= pos && pos < word.length()) {
            for (int i = match.length - 1; i >= 0; i--) {
                if (word.regionMatches(pos, match[i], 0, match[i].length())) {
                    return true;
                }
            }
        }

        return false;
    }

    protected static boolean match(String word, int pos, char match) {
        return (0 <= pos && pos < word.length()) &&
                word.charAt(pos) == match;
    }

}
