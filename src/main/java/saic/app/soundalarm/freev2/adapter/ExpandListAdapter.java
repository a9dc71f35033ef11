/*
 * Builds the settings panel of the alarm-editing screen as an expandable list in which every
 * header in headerList is a group with exactly one child panel. Child panels for group positions 0
 * to 9 are each built by their own private method, inflated once into the views cache and reused.
 * The values they show are refreshed from the current Alarm every time the panel is requested.
 * User edits flow back in two ways: some handlers write straight into the Alarm returned by the
 * hosting SetAlarm, and others call methods on SetAlarm.getInstance(). The context must be a
 * SetAlarm, because getChild and getAlarmInfo both cast it.
 */
package saic.app.soundalarm.freev2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.util.Convert;

import java.util.ArrayList;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.entity.ExpandHeader;
import saic.app.soundalarm.freev2.screen.MusicList;
import saic.app.soundalarm.freev2.screen.SetAlarm;
import saic.app.soundalarm.views.HorizontalToggleButton;
import saic.app.soundalarm.views.VerticalToggleButton;

public class ExpandListAdapter extends BaseExpandableListAdapter{

	/**
	 * Held by reference, not copied, so the group count and header order follow whatever the
	 * caller later does to this list.
	 */
	private ArrayList<ExpandHeader> headerList;
	private Context context;
	/**
	 * One cached child panel per group position, with the index equal to groupPosition. A slot is
	 * null until its panel is first requested, and after that the same View instance is returned
	 * on every call.
	 */
	private View[] views = new View[10];
	
	/**
	 * The context is used both as a plain Context for inflation and resources and, through casts,
	 * as the SetAlarm that owns the Alarm being edited.
	 */
	public ExpandListAdapter(Context context, ArrayList<ExpandHeader> headerList) {
		this.context = context;
		this.headerList = headerList;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// Returns the whole Alarm whatever the positions are, since every child panel edits that
		// one object.
		return ((SetAlarm)context).getAlarmInfo();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// convertView is ignored and the cached panel for the group is returned instead. A
		// groupPosition outside 0 to 9 leaves view as null.
		View view = null;
		if(groupPosition==0)
			view = getNameView();
		else if(groupPosition==1)
			view = getTimeView();
		else if(groupPosition==2)
			view = getSnoozeView();
		else if(groupPosition==3)
			view = getRepeatView();
		else if(groupPosition==4)
			view = getTrackView();
		else if(groupPosition==5)
			view = getDurationView();
		else if(groupPosition==6)
			view = getVolumeView();
		else if(groupPosition==7)
			view = getVibrationView();
		else if(groupPosition==8)
			view = getTestView();
		else if(groupPosition==9)
			view = getDisarmView();
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group expands to a single settings panel.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return headerList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return headerList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		ExpandHeader headerInfo = (ExpandHeader)getGroup(groupPosition);
        // A header row is inflated only when the list has none to recycle; either way, the icon
        // and text are overwritten below.
        if(convertView==null){
        	LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView =  infalInflater.inflate(R.layout.expand_header,null);
        }
      
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_icon);
        // The icon is looked up at run time by its drawable name from the header. getIdentifier
        // returns 0 when no drawable of that name exists in the package.
        int resID = context.getResources().getIdentifier(headerInfo.getImageName() , "drawable", context.getPackageName());
        imageView.setImageResource(resID);
        
        TextView textView   = (TextView) convertView.findViewById(R.id.text_name);
        textView.setText(headerInfo.getConfigName());
        
        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private View getNameView(){
     
		// Records whether this call inflated the panel, so that the one-time setup after setText
		// runs only on the first call.
		boolean isNew = views[0] == null;
		if(isNew){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[0] =  infalInflater.inflate(R.layout.expand_name,null);
		}
		// The name is refreshed from the alarm before the watcher is attached, once, at first
		// inflation.
		final EditText textView   = (EditText) views[0].findViewById(R.id.text_name);
		textView.setText(getAlarmInfo().getName());
		if(isNew){
			// The watcher is added only once because addTextChangedListener adds to the list of
			// watchers rather than replacing it, so adding it on every call would stack up
			// duplicates.
			textView.addTextChangedListener(new TextWatcher() {
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				
				}
			
				@Override
				public void afterTextChanged(Editable s) {
				
					// Every edit writes the full current text into the alarm, so the name is
					// always up to date without a separate save step from this panel.
					getAlarmInfo().setName(textView.getText().toString());
				}
			});
		}
	
