package agi.foundation.compatibility;

import java.util.Locale;

/**
 * The cultures of .NET {@code System.Globalization.CultureInfo}, as locales.
 */
public final class CultureInfoHelper {
    private CultureInfoHelper() {
    }

    /**
     * Gets the culture that does not depend on the user's settings.
     *
     * @return {@link Locale#ROOT}.
     */
    public static Locale getInvariantCulture() {
        return Locale.ROOT;
    }

    /**
     * Gets the culture of the current user.
     *
     * @return The default locale for formatting.
     */
    public static Locale getCurrentCulture() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }
}
