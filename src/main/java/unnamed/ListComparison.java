/*
 * Declares one yes-or-no test that compares two ArrayList values.
 */
package unnamed;

import java.util.ArrayList;

public interface ListComparison {
    boolean matches(final ArrayList p0, final ArrayList p1);
}
