/*
 * Holds one list row's view and looks up its date text view only on the first request, caching it
 * so later calls skip the search.
 */
package saic.app.soundalarm.freev2.adapter;

import android.view.View;
import android.widget.TextView;

import saic.app.soundalarm.freev2.R;

public class ParticularListItemWrapper {

	private View rowContents = null;
	private TextView textDate = null;
	
	public ParticularListItemWrapper(View base) {
		rowContents = base;
	}
	
	public TextView getTextDate(){
		if(textDate == null){
			textDate = (TextView) rowContents.findViewById(R.id.text_date);
		}
		return textDate;
	}
}
