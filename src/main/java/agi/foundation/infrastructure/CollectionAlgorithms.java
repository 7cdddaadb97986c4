package agi.foundation.infrastructure;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Algorithms on collections.
 */
public final class CollectionAlgorithms
{
    private CollectionAlgorithms()
    {
    }

    /**
     * Searches a sorted list for a value.
     * @param list The list, sorted by {@code comparer}.
     * @param value The value to find.
     * @param comparer The order of the list.
     * @return The index of the value, or the bitwise complement ({@code ~}) of the index at which it would be inserted.
     */
    public static <T> int binarySearch(List<T> list, T value, Comparator<? super T> comparer)
    {
        return Collections.binarySearch(list, value, comparer);
    }
}
