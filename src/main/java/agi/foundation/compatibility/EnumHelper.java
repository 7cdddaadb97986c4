package agi.foundation.compatibility;

/**
 * Enumeration operations of .NET {@code System.Enum}.
 */
public final class EnumHelper {
    private EnumHelper() {
    }

    /**
     * Gets the constant named by a string, or with the integer value it holds (.NET {@code Enum.Parse}).
     * Names are matched with their case, after surrounding white space is trimmed; the value of a constant is
     * its {@link Enumeration#getValue()}, or else its ordinal.
     *
     * @param <T> The type of the enumeration.
     * @param type The class of the enumeration.
     * @param value The name or integer value.
     * @return The constant.
     * @throws ArgumentException If no constant has that name or value.
     */
    public static <T extends Enum<T>> T parse(Class<T> type, String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        String text = value.trim();
        int[] number = new int[1];
        boolean numeric = !text.isEmpty() && "+-0123456789".indexOf(text.charAt(0)) >= 0
                && IntHelper.tryParse(text, number);
        for (T constant : type.getEnumConstants()) {
            int constantValue = constant instanceof Enumeration ? ((Enumeration) constant).getValue() : constant.ordinal();
            if (numeric ? constantValue == number[0] : constant.name().equals(text)) {
                return constant;
            }
        }
        throw new ArgumentException("Requested value '" + value + "' was not found.", "value");
    }
}
