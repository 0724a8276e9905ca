/*
 * Static text utilities: BreakIterator splits text into word, sentence or line segments and counts
 * them, title-cases text, collapses whitespace and shortens text with trailing dots. The Lucene
 * StandardTokenizer yields plain word tokens that, with syllableCount, feed a Flesch reading-ease
 * score, which readabilityDescription turns into a label. Several list methods return null instead
 * of an empty collection, and the callers here check for that.
 */
package alt.dev.sztext;

import alt.dev.szfoundation.SZString;

import java.io.StringReader;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.standard.StandardTokenizerConstants;
import org.apache.lucene.analysis.standard.Token;

public final class SZText {

    /**
     * Words left lowercase by capitalizeText unless they open the text; they are matched
     * case-insensitively through binary search.
     */
    private static final String[] LowerCaseWords = {"a", "an", "as", "at",
                                                     "by", "in", "my", "of",
                                                     "on", "or", "to",
                                                     "vs", "vs.", "and",
                                                     "but", "for", "the",
                                                     "from", "onto", "with"};

    private static final char[] Vowels = {'a', 'e', 'i', 'o', 'u', 'y'};

    static {
        // Both arrays must be sorted before binarySearch in shouldCapitalizeWord and syllableCount
        // can find entries.
        Arrays.sort(LowerCaseWords);
        Arrays.sort(Vowels);
    }

    private SZText() {}

    /**
     * Collects the consecutive substrings between boundaries, so with a word iterator separators
     * such as spaces become their own entries. The iterator must already be set on the same text,
     * and null replaces an empty result.
     */
    private static Collection collectionWithIteratorAndText(BreakIterator iter,
                                                            String text) {
        if (iter == null) {
            throw new IllegalArgumentException("SZText.collectionWithIteratorAndText: null iterator.");
        } else if (text == null) {
            throw new IllegalArgumentException("SZText.collectionWithIteratorAndText: null text.");
        }
        Collection result = new ArrayList();
        int start = iter.first();
        int end = iter.next();

        while (end != BreakIterator.DONE) {

            result.add(text.substring(start, end));
            start = end;
            end = iter.next();
        }

        if (result.isEmpty()) {
            result = null;
        }

        return result;
    }

