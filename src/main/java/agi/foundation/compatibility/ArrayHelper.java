package agi.foundation.compatibility;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Array operations of .NET {@code System.Array}.
 */
public final class ArrayHelper {
    private ArrayHelper() {
    }

    /**
     * Gets a fixed-size list view of an array; setting an item writes the array.
     *
     * @param <T> The type of the items.
     * @param array The array.
     * @return The list view.
     */
    @SafeVarargs
    public static <T> List<T> arrayAsList(T... array) {
        // The list writes through to the array and throws UnsupportedOperationException on add or
        // remove.
        return Arrays.asList(array);
    }

    /**
     * Gets a fixed-size list view of an array; setting an item writes the array.
     *
     * @param array The array.
     * @return The list view.
     */
    public static List<Double> arrayAsList(final double[] array) {
        // Arrays.asList on a double[] would give a List<double[]> of one item, hence this view.
        // Setting null throws NullPointerException on unboxing.
        return new AbstractList<Double>() {
            @Override
            public Double get(int index) {
                return array[index];
            }

            @Override
            public Double set(int index, Double value) {
                double old = array[index];
                array[index] = value;
                return old;
            }

            @Override
            public int size() {
                return array.length;
            }
        };
    }

    /**
     * Gets a fixed-size list view of an array; setting an item writes the array.
     *
     * @param array The array.
     * @return The list view.
     */
    public static List<Integer> arrayAsList(final int[] array) {
        return new AbstractList<Integer>() {
            @Override
            public Integer get(int index) {
                return array[index];
            }

            @Override
            public Integer set(int index, Integer value) {
                int old = array[index];
                array[index] = value;
                return old;
            }

            @Override
            public int size() {
                return array.length;
            }
        };
    }

    /**
     * Sorts the keys in ascending order and the items in the same order as their keys
     * (.NET {@code Array.Sort(keys, items)}): NaN keys come first and equal keys keep their order.
     *
     * @param keys The keys.
     * @param items The items, one for each key.
     */
    public static void sort(double[] keys, int[] items) {
        // Indices are sorted instead of keys because the object sort is stable, so equal keys keep
        // their original order.
        Integer[] order = new Integer[keys.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // A copy, since the final loop overwrites keys while the comparator still reads them.
        final double[] originalKeys = keys.clone();
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                double x = originalKeys[a];
                double y = originalKeys[b];
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    // With x NaN and y = 1, compare(false, true) gives −1, so NaN sorts first. Two
                    // NaNs compare as 0 and keep their order.
                    return Boolean.compare(!Double.isNaN(x), !Double.isNaN(y));
                }
                // Unlike Double.compare, −0.0 and 0.0 are equal here and keep their order.
                return x < y ? -1 : x > y ? 1 : 0;
            }
        });
        // items must be at least as long as keys; any extra items are left untouched.
        int[] originalItems = items.clone();
        for (int i = 0; i < order.length; i++) {
            keys[i] = originalKeys[order[i]];
            items[i] = originalItems[order[i]];
        }
    }

    /**
     * Reverses the order of the items of an array.
     *
     * @param array The array.
     */
    public static void reverse(int[] array) {
        // For an odd length, the middle item stays in place.
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            int item = array[i];
            array[i] = array[j];
            array[j] = item;
        }
    }

    /**
     * Copies the first items of an array into the start of another.
     *
     * @param source The array copied.
     * @param destination The array written.
     * @param length The number of items.
     */
    public static void copy(int[] source, int[] destination, int length) {
        // Throws IndexOutOfBoundsException if length exceeds either array.
        System.arraycopy(source, 0, destination, 0, length);
    }

    /**
     * Replaces an array by a copy of another size, cut or padded with nulls (.NET {@code Array.Resize}).
     *
     * @param <T> The type of the items.
     * @param arrayRef Holds the array at index 0, where the new array is put.
     * @param newSize The size of the new array.
     */
    public static <T> void resize(T[][] arrayRef, int newSize) {
        // The one-element outer array serves as an out parameter. A negative newSize throws
        // NegativeArraySizeException.
        arrayRef[0] = Arrays.copyOf(arrayRef[0], newSize);
    }
}
