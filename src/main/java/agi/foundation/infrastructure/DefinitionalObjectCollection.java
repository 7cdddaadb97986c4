package agi.foundation.infrastructure;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * An ordered list of items that is itself a {@link DefinitionalObject}: two collections have the
 * same definition when their items do, in order. A frozen collection refuses changes.
 * @param <T> The type of the items.
 */
public abstract class DefinitionalObjectCollection<T> extends DefinitionalObject implements List<T>
{
    private final ArrayList<T> m_items = new ArrayList<T>();

    /** All list operations go through this view, whose mutators check for freezing. */
    private final List<T> m_view = new AbstractList<T>()
    {
        @Override
        public T get(int index)
        {
            return m_items.get(index);
        }

        @Override
        public int size()
        {
            return m_items.size();
        }

        @Override
        public T set(int index, T element)
        {
            throwIfFrozen();
            return m_items.set(index, element);
        }

        @Override
        public void add(int index, T element)
        {
            throwIfFrozen();
            m_items.add(index, element);
        }

        @Override
        public T remove(int index)
        {
            throwIfFrozen();
            return m_items.remove(index);
        }
    };

    /**
     * Initializes an empty collection.
     */
    protected DefinitionalObjectCollection()
    {
    }

    /**
     * Initializes a copy of a collection; each item is replaced by its copy in the context, if any.
     * @param existingInstance The collection to copy.
     * @param context The context of the copy.
     */
    protected DefinitionalObjectCollection(DefinitionalObjectCollection<T> existingInstance, CopyContext context)
    {
        super(existingInstance, context);
        for (T item : existingInstance.m_items)
        {
            m_items.add(context.updateReference(item));
        }
    }

    /**
     * Adds items to the end of the collection.
     * @param items The items to add.
     */
    public void addRange(Iterable<? extends T> items)
    {
        throwIfFrozen();
        for (T item : items)
        {
            m_items.add(item);
        }
    }

    /**
     * Compares the items, in order, then calls {@link #checkForSameDefinition(DefinitionalObjectCollection)}.
     * @param other The other object.
     * @return {@code true} if the definitions are the same.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        if (!(other instanceof DefinitionalObjectCollection))
        {
            return false;
        }
        DefinitionalObjectCollection<T> collection = (DefinitionalObjectCollection<T>) other;
        return collectionItemsAreSameDefinition(m_items, collection.m_items) && checkForSameDefinition(collection);
    }

    /**
     * Checks the definition of a derived collection once its items have been found the same.
     * @param other The other collection.
     * @return {@code true} if the definitions are the same.
     */
    protected abstract boolean checkForSameDefinition(DefinitionalObjectCollection<T> other);

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getCollectionHashCode(m_items));
    }

    @Override
    public int size()
    {
        return m_view.size();
    }

    @Override
    public boolean isEmpty()
    {
        return m_view.isEmpty();
    }

    @Override
    public boolean contains(Object o)
    {
        return m_view.contains(o);
    }

    @Override
    public Iterator<T> iterator()
    {
        return m_view.iterator();
    }

    @Override
    public Object[] toArray()
    {
        return m_view.toArray();
    }

    @Override
    public <U> U[] toArray(U[] a)
    {
        return m_view.toArray(a);
    }

    @Override
    public boolean add(T item)
    {
        return m_view.add(item);
    }

    @Override
    public boolean remove(Object o)
    {
        return m_view.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c)
    {
        return m_view.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        return m_view.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c)
    {
        return m_view.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        return m_view.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c)
    {
        return m_view.retainAll(c);
    }

    @Override
    public void clear()
    {
        m_view.clear();
    }

    @Override
    public T get(int index)
    {
        return m_view.get(index);
    }

    @Override
    public T set(int index, T element)
    {
        return m_view.set(index, element);
    }

    @Override
    public void add(int index, T element)
    {
        m_view.add(index, element);
    }

    @Override
    public T remove(int index)
    {
        return m_view.remove(index);
    }

    @Override
    public int indexOf(Object o)
    {
        return m_view.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o)
    {
        return m_view.lastIndexOf(o);
    }

    @Override
    public ListIterator<T> listIterator()
    {
        return m_view.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index)
    {
        return m_view.listIterator(index);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex)
    {
        return m_view.subList(fromIndex, toIndex);
    }
}
