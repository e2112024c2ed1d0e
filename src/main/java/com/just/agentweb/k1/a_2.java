/*
 * Declares an empty public class with no fields or methods.
 */
package com.just.agentweb.k1;

public class a_2 {
}
