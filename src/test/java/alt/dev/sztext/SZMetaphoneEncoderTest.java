/*
 * Tests the subclass contract of SZMetaphoneEncoder: a test subclass builds keys from the
 * inherited maxLength and the static match and isVowel helpers. Separate checks show that those
 * helpers return false for positions outside the word.
 */
package alt.dev.sztext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SZMetaphoneEncoderTest {

    /** A caller's own encoder: drops vowels except at the start, reads PH as F and CK as K. */
    private static final class VowelDropEncoder extends SZMetaphoneEncoder {

        VowelDropEncoder() {
            super(4);
        }

        public String[] generateKeys(String text) {
            return new String[] {generateKey(text)};
        }

        public String generateKey(String word) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < word.length() && sb.length() < maxLength; i++) {
                if (match(word, i, new String[] {"PH", "CK"})) {
                    sb.append(match(word, i, 'P') ? 'F' : 'K');
                    // Skips the second letter of the matched pair, so its H or K is not read again
                    // on the next pass.
                    i++;
                } else if (i == 0 || !isVowel(word, i)) {
                    sb.append(word.charAt(i));
                }
            }
            return sb.toString();
        }
    }

    @Test
    public void subclassUsesLengthAndHelpers() {
        VowelDropEncoder encoder = new VowelDropEncoder();
        // PHONEY: PH gives F, O is dropped, N is kept, E is dropped and Y is kept, giving FNY.
        assertEquals("FNY", encoder.generateKey("PHONEY"));
        // ABACKSTOP: A is kept as the first letter, then B, the second A is dropped, CK gives K,
        // then S; four characters reach maxLength, so TOP is never read.
        assertEquals("ABKS", encoder.generateKey("ABACKSTOP"));
    }

    @Test
    public void helpersAreFalseOutsideTheWord() {
        // Index -1 and index 2, which equals the length, both lie outside AB.
        assertFalse(SZMetaphoneEncoder.isVowel("AB", -1));
        assertFalse(SZMetaphoneEncoder.isVowel("AB", 2));
        assertFalse(SZMetaphoneEncoder.match("AB", 2, 'B'));
        assertFalse(SZMetaphoneEncoder.match("AB", -1, new String[] {"A"}));
        // A candidate that runs past the end fails.
        assertFalse(SZMetaphoneEncoder.match("AB", 1, new String[] {"BC"}));
    }

}
