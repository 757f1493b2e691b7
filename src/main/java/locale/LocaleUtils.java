/*
 * Static helper for parsing locale text.
 */
package locale;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Reads "de", "pt_BR" or "pt-BR" as a Locale; empty or unparsable text gives null.
     */
    public static Locale fromString(String text) {
        // The pattern takes two or three letters, optionally followed by _ or - and then two
        // letters or three digits. For example, "es-419" passes and "english" does not.
        if (text == null || !text.matches("[a-zA-Z]{2,3}([_-]([a-zA-Z]{2}|[0-9]{3}))?")) {
            return null;
        }
        // For example, "pt-BR" splits into "pt" and "BR".
        String[] parts = text.split("[_-]");
        return parts.length == 1 ? new Locale(parts[0]) : new Locale(parts[0], parts[1]);
    }
}
