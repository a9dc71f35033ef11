package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.common.Constants;

/**
 * Home screen. Each public method taking a View opens one screen.
 */
public class Main extends Activity{
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must run before setContentView, or Android throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.main);
      
  }
  /** Called when set alarm is clicked*/
  public void onSetAlarm(View v) {
      // SetAlarm starts with no extras, so this shared static carries the value 1 to it.
      Constants.ALARM_ACTION_TYPE = 1;
      Intent intent = new Intent(getApplicationContext(), SetAlarm.class);
      startActivity(intent);
  }
  /** Called when a view is clicked*/
  public void onViewEdit(View v) {
      // Opens the alarm list, the same screen AlarmReceive shows after a disarm.
      Intent intent = new Intent(getApplicationContext(), ViewAlarm.class);
      startActivity(intent);
  }
  /** Called when settings is clicked*/
  public void onSettings(View v) {
      Intent intent = new Intent(getApplicationContext(), Setting.class);
      startActivity(intent);
  }
  /** Called when a help is clicked*/
  public void onHelp(View v) {
      Intent intent = new Intent(getApplicationContext(), Help.class);
      startActivity(intent);
  }
  
  @Override
              public void onBackPressed() {
      // Back closes the home screen.
      finish();
      super.onBackPressed();
  }
}
