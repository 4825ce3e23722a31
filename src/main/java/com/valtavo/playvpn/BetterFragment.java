/*
 * An empty class that declares no members and has no behaviour.
 */
package com.valtavo.playvpn;

public class BetterFragment
{
}
