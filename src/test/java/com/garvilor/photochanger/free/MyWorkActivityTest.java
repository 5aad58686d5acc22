/*
 * Starts the app the way the launcher does and checks the works grid: that tapping opens the right
 * work, that a delete asked on the detail screen removes the work only on yes, that a chosen frame
 * becomes the background, and which folder is read. Works are written with
 * MyWorkDetailActivityTest.saveWork, which names each file by its colour, so a cell's pixel colour
 * recovers its file name.
 */
package com.garvilor.photochanger.free;

import static com.garvilor.photochanger.free.MyWorkDetailActivityTest.folder;
import static com.garvilor.photochanger.free.MyWorkDetailActivityTest.saveWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {

    private ActivityController<? extends Activity> launcher;

    /** Starts the activity that the package's launch intent names, as Android would. */
    private Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the manifest's launch intent is loaded, so these tests fail if the
        // launcher entry stops pointing at a screen with myWorkGridView.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        launcher = Robolectric.buildActivity(type, intent).setup();
        return launcher.get();
    }

    @After
    public void close() {
        // Destroying the activity runs onDestroy, which unregisters the delete receiver before the
        // next test.
        if (launcher != null) launcher.destroy();
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.myWorkGridView);
    }

    /** The name saveWork gave the image that grid item i shows. */
    private static String shownName(GridView grid, int i) {
        // The adapter's cell is a ViewGroup whose first child holds the image, so the bitmap is
        // read there.
        ImageView cell = (ImageView) ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0);
        // The pixel's hex is the saved name, since the image is one solid colour and PNG keeps it
        // exactly; Color.RED gives "ffff0000.png".
        return Integer.toHexString(((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(1, 1)) + ".png";
    }

    @Test
    public void startsFromLauncherAndOpensTheTappedWork() throws Exception {
        saveWork(Color.RED);
        saveWork(Color.BLUE);
        GridView grid = grid(launch());
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is used without assuming which colour listFiles put there; shownName reads
        // the expected name from the cell itself.
        grid.performItemClick(null, 1, 0);
        Intent detail = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MyWorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shownName(grid, 1), detail.getStringExtra("ImgUrl"));
        assertEquals(1, detail.getIntExtra("ImgPos", -1));
    }

    @Test
    public void deleteAsksAndRemovesTheWorkOnlyOnYes() throws Exception {
        saveWork(Color.RED);
        saveWork(Color.BLUE);
        GridView grid = grid(launch());
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        // The file opened is the one behind cell 0, and cell 1's name is kept to check which work
        // survives.
        File file = new File(folder(), intent.getStringExtra("ImgUrl"));
        String other = shownName(grid, 1);
        MyWorkDetailActivity detail = MyWorkDetailActivityTest.open(intent);

        // After no, the file, the grid and the detail screen must all stay unchanged.
        answer(detail, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(detail.isFinishing());

        answer(detail, DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // The surviving work moves up to position 0, showing both lists lost the same index.
        assertEquals(other, shownName(grid, 0));
        assertTrue(detail.isFinishing());
    }

    private static void answer(Activity detail, int button) {
        detail.findViewById(R.id.delButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs work posted to it, so anything delivered asynchronously is
        // handled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenFrameBecomesTheBackground() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.bgButton).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectBackgroundActivity.class.getName(), pick.getComponent().getClassName());

        // Result code 2 with "MESSAGE" is the reply the activity's onActivityResult accepts.
        shadowOf(activity).receiveResult(pick, 2, new Intent().putExtra("MESSAGE", "frame_3"));
        assertEquals(R.mipmap.frame_3,
                shadowOf(activity.findViewById(R.id.myWorkLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void startsWithAnEmptyGridWithoutAppFolder() throws Exception {
        // No work has been saved yet, so the folder is absent and listFiles returns null; the grid
        // must still come up empty.
        assertFalse(folder().exists());
        assertEquals(0, grid(launch()).getAdapter().getCount());
    }

    @Test
    public void readsTheExternalFolderWhileMounted() throws Exception {
        // Setting the state before saveWork makes the helper and the activity pick the same
        // external folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saveWork(Color.RED);
        assertEquals(1, grid(launch()).getAdapter().getCount());
    }
}
