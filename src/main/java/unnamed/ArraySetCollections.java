/*
 * Presents an ArraySet through the IndexedMapStore operations, with each element acting as its own
 * key and value. Map-only operations throw UnsupportedOperationException.
 */
package unnamed;

import androidx.collection.ArraySet;

import java.util.Map;

public class ArraySetCollections extends IndexedMapStore {
    public final ArraySet set;
    
    public ArraySetCollections( final ArraySet set) {
        this.set = set;
    }
    
    @Override
    public void clearEntries() {
        this.set.clear();
    }
    
    @Override
    public Object getEntry(final int index, final int offset) {
        // The offset argument is ignored, and the element is read straight from the array field b
        // at index.
        return this.set.b[index];
    }
    
    @Override
    public Map getMap() {
        throw new UnsupportedOperationException("not a map");
    }
    
    @Override
    public int getSize() {
        return this.set.c;
    }
    
    @Override
    public int indexOfKey(final Object key) {
        return this.set.indexOf(key);
    }
    
    @Override
    public int indexOfValue(final Object value) {
        // In a set a value is its own key, so value lookup uses the same indexOf as key lookup.
        return this.set.indexOf(value);
    }
    
    @Override
    public void putEntry(final Object key, final Object value) {
        // The value is dropped, and only the key is added to the set.
        this.set.add(key);
    }
    
    @Override
    public void removeEntryAt(final int index) {
        this.set.removeAt(index);
    }
    
    @Override
    public Object setEntryValue(final int index, final Object value) {
        throw new UnsupportedOperationException("not a map");
    }
}
