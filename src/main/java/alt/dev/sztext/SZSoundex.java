/*
 * Computes Soundex keys: each letter maps to a digit class, adjacent repeats collapse, and the key
 * is cut or zero-padded to a fixed length. In the default mode the first letter is kept as an
 * uppercase letter, and in full mode it is encoded as a digit too.
 */
package alt.dev.sztext;

public final class SZSoundex implements SZPhoneticEncoder {

    private final boolean full;
    private final int length;

    public SZSoundex(boolean full, int length) {
        this.full = full;
        this.length = length;
    }

    public SZSoundex(boolean full) {
        this(full, 4);
    }

    public SZSoundex(int length) {
        this(false, length);
    }

    public SZSoundex() {
        this(false, 4);
    }

    public String toString() {
        return "Soundex_" + full + "_" + length;
    }

    /**
     * Letters not listed, such as vowels, h, w and y, and all non-letters give '*', which is never
     * emitted but does reset the repeat check.
     */
    private static char getCode(char c) {
        switch (Character.toLowerCase(c)) {
        case 'b':
        case 'f':
        case 'p':
        case 'v':
            return '1';
        case 'c':
        case 'g':
        case 'j':
        case 'k':
        case 'q':
        case 's':
        case 'x':
        case 'z':
            return '2';
        case 'd':
        case 't':
            return '3';
        case 'l':
            return '4';
        case 'm':
        case 'n':
            return '5';
        case 'r':
            return '6';
        }

        return '*';
    }

    public String[] generateKeys(String text) {
        if (text == null || text.length() <= 0) {
            return EMPTY_KEYS;
        } else {
            return new String[] { generateKey(text) };
        }
    }

    public String generateKey(String word) {
        if (length <= 0) {
            return "";
        } else if (word == null || word.length() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(length);

        char prev = '*';

        char[] chars = word.toCharArray();
        int i = 0;
        int j = 0;

        if (full) {
            i = 0;
            j = 0;
        } else {
            // Keep the first letter as is
            i = 1;
            j = 1;
            sb.append(Character.toUpperCase(chars[0]));
            // Seeding prev with the first letter's code drops a following letter of the same
            // class, so in "Pfister" the f adds nothing.
            prev = getCode(chars[0]);
        }

        // Trace for "Robert": R is kept, o resets prev, then b, r and t add 1, 6 and 3, giving
        // R163 when i reaches 4.
        while (j < chars.length && i < length) {
            char current = getCode(chars[j]);
            if (current != '*' && current != prev) {
                sb.append(current);
                i++;
            }
            prev = current;
            j++;
        }

        while (i < length) {
            sb.append('0');
            i++;
        }

        return sb.toString();
    }

    public static void main(String[] args) {
        SZSoundex sdx = new SZSoundex();
        for (int i = 0; i < args.length; i++) {
            System.out.println(sdx.generateKey(args[i]));
        }
    }

}
