/*
 * Receives the loaded children of a parent, or an error for it.
 */
package unnamed;

import java.util.List;

public interface ChildrenResultCallback {
    void onChildrenLoaded(String parentId, List<?> children);

    void onError(String parentId);
}
