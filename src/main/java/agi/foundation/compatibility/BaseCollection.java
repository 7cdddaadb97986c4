package agi.foundation.compatibility;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list whose every change goes through the overridable methods {@link #clearItems()},
 * {@link #insertItem(int, Object)}, {@link #removeItem(int)} and {@link #setItem(int, Object)}
 * (.NET {@code System.Collections.ObjectModel.Collection<T>}).
 *
 * @param <T> The type of the items.
 */
public class BaseCollection<T> extends AbstractList<T> {
    private final List<T> m_items;

    /**
     * Initializes a new, empty collection.
     */
    public BaseCollection() {
        this(new ArrayList<T>());
    }

    /**
     * Initializes a new collection that wraps the given list (it is not copied).
     *
     * @param list The list to wrap.
     */
    public BaseCollection(List<T> list) {
        if (list == null) {
            throw new ArgumentNullException("list");
        }
        m_items = list;
    }

    @Override
    public T get(int index) {
        return m_items.get(index);
    }

    @Override
    public int size() {
        return m_items.size();
    }

    @Override
    public void add(int index, T item) {
        insertItem(index, item);
        modCount++;
    }

    @Override
    public T set(int index, T item) {
        T old = get(index);
        setItem(index, item);
        return old;
    }

    @Override
    public T remove(int index) {
        T old = get(index);
        removeItem(index);
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        clearItems();
        modCount++;
    }

    /**
     * Removes all items. Every removal of all items goes through this method.
     */
    protected void clearItems() {
        m_items.clear();
    }

    /**
     * Inserts an item. Every addition goes through this method.
     *
     * @param index The index at which to insert the item.
     * @param item The item.
     */
    protected void insertItem(int index, T item) {
        m_items.add(index, item);
    }

    /**
     * Removes an item. Every removal of one item goes through this method.
     *
     * @param index The index of the item.
     */
    protected void removeItem(int index) {
        m_items.remove(index);
    }

    /**
     * Replaces an item. Every replacement goes through this method.
     *
     * @param index The index of the item.
     * @param item The new item.
     */
    protected void setItem(int index, T item) {
        m_items.set(index, item);
    }
}
