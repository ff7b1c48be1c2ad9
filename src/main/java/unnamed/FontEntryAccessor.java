/*
 * Reads the weight and italic style from a font entry passed as an untyped Object.
 */
package unnamed;

public interface FontEntryAccessor {
	int getWeight(Object entry);

	boolean isItalic(Object entry);
}
