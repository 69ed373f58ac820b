/*
 * Reads CommClasses' nested classes once, on the first getCommClassInfoCache call, into a map from
 * each CommClass code to a cache of that class's CommColumn fields; later lookups only read the
 * map. With a cache, a caller can create an empty message through newInstance and walk fields and
 * columns side by side. toString prints every public instance field by reflection and expands
 * arrays element by element.
 */
package com.evsavel.starpoker.data;

import com.zennebex.net.annotation.CommClass;
import com.zennebex.net.annotation.CommColumn;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the server messages in CommClasses, and the registry from a package code to the
 * message class marked with that code.
 */
public abstract class BaseCommData {

	/**
	 * A message class with its tagged fields, read once by reflection.
	 */
	public static class BaseCommClassInfoCache {
		public final Class<? extends BaseCommData> commClass;
		public final int code;
		public final Field[] fields;
		public final CommColumn[] columns;

		BaseCommClassInfoCache(Class<? extends BaseCommData> commClass, int code) {
			this.commClass = commClass;
			this.code = code;
			List<Field> list = new ArrayList<Field>();
			// getFields returns only public fields, inherited ones included, so a message field is
			// listed only if it is public, non-static and carries CommColumn. columns[i] is always
			// the annotation of fields[i].
			for (Field field : commClass.getFields()) {
				if (field.getAnnotation(CommColumn.class) != null && !Modifier.isStatic(field.getModifiers())) {
					list.add(field);
				}
			}
			fields = list.toArray(new Field[0]);
			columns = new CommColumn[fields.length];
			for (int i = 0; i < fields.length; i++) {
				columns[i] = fields[i].getAnnotation(CommColumn.class);
			}
		}

		public BaseCommData newInstance() {
			try {
				// Needs an accessible no-argument constructor; a message class given only
				// constructors with parameters makes this throw IllegalStateException.
				return commClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static Map<Integer, BaseCommClassInfoCache> caches;

	/**
	 * The class for a package code, or null when no message class has that code.
	 */
	public static synchronized BaseCommClassInfoCache getCommClassInfoCache(int code) {
		// The map is built under this synchronized method's class lock and assigned only after
		// every class is read, so no caller sees it half filled. A duplicate code throws before
		// the assignment, so caches stays null and every later call rebuilds and throws again.
		if (caches == null) {
			Map<Integer, BaseCommClassInfoCache> map = new HashMap<Integer, BaseCommClassInfoCache>();
			for (Class<?> c : CommClasses.class.getDeclaredClasses()) {
				CommClass commClass = c.getAnnotation(CommClass.class);
				// Classes without CommClass, or not extending BaseCommData, are skipped, and so
				// are classes nested deeper, because getDeclaredClasses lists only direct members.
				if (commClass != null && BaseCommData.class.isAssignableFrom(c)) {
					if (map.containsKey(commClass.value())) {
						throw new IllegalStateException("code " + commClass.value() + " used twice: " + c);
					}
					map.put(commClass.value(), new BaseCommClassInfoCache(c.asSubclass(BaseCommData.class), commClass.value()));
				}
			}
			caches = map;
		}
		return caches.get(code);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(this);
				sb.append(field.getName()).append('=');
				// A byte[] {1, 2} prints as "[1,2]", an empty array as "[]", and a null field as
				// "null".
				if (value != null && value.getClass().isArray()) {
					sb.append('[');
					for (int i = 0; i < Array.getLength(value); i++) {
						sb.append(i == 0 ? "" : ",").append(Array.get(value, i));
					}
					sb.append(']');
				} else {
					sb.append(value);
				}
				sb.append(' ');
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return sb.append('}').toString();
	}
}
