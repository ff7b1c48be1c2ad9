/*
 * Single-method test over a MediaItemInfo, whose boolean result comes from accept.
 */
package unnamed;

public interface ItemFilter {
    boolean accept(MediaItemInfo mediaItemInfo);
}
