/*
 * Sends debug messages to the java.util.logging logger named alt.dev at FINE level, and throwables
 * at WARNING with their stack trace.
 */
package alt.dev.szfoundation;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SZLog {

    private static final Logger LOGGER = Logger.getLogger("alt.dev");

    private SZLog() {}

    public static void debug(String message) {
        LOGGER.fine(message);
    }

    public static void warning(Throwable e) {
        LOGGER.log(Level.WARNING, String.valueOf(e), e);
    }

}
