/*
 * Reads the weight and italic flag of FontsContractCompat.FontInfo values that arrive as plain
 * objects. An argument of any other type fails the cast with ClassCastException.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat;

public class FontPropertiesAdapter implements FontEntryAccessor {
    /**
     * The factory argument is neither read nor kept.
     */
    public FontPropertiesAdapter(final Object factory) {}

    @Override
    public int getWeight( final Object o) {
        return this.readWeight((FontsContractCompat.FontInfo)o);
    }
    
    @Override
    public boolean isItalic( final Object o) {
        return this.readItalic((FontsContractCompat.FontInfo)o);
    }
    
    public int readWeight( final FontsContractCompat.FontInfo fontInfo) {
        return fontInfo.getWeight();
    }
    
    public boolean readItalic( final FontsContractCompat.FontInfo fontInfo) {
        return fontInfo.isItalic();
    }
}
