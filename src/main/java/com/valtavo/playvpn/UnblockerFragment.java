/*
 * Declares an empty class with no fields or methods.
 */
package com.valtavo.playvpn;

public class UnblockerFragment {
}
