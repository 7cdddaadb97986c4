package agi.foundation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a type, generic or not, for lookups by type. Create it as an anonymous subclass:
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
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("A TypeLiteral must be created with a type argument.");
        }
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) {
            throw new IllegalStateException("The type argument of a TypeLiteral must be a class or interface: " + type);
        }
        m_rawType = (Class<? super T>) type;
    }

    /**
     * Gets the class of the captured type (without its type arguments).
     *
     * @return The raw class.
     */
    public final Class<? super T> getRawType() {
        return m_rawType;
    }
}
