/*
 * Wraps one music-list row and looks up its title and path TextViews lazily, caching each one
 * after its first findViewById so that binding the row again skips the search.
 */
package saic.app.soundalarm.freev2.adapter;

import android.view.View;
import android.widget.TextView;

import saic.app.soundalarm.freev2.R;

public class MusicListItemWrapper {

	private View rowContents = null;
	private TextView textTitle;
	private TextView textPath;

	public MusicListItemWrapper(View base) {

		rowContents = base;

	}
	
	public TextView getTextTitle() {
		// The view is looked up only on the first call and cached for later ones.
		if(textTitle==null){
			textTitle = (TextView)rowContents.findViewById(R.id.text_title);
		}
		return textTitle;
	}


	public TextView getTextPath() {
		if(textPath==null){
			textPath = (TextView)rowContents.findViewById(R.id.text_path);
		}
		return textPath;
	}
}
