/*
 * Builds instances of a given class through its public (File, ZipFile, DexFile) constructor,
 * opening a new ZipFile on the source file for each call.
 */
package unnamed;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.ZipFile;

public class ZipDexFactory implements DexClassInstantiator {
	public final Constructor constructor;

	public ZipDexFactory(Class externalType) throws NoSuchMethodException {
		// getConstructor finds only public constructors. A missing one throws
		// NoSuchMethodException out of this constructor.
		this.constructor = externalType.getConstructor(File.class, ZipFile.class, DexFile.class);
		this.constructor.setAccessible(true);
	}

	@Override
	public Object instantiate(File source, DexFile dexFile) throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException {
		ZipFile zipFile = new ZipFile(source);
		boolean created = false;
		// If the constructor throws, the zip is closed here. On success it is left open for the
		// new instance.
		try {
			Object instance = constructor.newInstance(source, zipFile, dexFile);
			created = true;
			return instance;
		} finally {
			if (!created) {
				try {
					zipFile.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
