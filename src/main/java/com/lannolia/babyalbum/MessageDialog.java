/*
 * An AlertDialog that shows its title and message in its own inflated layout. Title and message
 * set before onCreate are kept in pending fields and replayed once the views exist; later calls
 * write straight into the views. create adds buttons, indents the message and turns off dismissal
 * by touching outside.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialog extends AlertDialog {
    private Context context;
    private LinearLayout contentLayout;
    private CharSequence pendingMessage;
    private CharSequence pendingTitle;
    private TextView messageView;
    private TextView titleView;

    protected MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each null argument skips its part, and a label given with a null listener still adds that
     * button. The message gets two leading spaces, so an empty message string becomes "  " and the
     * content area still shows.
     */
    public static MessageDialog create(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        MessageDialog dialog = new MessageDialog(context);
        if (title != null)
            dialog.setTitle(title);
        if (message != null)
            dialog.setMessage("  " + message);
        if (positiveText != null)
            dialog.setButton(positiveText, positiveListener);
        if (negativeText != null)
            dialog.setButton2(negativeText, negativeListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.message_dialog, null);
        this.titleView = ((TextView) view.findViewById(R.id.custom_title));
        this.messageView = ((TextView) view.findViewById(R.id.message));
        this.contentLayout = ((LinearLayout) view.findViewById(R.id.content_message));
        // setView must come before super.onCreate, which builds the dialog around the given view.
        this.setView(view);
        // Replays text stored before the views existed; because titleView and messageView are now
        // set, these calls reach the views.
        if (this.pendingTitle != null)
            this.setTitle(this.pendingTitle);
        if (this.pendingMessage != null)
            this.setMessage(this.pendingMessage);
        super.onCreate(savedInstanceState);
    }

    public void setMessage(CharSequence message) {
        if (this.messageView != null) {
            // Null or an empty string hides the whole message area instead of showing a blank
            // line.
            if ((message == null) || (message.equals(""))) {
                this.contentLayout.setVisibility(View.GONE);
                return;
            }
            this.contentLayout.setVisibility(View.VISIBLE);
            this.messageView.setText(message);
            return;
        }
        // Before onCreate the text is only stored, and the last value set wins.
        this.pendingMessage = message;
    }

    public void setTitle(CharSequence title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
            return;
        }
        this.pendingTitle = title;
    }
}
