/*
 * Looks up, by reflection, the given class's public constructor taking (File, File, DexFile) and
 * calls it to create instances.
 */
package unnamed;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectiveDexOptimizer implements DexClassInstantiator {
    public final Constructor constructor;

    public ReflectiveDexOptimizer(Class c) throws NoSuchMethodException {
        // getConstructor finds only public constructors; if none matches, NoSuchMethodException
        // stops this object from being built.
        this.constructor = c.getConstructor(File.class, File.class, DexFile.class);
        this.constructor.setAccessible(true);
    }

    @Override
    public Object instantiate(File file, DexFile dex) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // The same File is passed for both File parameters.
        return this.constructor.newInstance(file, file, dex);
    }
}
