/*
 * Tests the work detail screen and supplies helpers that MyWorkActivityTest reuses. folder
 * computes the app folder from the current storage state, saveWork writes a small solid-colour PNG
 * there named by its colour, and open builds the detail activity through its full lifecycle from
 * an intent. The tests check that the named image is shown, and that mail and share each start a
 * chooser wrapping an ACTION_SEND intent with the expected extras.
 */
package com.garvilor.photochanger.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ImageView;

import com.garvilor.photochanger.free.util.AppStoragePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyWorkDetailActivityTest {

    /** The app folder, by the rule the screens use. */
    static File folder() {
        // The storage state is read on every call, so a test that changes it first gets the
        // matching folder.
        return new File(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? AppStoragePath.extStorageDirectory
                : RuntimeEnvironment.getApplication().getFilesDir().getPath(), AppStoragePath.newFolder);
    }

    /** Saves a 4x3 image of one colour in the app folder, named by that colour. */
    static File saveWork(int color) throws IOException {
        // The name is the colour's hex, so Color.BLUE gives "ff0000ff.png", and a cell's pixel
        // leads back to its file.
        File file = new File(folder(), Integer.toHexString(color) + ".png");
        // The folder may not exist yet; creating it here lets the activity's listFiles find the
        // file.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at any quality is lossless, so every pixel reads back as exactly the colour that
            // was erased in.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static MyWorkDetailActivity open(Intent intent) {
        // setup runs create, start and resume, so the views and click listeners exist when this
        // returns.
        return Robolectric.buildActivity(MyWorkDetailActivity.class, intent).setup().get();
    }

    private static MyWorkDetailActivity open(String name) {
        // Only "ImgUrl" is set; no "ImgPos" is passed.
        return open(new Intent(RuntimeEnvironment.getApplication(), MyWorkDetailActivity.class).putExtra("ImgUrl", name));
    }

    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent rides inside the chooser as EXTRA_INTENT, and both actions are
        // checked before it is returned.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void showsTheNamedWork() throws IOException {
        // A second work is saved first so the screen has to choose the file by name rather than
        // take the only one.
        saveWork(Color.BLUE);
        ImageView main = (ImageView) open(saveWork(Color.RED).getName()).findViewById(R.id.mainImageView);
        Bitmap shown = ((BitmapDrawable) main.getDrawable()).getBitmap();
        // Width 4 and the red pixel match the saved 4x3 red image.
        assertEquals(4, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }

    @Test
    public void mailSendsTheWorkWithLinkedUrl() throws IOException {
        File file = saveWork(Color.RED);
        MyWorkDetailActivity activity = open(file.getName());
        activity.findViewById(R.id.mailButton).performClick();
        Intent send = chosen(activity);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        String title = activity.getString(R.string.share_title_msg), url = activity.getString(R.string.url);
        Spanned text = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
        // The text is the title followed straight by the URL, with the link span starting where
        // the title ends, at title.length().
        assertEquals(title + url, text.toString());
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals(url, link.getURL());
        assertEquals(title.length(), text.getSpanStart(link));
    }

    @Test
    public void shareSendsMessageAndUrl() {
        // "a.png" is never saved, so sharing is checked without any work file on disk.
        MyWorkDetailActivity activity = open("a.png");
        activity.findViewById(R.id.shareButton).performClick();
        Intent send = chosen(activity);
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_title_msg) + activity.getString(R.string.url),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
