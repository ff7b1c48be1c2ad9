/*
 * Declares one method that builds an object from a File and its DexFile, passing four checked
 * exceptions to callers.
 */
package unnamed;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public interface DexClassInstantiator {
     Object instantiate(final File p0, final DexFile p1) throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException;
}
