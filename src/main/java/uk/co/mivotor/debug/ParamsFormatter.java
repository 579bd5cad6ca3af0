/*
 * Builds a one-line description of any object by calling each public instance getter by
 * reflection, listed in name order, with a failing getter shown by its exception name.
 */
package uk.co.mivotor.debug;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Formats an event's parameter object for the log from its public getters, e.g.
 * "ResourceParams[URL=http://domain.example/, resourceType=IMAGE]".
 */
public class ParamsFormatter {

	private ParamsFormatter() {
	}

	public static String format(final Object params) {
		if (params == null) {
			return "null";
		}
		final StringBuilder result = new StringBuilder(params.getClass().getSimpleName()).append('[');
		final Method[] methods = params.getClass().getMethods();
		// getMethods returns no fixed order, so sorting by name keeps the output stable from run
		// to run.
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		String separator = "";
		for (final Method method : methods) {
			final String name = method.getName();
			if (name.startsWith("get") && name.length() > 3 && method.getParameterCount() == 0
					&& method.getDeclaringClass() != Object.class && !Modifier.isStatic(method.getModifiers())) {
				// decapitalize keeps a name whose first two letters are upper case: "getURL" gives
				// "URL" and "getResourceType" gives "resourceType".
				result.append(separator).append(Introspector.decapitalize(name.substring(3)));
				result.append('=').append(invoke(method, params));
				separator = ", ";
			}
		}
		return result.append(']').toString();
	}

	private static Object invoke(final Method method, final Object params) {
		try {
			return method.invoke(params);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// A getter that throws shows up as InvocationTargetException and does not abort the
			// rest of the line.
			return e.getClass().getSimpleName();
		}
	}
}
