/*
 * Shows the help screen; the close button and the feedback button each get their own listener.
 */
package com.lannolia.babyalbum;

import android.os.Bundle;
import android.widget.Button;

public class HelpActivity extends BabyAlbumBaseActivity
{

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		findViewById(R.id.btn_main_home).setOnClickListener(new HelpCloseListener(this));
		// Looks up btn_help_feedback in the help layout and gives it HelpFeedbackListener.
		Button feedbackBtn = (Button) this.findViewById(R.id.btn_help_feedback);
		feedbackBtn.setOnClickListener(new HelpFeedbackListener(this));
	}
}
