package agi.foundation;

import java.lang.reflect.ParameterizedType;

/**
 * Captures a class or interface for lookups by type. Create it as an anonymous subclass:
 * {@code new TypeLiteral<ILocationPointService>() {}}.
 *
 * @param <T> The type captured.
 */
public abstract class TypeLiteral<T> {
    private final Class<? super T> m_rawType;

    /**
     * Initializes a new instance, reading the type argument of the anonymous subclass.
     */
    @SuppressWarnings("unchecked")
    protected TypeLiteral() {
        m_rawType = (Class<? super T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    /**
     * Gets the class of the captured type.
     *
     * @return The raw class.
     */
    public final Class<? super T> getRawType() {
        return m_rawType;
    }
}
