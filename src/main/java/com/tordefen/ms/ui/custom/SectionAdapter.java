/*
 * Flattens sections of rows into one ListView sequence in which each section starts with a header
 * item followed by its rows. Subclasses supply the counts and views. getCount and parseIndexPath
 * walk those counts to map flat positions to section and row pairs. getView and isEnabled use that
 * mapping, and header items are never clickable.
 */
package com.tordefen.ms.ui.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 按分组显示ListView条目的Adapter
 */
public abstract class SectionAdapter extends BaseAdapter {

    /**
     * A row of -1 marks a section header.
     */
    public class IndexPath {
        private int section;
        private int row;

        public IndexPath(int section, int row) {
            this.section = section;
            this.row = row;
        }

        public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

    }

    public boolean isEnabled(IndexPath indexPath) {
        return true;
    }

    // pure virtual
    public abstract int numberOfSections();

    public abstract int numberOfRowsInSection(int section);

    public abstract View viewOfSection(int section);

    public abstract View viewOfIndexPath(IndexPath indexPath);

    @Override
    public int getCount() {
        int sec, row;
        int count = 0;
        // Each section adds one header plus its rows; sections of 2 and 3 rows give 3 + 4 = 7.
        sec = numberOfSections();
        for (int i = 0; i < sec; i++) {
            row = numberOfRowsInSection(i);
            count += row + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not data; subclasses can map it with parseIndexPath.
        return i;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        IndexPath indexPath = parseIndexPath(position);
        // 分组标题行（row == -1）不可点击
        return (indexPath.row != -1) && isEnabled(indexPath);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertTo, ViewGroup viewGroup) {
        View v;
        IndexPath ip = parseIndexPath(i);
        if (ip.row == -1) {
            v = viewOfSection(ip.section);
        } else {
            v = viewOfIndexPath(ip);
        }
        return v;
    }

    /**
     * Counts i down once for each header and each row, and the item where it reaches -1 is the
     * match. Here row is the section index. With sections of 2 and 3 rows, position 3 gives (1,
     * -1), the second header, and 4 gives (1, 0). A position past the end returns null.
     */
    public IndexPath parseIndexPath(int i) {
        int sec, row, rows;
        sec = numberOfSections();
        for (row = 0; row < sec; row++) {
            if (--i == -1) {
                return new IndexPath(row, i);
            }
            rows = numberOfRowsInSection(row);
            for (int j = 0; j < rows; j++) {
                if (--i == -1) {
                    return new IndexPath(row, j);
                }
            }
        }
        return null;
    }

}