		return views[0];
	}

	private View getTimeView(){
    
		// The click handler is wired only when the panel is inflated; later calls only refresh the
		// button text below.
		if(views[1]==null){
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[1] = infalInflater.inflate(R.layout.expand_time,null);
			Button textTime   = (Button) views[1].findViewById(R.id.button_time);
			textTime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Opening the time dialog is left to SetAlarm; this panel only shows the
					// result the next time it is rendered.
					SetAlarm.getInstance().setTimeShowDialog();
				}
			});
		}
		// Hours 13 to 23 lose 12 and show PM, 12 shows as "12:mm PM", and 0 to 11 show AM, 0 as 12.
		// For example, hour 15 shows getStringHour(3) followed by the minutes and "PM".
		Button textTime   = (Button) views[1].findViewById(R.id.button_time);
		//AM, PM
		if(getAlarmInfo().getTime_info().getHour()>12)
			textTime.setText(Utils.getStringHour(getAlarmInfo().getTime_info().getHour()-12)+":"+Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes())+" PM");
		// The three hour tests do not overlap, so exactly one of them sets the text for any hour
		// from 0 to 23.
		if(getAlarmInfo().getTime_info().getHour()==12){
			textTime.setText("12:"+Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes())+" PM");
		}
		if(getAlarmInfo().getTime_info().getHour()<12){
			textTime.setText(Utils.getStringHour(getAlarmInfo().getTime_info().getHour()==0 ? 12 : getAlarmInfo().getTime_info().getHour())+":"+Utils.getStringMinutes(getAlarmInfo().getTime_info().getMinutes())+" AM");	
		}
		return views[1];
	}

	private View getSnoozeView(){
		
		if(views[2] == null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[2] =  infalInflater.inflate(R.layout.expand_snooze,null);
		}
	
		SeekBar durationBar = (SeekBar) views[2].findViewById(R.id.duration_value);
		SeekBar limitBar = (SeekBar) views[2].findViewById(R.id.limit_value);
		final LinearLayout lnSnooze = (LinearLayout)views[2].findViewById(R.id.ln_snooze);
		final TextView limitText = (TextView)views[2].findViewById(R.id.limit_text);
		final TextView durationText = (TextView)views[2].findViewById(R.id.duration_text);
		// The listeners are set again on every call, and each set call replaces the previous
		// listener. They are attached before setProgress so that restoring the stored values also
		// updates the number labels.
		durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The raw seek-bar progress is stored as the snooze lap duration, with no scaling.
				getAlarmInfo().getSnooze_info().setLap_duration(progress);
				durationText.setText(Integer.toString(progress));
			}
		});
	
		limitBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				getAlarmInfo().getSnooze_info().setLap_limit(progress);
				limitText.setText(Integer.toString(progress));
			}
		});
		
		// The bars are restored from the alarm only after the listeners are in place, so
		// durationText and limitText show the same numbers as the bars.
		durationBar.setProgress(getAlarmInfo().getSnooze_info().getLap_duration());
		limitBar.setProgress(getAlarmInfo().getSnooze_info().getLap_limit());
		
		HorizontalToggleButton onOff = (HorizontalToggleButton)views[2].findViewById(R.id.button_state);
		// Turning snooze on or off both saves the flag and shows or hides the snooze settings
		// block.
		onOff.setOnCheckedListener(new HorizontalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().setSnooze(isChecked);
				if(isChecked)
					lnSnooze.setVisibility(View.VISIBLE);
				else
					lnSnooze.setVisibility(View.GONE);
			}
		});
		onOff.setChecked(getAlarmInfo().isSnooze());
		// Visibility is set here directly from the toggle's state, so the block matches the stored
		// flag whether or not setChecked notifies the listener.
		if(onOff.isChecked())
			lnSnooze.setVisibility(View.VISIBLE);
		else
			lnSnooze.setVisibility(View.GONE);
	
		return views[2];
	}

	private View getRepeatView(){
	
		// The long-click and add handlers are wired once at inflation, because the ListView and
		// the add button persist inside the cached panel.
		if(views[3] == null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[3] =  infalInflater.inflate(R.layout.expand_repeat,null);
		
			ListView listView = (ListView)views[3].findViewById(R.id.listView);
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					
					// A long press removes the particular date at that row through SetAlarm.
					// Returning true marks the long click as consumed.
					SetAlarm.getInstance().removeParticularInfo(position);
					return true;
				}
			});
			
			Button buttonAdd   = (Button) views[3].findViewById(R.id.button_add);
			buttonAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Adding a date is delegated to SetAlarm's date dialog.
					SetAlarm.getInstance().setDateShowDialog();
				}
			});
		}
		
		LinearLayout layout = (LinearLayout)views[3].findViewById(R.id.ln_repeat);
		HorizontalToggleButton onOff = (HorizontalToggleButton)views[3].findViewById(R.id.button_state);
		VerticalToggleButton onMonday = (VerticalToggleButton)views[3].findViewById(R.id.button_monday);
		VerticalToggleButton onTuesday = (VerticalToggleButton)views[3].findViewById(R.id.button_tuesday);
		VerticalToggleButton onWednesday = (VerticalToggleButton)views[3].findViewById(R.id.button_wednesday);
		VerticalToggleButton onThursday = (VerticalToggleButton)views[3].findViewById(R.id.button_thursday);
		VerticalToggleButton onFriday = (VerticalToggleButton)views[3].findViewById(R.id.button_friday);
		VerticalToggleButton onSaturday = (VerticalToggleButton)views[3].findViewById(R.id.button_saturday);
		VerticalToggleButton onSunday = (VerticalToggleButton)views[3].findViewById(R.id.button_sunday);
		
		// The toggles are loaded from the alarm before this call's listeners are attached, so this
		// restore step does not go through the new handlers.
		onOff.setChecked(getAlarmInfo().isRepeat());
		onMonday.setChecked(getAlarmInfo().getRepeat_weekday_info().isMonday());
		onTuesday.setChecked(getAlarmInfo().getRepeat_weekday_info().isTuesday());
		onWednesday.setChecked(getAlarmInfo().getRepeat_weekday_info().isWednesday());
		onThursday.setChecked(getAlarmInfo().getRepeat_weekday_info().isThursday());
		onFriday.setChecked(getAlarmInfo().getRepeat_weekday_info().isFriday());
		onSaturday.setChecked(getAlarmInfo().getRepeat_weekday_info().isSaturday());
		onSunday.setChecked(getAlarmInfo().getRepeat_weekday_info().isSunday());
		
		// Each handler below writes one flag straight into the alarm's weekday info; the main
		// toggle writes only the overall repeat flag.
		onOff.setOnCheckedListener(new HorizontalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().setRepeat(isChecked);
			}
		});
		
		onMonday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().getRepeat_weekday_info().setMonday(isChecked);
			}
		});
		
		onTuesday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().getRepeat_weekday_info().setTuesday(isChecked);
			}
		});
		
		onWednesday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().getRepeat_weekday_info().setWednesday(isChecked);
			}
		});
		
		onThursday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().getRepeat_weekday_info().setThursday(isChecked);
			}
		});
		
		onFriday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().getRepeat_weekday_info().setFriday(isChecked);
			}
		});
		
		onSaturday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {
				
				getAlarmInfo().getRepeat_weekday_info().setSaturday(isChecked);
			}
		});
		
		onSunday.setOnCheckedListener(new VerticalToggleButton.OnCheckedListener() {
			
			@Override
			public void onChecked(boolean isChecked) {

				getAlarmInfo().getRepeat_weekday_info().setSunday(isChecked);
			}
		});
		
		ListView listView = (ListView)views[3].findViewById(R.id.listView);
		// A fresh adapter is built on every call from the alarm's current list of particular
		// dates, so added or removed dates appear the next time the panel renders.
		ParticularListAdapter listAdapter = new ParticularListAdapter(context,
                getAlarmInfo().getRepeat_particular_info());
		listView.setAdapter(listAdapter);
		// The list gets an explicit height of ROW_HEIGHT (80dp) per particular date, converted to
		// pixels. For example, 3 dates give 240dp, and an empty list gives height 0.
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Convert.PixelFromDp(context, Constants.ROW_HEIGHT) * getAlarmInfo().getRepeat_particular_info().size()));
		
		return views[3];
	}

	private View getTrackView(){
	
		if(views[4] == null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[4] =  infalInflater.inflate(R.layout.expand_track,null);

			Button buttonBrowse   = (Button) views[4].findViewById(R.id.button_browse);
			buttonBrowse.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The shared static Constants.MUSIC_TYPE is set to 1 before MusicList starts,
					// so the value is in place when that screen opens.
					Constants.MUSIC_TYPE = 1;
					Intent intent =new Intent(context,MusicList.class);
					context.startActivity(intent);
				}
			});
		}
		
		TextView textName = (TextView)views[4].findViewById(R.id.text_musicName);
		// The track name is read again on every render, so a track chosen in MusicList shows once
		// this panel is requested again.
		textName.setText(getAlarmInfo().getSound_track());
		
		return views[4];
	}

	private View getDurationView(){
	
		if(views[5]==null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[5] =  infalInflater.inflate(R.layout.expand_duration,null);
			// The seek-bar listener is attached only at first inflation. Changes go to
			// SetAlarm.setSoundDuration rather than directly into the alarm.
			final SeekBar seekBar = (SeekBar) views[5].findViewById(R.id.duration_value);
			final TextView textView = (TextView)views[5].findViewById(R.id.duration_text);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {		
					
					textView.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundDuration(progress);
				}
			});
		}
		
		SeekBar seekBar = (SeekBar) views[5].findViewById(R.id.duration_value);
		// This restores the bar from the alarm's track duration on every render; the listener
		// keeps the label in step with it.
		seekBar.setProgress(getAlarmInfo().getTrack_duration());
		
		return views[5];
	}
	
	
	private View getVolumeView(){
	
		if(views[6] == null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[6] =  infalInflater.inflate(R.layout.expand_volume,null);
			// The three volume bars each forward their raw progress to a separate SetAlarm setter
			// and mirror it in their own label. They are wired once at inflation.
			final SeekBar maxBar = (SeekBar) views[6].findViewById(R.id.max_value);
			final TextView maxText = (TextView)views[6].findViewById(R.id.max_text);
			maxBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {		

					maxText.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundMaxVolume(progress);
				}
			});
			
			final SeekBar startingBar = (SeekBar) views[6].findViewById(R.id.starting_value);
			final TextView startingText = (TextView)views[6].findViewById(R.id.starting_text);
			startingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {		

					startingText.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundMaturityStartingVolume(progress);
					
				}
			});
			
			final SeekBar creepBar = (SeekBar) views[6].findViewById(R.id.creep_value);
			final TextView creepText = (TextView)views[6].findViewById(R.id.creep_text);
			creepBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {		

					creepText.setText(Integer.toString(progress));
					SetAlarm.getInstance().setSoundCreepRate(progress);
				}
			});
		}
	
		final LinearLayout lnMaturity = (LinearLayout)views[6].findViewById(R.id.ln_maturity);
		SeekBar maxBar = (SeekBar) views[6].findViewById(R.id.max_value);
		SeekBar startingBar = (SeekBar) views[6].findViewById(R.id.starting_value);
		SeekBar creepBar = (SeekBar) views[6].findViewById(R.id.creep_value);
		final HorizontalToggleButton maturityRate = (HorizontalToggleButton) views[6].findViewById(R.id.toggle_state);
		// A fresh click listener is set on every render; setOnClickListener replaces the previous
		// one, so only one handler is ever active.
		maturityRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The toggle is flipped first and then read back, so SetAlarm and the visibility
				// both get the new state. For example, an unchecked toggle becomes checked,
				// setSoundMaturityState(true) is called, and lnMaturity becomes visible.
				maturityRate.turn(!maturityRate.isChecked());			
				SetAlarm.getInstance().setSoundMaturityState(maturityRate.isChecked());
				if(maturityRate.isChecked())
					lnMaturity.setVisibility(View.VISIBLE);
				else
					lnMaturity.setVisibility(View.GONE);	
			}
		});
		
		// Restores the maturity flag from the alarm's volume info and sets the visibility of the
		// extra bars to match, without going through the click handler.
		maturityRate.setChecked(getAlarmInfo().getVolume_info().isMaturity_rate());
		if(maturityRate.isChecked())
			lnMaturity.setVisibility(View.VISIBLE);
		else
			lnMaturity.setVisibility(View.GONE);
	
		// The bars are restored after their listeners were attached at inflation, so the max,
		// starting and creep labels also show the stored values.
		maxBar.setProgress(getAlarmInfo().getVolume_info().getMax_volume());
		startingBar.setProgress(getAlarmInfo().getVolume_info().getStarting_volume());
		creepBar.setProgress(getAlarmInfo().getVolume_info().getCreep_rate());
	
		return views[6];
	}
	
	private View getVibrationView(){
		
		if(views[7] == null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[7] =  infalInflater.inflate(R.layout.expand_vibration,null);	
		}
		final LinearLayout lnVibra = (LinearLayout)views[7].findViewById(R.id.ln_vibration);
		SeekBar vibrationBar = (SeekBar) views[7].findViewById(R.id.vibration_value);
		final TextView vibrationText = (TextView)views[7].findViewById(R.id.vibration_text);
		// The listener is replaced on every render. Ending a drag cancels any preview vibration
		// still running from onProgressChanged.
		vibrationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.cancel();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {		
				
				vibrationText.setText(Integer.toString(progress));
				SetAlarm.getInstance().setVibrationValue(progress);
				// Only the user's own move previews the vibration; showing the stored value does not.
				if (!fromUser)
					return;
				// Any earlier preview is cancelled first, so dragging across values replaces the
				// running pattern instead of overlapping it.
				Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.cancel();
               
                // The pattern is a 0 ms delay, then vibration for progress×100 ms, then a 50 ms
                // pause. With repeat index 0 it loops until cancel is called. For example,
                // progress 5 gives 500 ms on and 50 ms off, repeating.
                long []pattern = {0,progress*100,50};
                vibrator.vibrate(pattern, 0);
			}
		});
		
		// The listener was attached just above, so restoring the intensity also updates
		// vibrationText and SetAlarm's vibration value. fromUser is false here, so no preview
		// plays.
		vibrationBar.setProgress(getAlarmInfo().getVibration_info().getIntensity());
		final HorizontalToggleButton vibrationState = (HorizontalToggleButton)views[7].findViewById(R.id.toggle_state);
		vibrationState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// As with the maturity toggle, the state is flipped before it is read, so
				// setVibrationState and lnVibra get the new value.
				vibrationState.turn(!vibrationState.isChecked());
				SetAlarm.getInstance().setVibrationState(vibrationState.isChecked());
				if(vibrationState.isChecked())
					lnVibra.setVisibility(View.VISIBLE);
				else
					lnVibra.setVisibility(View.GONE);
			}
		});
		
		// Restores the vibration flag and matches the settings block's visibility without calling
		// the click handler.
		vibrationState.setChecked(getAlarmInfo().isVibration());
		if(vibrationState.isChecked())
			lnVibra.setVisibility(View.VISIBLE);
		else
			lnVibra.setVisibility(View.GONE);
	
		return views[7];
	}

	private View getTestView(){
	
		if(views[8] == null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[8] =  infalInflater.inflate(R.layout.expand_test,null);	
			// The start and stop buttons are wired once and only forward to SetAlarm's test
			// methods; this panel holds no test state of its own.
			Button buttonStart   = (Button) views[8].findViewById(R.id.button_start);
			buttonStart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					SetAlarm.getInstance().testStart();
				}
			});
		
			Button buttonStop   = (Button) views[8].findViewById(R.id.button_stop);
			buttonStop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					SetAlarm.getInstance().testStop();
				}
			});
		}
	
		return views[8];
	}
	
	private View getDisarmView(){
	
		if(views[9] == null){
			
			LayoutInflater infalInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views[9] =  infalInflater.inflate(R.layout.expand_disarm,null);
		}
		RadioButton radSlide = (RadioButton)views[9].findViewById(R.id.radslide);
		RadioButton radTouch = (RadioButton)views[9].findViewById(R.id.radtouch);
		// Each radio button stores its method code directly into the alarm's disarm info when
		// clicked. The listeners are re-set on every render.
		radSlide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getAlarmInfo().getDisam_info().setNominated_method(1);
			}
		});
		radTouch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getAlarmInfo().getDisam_info().setNominated_method(2);
			}
		});
		
		// 1 = slide to disarm, 2 = touch to disarm
		if(getAlarmInfo().getDisam_info().getNominated_method()==1)
			radSlide.setChecked(true);
		else if(getAlarmInfo().getDisam_info().getNominated_method()==2)
			radTouch.setChecked(true);
	
		// For a stored method other than 1 or 2, neither radio button is set by this call, so they
		// keep whatever state they already had.
		return views[9];
	}
	
	private Alarm getAlarmInfo(){
		// The Alarm is fetched afresh from SetAlarm on every call rather than cached, so it always
		// reflects the object that SetAlarm currently holds.
		return ((SetAlarm)context).getAlarmInfo();
	}
}
