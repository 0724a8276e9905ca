package alt.dev.szfoundation;

public final class SZString {

    private SZString() {}

    /**
     * Upper-cases the first character and lower-cases the rest, one character at a time, so the
     * length never changes.
     */
    public static String capitalizeString(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (i == 0) ? Character.toUpperCase(chars[i]) : Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    public static String trimWhitespace(String string) {
        return string.strip();
    }

    public static String trimNonLetterOrDigit(String string) {
        int start = 0;
        int end = string.length();
        while (start < end && !Character.isLetterOrDigit(string.charAt(start))) {
            start++;
        }
        while (end > start && !Character.isLetterOrDigit(string.charAt(end - 1))) {
            end--;
        }
        return string.substring(start, end);
    }

    /**
     * Returns the string without the suffix when it ends with it, else the string unchanged.
     */
    public static String removeSuffix(String string, String suffix) {
        if (string.endsWith(suffix)) {
            return string.substring(0, string.length() - suffix.length());
        }
        return string;
    }

    public static String trimSuffix(String string, String suffix) {
        return removeSuffix(string, suffix);
    }

}
