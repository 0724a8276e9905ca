/*
 * Tests SZSoundex through its command-line entry, its single-key and multi-key methods, and its
 * constructor options for full mode and key length.
 */
package alt.dev.sztext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SZSoundexTest {

    @Test
    public void mainPrintsOneKeyPerWord() {
        // Saves the real stream so the finally block can restore it even if main throws, which
        // keeps later tests printing to the console.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            SZSoundex.main(new String[] {"Robert", "Lee"});
        } finally {
            System.setOut(out);
        }
        assertEquals("R163" + System.lineSeparator() + "L000" + System.lineSeparator(),
                     buffer.toString());
    }

    @Test
    public void keysForWordAndText() {
        SZSoundex sdx = new SZSoundex();
        assertEquals("R163", sdx.generateKey("Robert"));
        assertArrayEquals(new String[] {sdx.generateKey("Robert Lee")}, sdx.generateKeys("Robert Lee"));
        assertSame(SZPhoneticEncoder.EMPTY_KEYS, sdx.generateKeys(""));
        // The default instance reports full mode off and a length of 4 in its string form.
        assertEquals("Soundex_false_4", sdx.toString());
    }

    @Test
    public void fullModeLengthAndEmptyInput() {
        // In full mode the first letter is coded as well, so R becomes 6 and the key is 6163
        // instead of R163.
        assertEquals("6163", new SZSoundex(true).generateKey("Robert"));
        // Equal codes split by a vowel are both kept; adjacent equal codes count once.
        assertEquals("T522", new SZSoundex().generateKey("Tymczak"));
        // A length of 6 pads the four-character code with zeros, giving R16300.
        assertEquals("R16300", new SZSoundex(6).generateKey("Robert"));
        assertEquals("", new SZSoundex(0).generateKey("Robert"));
        assertEquals("", new SZSoundex().generateKey(""));
    }

}
