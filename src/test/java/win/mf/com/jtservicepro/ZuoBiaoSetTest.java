/*
 * Exercises MainZuoBiaoSetActivity's drawing board (MySurfaceView) and its settings dialog. A
 * picture is picked as the background and a touch path is drawn. The dialog's buttons then save,
 * show, clear, or pass the path on to SetActivity, and results are read back through
 * ReadWriteInfoToFile and OpenCV. setUp empties Init.dirPath before every test, so files saved by
 * one test cannot satisfy another. open writes the package list before showing the dialog. answer
 * clicks a button on the latest alert and idles the main looper, so the work behind that button is
 * done before any assertion.
 */
package win.mf.com.jtservicepro;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mf.opencv.OpenCVBusiness;
import com.mf.utils.Init;
import com.mf.utils.JsonUtil;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.view.MySurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZuoBiaoSetTest {
    private MainZuoBiaoSetActivity activity;
    private MySurfaceView view;

    @Before
    public void setUp() {
        // listFiles returns null when the directory does not exist, which the loop condition
        // covers.
        File[] old = new File(Init.dirPath).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        activity = Robolectric.buildActivity(MainZuoBiaoSetActivity.class).setup().get();
        view = activity.findViewById(R.id.huaban);
    }

    /**
     * The package list is saved before the click so the dialog is built from this comma-separated
     * list. Idling lets the dialog appear before getLatestDialog is read. An empty string gives
     * the no-app case.
     */
    private Dialog open(String packages) {
        ReadWriteInfoToFile.saveInfoToFile(Init.allPackagesKey, packages, false);
        activity.findViewById(R.id.button_hideOrShow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void touch(int action, int x, int y) {
        // Each call builds a fresh event with zero down and event times and sends it through
        // dispatchTouchEvent, the way a real touch arrives.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 红, x >= 90 蓝
    private static Bitmap picture(int w, int h) {
        // Columns 0 to 89 stay red and columns 90 to w-1 turn blue, so the colour of a crop tells
        // which side of x = 90 it came from.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        for (int x = 90; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.BLUE);
        return b;
    }

    private static File png(int w, int h) throws Exception {
        // Every call writes the same bg.png, so a later call replaces the picture that an earlier
        // saved path points at.
        File f = new File(Init.dirPath, "bg.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG ignores the quality argument, so the file holds exactly the pixels of picture().
            picture(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void drawnTrajectorySavedWithPictureFlagAndCrop() throws Exception {
        // With no spinner change the first package, com.a, is the one the saved keys below are
        // built from.
        Dialog dialog = open("com.a,com.b,");
        dialog.findViewById(R.id.chose_pic).performClick();
        File png = png(200, 100);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(200, view.getBitmap().getWidth());
        // DOWN at (10,20), then MOVE and UP at (50,60), give the two points that are saved as
        // [[10,20],[50,60]].
        touch(ACTION_DOWN, 10, 20);
        touch(ACTION_MOVE, 50, 60);
        touch(ACTION_UP, 50, 60);
        dialog.findViewById(R.id.set_big1).performClick();
        // The positive answer is the one expected to store "1" under the xuYaoHuadong flag key.
        answer(DialogInterface.BUTTON_POSITIVE);

        String key = "com.a" + Init.daLei1Key;
        assertEquals("[[10,20],[50,60]]", ReadWriteInfoToFile.readInfoFromFile(key));
        assertEquals("1", ReadWriteInfoToFile.readInfoFromFile(key + Init.xuYaoHuadongKey));
        assertEquals("file://" + png.getAbsolutePath(), ReadWriteInfoToFile.readInfoFromFile(key + "mainpic"));
        Mat crop = Imgcodecs.imread(Init.dirPath + key + ".jpg");
        // The crop is the inclusive box of the path: 50 - 10 + 1 = 41 columns and 60 - 20 + 1 = 41
        // rows.
        assertEquals(41, crop.cols());
        assertEquals(41, crop.rows());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After a save the board's path is empty again.
        assertTrue(view.getGuiJiList().isEmpty());
    }

    // A gallery: serves the picture's stream and its file path for content://media/...
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each test sets the file
         * before registering the provider.
         */
        static File file;
        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // The row carries a single value, so it matches only a one-column projection, such as
            // the image's path column.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{file.getAbsolutePath()});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void galleryContentPickShowsBackgroundAndSavesItsFilePath() throws Exception {
        Gallery.file = png(300, 200);
        Robolectric.setupContentProvider(Gallery.class, "media");
        Dialog dialog = open("com.a,");
        dialog.findViewById(R.id.chose_pic).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/41")));
        // The 300-wide picture reaches the board through the provider's openFile.
        assertEquals(300, view.getBitmap().getWidth());
        touch(ACTION_DOWN, 10, 20);
        touch(ACTION_UP, 10, 20);
        dialog.findViewById(R.id.set_big1).performClick();
        // Even the negative answer saves mainpic, and the path stored is the one from query, not
        // the content Uri.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("file://" + Gallery.file.getAbsolutePath(), ReadWriteInfoToFile.readInfoFromFile("com.a" + Init.daLei1Key + "mainpic"));
    }

    @Test
    public void lookDrawsBigWithItsSmallOnesClearAndSetUseAppChosenLast() throws Exception {
        File png = png(30, 40);
        // com.b gets a background, a big path and two small paths, so that look_allset has the big
        // one and its small ones to draw together.
        ReadWriteInfoToFile.saveInfoToFile("com.b" + Init.daLei1Key + "mainpic", "file://" + png.getAbsolutePath(), false);
        ReadWriteInfoToFile.saveInfoToFile("com.b" + Init.daLei1Key, "[[1,2],[3,4]]", false);
        ReadWriteInfoToFile.saveInfoToFile("com.b" + Init.xiaoLei1_1Key, "[[5,6]]", false);
        ReadWriteInfoToFile.saveInfoToFile("com.b" + Init.xiaoLei2_1Key, "[[7,8]]", false);
        ((Spinner) open("com.a,com.b,").findViewById(R.id.app_packages)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = open("com.a,com.b,");

        dialog.findViewById(R.id.look_allset).performClick();
        // The board takes the 30-wide picture saved as com.b's mainpic.
        assertEquals(30, view.getBitmap().getWidth());
        // Robolectric's SurfaceView gives no canvas: each drawn line keeps just its first point
        assertEquals("[[1,2],[5,6]]", JsonUtil.toJson(view.getGuiJiList()));
        Spinner sort = dialog.findViewById(R.id.chose_look_sort);
        // For each of the two other sort keys, a 50x10 picture and the path [[9,9]] are saved. The
        // key is selected by its adapter position, and look must then draw only that key's picture
        // and path.
        for (String key : new String[]{Init.shiDuanSignKey2, Init.qianDaoSignKey2}) {
            ReadWriteInfoToFile.saveInfoToFile("com.b" + key + "mainpic", "file://" + png(50, 10).getAbsolutePath(), false);
            ReadWriteInfoToFile.saveInfoToFile("com.b" + key, "[[9,9]]", false);
            sort.setSelection(((ArrayAdapter<String>) sort.getAdapter()).getPosition(key));
            dialog.findViewById(R.id.look_allset).performClick();
            assertEquals(50, view.getBitmap().getWidth());
            assertEquals("[[9,9]]", JsonUtil.toJson(view.getGuiJiList()));
        }
        // remove_all clears every drawn path from the board.
        dialog.findViewById(R.id.remove_all).performClick();
        assertTrue(view.getGuiJiList().isEmpty());
        // button_set starts SetActivity with oper setAllPackages and the package chosen last.
        dialog.findViewById(R.id.button_set).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("setAllPackages", next.getStringExtra("oper"));
        assertEquals("com.b", next.getStringExtra("packageName"));
    }

    @Test
    public void withNoAppChosenButtonsAskForOne() {
        Dialog dialog = open("");
        // A touch gives the board a point, so set_big1 is pressed with something drawn and only
        // the missing app stops it.
        touch(ACTION_DOWN, 5, 5);
        dialog.findViewById(R.id.look_allset).performClick();
        dialog.findViewById(R.id.button_set).performClick();
        dialog.findViewById(R.id.set_big1).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Three buttons give three toasts that ask for a target app, and none of them starts an
        // activity.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请先选择目标app", ShadowToast.getTextOfLatestToast());
        // A save made without a package would have written a key that starts with the text null.
        assertFalse(new File(Init.dirPath + "null" + Init.daLei1Key).exists());
    }

    @Test
    public void cropIsTrajectoryBoxInsidePicture() {
        String path = Init.dirPath + "crop.jpg";
        ReadWriteInfoToFile.saveInfoToFile("k", "[[95,30],[120,10],[90,70]]", false);
        // A null bitmap writes no file.
        OpenCVBusiness.savePicByRectArea(null, "k", path);
        assertFalse(new File(path).exists());
        // The path's box is x 90..120, y 10..70. Clipped to the 100x80 picture it becomes x 90..99
        // and y 10..70, which is 10 columns and 61 rows, all blue.
        OpenCVBusiness.savePicByRectArea(picture(100, 80), "k", path);
        Mat crop = Imgcodecs.imread(path);
        assertEquals(10, crop.cols());
        assertEquals(61, crop.rows());
        // imread gives BGR, so val[0] is blue and val[2] is red.
        double[] bgr = Core.mean(crop).val;
        assertTrue(bgr[0] > 200 && bgr[2] < 50);
        new File(path).delete();
        ReadWriteInfoToFile.saveInfoToFile("k", "[]", false);
        // An empty path gives no box, so again no file is written.
        OpenCVBusiness.savePicByRectArea(picture(100, 80), "k", path);
        assertFalse(new File(path).exists());
    }
}
