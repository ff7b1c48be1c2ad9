package unnamed;

import java.util.HashMap;

/**
 * HashMap holding the single key/value pair given at construction.
 */
public class SingleEntryMap extends HashMap
{
    /**
     * Kept in fields as well as in the map; later puts do not change these.
     */
    public final String key;
    public final String value;

    public SingleEntryMap(String key,String value)
    {
        super();
        this.key=key;
        this.value=value;
        put(key, value);
    }
}
