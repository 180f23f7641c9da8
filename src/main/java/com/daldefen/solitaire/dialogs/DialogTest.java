package com.daldefen.solitaire.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.daldefen.solitaire.R;

/**
 * A full-screen popup built from the exit-game layout. Touching outside the inner panel or
 * pressing yes closes it.
 */
public class DialogTest {
	
	private PopupWindow popupWindow;
	private Context context;

  public DialogTest(Context context) {
	  this.context = context;
  }

  public void show() {
	  
	// Inflate the layout for the dialog
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with a null parent, so the root's layout params are ignored. The popup sets its
    // size itself below.
    View dialogView = inflater.inflate(R.layout.dialog_exit_game, null);
    
    // Create a new popup window using the inflated layout
    popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    
    // Set up the yes button
    Button okButton = dialogView.findViewById(R.id.exit_dialog_yes_button);
	  okButton.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			  // Dismiss the dialog
			  popupWindow.dismiss();
		  }
	  });
    
    // Set up the touch listener for the root view
    RelativeLayout rootLayout = dialogView.findViewById(R.id.root_layout);
    // The root fills the screen, so any ACTION_DOWN that the inner layout does not take counts as
    // outside and dismisses.
    rootLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // If the touch event is outside the dialog view, dismiss the dialog
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          popupWindow.dismiss();
          return true;
        }
        return false;
      }
    });
    
    // Set up the touch listener for the inner layout
    LinearLayout innerLayout = dialogView.findViewById(R.id.inner_layout);
    // The yes button still gets its clicks, because child views see touches before this layout.
    innerLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Prevent touch events from passing through to the root view
        return true;
      }
    });
    
    // Show the popup window
    popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
  }
}
