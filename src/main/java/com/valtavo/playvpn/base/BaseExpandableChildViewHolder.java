package com.valtavo.playvpn.base;

/**
 * Marker base type for child-row view holders; it carries no state, subclasses add the view
 * fields.
 */
public class BaseExpandableChildViewHolder {
}
