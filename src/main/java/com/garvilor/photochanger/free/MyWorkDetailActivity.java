/*
 * Shows one saved picture full screen and offers three actions on it: email the picture file with
 * a link, share a text-only link, or delete it after confirmation. The picture's file name and
 * list index arrive as intent extras. onCreate joins the name onto the app folder and stores the
 * result in imagePath, which the email and delete paths both read. Deleting is not done here:
 * confirming sends a local broadcast carrying the path and index, then closes the activity.
 */
package com.garvilor.photochanger.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvilor.photochanger.free.util.AppStoragePath;

import java.io.File;

public class MyWorkDetailActivity extends ActionBarActivity implements View.OnClickListener {

    ImageView mainImageView, mailButton, shareButton, delButton;
    String imgUrl;
    String imagePath;
    /**
     * Position of the picture in the caller's list, sent back unchanged in the delete broadcast.
     */
    int imgPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_detail);
        getSupportActionBar().hide();

        mainImageView = (ImageView) findViewById(R.id.mainImageView);
        mailButton = (ImageView) findViewById(R.id.mailButton);
        shareButton = (ImageView) findViewById(R.id.shareButton);
        delButton = (ImageView) findViewById(R.id.delButton);

        mailButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        delButton.setOnClickListener(this);

        // If no extras are supplied, imgUrl stays null and imgPos stays 0.
        Bundle exBundle = getIntent().getExtras();
        if (exBundle != null) {
            imgUrl = exBundle.getString("ImgUrl");
            imgPos = exBundle.getInt("ImgPos");
        }

        // The external folder is used only when storage is mounted; otherwise the app's internal
        // files directory is used. For example, with imgUrl "a.jpg" and storage mounted, the path
        // is extStorageDirectory + "/bgChanger/a.jpg".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            imagePath = AppStoragePath.extStorageDirectory + AppStoragePath.newFolder + imgUrl;
        else
            imagePath = getFilesDir() + AppStoragePath.newFolder + imgUrl;

        // display the selected bitmap
        if (imagePath != null) {
            // decodeFile returns null when the file can't be decoded, which leaves the image view
            // empty.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            mainImageView.setImageBitmap(bitmap);
        }
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cancel_my_work_dialog_title));
        builder.setMessage(getString(R.string.cancel_my_work_dialog_msg));

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                //send broadcast with the actual index position of the image
                Log.e("sender", "Broadcasting message");
                // The action string must match the one the receiver registered for, or the
                // broadcast reaches no one.
                Intent intent = new Intent("custom-event-name");
                // Adding some data
                intent.putExtra("path", imagePath);
                // The receiver gets both the file path and the index passed in when this screen
                // opened.
                intent.putExtra("index", imgPos);
                LocalBroadcastManager.getInstance(MyWorkDetailActivity.this).sendBroadcast(intent);
                // Closes this screen right after broadcasting, returning to the caller.
                finish();
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog

                dialog.cancel();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shares only text, the share message followed by the app URL from resources; no image is
     * attached.
     */
    private void btnShareOnClick() {

        String url = getString(R.string.url);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // When the task is reset from the launcher, the chosen share activity is cleared from it.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject_msg));
        share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_title_msg) + url);
        startActivity(Intent.createChooser(share, getString(R.string.share_intent_title)));
    }

    /**
     * Attaches the picture as a file URI and builds a body in which the URL is a clickable span.
     * Any exception is shown as a toast instead of ending the activity.
     */
    private void sendEmail() {
        try {
            // Compose Email

            // create content with link
            File photo = new File(imagePath);
            Uri imageUri = Uri.fromFile(photo);
            String url = getString(R.string.url);
            SpannableStringBuilder spanned = new SpannableStringBuilder();
            spanned.append(getString(R.string.share_title_msg));
            // start and end bracket exactly the appended URL, so only that text becomes a link.
            int start = spanned.length();
            spanned.append(url);
            int end = spanned.length();
            spanned.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            String[] to = {"recipient@mail.example", ""};
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample mail");
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, spanned);
            emailIntent.setType("text/html");
            // This second setType replaces the first, so the intent is sent as image/JPEG.
            emailIntent.setType("image/JPEG");

            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_intent_title)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Views whose id matches none of the three buttons are ignored.
        switch (v.getId()) {
            case R.id.mailButton:
                sendEmail();
                break;
            case R.id.shareButton:
                btnShareOnClick();
                break;
            case R.id.delButton:
                confirmDelete();
                break;
        }
    }
}
