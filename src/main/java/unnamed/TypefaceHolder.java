/*
 * Mutable holder for a single font request callback, assigned after construction.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat;

public class TypefaceHolder {
    public FontsContractCompat.FontRequestCallback callback;
}
