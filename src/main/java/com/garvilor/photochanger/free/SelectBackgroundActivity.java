/*
 * Lets the user pick one of 21 frame images from a grid and returns the choice to the calling
 * activity. Mipmap resource ids named frame_0 to frame_20 are looked up by name and handed to the
 * grid adapter. Tapping cell n finishes with result code 2 and the extra "MESSAGE" set to
 * "frame_n".
 */
package com.garvilor.photochanger.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvilor.photochanger.free.adaptor.SelectBgAdaptor;

public class SelectBackgroundActivity extends ActionBarActivity {

    private GridView gridView;
    int size = 21;
    int pics[] = new int[size];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        getSupportActionBar().hide();

        for (int i = 0; i < size; i++) {
            try {
                // getIdentifier returns 0 rather than throwing when no resource has that name, so
                // a missing frame leaves 0 in its slot.
                pics[i] = getResources().getIdentifier("frame_" + i, "mipmap", getPackageName());
            } catch (Exception e) {
                Log.e("exception", e.toString());
            }
        }

        gridView = (GridView) findViewById(R.id.bgGridView);
        gridView.setAdapter(new SelectBgAdaptor(this, pics));

        // item on click
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position maps straight back to a name because slot i holds frame_i.
                String message = "frame_" + position;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", message);
                // The caller must check for result code 2 to read the choice.
                setResult(2, returnIntent);
                finish();
            }
        });
    }
}
