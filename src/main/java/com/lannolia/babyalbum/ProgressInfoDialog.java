/*
 * A progress dialog that buffers progress values, drawables and a message set before it is
 * created, then replays them in onCreate. With mode 1, set through setMode before creation, it
 * builds its own layout in code. That layout has a text row showing the message and progress/max
 * above a horizontal bar, plus a percent row that starts hidden. In that mode each change to the
 * bar's numbers posts a message to ProgressUpdateHandler, which copies the bar's progress and max
 * into the text row. In other modes progressBar is never assigned, so the setters keep storing
 * values.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannolia.babyalbum.image.ReflectUtil;

public class ProgressInfoDialog extends AlertDialog {

	/**
	 * The one-argument form uses the platform's Theme_Panel and keeps the context, which
	 * buildLayout needs to create its views.
	 */
	public ProgressInfoDialog(Context context) {
		this(context, android.R.style.Theme_Panel);
		this.context = context;
	}

	public ProgressInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * These hold values set while progressBar is null, for onCreate to replay. Increments
	 * accumulate: two calls of incrementProgressBy(5) leave pendingIncrement at 10.
	 */
	private int maxValue;
	private int progressValue;
	private int secondaryValue;
	private int pendingIncrement;
	private int pendingSecondaryIncrement;
	private Drawable pendingProgressDrawable;
	private Drawable pendingIndeterminateDrawable;
	private boolean indeterminate;
	private boolean attached;
	/**
	 * Only mode 1 has an update handler and a text row, so other modes send nothing.
	 */
	private void notifyUpdate() {
		if (mode == 1) {
			updateHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created in onCreate in mode 1 only, on the thread that runs onCreate.
	 */
	private Handler updateHandler;

	private LinearLayout rootLayout;
	private LinearLayout barColumn;
	private LinearLayout textRow;
	private LinearLayout percentRow;

	private ProgressBar mainBar;
	private TextView percentText; //TextView,在percentRow下
	private ProgressBar percentBar;
	private Context context;

	private TextView progressText; //textRow下
	private TextView messageText;
	private TextView separatorText;
	private TextView maxText;

	/**
	 * After onCreate in mode 1, these point at the views made by buildLayout; the package-visible
	 * ones are read by ProgressUpdateHandler.
	 */
	private LinearLayout barColumnRef;
	TextView messageRef;
	private LinearLayout percentRowRef;
	ProgressBar progressBar;
	private TextView percentRef;

	TextView progressRef;

	private TextView separatorRef;

	TextView maxRef;

	// 1 selects the horizontal bar layout built in code
	private int mode = 0;

	/**
	 * Read by ProgressUpdateHandler to fill the message text.
	 */
	final CharSequence getMessage() {
		return message;
	}

	/**
	 * Starts empty rather than null, so onCreate passes it to setMessage unless null was set.
	 */
	private CharSequence message = "";

	/**
	 * Vertical root holding barColumn (text row above mainBar) then percentRow (percentBar beside
	 * percentText).
	 */
	private LinearLayout buildLayout(){
		
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		barColumn = new LinearLayout(context);
		barColumn.setOrientation(LinearLayout.VERTICAL);
		barColumn.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		textRow = new LinearLayout(context);
		textRow.setOrientation(LinearLayout.HORIZONTAL);
		textRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textRow.setGravity(Gravity.CENTER);
		
		messageText = new TextView(context);
		messageText.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
		messageText.setMinHeight(30);
		messageText.setWidth(120);
		
		progressText = new TextView(context);
		progressText.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
		progressText.setGravity(Gravity.RIGHT);
		progressText.setMinHeight(30);
		progressText.setWidth(40);
		
		separatorText = new TextView(context);
		separatorText.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
		separatorText.setMinHeight(30);
		
		maxText = new TextView(context);
		maxText.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
		maxText.setMinHeight(30);
		textRow.addView(messageText);
		textRow.addView(progressText);
		textRow.addView(separatorText);
		textRow.addView(maxText);
		
		mainBar = new ProgressBar(context);
		// A ProgressBar made from only a context gets the default style. Its mOnlyIndeterminate
		// and mMinHeight fields are set by name through ReflectUtil, and horizontal drawables are
		// installed so it can show a determinate value.
		ReflectUtil.setField(mainBar, "mOnlyIndeterminate", new Boolean(false));
		ReflectUtil.setField(mainBar, "mMinHeight", new Integer(15));
		mainBar.setIndeterminate(false);
		mainBar.setProgressDrawable(context.getResources().getDrawable(android.R.drawable.progress_horizontal));
		mainBar.setIndeterminateDrawable(context.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainBar.setLayoutParams(params);
		
		barColumn.addView(textRow);
		barColumn.addView(mainBar);
		
		percentRow = new LinearLayout(context);
		percentRow.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams percentRowParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		percentRow.setLayoutParams(percentRowParams);
		
		percentBar = new ProgressBar(context);
		percentBar.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
		// Max 10000 and a minimum height of 45; percentText sits to its right with 20 px left
		// padding.
		ReflectUtil.setField(percentBar, "mMinHeight", new Integer(45));
		percentBar.setMax(10000);
		percentText = new TextView(context);
		percentText.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
		percentText.setPadding(20, 10, 0, 0);
		
		percentRow.addView(percentBar);
		percentRow.addView(percentText);
		
		rootLayout.addView(barColumn);
		rootLayout.addView(percentRow);
		return rootLayout;
	}

	/**
	 * Until onCreate creates progressBar the value is only held in progressValue for onCreate to
	 * apply.
	 */
	public void setProgress(int progress) {
		// Every setter here follows this pattern: once the bar exists, the value goes straight to
		// it, and numeric changes also post a text refresh; before that the value is only stored.
		if (progressBar != null) {
			progressBar.setProgress(progress);
			notifyUpdate();
		} else {
			progressValue = progress;
		}
	}

	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			pendingProgressDrawable = d;
		}
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			notifyUpdate();
		} else {
			secondaryValue = secondaryProgress;
		}
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			pendingIndeterminateDrawable = d;
		}
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			notifyUpdate();
		} else {
			maxValue = max;
		}
	}

	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			notifyUpdate();
		} else {
			// Unlike setProgress, increments made before creation add up instead of replacing each
			// other.
			pendingIncrement += diff;
		}
	}

	/**
	 * Increment the secondary progress for this dialog's progress bar by the
	 * specified amount.
	 * 
	 * @param diff
	 *            the amount by which the secondary progress should be
	 *            incremented
	 * 
	 * @see #setSecondaryProgress(int)
	 */
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			notifyUpdate();
		} else {
			pendingSecondaryIncrement += diff;
		}
	}

	/**
	 * Takes effect only if called before the dialog is first created, because onCreate reads mode
	 * once to choose the layout.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must exist, and progressBar must point at mainBar, before the replay below,
		// so replayed calls reach the bar rather than the buffers again.
		if (mode == 1) {
			updateHandler = new ProgressUpdateHandler(this);
			LinearLayout view = buildLayout();
			barColumnRef = barColumn;
			percentRowRef = percentRow;
			percentRowRef.setVisibility(View.GONE);
			progressBar = mainBar;
			percentRef = percentText;
			messageRef = messageText;
			progressRef = progressText;
			separatorRef = separatorText;
			maxRef = maxText;
			separatorRef.setText("/");
			// Called before super.onCreate, because AlertDialog installs its custom view while it
			// is being created.
			setView(view);
		}
		// Only positive buffered numbers are replayed. Max goes first, so for example progress 150
		// under max 200 is not clamped to the bar's default max of 100.
		if (maxValue > 0) {
			setMax(maxValue);
		}
		if (progressValue > 0) {
			setProgress(progressValue);
		}
		if (secondaryValue > 0) {
			setSecondaryProgress(secondaryValue);
		}
		if (pendingIncrement > 0) {
			incrementProgressBy(pendingIncrement);
		}
		if (pendingSecondaryIncrement > 0) {
			incrementSecondaryProgressBy(pendingSecondaryIncrement);
		}
		if (pendingProgressDrawable != null) {
			setProgressDrawable(pendingProgressDrawable);
		}
		if (pendingIndeterminateDrawable != null) {
			setIndeterminateDrawable(pendingIndeterminateDrawable);
		}
		// In mode 1 the bar already exists, so this only stores the text for the text row; in
		// other modes it goes to the AlertDialog's own message.
		if (message != null) {
			setMessage(message);
		}
		setIndeterminate(indeterminate);
		// Posts one refresh, so the text row shows the replayed values once the handler runs.
		notifyUpdate();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// attached is true only between onStart and onStop.
		attached = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		attached = false;
	}

	@Override
	public void setMessage(CharSequence message) {
		// Once the bar exists, only mode 1 stores the new text. No view changes until a later
		// progress change posts a refresh.
		if (progressBar != null) {
			if (mode == 1) {
				this.message = message;
			}
		} else {
			this.message = message;
			// Without the mode 1 text row, the dialog's own message shows it.
			if (mode != 1) {
				super.setMessage(message);
			}
		}
	}
}
