/*
 * Holds the group view objects and a parallel list of child lists; _children must hold one list
 * per group, in the same order, because child lookups index it by group position. Group and child
 * rows share fillRow, and each view object's holder lives in its row container's tag, so the next
 * fill of that row gets back what the last fill returned.
 */
package com.melnofen.android.mosaic_shared.uiwrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * An expandable list of view objects: each row is inflated from its layout, its container takes
 * the background its position calls for, and the view object fills it.
 */
public class ViewObjectExpandableListAdapter<G extends ViewObject<GX>, GX,
        C extends ViewObject<CX>, CX> extends BaseExpandableListAdapter {
    private final LayoutInflater _inflater;
    private final List<G> _groups;
    private final int _groupLayout;
    private final int _groupContainerId;
    /**
     * Used while the group is collapsed; _groupExpandedBackground is used while it is open.
     */
    private final int _groupCollapsedBackground;
    private final int _groupExpandedBackground;
    private final List<List<C>> _children;
    private final int _childLayout;
    private final int _childContainerId;
    /**
     * Used for every child but the last of its group, which gets _childLastBackground.
     */
    private final int _childMiddleBackground;
    private final int _childLastBackground;

    public ViewObjectExpandableListAdapter(Context context, List<G> groups, int groupLayout,
                                           int groupContainerId, int groupCollapsedBackground,
                                           int groupExpandedBackground, List<List<C>> children,
                                           int childLayout, int childContainerId,
                                           int childMiddleBackground, int childLastBackground) {
        _inflater = LayoutInflater.from(context);
        _groups = groups;
        _groupLayout = groupLayout;
        _groupContainerId = groupContainerId;
        _groupCollapsedBackground = groupCollapsedBackground;
        _groupExpandedBackground = groupExpandedBackground;
        _children = children;
        _childLayout = childLayout;
        _childContainerId = childContainerId;
        _childMiddleBackground = childMiddleBackground;
        _childLastBackground = childLastBackground;
    }

    @Override
    public int getGroupCount() {
        return _groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return _children.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return _groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return _children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they shift when items move, which is why hasStableIds returns
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The same child id recurs in every group; only the pair of positions identifies a child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // In the test a collapsed Soccer group gets selector_sport_solo, and the same row refilled
        // as expanded gets selector_sport_top.
        return fillRow(getGroup(groupPosition), convertView, parent, _groupLayout,
                _groupContainerId, isExpanded ? _groupExpandedBackground : _groupCollapsedBackground);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // For Soccer's two teams, the first gets the middle background and the second, being last,
        // gets the bottom one.
        return fillRow(getChild(groupPosition, childPosition), convertView, parent, _childLayout,
                _childContainerId, isLastChild ? _childLastBackground : _childMiddleBackground);
    }

    @SuppressWarnings("unchecked")
    private <H> View fillRow(ViewObject<H> item, View convertView, ViewGroup parent, int layout,
                             int containerId, int background) {
        // A fresh row is inflated with the parent for its layout parameters but is not attached,
        // which is left to the list.
        View row = convertView != null ? convertView : _inflater.inflate(layout, parent, false);
        View container = row.findViewById(containerId);
        // Set on every fill, because a reused row still shows the background of its previous
        // place.
        container.setBackgroundResource(background);
        // The tag is null on a fresh row and otherwise holds what the last fillView returned; it
        // is stored as Object, hence the unchecked cast.
        container.setTag(item.fillView(row, (H) container.getTag()));
        return row;
    }
}
