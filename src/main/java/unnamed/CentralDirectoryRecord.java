/*
 * Mutable holder for an offset and a size, both long values.
 */
package unnamed;

public class CentralDirectoryRecord {
    public long offset;
    public long size;
}