    public static Collection wordsInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.wordsInText: null text.");
        }
        BreakIterator iter = BreakIterator.getWordInstance();
        iter.setText(text);

        return collectionWithIteratorAndText(iter, text);
    }

    public static Collection sentencesInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.sentencesInText: null text.");
        }
        BreakIterator iter = BreakIterator.getSentenceInstance();
        iter.setText(text);

        return collectionWithIteratorAndText(iter, text);
    }

    public static Collection linesInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.linesInText: null text.");
        }
        BreakIterator iter = BreakIterator.getLineInstance();
        iter.setText(text);

        return collectionWithIteratorAndText(iter, text);
    }

    /**
     * Counts the same segments collectionWithIteratorAndText would return, but gives 0 instead of
     * null for empty text; with a word iterator "Hi there" counts 3, the space included.
     */
    private static int countWithIterator(BreakIterator iter) {
        if (iter == null) {
            throw new IllegalArgumentException("SZText.countWithIterator: null iterator.");
        }
        int result = 0;
        iter.first();
        int end = iter.next();

        while (end != BreakIterator.DONE) {
            result++;
            end = iter.next();
        }

        return result;
    }

    public static int wordCountInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.wordCountInText: null text.");
        }
        BreakIterator iter = BreakIterator.getWordInstance();
        iter.setText(text);

        return countWithIterator(iter);
    }

    public static int sentenceCountInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.sentenceCountInText: null text.");
        }
        BreakIterator iter = BreakIterator.getSentenceInstance();
        iter.setText(text);

        return countWithIterator(iter);
    }

    public static int lineCountInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.lineCountInText: null text.");
        }
        BreakIterator iter = BreakIterator.getLineInstance();
        iter.setText(text);

        return countWithIterator(iter);
    }

    /**
     * True unless the lowercased word is in LowerCaseWords, so "The" and "THE" both return false.
     */
    private static boolean shouldCapitalizeWord(String word) {
        if (word == null) {
            throw new IllegalArgumentException("SZText.shouldCapitalizeWord: null word.");
        }
        return Arrays.binarySearch(LowerCaseWords,
                                   word.toLowerCase()) < 0;
    }

    /**
     * Each word-iterator segment of the original text is rewritten at its own offsets in a buffer
     * seeded with SZString.capitalizeString(text). Listed words are lowercased, except that the
     * segment at offset 0 is always capitalized.
     */
    public static String capitalizeText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.capitalizeText: null text.");
        }

        StringBuffer sb = new StringBuffer(SZString.capitalizeString(text));
        BreakIterator iter = BreakIterator.getWordInstance();
        iter.setText(text);
        int start = iter.first();
        int end = iter.next();

        while (end != BreakIterator.DONE) {
            String word = text.substring(start, end);
            String capWord = null;

            if (start != 0 && !shouldCapitalizeWord(word)) {
                capWord = word.toLowerCase();
            } else {
                capWord = SZString.capitalizeString(word);
            }

            sb.delete(start, end);
            sb.insert(start, capWord);
            start = end;
            end = iter.next();
        }

        return sb.toString();
    }

    /**
     * Cuts at the first word boundary reaching maxLength minus 3 and appends "..." when text was
     * dropped, so the result may run past maxLength; only beyond maxLength plus 10 does it retry
     * and then hard-cut. Example: maxLength 10 and "alpha beta gamma" stop at boundary 10, giving
     * "alpha beta...", 13 characters, which is kept.
     */
    private static String trimTextToLength(String text, int maxLength,
                                           int recursionDepth) {
        // Depths 0 to 3 run in full; a deeper call returns its input unchanged, which bounds the
        // retries below.
        if (recursionDepth > 3) {
            // limit recursion depth
            return text;
        }
        recursionDepth++;

        if (text == null) {
            throw new IllegalArgumentException("SZText.trimTextToLength: null text.");
        }

        if (maxLength <= 0) {
            throw new IllegalArgumentException("SZText.trimTextToLength: invalid length (" + maxLength + ").");
        }

        if (text.length() > 0) {

            BreakIterator iter = BreakIterator.getWordInstance();
            String trim = SZString.trimWhitespace(text);
            iter.setText(trim);
            iter.first();
            int end = iter.next();

            while (end != BreakIterator.DONE) {
                if (end >= (maxLength - 3)) {
                    int origLen = trim.length();
                    trim = trim.substring(0, end);
                    trim = SZString.trimWhitespace(trim);
                    // Dots mark only a real cut; when the boundary is the end of the text nothing
                    // is appended.
                    if (end < origLen) {
                        trim = trim + "...";
                    }
                    break;
                }
                end = iter.next();
            }
            text = trim;
        }

        // The retry strips the trailing dots first so they are not counted or cut into.
        if (text.length() > (maxLength + 10)) {

            // Attempt recursive trim
            text = trimTextToLength(SZString.trimSuffix(text, "..."),
                                    maxLength, recursionDepth);

            if (text.length() > (maxLength + 10)) {

                // Still too long, just cut and add "..."
                int limit = maxLength + 10;
                String cutoffText = SZString.trimSuffix(text, "...");
                // A limit at or past the text's end is pulled back to one character short, so this
                // cut drops at least one character before "..." is added.
                if (limit >= cutoffText.length()) {
                    limit = cutoffText.length() - 1;
                }

                text = cutoffText.substring(0, limit) + "...";
            }
        }

        return text;
    }

    /**
     * Collapses whitespace with cleanText before trimming, so runs of spaces do not use up
     * maxLength; null text and a maxLength of zero or less throw.
     */
    public static String trimTextToLength(String text,
                                          int maxLength) {
        return trimTextToLength(SZText.cleanText(text), maxLength, 0);
    }

    /**
     * Keeps a whitespace character only when the last kept character is not whitespace, so each
     * run shrinks to its first character, then trims both ends. Example: "a \n\t b" becomes "a b".
     */
    public static String cleanText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.cleanText: null text.");
        }

        StringBuffer sb = new StringBuffer(text.length());

        for (char current : text.toCharArray()) {
            int l = sb.length();
            // With an empty buffer prev equals current, so leading whitespace is never appended.
            char prev = current;
            if (l > 0) {
                prev = sb.charAt(l - 1);
            }
            if (!Character.isWhitespace(current) ||
              !Character.isWhitespace(prev)) {
                sb.append(current);
            }
        }

        return sb.toString().trim();
    }

    // Simple Tokenization

    public static Collection simpleWordsInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.simpleWordsInText: null text.");
        }
        // Tokens come from the Lucene StandardTokenizer grammar rather than BreakIterator
        // boundaries and are read until null or the EOF kind; tokens with empty text are skipped,
        // and null replaces an empty list.
        Collection result = new ArrayList();

        StringReader sr = new StringReader(text);
        StandardTokenizer tok = new StandardTokenizer(sr);

        Token t = null;
        while ( (t = tok.getNextToken()) != null &&
          t.kind != StandardTokenizerConstants.EOF) {
            String tokText = t.toString();
            if (tokText != null && tokText.length() > 0) {
                result.add(t.toString());
            }
        }

        if (result.isEmpty()) {
            result = null;
        }

        return result;
    }

    // like wordCountInText, but uses simpleWordsInText
    public static int simpleWordCountInText(String text) {
        // Returns 0 where simpleWordsInText returns null.
        Collection coll = simpleWordsInText(text);
        if (coll != null) {
            return coll.size();
        }
        return 0;
    }

    /**
     * Keeps BreakIterator sentences with at least two tokens, so in "Hi. See you soon." only the
     * second survives; null when none remain.
     */
    public static Collection simpleSentencesInText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.simpleSentencesInText: null text.");
        }

        Collection result = null;

        Collection coll = sentencesInText(text);

        if (coll != null) {
            result = new ArrayList();

            for (String str : (Collection<String>) coll) {
                // keep only sentences with more than one word
                if (simpleWordCountInText(str) > 1) {
                    result.add(str);
                }
            }
        }

        if (result != null && result.isEmpty()) {
            result = null;
        }

        return result;
    }

    /**
     * Lowercases, strips one ending (es, else ed, else a final e unless the word ends in le), then
     * counts 1 for 1 to 3 letters, or otherwise one per run of vowels including y. Example:
     * "reading", having no ending to strip, has vowel runs ea and i and counts 2.
     */
    public static int syllableCount(String word) {
        if (word == null) {
            throw new IllegalArgumentException("SZText.syllableCount: null text.");
        }
        int result = 0;

        word = word.toLowerCase();

        if (word.endsWith("es")) {
            word = SZString.removeSuffix(word, "es");
        } else if (word.endsWith("ed")) {
            word = SZString.removeSuffix(word, "ed");
        } else if (!word.endsWith("le")) {
            word = SZString.removeSuffix(word, "e");
        }

        // A word left empty, such as "es" after stripping, skips this branch and gets 0 from the
        // empty loop; a longer word with no vowels also gives 0.
        if (word.length() > 0 && word.length() < 4) {
            // 1 syllable for 1 to 3 letters
            result = 1;
        } else {
            char[] chars = word.toCharArray();

            boolean prevVowel = false;

            for (int i = 0, l = chars.length; i < l; i++) {
                char c = chars[i];

                if (Arrays.binarySearch(Vowels, c) >= 0) {
                    if (!prevVowel) {
                        result++;
                    }
                    prevVowel = true;
                } else {
                    prevVowel = false;
                }
            }
        }

        return result;
    }

    // Flesch reading ease score
    public static double readability(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SZText.readability: null text.");
        }
        // Stays -1.0 when no sentence is kept. Each kept sentence has at least two tokens, so
        // wordCount is never 0 in the division. Example: 1 sentence, 10 words and 15 syllables
        // give 206.835 - 10.15 - 126.9 = 69.785.
        double result = -1.0;

        Collection sentences = simpleSentencesInText(text);

        if (sentences != null) {
            double sentenceCount = sentences.size();

            double wordCount = 0;
            double syllableCount = 0;

            for (String sen : (Collection<String>) sentences) {
                Collection words = simpleWordsInText(sen);
                if (words != null) {
                    wordCount += words.size();

                    for (String word : (Collection<String>) words) {
                        syllableCount += syllableCount(word);
                    }
                }
            }

            result = 206.835 - (1.015 * (wordCount / sentenceCount)) -
              (84.6 * (syllableCount / wordCount));
        }

        return result;
    }

    /**
     * Labels scores from 0 to 30 complex, above 30 up to 65 average and above 65 up to 100 simple;
     * anything outside 0 to 100, including the -1.0 from readability and NaN, stays "puzzling".
     */
    public static String readabilityDescription(double readability) {
        String result = "puzzling";

        if (readability >= 0.0 && readability <= 100.0) {

            if (readability >= 0.0 && readability <= 30.0) {
                result = "complex";
            } else if (readability > 30.0 && readability <= 65.0) {
                result = "average";
            } else if (readability > 65.0) {
                result = "simple";
            }
        }

        return result;
    }

}
