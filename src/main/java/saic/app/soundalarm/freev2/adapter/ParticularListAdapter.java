/*
 * Feeds a list view from a list of particular-date entries: each row is inflated from
 * expand_particular once, its wrapper is kept in the view's tag, and a recycled row only gets its
 * date text reset.
 */
package saic.app.soundalarm.freev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.entity.RepeatParticularDay;

/**
 * One expand_particular row per particular date of the alarm being edited.
 */
public class ParticularListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RepeatParticularDay> itemList;

	/**
	 * The list is held by reference, not copied, so dates added to or removed from it show once
	 * notifyDataSetChanged is called.
	 */
	public ParticularListAdapter(Context context, ArrayList<RepeatParticularDay> array) {
		this.context = context;
		this.itemList = array;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so once dates are removed an id follows the slot, not
		// the date.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ParticularListItemWrapper rowWrapper;
		if (row == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = mInflater.inflate(R.layout.expand_particular, null);
			rowWrapper = new ParticularListItemWrapper(row);
			row.setTag(rowWrapper);
		} else {
			rowWrapper = (ParticularListItemWrapper) row.getTag();
		}
		rowWrapper.getTextDate().setText(itemList.get(position).getDate());
		return row;
	}
}
