/*
 * Exposes column 1 of an IndexedMapStore as a Collection. The view holds no data of its own:
 * reads, iteration and array conversion go straight to the store, and removals change the store
 * itself.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection view over one column of an {@link IndexedMapStore}. Adding is not
 * supported; removals are applied to the underlying store.
 */
public final class MapCollection implements Collection {
	public final IndexedMapStore map;
	
	public MapCollection(final IndexedMapStore map) {
		this.map = map;
	}

	@Override
	public boolean add(final Object obj) {
		throw new UnsupportedOperationException();
	}
	
	@Override
    public boolean addAll(final Collection arr) {
        throw new UnsupportedOperationException();
    }
	
	@Override
	public void clear() {
		map.clearMap();
	}

	@Override
	public boolean contains(final Object obj) {
		return map.indexOf(obj) >= 0;
	}
	
	@Override
    public boolean containsAll(final Collection arr) {
		for (Object value : arr) {
			if (!contains(value)) {
				return false;
			}
		}
	    return true;
	}
	
	@Override
    public boolean isEmpty() {
		return map.size() == 0;
    }
	
	@Override
    public Iterator iterator() {
		// Iterates column 1, the same column that removeAll, retainAll and toArray read.
		return new ItemIterator(map, 1);
    }

	@Override
    public boolean remove(final Object obj) {
		final int index = map.indexOf(obj);
		if (index >= 0) {
			// Removes the whole entry at that index from the store, not just the value.
			map.removeAt(index);
			return true;
		}
		return false;
    }
	
	@Override
    public boolean removeAll(final Collection arr) {
		int size = map.size();
		boolean removed = false;
		// After a removal, i steps back and size shrinks, so the same index is read again next.
		// This relies on removeAt moving later entries down one. For example, removing index 2 of
		// 5 makes the old index 3 the new index 2, with size 4.
		for (int i = 0; i < size; i++) {			
			if (arr.contains(map.getColumn(i, 1))) {
				map.removeAt(i);
				i--;
				size--;
				removed = true;
			}
		}
	    return removed;
    }
	
	@Override
    public boolean retainAll(final Collection arr) {
		int size = map.size();
		boolean removed = false;
		for (int i = 0; i < size; i++) {			
			// The same loop as removeAll with the test inverted. It returns true only if at least
			// one entry was removed.
			if (!arr.contains(map.getColumn(i, 1))) {
				map.removeAt(i);
				i--;
				size--;
				removed = true;
			}
		}
	    return removed;
    }
	
	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Object[] toArray() {
		return map.toColumnArray(1);
	}

	@Override
	public Object[] toArray(final Object[] arr) {
		// Passes the caller's array to the store, which decides whether to fill it or allocate a
		// new one.
		return map.toColumnArray(arr, 1);
	}
}
