/*
 * loadTracks fills trackList once in onCreate, before the adapter is attached. The inner adapter
 * and the click listener both index that list by list position, so row n always maps to entry n.
 */
package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.adapter.MusicListItemWrapper;

/**
 * Lists the device's music (title and file path); a tap makes it the track of the alarm being
 * edited in SetAlarm and closes the list.
 */
public class MusicList extends Activity {

	private ListView musicList;
	/**
	 * Each entry is {title, path}, in the order of the query's projection.
	 */
	private ArrayList<String[]> trackList = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.musiclist);

		// The list is filled before setAdapter, so the first layout already counts every track;
		// nothing reloads it later.
		loadTracks();
		musicList = (ListView) findViewById(R.id.musicList);
		musicList.setAdapter(new MusicAdapter());
		musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] track = trackList.get(position);
				// The title goes first and the path second, matching the two elements of the
				// entry.
				SetAlarm.getInstance().setSoundName(track[0], track[1]);
				finish();
			}
		});
	}

	private void loadTracks() {
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA }, null, null,
				MediaStore.Audio.Media.TITLE);
		// A null cursor from the resolver leaves the list empty, so the screen shows no rows
		// instead of failing.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			trackList.add(new String[] { c.getString(0), c.getString(1) });
		}
		c.close();
	}

	private class MusicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return trackList.size();
		}

		@Override
		public Object getItem(int position) {
			return trackList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			MusicListItemWrapper rowWrapper;
			if (row == null) {
				// A new row is inflated with the activity's own inflater; a recycled row reuses
				// the wrapper found in its tag.
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = mInflater.inflate(R.layout.musiclist_item, null);
				rowWrapper = new MusicListItemWrapper(row);
				row.setTag(rowWrapper);
			} else {
				rowWrapper = (MusicListItemWrapper) row.getTag();
			}
			// Index 0 is the title and index 1 the path.
			rowWrapper.getTextTitle().setText(trackList.get(position)[0]);
			rowWrapper.getTextPath().setText(trackList.get(position)[1]);
			return row;
		}
	}
}
