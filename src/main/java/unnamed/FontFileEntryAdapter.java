/*
 * Implements FontEntryAccessor for FontResourcesParserCompat font file entries by casting each
 * Object to that type and reading its weight and italic flag.
 */
package unnamed;

import androidx.core.content.res.FontResourcesParserCompat;

public class FontFileEntryAdapter implements FontEntryAccessor {
	/**
	 * The loader argument is ignored.
	 */
	public FontFileEntryAdapter(Object loader) {
	}

	@Override
	public int getWeight(Object entry) {
		// An entry of any other type fails the cast with a ClassCastException.
		return weightOf((FontResourcesParserCompat.FontFileResourceEntry) entry);
	}

	@Override
	public boolean isItalic(Object entry) {
		return isItalicEntry((FontResourcesParserCompat.FontFileResourceEntry) entry);
	}

	public int weightOf(FontResourcesParserCompat.FontFileResourceEntry entry) {
		return entry.getWeight();
	}

	public boolean isItalicEntry(FontResourcesParserCompat.FontFileResourceEntry entry) {
		return entry.isItalic();
	}
}
