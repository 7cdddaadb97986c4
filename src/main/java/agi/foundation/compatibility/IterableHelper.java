package agi.foundation.compatibility;

import java.util.ArrayList;

/**
 * Queries over sequences (.NET {@code System.Linq.Enumerable}). The results are computed at once.
 */
public final class IterableHelper {
    private IterableHelper() {
    }

    /**
     * Determines whether any item satisfies a condition.
     *
     * @param <T> The type of the items.
     * @param source The items.
     * @param predicate The condition.
     * @return true if an item satisfies the condition.
     */
    public static <T> boolean any(Iterable<T> source, Func2<? super T, Boolean> predicate) {
        for (T item : source) {
            if (predicate.invoke(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the first item that satisfies a condition.
     *
     * @param <T> The type of the items.
     * @param source The items.
     * @param predicate The condition.
     * @return The first item that satisfies the condition, or null.
     */
    public static <T> T firstOrDefault(Iterable<T> source, Func2<? super T, Boolean> predicate) {
        for (T item : source) {
            if (predicate.invoke(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Maps every item.
     *
     * @param <T> The type of the items.
     * @param <R> The type of the results.
     * @param source The items.
     * @param selector The mapping.
     * @return The mapped items, in order.
     */
    public static <T, R> Iterable<R> select(Iterable<T> source, Func2<? super T, ? extends R> selector) {
        ArrayList<R> result = new ArrayList<R>();
        for (T item : source) {
            result.add(selector.invoke(item));
        }
        return result;
    }

    /**
     * Gets the items that satisfy a condition.
     *
     * @param <T> The type of the items.
     * @param source The items.
     * @param predicate The condition.
     * @return The items that satisfy the condition, in order.
     */
    public static <T> Iterable<T> where(Iterable<T> source, Func2<? super T, Boolean> predicate) {
        ArrayList<T> result = new ArrayList<T>();
        for (T item : source) {
            if (predicate.invoke(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Copies the items into a new list.
     *
     * @param <T> The type of the items.
     * @param source The items.
     * @return A new list of the items.
     */
    public static <T> ArrayList<T> toList(Iterable<T> source) {
        ArrayList<T> result = new ArrayList<T>();
        for (T item : source) {
            result.add(item);
        }
        return result;
    }
}
