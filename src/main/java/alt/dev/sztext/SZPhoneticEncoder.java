/*
 * Contract for encoders that map text to phonetic keys, with a shared empty key array.
 */
package alt.dev.sztext;

public interface SZPhoneticEncoder {

    static final String[] EMPTY_KEYS = new String[0];

    public String[] generateKeys(String text);

    public String generateKey(String word);

}
