/*
 * Keeps items through weak references, so the list never holds its items alive on its own. Entries
 * whose items have been collected are pruned only when size() runs, and the iterator calls size()
 * once when it is created. remove and contains compare by identity (==), not by equals.
 */
package com.renbevia.jallalor.networker;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * List that holds its items through weak references.
 *
 * @param <E> item type
 */
public class WeakList<E> extends AbstractList<E> {

    /**
     * May still hold cleared references between calls to size().
     */
    private ArrayList<WeakReference<E>> items;

    public WeakList() {
        items = new ArrayList<WeakReference<E>>();
    }

    @Override
    public boolean add(E e) {
        items.add(new WeakReference<>(e));
        return true;
    }

    @Override
    public void add(int index, E e) {
        items.add(index, new WeakReference<>(e));
    }

    @Override
    public Iterator<E> iterator() {
        return new WeakListIterator();
    }

    @Override
    public int size() {
        removeReleased();
        return items.size();
    }

    @Override
    public E get(int location) {
        // Returns null when the item was collected after the last pruning.
        return items.get(location).get();
    }

    public boolean remove(Object o) {
        for (WeakReference<E> wo : items) {
            if (wo.get() == o) {
                items.remove(wo);
                break;
            }
        }
        // Returns true whether or not a match was found; only the first identical item is removed.
        return true;
    }

    public boolean contains(Object o) {
        boolean result = false;
        for (WeakReference<E> wo : items) {
            if (wo.get() == o) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Remove released references
     */
    private void removeReleased() {
        // Walks backwards so removing an entry does not shift the indexes still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).get() == null) {
                items.remove(i);
            }
        }
    }

    /**
     * Iterator over the items present when it was created;
     * removal is not supported.
     */
    private class WeakListIterator implements Iterator<E> {

        /**
         * The count is fixed here, after pruning; the iterator then reads by index through get.
         */
        private int n = size();
        private int i = 0;

        @Override
        public boolean hasNext() {
            return i < n;
        }

        @Override
        public E next() {
            return get(i++);
        }

        @Override
        public void remove() {
            // do nothing
        }
    }
}
