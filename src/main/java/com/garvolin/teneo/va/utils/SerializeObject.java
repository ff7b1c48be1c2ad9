package com.garvolin.teneo.va.utils;

import android.content.Context;
import android.util.Base64;

import com.garvolin.teneo.va.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects as Base64 text in files of the app's private storage.
 */
public class SerializeObject {

	/**
	 * Java serialization of the object as Base64 text; null when it cannot be serialized.
	 */
	public static String objectToString(Object object) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			app.loge("SerializeObject.objectToString: " + e);
			return null;
		}
	}

	/**
	 * The object read back from objectToString's text; null when it cannot be read.
	 */
	public static Object stringToObject(String text) {
		try {
			final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			final Object object = in.readObject();
			in.close();
			return object;
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			app.loge("SerializeObject.stringToObject: " + e);
			return null;
		}
	}

	public static void writeSettings(Context context, String data, String fileName) {
		try {
			final FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			app.loge("SerializeObject.writeSettings " + fileName + ": " + e);
		}
	}

	/**
	 * The file's text, or null when there is no such file.
	 */
	public static String readSettings(Context context, String fileName) {
		try {
			final FileInputStream in = context.openFileInput(fileName);
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			app.loge("SerializeObject.readSettings " + fileName + ": " + e);
			return null;
		}
	}
}
