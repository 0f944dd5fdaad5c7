/*
 * Looks up a resource ID by type and name at runtime by reflecting over the nested classes of the
 * app package's R class. getRClasses loads those nested classes once per package name and caches
 * them. getResourceId finds the class whose name after "$" matches the type, then reads the named
 * static int field. Invalid arguments, a missing type or field, and the caught reflection errors
 * are logged and return 0.
 */
package com.melnofen.android.resources;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResourceLookup {
	/**
	 * Keyed by package name and guarded by synchronizing on the map. Failed loads are not stored,
	 * so they are retried on the next call.
	 */
	private static HashMap<String, Class[]> classCache = new HashMap<String, Class[]>();
	
	public static int getResourceId(Context applicationContext, String resourceType, String resourceName) {
		if (applicationContext == null) {
			Log.e("MosaicSdk", "Context was null");
			return 0;
		}

		if (resourceType == null || resourceType.compareTo("") == 0) {
			Log.e("MosaicSdk", "resType parameter was not valid");
			return 0;
		}

		if (resourceName == null || resourceName.compareTo("") == 0) {
			Log.e("MosaicSdk", "resName parameter was empty");
			return 0;
		}

		try {
			final Class[] rClasses = getRClasses(applicationContext.getPackageName());
			
			// Find the resource type
			for (int i = 0; rClasses != null && i < rClasses.length; i++) {
				// For example, "com.example.R$drawable" splits into "com.example.R" and
				// "drawable".
				String resTypeName = rClasses[i].getName().split("\\$")[1];
				if (resTypeName.equals(resourceType)) {
					// Now pull out the actual resource
					final Field field = rClasses[i].getField(resourceName);
					// The field is static, so the object argument passed to getInt is ignored.
					return field.getInt(rClasses[i]);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		Log.e("MosaicSdk", "Could not find resource of type " + resourceType + " with name + " + resourceName);
		return 0;
	}
	
	/**
	 * getRClasses
	 * 
	 * @param packageName
	 * @return classes
	 */
	private static Class[] getRClasses(String packageName) {
		Class[] classes;
		
		synchronized (classCache) {
			classes = classCache.get(packageName);
			if (classes == null) {
				try {
					// getClasses returns R's public member classes, one per resource type.
					classes = Class.forName(packageName + ".R").getClasses();
					classCache.put(packageName, classes);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return classes;
	}
}
