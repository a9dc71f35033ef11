/*
 * Holds one inflated alarm row and hands out its child views. Each view is found by ID on its
 * first request and kept in a field, so later calls skip the search. AlarmListAdapter creates one
 * wrapper per inflated row, stores it as the row's tag and calls the getters while filling in the
 * row. Every getter follows the same pattern, so adding a view takes a field, an ID in the row
 * layout and a matching getter.
 */
package saic.app.soundalarm.freev2.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import saic.app.soundalarm.freev2.R;

public class AlarmListItemWrapper  {

	/**
	 * Root of the row: every lookup searches beneath it, so it must not be null when a getter is
	 * called.
	 */
	private View rowContents = null;
	
	
	/**
	 * Each view field stays null until its getter is first called.
	 */
	private TextView textSunday = null;
	private TextView textMonday = null;
	private TextView textTuesday = null;
	private TextView textWednesday = null;
	private TextView textThursday = null;
	private TextView textFriday = null;
	private TextView textSaturday = null;
	
	private TextView textTime= null;
	private TextView textTimeType= null;
	private TextView textName= null;
	private TextView textSnooze= null;
	private TextView textSnoozeNum= null;
	
	private TextView textMaxVolume= null;
	    	
	private TextView textDisarm= null;
	private TextView textState= null;

	private LinearLayout particularListView= null;

	
	
	/**
	 * Performs no lookups itself; each search is deferred until its view is first requested.
	 */
	public AlarmListItemWrapper(View rowContents) { 
          
        this.rowContents = rowContents; 
    } 
	
	
	//===== TextView Name =====
	public TextView getTextName(){
		
		if(textName == null){
            // If the ID is missing from the layout, findViewById returns null, so the field stays
            // null and the search repeats on every call; a view of another type fails the cast
            // with ClassCastException.
            this.textName = (TextView) rowContents.findViewById(R.id.text_name); 
        } 
        
        return(textName); 
	}
	
	//===== TextView Sunday =====
	public TextView getTextSunday(){
		
		if(textSunday == null){
			// The seven day getters follow the same lazy pattern, one ID per weekday, and the
			// adapter colors each of them separately.
			this.textSunday = (TextView) rowContents.findViewById(R.id.text_sunday); 
		} 
		
		return(textSunday); 		
	}
	
	//===== TextView Monday =====
	public TextView getTextMonday(){
		
		if(textMonday == null){
			this.textMonday = (TextView) rowContents.findViewById(R.id.text_monday); 
		} 
		
		return(textMonday); 
	}
	
	//===== TextView Tuesday =====
	public TextView getTextTuesday(){
		
		if(textTuesday == null){
			this.textTuesday = (TextView) rowContents.findViewById(R.id.text_tuesday); 
		} 
		
		return(textTuesday); 
	}
	
	//===== TextView Wednesday =====
	public TextView getTextWednesday(){
		
		if(textWednesday == null){
			this.textWednesday = (TextView) rowContents.findViewById(R.id.text_wednesday); 
		} 
		
		return(textWednesday); 
	}
	
	//===== TextView Thursday =====
	public TextView getTextThursday(){
		
		if(textThursday == null){
			this.textThursday = (TextView) rowContents.findViewById(R.id.text_thursday); 
		} 
		
		return(textThursday); 
	}
	
	//===== TextView Friday =====
	public TextView getTextFriday(){
		
		if(textFriday == null){
			this.textFriday = (TextView) rowContents.findViewById(R.id.text_friday); 
		} 
		
		return(textFriday); 
	}
	
	//===== TextView Saturday =====
	public TextView getTextSaturday(){
		
		if(textSaturday == null){
			this.textSaturday = (TextView) rowContents.findViewById(R.id.text_saturday); 
		} 
		
		return(textSaturday); 
	}
	
	//===== TextView Time =====
	public TextView getTextTime(){
		
		if(textTime == null){
            this.textTime = (TextView) rowContents.findViewById(R.id.text_time); 
        } 
        
        return(textTime); 
	}
	
	//===== TextView Time Type =====
	public TextView getTextTimeType(){
		
		if(textTimeType == null){
            this.textTimeType = (TextView) rowContents.findViewById(R.id.text_time_type); 
        } 
        
        return(textTimeType); 
	}
	
	
	//===== TextView Snooze =====
	public TextView getTextSnooze(){
		
		if(textSnooze == null){
            this.textSnooze = (TextView) rowContents.findViewById(R.id.text_snooze); 
        } 
        
        return(textSnooze); 
	}
	
	//===== TextView Snooze Num=====
	public TextView getTextSnoozeNum(){
		
		if(textSnoozeNum == null){
            this.textSnoozeNum = (TextView) rowContents.findViewById(R.id.text_snooze_num); 
        } 
        
        return(textSnoozeNum); 
	}
	
	
	
	
	//===== TextView Max Volume =====
	public TextView getTextMaxVolume(){
		
		if(textMaxVolume == null){
			this.textMaxVolume = (TextView) rowContents.findViewById(R.id.text_max_volume); 
		} 
		
		return(textMaxVolume); 
	}
		
	
	
	//===== TextView Disarm =====
	public TextView getTextDisarm(){
		
		if(textDisarm == null){
			// This label is the one the adapter fills with the disarm method name.
			this.textDisarm = (TextView) rowContents.findViewById(R.id.text_disarm); 
		} 
		
		return(textDisarm); 
	}
	
	//===== TextView State  =====
	public TextView getTextState(){
		
		if(textState == null){
			this.textState = (TextView) rowContents.findViewById(R.id.text_state); 
		} 
		
		return(textState); 
	}
	
	//===== LinearLayout ParticularListView =====
	public LinearLayout getParticularListView(){
		
		if(particularListView == null){
			// Cast to LinearLayout rather than TextView because the adapter appends one text view
			// per particular date into it.
			this.particularListView = (LinearLayout) rowContents.findViewById(R.id.layout_particular); 
		} 
		
		return(particularListView); 
	}	
	
	
}
