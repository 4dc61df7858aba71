package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.upload.activity.SelectImagesActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Steps the "me" tab tests share. */
final class Me {

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity started, checked to be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen the activity started, checked to be of the given class, and opened. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** Picks a new photo in the picker the screen opened: the phone's album holds it, it is checked, then 完成. */
    static void pickPhoto(Activity screen) throws Exception {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/photo" + SystemClock.uptimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3BA8E8);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Album.pictures.clear();
        Album.pictures.add(photo.getPath());
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        final SelectImagesActivity picker = open(SelectImagesActivity.class, request);
        final GridView grid = (GridView) picker.findViewById(R.id.gridViewFromMediaChooser);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).performClick();
        picker.findViewById(R.id.doneImageViewFromMediaChooserHeaderView).performClick();
        idle();
    }

    /** The phone's picture store (MediaStore) as the picker reads it: one album, "Camera", of the given pictures. */
    public static class Album extends ContentProvider {
        static final List<String> pictures = new ArrayList<String>();
        static final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = column.equals("_data") ? pictures.get(i) : column.equals("bucket_display_name") ? "Camera"
                            : column.equals("_id") ? i + 1 : 1;
                }
                cursor.addRow(row);
            }
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Scrolls a pull-to-refresh list to its end and pulls it up there (the next page). */
    static void pullUp(PullToRefreshListView pullList) {
        pullList.getRefreshableView().setSelection(pullList.getRefreshableView().getCount() - 1);
        idle();
        long now = SystemClock.uptimeMillis();
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The items of a list, without header and footer rows. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A screen's own state the screen does not show, e.g. its upload token "qiniuToken". */
    static String field(Activity screen, Class<?> holder, String name) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(screen);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
