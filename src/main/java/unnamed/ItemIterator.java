/*
 * Iterates positions 0 to count-1 of an IndexedMapStore, fetching each item with itemAt for a
 * fixed kind, and supports removing the last returned item.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ItemIterator implements Iterator {
	public final int kind;
	public final IndexedMapStore collection;
	public int cursor;
	public int size;
	public boolean canRemove = false;

	public ItemIterator(IndexedMapStore map, int kind) {
		this.collection = map;
		this.kind = kind;
		// Size is captured once here. Removals through this iterator adjust it, but changes made
		// to the store elsewhere are not seen.
		this.size = map.count();
	}

	@Override
	public boolean hasNext() {
		return this.cursor < this.size;
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		Object itemAt = this.collection.itemAt(this.cursor, this.kind);
		this.cursor++;
		this.canRemove = true;
		return itemAt;
	}

	@Override
	public void remove() {
		if (this.canRemove) {
			// Steps back before removeAt. For example, after next() returned index 2, the cursor
			// goes from 3 back to 2 and size drops by one, so the following next() reads index 2
			// again.
			this.cursor--;
			this.size--;
			this.canRemove = false;
			this.collection.removeAt(this.cursor);
			return;
		}
		throw new IllegalStateException();
	}
}
