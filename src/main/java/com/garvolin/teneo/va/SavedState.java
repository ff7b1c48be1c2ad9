/*
 * Declares an empty class with no fields or methods.
 */
package com.garvolin.teneo.va;

public class SavedState
{
}
