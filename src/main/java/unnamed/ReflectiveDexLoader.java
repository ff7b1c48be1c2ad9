package unnamed;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * <p>Helper that creates instances of a class using nastily reflective constructor accesses.</p>
 */
public class ReflectiveDexLoader implements DexClassInstantiator {

    public final Constructor constructor;

    /** @param clazz the class whose {@code (File, boolean, File, DexFile)} constructor is used. */
    public ReflectiveDexLoader(final Class<?> clazz) throws NoSuchMethodException {
        constructor = clazz.getConstructor(File.class, boolean.class, File.class, DexFile.class);
        constructor.setAccessible(true);
    }

    @Override
    public Object instantiate(final File dexFile, final DexFile dexClass) throws 
        IllegalAccessException, InstantiationException, InvocationTargetException {
        return constructor.newInstance(dexFile, false, dexFile, dexClass);
    }

}
