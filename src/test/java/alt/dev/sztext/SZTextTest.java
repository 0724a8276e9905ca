/*
 * Tests SZText's static helpers for splitting text into words, sentences and lines, counting them,
 * capitalizing titles, cleaning and shortening text, simple tokenization, syllable counting, and a
 * readability score with its description. It also holds assertThrowsNaming, which SZTextFinderTest
 * imports to check that bad arguments raise IllegalArgumentException with a message that starts
 * with the class and method name and a colon.
 */
package alt.dev.sztext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class SZTextTest {

    @Test
    public void segmentsAndCounts() {
        // Word segments keep spaces and punctuation as their own elements, so Hi there. counts
        // four words.
        assertEquals(Arrays.asList("Hi", " ", "there", "."), SZText.wordsInText("Hi there."));
        assertEquals(Arrays.asList("One. ", "Two."), SZText.sentencesInText("One. Two."));
        // Line segments split after the space even without a newline.
        assertEquals(Arrays.asList("one ", "two"), SZText.linesInText("one two"));
        assertEquals(4, SZText.wordCountInText("Hi there."));
        assertEquals(2, SZText.sentenceCountInText("One. Two."));
        assertEquals(2, SZText.lineCountInText("one two"));
    }

    @Test
    public void emptyTextHasNoSegments() {
        // Empty text yields null lists rather than empty ones, while the word count is 0.
        assertNull(SZText.wordsInText(""));
        assertNull(SZText.sentencesInText(""));
        assertNull(SZText.linesInText(""));
        assertEquals(0, SZText.wordCountInText(""));
    }

    @Test
    public void capitalizeTextKeepsSmallWordsLower() {
        assertEquals("A Tale of Two Cities", SZText.capitalizeText("a tale of two cities"));
        // All-caps input is handled the same way: small words such as in and the stay lower-case
        // unless they come first.
        assertEquals("The Wind in the Willows", SZText.capitalizeText("THE WIND IN THE WILLOWS"));
    }

    @Test
    public void cleanAndTrimText() {
        assertEquals("a b", SZText.cleanText(" a \t\n b "));
        // The double space collapses, then the text is cut at a word boundary within 20 characters
        // and ... is appended; The quick brown fox is 19 characters.
        assertEquals("The quick brown fox...",
                     SZText.trimTextToLength("The  quick brown fox jumps over the lazy dog", 20));
        assertEquals("short text", SZText.trimTextToLength("short text", 20));
    }

    @Test
    public void trimTextToLengthHardCutsALongWord() {
        // No word boundary to cut at: the word itself is cut to at most 30 characters, then "...".
        String cut = SZText.trimTextToLength("x".repeat(50), 20);
        // The pattern accepts any cut of 1 to 30 x characters, so it does not fix the exact cut
        // point.
        assertTrue(cut, cut.matches("x{1,30}\\.\\.\\."));
    }

    @Test
    public void simpleTokenization() {
        assertEquals(Arrays.asList("Hello", "world", "It's", "fine"),
                     SZText.simpleWordsInText("Hello, world! It's fine."));
        assertEquals(4, SZText.simpleWordCountInText("Hello, world! It's fine."));
        assertEquals(0, SZText.simpleWordCountInText("..."));
        // One-token sentences are dropped, and none left gives null.
        assertEquals(Arrays.asList("The cat sat."), SZText.simpleSentencesInText("Hi. The cat sat."));
        assertNull(SZText.simpleSentencesInText("Hi."));
    }

    @Test
    public void syllablesAndReadability() {
        // By these counts, a final es and a final ed add no syllable while a final le does, and
        // psst, with no vowel, has none.
        assertEquals(1, SZText.syllableCount("cakes"));
        assertEquals(2, SZText.syllableCount("table"));
        assertEquals(1, SZText.syllableCount("landed"));
        assertEquals(0, SZText.syllableCount("psst"));
        // 2 sentences, 12 words, 12 syllables.
        double score = SZText.readability("The cat sat on the mat. The dog ran in the park.");
        // Flesch reading ease: 206.835 minus 1.015 times 12/2 words per sentence, minus 84.6 times
        // 12/12 syllables per word, which is 116.145.
        assertEquals(206.835 - 1.015 * 6 - 84.6, score, 1e-9);
        // Hi. has no sentence of two or more tokens, so there is nothing to score and -1.0 comes
        // back.
        assertEquals(-1.0, SZText.readability("Hi."), 0.0);
    }

    @Test
    public void readabilityDescriptions() {
        assertEquals("complex", SZText.readabilityDescription(20.0));
        assertEquals("average", SZText.readabilityDescription(50.0));
        assertEquals("simple", SZText.readabilityDescription(80.0));
        // Out-of-range scores, whether negative like the -1.0 result or as high as 116, are
        // described as puzzling.
        assertEquals("puzzling", SZText.readabilityDescription(-1.0));
        assertEquals("puzzling", SZText.readabilityDescription(116.0));
    }

    @Test
    public void invalidArgumentsNameTheMethod() {
        assertThrowsNaming("SZText.wordsInText", () -> SZText.wordsInText(null));
        assertThrowsNaming("SZText.capitalizeText", () -> SZText.capitalizeText(null));
        // A null text reaches cleanText first, so the message names cleanText rather than
        // trimTextToLength.
        assertThrowsNaming("SZText.cleanText", () -> SZText.trimTextToLength(null, 20));
        // A length of 0 is rejected by trimTextToLength itself.
        assertThrowsNaming("SZText.trimTextToLength", () -> SZText.trimTextToLength("text", 0));
        assertThrowsNaming("SZText.simpleWordsInText", () -> SZText.simpleWordsInText(null));
        assertThrowsNaming("SZText.syllableCount", () -> SZText.syllableCount(null));
        assertThrowsNaming("SZText.readability", () -> SZText.readability(null));
    }

    /**
     * Requires the call to throw IllegalArgumentException and its message to begin with the method
     * name and a colon. The message is used as the failure text, so a mismatch shows what was
     * actually thrown.
     */
    static void assertThrowsNaming(String method, ThrowingRunnable call) {
        String message = assertThrows(IllegalArgumentException.class, call).getMessage();
        assertTrue(message, message.startsWith(method + ":"));
    }

}
