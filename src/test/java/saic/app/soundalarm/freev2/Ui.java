package saic.app.soundalarm.freev2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test helper: what a user does on the screens.
 */
public class Ui {

	/** Clicks the view that shows this text. */
	public static void press(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The activity that the last start from this one opened, started as Android does. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens a group of SetAlarm's settings list and gives its editor view. */
	public static View group(Activity setAlarm, int group) {
		ExpandableListView list = (ExpandableListView) setAlarm.findViewById(R.id.configList);
		list.expandGroup(group);
		return list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
	}

	/** Drags a bar to progress with a finger, which stays on it. */
	public static void drag(SeekBar bar, int progress) {
		bar.layout(0, 0, 1000, 40);
		int width = 1000 - bar.getPaddingLeft() - bar.getPaddingRight();
		float x = bar.getPaddingLeft() + width * progress / (float) bar.getMax();
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 20, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 20, 0));
	}

	/** The device's music as the media store serves it: {title, path} per track. */
	public static void mediaStore(final String[]... tracks) {
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				MatrixCursor c = new MatrixCursor(projection);
				for (String[] track : tracks) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < projection.length; i++) {
						row[i] = projection[i].equals(MediaStore.Audio.Media.TITLE) ? track[0]
								: projection[i].equals(MediaStore.Audio.Media.DATA) ? track[1] : null;
					}
					c.addRow(row);
				}
				return c;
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
		});
	}
}
