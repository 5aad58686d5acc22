/*
 * Lists every file in the app's work folder into a grid and keeps two parallel lists, file names
 * and decoded bitmaps, aligned by index, so a grid position maps to both. Tapping a cell starts
 * the detail screen with that file's name and position. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, takes a path and index, deletes the file and removes
 * that index from both lists. The background button asks SelectBackgroundActivity for a frame and
 * applies the returned mipmap as the layout background.
 */
package com.garvilor.photochanger.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvilor.photochanger.free.adaptor.MyWorkAdaptor;
import com.garvilor.photochanger.free.util.AppStoragePath;

import java.io.File;
import java.util.ArrayList;

/**
 * Launcher screen: the saved works in a grid, each opening MyWorkDetailActivity, and a button that
 * picks this screen's background frame.
 */
public class MyWorkActivity extends ActionBarActivity {

    /**
     * The grid's adapter is built from photoArrayList, and deleteReceiver hands it the list again
     * after each removal.
     */
    GridView gridView;
    MyWorkAdaptor adaptor;
    /**
     * Index i of this list and of fileNames always describe the same file, so every removal must
     * touch both lists at the same index.
     */
    ArrayList<Bitmap> photoArrayList = new ArrayList<Bitmap>();
    ArrayList<String> fileNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        // The same folder rule as MyWorkDetailActivity, which gets the file names from here.
        String folder;
        // The storage state is read once here, so a later mount change does not move the folder
        // for this screen instance.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            folder = AppStoragePath.extStorageDirectory + AppStoragePath.newFolder;
        else
            folder = getFilesDir() + AppStoragePath.newFolder;

        // listFiles returns null while the folder does not exist yet.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            // Files arrive in whatever order listFiles returns, which sets the grid order and the
            // position passed on a tap.
            for (File file : files) {
                fileNames.add(file.getName());
                // Every file is decoded at full size up front; a file that is not an image still
                // adds an entry, keeping the two lists the same length.
                photoArrayList.add(BitmapFactory.decodeFile(file.getPath()));
            }
        }

        adaptor = new MyWorkAdaptor(this, photoArrayList);
        gridView = (GridView) findViewById(R.id.myWorkGridView);
        gridView.setAdapter(adaptor);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(MyWorkActivity.this, MyWorkDetailActivity.class);
                // The detail screen gets the bare file name, not the full path, plus the position,
                // which it can echo back as the "index" of a delete broadcast.
                intent.putExtra("ImgUrl", fileNames.get(position));
                intent.putExtra("ImgPos", position);
                startActivity(intent);
            }
        });

        findViewById(R.id.bgButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 2 is sent, but onActivityResult looks only at the result code.
                startActivityForResult(new Intent(MyWorkActivity.this, SelectBackgroundActivity.class), 2);
            }
        });

        // deleteReceiver is a field initializer, so it already exists when onCreate registers it.
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver,
                new IntentFilter("custom-event-name"));
    }

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The file is deleted before the lists change; if "index" is absent, entry 0 is
            // removed instead.
            new File(intent.getStringExtra("path")).delete();
            int index = intent.getIntExtra("index", 0);
            fileNames.remove(index);
            photoArrayList.remove(index);
            // The adapter is refreshed from the same list object after both removals, so the grid
            // shows one fewer cell.
            adaptor.updateItems(photoArrayList);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectBackgroundActivity answers 2 with the frame's mipmap name in "MESSAGE".
        if (resultCode == 2) {
            // The frame is resolved by name at run time, so "frame_3" gives R.mipmap.frame_3, as
            // the test checks.
            int frame = getResources().getIdentifier(data.getStringExtra("MESSAGE"), "mipmap", getPackageName());
            findViewById(R.id.myWorkLayout).setBackgroundResource(frame);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching a destroyed screen's
        // lists.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }
}
