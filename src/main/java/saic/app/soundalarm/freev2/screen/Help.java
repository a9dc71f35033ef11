/*
 * Shows a fixed help layout with no title bar and no logic of its own; back closes it and returns
 * to the previous screen.
 */
package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import saic.app.soundalarm.freev2.R;

public class Help extends Activity{
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.help);
      
  }
  
  @Override
  public void onBackPressed() {
      finish();
      super.onBackPressed();
  }
}
