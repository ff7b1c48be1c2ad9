/*
 * Checked exception whose constructor ignores its argument, so no message or cause is kept.
 */
package unnamed;

public class WrappedException extends Exception
{
    public WrappedException(Object e) {}
}
