/*
 * Drives an expandable list of groups, each holding its own children, and hands all row drawing to
 * the group objects. Positions are indexes into one group list and into each group's
 * getChildren(). A row view is inflated only when no recycled view is offered; the subclass's
 * holder factory then finds its child views once, and the holder rides on the view's tag for
 * reuse. On every call the holder is passed to the group's renderView or renderChildView to be
 * filled. Subclasses supply the holder factories and reload(), and may swap the row layouts.
 */
package com.valtavo.playvpn.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.valtavo.playvpn.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableVPNServerListRegionAdapter<P extends Parent<C, VH, PVH>, C, VH extends BaseExpandableChildViewHolder, PVH extends BaseExpandableParentViewHolder> extends BaseExpandableListAdapter {

    protected Context m_context;

    /**
     * Groups in display order; group and child positions index straight into this list and each
     * group's getChildren() with no bounds checks, so an out-of-range position throws.
     */
    private List<P> _listDataHeader = new ArrayList<>();


    public void clear() {
        _listDataHeader.clear();
    }

    public ExpandableVPNServerListRegionAdapter(Context m_context) {
        this.m_context = m_context;
    }

    public void add(P data) {
        _listDataHeader.add(data);
    }

    public void setData(List<P> data) {
        // Keeps the caller's list itself rather than a copy, so later clear, add and addAll calls
        // change that list too.
        this._listDataHeader = data;
    }

    public void addAll(List<P> data) {
        _listDataHeader.addAll(data);
    }

    public P getHeader(int index) {
        return _listDataHeader.get(index);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return this._listDataHeader.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, unique only within one group, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
        boolean isLastChild, View convertView, ViewGroup parent) {

        VH holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) m_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getChildLayout(), null);

            holder = onCreateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Relies on each recycled child view carrying the holder that was set on it when it
            // was inflated above.
            holder = (VH) convertView.getTag();
        }

        P parentItem = getGroup(groupPosition);
        // The group, not the adapter, binds the child row, so the drawing rules live in Parent
        // implementations.
        parentItem.renderChildView(m_context, childPosition, holder);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).getChildren().size();
    }

    @Override
    public P getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
        View convertView, ViewGroup parent) {
        P parentItem = getGroup(groupPosition);
        PVH holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) m_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getParentLayout(), null);
            holder = onCreateParentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PVH) convertView.getTag();
        }

        parentItem.renderView(m_context, holder, isExpanded);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public abstract VH onCreateViewHolder(View view);

    public abstract PVH onCreateParentViewHolder(View view);

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Default row layouts; subclasses may override either, and their holder factories must find
     * their view ids in whichever layout is used.
     */
    protected int getParentLayout() {
        return R.layout.region_spinner_parent;
    }

    protected int getChildLayout() {
        return R.layout.region_spinner_child;
    }

    abstract public void reload();

}
