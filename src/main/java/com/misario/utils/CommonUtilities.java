/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package com.misario.utils;

public final class CommonUtilities {
}
