package agi.foundation.time;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A {@link TimeInterval} carrying a piece of data.
 *
 * @param <T> The type of the data.
 */
public final class TimeInterval1<T> extends TimeInterval {
    /**
     * Initializes an interval whose ends are included or excluded as given, carrying {@code data}.
     */
    public TimeInterval1(@Nonnull JulianDate start, @Nonnull JulianDate stop, boolean isStartIncluded,
            boolean isStopIncluded, T data) {
        super(start, stop, isStartIncluded, isStopIncluded);
        m_data = data;
    }

    /**
     * Gets the data carried by the interval.
     */
    public T getData() {
        return m_data;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && Objects.equals(m_data, ((TimeInterval1<?>) obj).m_data);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(m_data);
    }

    private final T m_data;
}
