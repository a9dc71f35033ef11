/*
 * Fills a list view with one row per alarm. Each row shows the alarm's repeat days, time, snooze,
 * volume, disarm method, on/off state and list of particular dates as colored and labelled text
 * views. The adapter keeps a reference to the caller's alarm list, so removals through deleteItem
 * and changes made elsewhere show up in the next getView. Each row reaches its child views through
 * an AlarmListItemWrapper stored as the row's tag, and list positions double as item IDs.
 */
package saic.app.soundalarm.freev2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.entity.RepeatParticularDay;

public class AlarmListAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to build the per-date text views and to read the green text color, so
	 * it must be set before getView runs.
	 */
	private Context context = null;
	/**
	 * Holds the caller's list by reference, not a copy, so it is shared with whoever built the
	 * adapter.
	 */
	private ArrayList<Alarm> itemList ;	
	
    /**
     * Stores both arguments as given; the list must not be null because getCount calls size on it
     * directly.
     */
    public AlarmListAdapter(Context context, ArrayList<Alarm> array) {

    	this.context = context;       	
    	itemList = array;
	} 
		
	// 取得資料筆數 
    @Override
	public int getCount() {
    	// Read live from the shared list, so the count follows any additions or removals made
    	// through either reference.
    	return itemList.size();
		
	} 
	
	// 取得 Item
    @Override
	public Object getItem(int position) {
		return itemList.get(position);

	}
	
	// 取得 Item 的 ID
    @Override
	public long getItemId(int position) {
		// The position serves as the ID, so after deleteItem every item behind the removed one
		// takes an ID one lower.
		return position;
	}
    
    /**
     * Removes from the shared list and shifts later alarms down by one; an out-of-range position
     * throws IndexOutOfBoundsException, and the list view keeps showing the old rows until
     * notifyDataSetChanged is called.
     */
    public void deleteItem(int position){
    	
    	// 從 itemList 去刪除
    	itemList.remove(position);    
    	
    } 
    
    // 在這裡實作生成 Item 顯示的介面
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		AlarmListItemWrapper rowWrapper;
		// The wrapper is taken from the tag only when context is null; with a context set, every
		// call inflates a fresh row and wrapper, so the date views added further down start from
		// an empty layout each time.
		if(row != null && context == null){			
			
			rowWrapper = (AlarmListItemWrapper)row.getTag();
			
		}else {
			
			/* 取得 listitem 元件對應的xml */		
			LayoutInflater mInflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null parent inflates the layout without attaching it; the list view attaches the
			// returned row itself.
			row = mInflater.inflate(R.layout.view_item, null);
			
			rowWrapper = new AlarmListItemWrapper(row);
			// The tag keeps the wrapper with the row, so its cached view lookups travel with the
			// view.
			row.setTag(rowWrapper);											

		}	
		
		String name= itemList.get(position).getName();
		boolean state_sunday = itemList.get(position).getRepeat_weekday_info().isSunday();
		boolean state_monday = itemList.get(position).getRepeat_weekday_info().isMonday();
		boolean state_tuesday = itemList.get(position).getRepeat_weekday_info().isTuesday();
		boolean state_wednesday = itemList.get(position).getRepeat_weekday_info().isWednesday();
		boolean state_thursday = itemList.get(position).getRepeat_weekday_info().isThursday();
		boolean state_friday = itemList.get(position).getRepeat_weekday_info().isFriday();
		boolean state_saturday = itemList.get(position).getRepeat_weekday_info().isSaturday();
		
		int hour = itemList.get(position).getTime_info().getHour();
		int minutes = itemList.get(position).getTime_info().getMinutes();
		String time_type="";
		
		// The three tests are mutually exclusive, so exactly one label is chosen: hour 0 gives
		// "AM", 12 gives "PM" and 15 gives "PM".
		if(hour>12)	
			time_type = "PM" ;
		if(hour==12)	
			time_type = "PM" ;
		if(hour<12)
			time_type = "AM" ;
					
		String time = Utils.getStringHour(itemList.get(position).getTime_info().getHour()) + " : "+ Utils.getStringMinutes(itemList.get(position).getTime_info().getMinutes()) ;
		
					
		// Every field is read fresh from the alarm at this position, so the row always reflects
		// the current entity values.
		boolean state_snooze = itemList.get(position).isSnooze();
		boolean state_maturity = itemList.get(position).getVolume_info().isMaturity_rate();
		int snooze_num = itemList.get(position).getSnooze_info().getLap_limit();
		int max_volume = itemList.get(position).getVolume_info().getMax_volume();			
		int nomination_method = itemList.get(position).getDisam_info().getNominated_method();
		boolean state = itemList.get(position).isState();
		
		ArrayList<RepeatParticularDay> particularList = itemList.get(position).getRepeat_particular_info();
				

		
		TextView textName = rowWrapper.getTextName();
        textName.setText(name);   
		
        TextView textSunday = rowWrapper.getTextSunday();        
        // Every day sets both its background and its color, so no earlier state shows through.
        if(state_sunday){       	
        	textSunday.setBackgroundResource(R.drawable.bg_gradient_green_left_corner);
        	textSunday.setTextColor(Color.BLACK);
        }else{
        	textSunday.setBackgroundResource(android.R.color.transparent);
        	textSunday.setTextColor(Color.WHITE);
        } 
        
        TextView textMonday =rowWrapper.getTextMonday();        
        if(state_monday){       	
        	textMonday.setBackgroundResource(R.drawable.bg_gradient_green);
        	textMonday.setTextColor(Color.BLACK);
        }else{
        	textMonday.setBackgroundResource(android.R.color.transparent);
        	textMonday.setTextColor(Color.WHITE);
        }
        
        TextView textTuesday = rowWrapper.getTextTuesday();        
        if(state_tuesday){       	
        	textTuesday.setBackgroundResource(R.drawable.bg_gradient_green);
        	textTuesday.setTextColor(Color.BLACK);
        }else{
        	textTuesday.setBackgroundResource(android.R.color.transparent);
        	textTuesday.setTextColor(Color.WHITE);
        }
        
        TextView textWednesday = rowWrapper.getTextWednesday();        
        if(state_wednesday){       	
        	textWednesday.setBackgroundResource(R.drawable.bg_gradient_green);
        	textWednesday.setTextColor(Color.BLACK);
        }else{
        	textWednesday.setBackgroundResource(android.R.color.transparent);
        	textWednesday.setTextColor(Color.WHITE);
        }  
        
        TextView textThursday = rowWrapper.getTextThursday();        
        if(state_thursday){       	
        	textThursday.setBackgroundResource(R.drawable.bg_gradient_green);
        	textThursday.setTextColor(Color.BLACK);
        }else{
        	textThursday.setBackgroundResource(android.R.color.transparent);
        	textThursday.setTextColor(Color.WHITE);
        }  
        
        TextView textFriday = rowWrapper.getTextFriday();        
        if(state_friday){       	
        	textFriday.setBackgroundResource(R.drawable.bg_gradient_green);
        	textFriday.setTextColor(Color.BLACK);
        }else{
        	textFriday.setBackgroundResource(android.R.color.transparent);
        	textFriday.setTextColor(Color.WHITE);
        } 
        
        TextView textSaturday = rowWrapper.getTextSaturday();        
        if(state_saturday){       	
        	textSaturday.setBackgroundResource(R.drawable.bg_gradient_green_right_corner);
        	textSaturday.setTextColor(Color.BLACK);
        }else{
        	textSaturday.setBackgroundResource(android.R.color.transparent);
        	textSaturday.setTextColor(Color.WHITE);
        }    
        
        
        // Hours 13 to 23 drop by 12, so 15 is shown with hour 3. Hour 12 is written literally as
        // "12". Hours 1 to 11 pass through unchanged, and 0 is shown as 12.
        TextView textTime = rowWrapper.getTextTime();
        if(hour>12)	
        	textTime.setText(Utils.getStringHour((hour-12))+":"+ Utils.getStringMinutes(minutes));
		
        if(hour==12)	
        	textTime.setText("12:"+ Utils.getStringMinutes(minutes));
        
		if(hour<12)
			textTime.setText(Utils.getStringHour(hour==0 ? 12 : hour)+":"+ Utils.getStringMinutes(minutes));
		
		TextView textTimeType = rowWrapper.getTextTimeType(); 
		textTimeType.setText(time_type);
		
		TextView textSnooze = rowWrapper.getTextSnooze();
				
		TextView textSnoozeNum = rowWrapper.getTextSnoozeNum();
		// Snooze text is black in both states; only the background and the count change.
		textSnooze.setTextColor(Color.BLACK);					
		// When snooze is off, the count shows "0" whatever the lap limit is: a lap limit of 3 with
		// snooze off still shows 0.
		if(state_snooze){       	
			textSnooze.setBackgroundResource(R.drawable.bg_gradient_yellow);
			textSnoozeNum.setText(String.valueOf(snooze_num));
			
        }else{
        	textSnooze.setBackgroundResource(R.drawable.bg_gradient_red);
        	textSnoozeNum.setText("0");        	
        } 
		
		TextView textMaxVolume = rowWrapper.getTextMaxVolume();
		
			// A volume of 0 or less shows an empty label. A positive volume shows its number, and
			// the blue corner background with black text is added only when the maturity flag is
			// also set.
			if(max_volume>0){	
				textMaxVolume.setText(String.valueOf(max_volume));        	
				if(state_maturity){
					textMaxVolume.setBackgroundResource(R.drawable.bg_gradient_blue_right_corner);
					textMaxVolume.setTextColor(Color.BLACK);								
				}
				
			}else{
				textMaxVolume.setText("");
			
				
			}	
 
		TextView textNominationMethod = rowWrapper.getTextDisarm();
		
		// Method 1 shows "Slide" and 2 shows "Touch"; any other value sets no text, so the label
		// keeps whatever the layout gives it.
		if(nomination_method == 1){			
			textNominationMethod.setText("Slide");			
			
		}else if(nomination_method == 2){
			textNominationMethod.setText("Touch");	
			
		}
		
		TextView textState = rowWrapper.getTextState();		
		// The state cell shows only color: a green corner when the alarm is on and a red corner
		// when it is off.
		if(state){
			textState.setBackgroundResource(R.drawable.bg_gradient_green_corner);			
		}else{
			textState.setBackgroundResource(R.drawable.bg_gradient_red_corner);			
		}
		
		LinearLayout particularListView = rowWrapper.getParticularListView();	
		// An alarm with no particular dates adds no views, leaving the layout as inflated.
		if(particularList.size()>0){
			
			boolean state_show_num;
			// Numbering appears only with two or more dates: one date shows as just the date,
			// while three show as the date followed by " ( 1 )", " ( 2 )" and " ( 3 )", since the
			// counter is i+1.
			if(particularList.size() == 1){
				state_show_num = false;
			}else{
				state_show_num = true;
			}
	
			for(int i=0; i<particularList.size(); i++){
				
				
				// Each date gets its own new TextView built with the adapter's context, stretched
				// to full width with centered green text.
				TextView textView = new TextView(context);
				textView.setBackgroundResource(R.drawable.bg_view_content_center);		
				textView.setGravity(Gravity.CENTER);
				
				textView.setTextColor(context.getResources().getColor(R.color.color_text_green));
				
				if(state_show_num){
					textView.setText(particularList.get(i).getDate() + " ( " + String.valueOf(i+1) + " )"); 
				}else{
					textView.setText(particularList.get(i).getDate());
				}				
				
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				
				// The padding is set to the same values on every pass and applies only when at
				// least one date exists.
				particularListView.setPadding(2, 1, 1, 0);
				particularListView.addView(textView);		
				
			}
			
			
		}
		
		

		// The row goes back to the list view fully filled in for this position.
		return(row);

	}	
  
}
