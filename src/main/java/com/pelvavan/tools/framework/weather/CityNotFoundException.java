/*
 * A checked exception that setCurrentCity(String) throws when no table row matches the given
 * Chinese name.
 */
package com.pelvavan.tools.framework.weather;

public class CityNotFoundException extends Exception {

	private static final long serialVersionUID = 1188984450895979302L;

}
