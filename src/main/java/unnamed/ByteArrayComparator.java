/*
 * Orders byte arrays by length first, so a shorter array always sorts before a longer one, and
 * equal-length arrays by their first differing byte.
 */
package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
	
	public int compareBytes(final byte[] b1, final byte[] b2) {
		if (b1.length != b2.length) {
			return b1.length - b2.length;
		}
		
		for (int i = 0; i < b1.length; i++) {
			if (b1[i] != b2[i]) {
				// Bytes are signed, so 0x80 (-128) sorts before 0x01 (1).
				return b1[i] - b2[i];
			}
		}
		
		return 0;
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return compareBytes((byte[]) o1, (byte[]) o2);
	}
	
}
