package agi.foundation.compatibility;

import java.util.Collection;

/**
 * Collection operations of .NET {@code System.Collections.Generic.ICollection<T>}.
 */
public final class CollectionsHelper {
    private CollectionsHelper() {
    }

    /**
     * Copies the items of a collection into an array (.NET {@code ICollection.CopyTo}).
     *
     * @param source The collection.
     * @param destination The array.
     * @param destinationIndex The index in the array of the first item copied.
     */
    public static void copyTo(Collection<Integer> source, int[] destination, int destinationIndex) {
        int index = destinationIndex;
        for (Integer item : source) {
            destination[index++] = item;
        }
    }
}
