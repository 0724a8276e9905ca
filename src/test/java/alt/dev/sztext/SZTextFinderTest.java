/*
 * Tests how SZTextFinder indexes and searches: values are added under a field key, then found by a
 * term in one field, or by a map whose every key-value pair must match. It also tests picking a
 * fragment of content around a value and picking the sentence that holds it. Null arguments must
 * raise IllegalArgumentException naming the method.
 */
package alt.dev.sztext;

import static alt.dev.sztext.SZTextTest.assertThrowsNaming;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.lucene.search.Hits;
import org.junit.Test;

public class SZTextFinderTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so each test starts with a new
     * finder and values indexed in one test never appear in another.
     */
    private final SZTextFinder finder = new SZTextFinder();

    /**
     * LinkedHashMap keeps name before city in insertion order.
     */
    private static Map<String, String> record(String name, String city) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("name", name);
        values.put("city", city);
        return values;
    }

    @Test
    public void findsValuesAddedBeforeAndAfterAFind() throws Exception {
        finder.addValueWithKey("the quick brown fox", "title");
        finder.addValueWithKey("a lazy dog", "title");
        Hits hits = finder.findValueWithKey("fox", "title");
        assertEquals(1, hits.length());
        assertEquals("the quick brown fox", hits.doc(0).get("title"));

        // A value added after an earlier search must still be visible to the next find.
        finder.addValueWithKey("a slow cat", "title");
        assertEquals("a slow cat", finder.findValueWithKey("cat", "title").doc(0).get("title"));
    }

    @Test
    public void findValuesMatchesEveryPair() throws Exception {
        finder.addValues(record("Alice Smith", "Paris France"));
        finder.addValues(record("Bob Jones", "Paris Texas"));
        // The query words are lower-case while the stored text is not; only Alice's record
        // contains both alice and paris.
        Hits hits = finder.findValues(record("alice", "paris"));
        assertEquals(1, hits.length());
        assertEquals("Alice Smith", hits.doc(0).get("name"));
        // No record holds both alice and texas, and findValues then returns null rather than empty
        // hits.
        assertNull(finder.findValues(record("alice", "texas")));
    }

    @Test
    public void fragmentAroundTheValue() {
        String content = "Once upon a time there was a lazy dog that slept all day long in the sun."
                + " The quick brown fox jumped over it and ran off into the deep dark woods.";
        String fragment = finder.fragment("fox", content);
        // The assertion message is the fragment itself. The fragment must be a contiguous part of
        // content that includes the matched phrase, and a word absent from the content gives null.
        assertTrue(fragment, fragment.contains("quick brown fox") && content.contains(fragment));
        assertNull(finder.fragment("zebra", content));
    }

    @Test
    public void sentenceFragmentAnswersFromItsOwnContent() {
        // The answer is a sentence of the given content, returned without its ending punctuation.
        assertEquals("It was a sunny day", finder.sentenceFragment("sunny", "The fox ran. It was a sunny day!"));
        // Both sentences contain rain in some case, and the second one is expected.
        assertEquals("Rain rain rain everywhere today",
                     finder.sentenceFragment("rain", "The rain in Spain. Rain rain rain everywhere today."));
        assertEquals("Then the rain fell hard",
                     finder.sentenceFragment("rain", "Clouds came. Then the rain fell hard."));
        assertNull(finder.sentenceFragment("snow", "Clouds came. Then the rain fell hard."));
    }

    @Test
    public void nullArgumentsNameTheMethod() {
        // Each null argument is checked with the shared helper from SZTextTest, which requires the
        // message to start with class and method name.
        assertThrowsNaming("SZTextFinder.addValueWithKey", () -> finder.addValueWithKey(null, "k"));
        assertThrowsNaming("SZTextFinder.addValueWithKey", () -> finder.addValueWithKey("v", null));
        assertThrowsNaming("SZTextFinder.findValueWithKey", () -> finder.findValueWithKey("v", null));
        assertThrowsNaming("SZTextFinder.addValues", () -> finder.addValues(null));
        assertThrowsNaming("SZTextFinder.findValues", () -> finder.findValues(null));
        assertThrowsNaming("SZTextFinder.fragment", () -> finder.fragment(null, "text"));
        assertThrowsNaming("SZTextFinder.sentenceFragment", () -> finder.sentenceFragment("v", null));
    }

}
