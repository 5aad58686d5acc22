/*
 * Grid adapter that shows a list of bitmaps. Each cell is full width within its column and one
 * third of the screen width tall. updateItems swaps in a new list and redraws the grid.
 */
package com.garvilor.photochanger.free.adaptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvilor.photochanger.free.R;

import java.util.ArrayList;

public class MyWorkAdaptor extends BaseAdapter {
    private Context context;
    ArrayList<Bitmap> photoArrayList;

    public MyWorkAdaptor(Context c, ArrayList<Bitmap> photoArrayList) {
        context = c;
        this.photoArrayList = photoArrayList;

    }

    public int getCount() {
        return photoArrayList.size();
    }

    public Object getItem(int position) {
        // Items are not exposed through the adapter: getItem returns null and every id is 0.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call inflates a new cell and adds a new ImageView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // layout view
        gridView = inflater.inflate(R.layout.adaptor_my_work, null);
        RelativeLayout parentLayout = (RelativeLayout) gridView.findViewById(R.id.galleryLayout);

        // The context must be an Activity, or this cast throws.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // For example, a 1080 px wide display gives cells 360 px tall.
        int cellHeight = display.getWidth()/3;

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, cellHeight);

        parentLayout.addView(imageView, params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(photoArrayList.get(position));

        parentLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, cellHeight));

        return gridView;
    }

    /**
     * Replaces the list reference rather than copying it, then tells the grid to redraw.
     */
    public void updateItems(ArrayList<Bitmap> photoArrayList) {
        this.photoArrayList = photoArrayList;
        notifyDataSetChanged();
    }

}
