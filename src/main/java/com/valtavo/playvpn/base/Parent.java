/*
 * Contract a group item fulfils so the expandable adapter can count, fetch and draw its children
 * and its own header row.
 */
package com.valtavo.playvpn.base;

import android.content.Context;

import java.util.List;

public interface Parent<C, VH extends BaseExpandableChildViewHolder, PVH extends BaseExpandableParentViewHolder> {
    List<C> getChildren();

    void renderChildView(Context context, int childPosition, VH holder);

    void renderView(Context context, PVH holder, boolean isExpanded);
}
