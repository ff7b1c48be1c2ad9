/*
 * Compares favourite names without regard to case; the store passed to the constructor is not
 * kept.
 */
package unnamed;

import com.garvolin.teneo.va.model.FavouritesStore;

import java.util.Comparator;

/**
 * Orders favourites alphabetically, ignoring case.
 */
public final class FavouritesComparator implements Comparator<String> {

    public FavouritesComparator(FavouritesStore store) {
    }

    @Override
    public int compare(String s1, String s2) {
        // A null name throws a NullPointerException.
        return s1.compareToIgnoreCase(s2);
    }
}
