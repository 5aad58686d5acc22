/*
 * Adapts an array of drawable resource ids to a grid, one ImageView a cell, with the cell count
 * equal to the array length; callers work from the position, since getItem and getItemId carry
 * nothing.
 */
package com.garvilor.photochanger.free.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid adapter that shows one frame resource a cell.
 */
public class SelectBgAdaptor extends BaseAdapter {
    private Context context;
    int[] pics;

    public SelectBgAdaptor(Context c, int[] pics) {
        context = c;
        this.pics = pics;
    }

    public int getCount() {
        return pics.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only its image is swapped, so no per-cell state survives
        // other than the resource set here.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(pics[position]);
        return imageView;
    }
}
