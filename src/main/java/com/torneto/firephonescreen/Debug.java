/*
 * Debug.log takes a text argument and does nothing with it.
 */
package com.torneto.firephonescreen;

public class Debug {

	public static void log(String text) {
	}
}
