/*
 * Wraps a MyDialog built from a four-text layout into a simple prompt with a title, a message and
 * cancel/ok buttons. Callers store the texts with setText, register an OnInnerClickListener and
 * then show the dialog. The inner OnCustomDialogListener is what MyDialog calls back into. In init
 * it looks up the four TextViews and copies the stored strings into them. On each click it passes
 * the click to the outside listener before ok or cancel closes the dialog.
 */
package com.selvabex.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.hepin.R;

/**
 * <p>
 * showAtCenter() or showAtBottom() shows the dialog, dismiss() hides it
 * </p>
 * 
 * <p>
 * set display content,
 * {@link #setText(String, String, String, String)}
 * </p>
 * 
 * <p>
 * set click listener,
 * {@link #setOnInnerClickListener(OnInnerClickListener)}
 * </p>
 * 
 */
public class HintDialog {

	/**
	 * <p>
	 * views of the dialog layout: title_tv, content_tv, cancel_tv, ok_tv
	 * </p>
	 * 
	 */
	private TextView title_tv, content_tv, cancel_tv, ok_tv;

	/**
	 * <p>
	 * texts shown in the dialog<br>
	 * 1,title
	 * 2,content,description of a problem
	 * 3,cancle,text of the cancel button<br>
	 * 4,ok,text of the ok button
	 * </p>
	 * 
	 */
	private String title, content, cancle, ok;

	/**
	 * <p>
	 * the underlying dialog
	 * </p>
	 * 
	 */
	private MyDialog myDialog;

	/**
	 * <p>
	 * context environment
	 * </p>
	 * 
	 */
	private Context context;

	/**
	 * <p>
	 * listener of {@link #myDialog}<br>
	 * 1,init binds the views and fills in the texts<br>
	 * 2,onClick forwards the click to {@link #listener} and dismisses the
	 * dialog on ok or cancel<br>
	 * </p>
	 */
	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

		@Override
		public void onClick(View v, AbstractDialog dialog) {
			// The outside listener is optional and always runs before the dismiss below, so it
			// sees the click while the dialog is still showing; a click on any other id is only
			// forwarded and leaves the dialog open.
			if (listener != null) {
				listener.onClick(v, dialog);
			}
			switch (v.getId()) {
			case R.id.ok:
				dialog.dismiss();
				break;
			case R.id.cancel:
				dialog.dismiss();
				break;

			}
		}

		@Override
		public void init(AbstractDialog dialog) {
			// Keeps the default init behaviour of OnCustomDialogListener before the views are
			// bound.
			super.init(dialog);
			title_tv = dialog.getView(TextView.class, R.id.title);
			content_tv = dialog.getView(TextView.class, R.id.content);
			cancel_tv = dialog.getView(TextView.class, R.id.cancel);
			ok_tv = dialog.getView(TextView.class, R.id.ok);
			// The texts are read from the fields here and nowhere else, so setText has to be
			// called before init runs for them to appear in the views.
			title_tv.setText(title);
			content_tv.setText(content);
			cancel_tv.setText(cancle);
			ok_tv.setText(ok);
		}
	};

	/**
	 * <p>
	 * outside listener that receives the clicks of the dialog
	 * </p>
	 */
	private OnInnerClickListener listener = null;

	/**
	 * <p>
	 * Description: click callback of the dialog buttons
	 * <p>
	 */
	public interface OnInnerClickListener {
		/**
		 * <p>
		 * 
		 * @param v
		 *            ; the clicked view
		 * @param dialog
		 *            ; the dialog the view belongs to
		 *            </p>
		 */
		public void onClick(View v, AbstractDialog dialog);
	}

	/**
	 * <p>
	 * creates the dialog, text color not set
	 * </p>
	 * 
	 * @param context
	 *            ; context environment
	 */
	public HintDialog(Context context) {
		this.context = context;
		// The dialog and its listener are created in the constructor, so every other method can
		// use myDialog without a null check.
		initDialog();
	}

	/**
	 * <p>
	 * set up dialog frame, the normal display text
	 * </p>
	 * 
	 * @param title
	 *            ;
	 * @param content
	 *            ;description of a problem, indicate the problem
	 * @param cancle
	 *            ;cancel the display text to the button
	 * @param ok
	 *            ; sure to display the text to the button
	 */
	public void setText(String title, String content, String cancle, String ok) {
		// Only stores the strings; the views pick them up when init runs.
		this.title = title;
		this.content = content;
		this.cancle = cancle;
		this.ok = ok;
	}

	/**
	 * <p>
	 * Title: setTextColor
	 * </p>
	 * <p>
	 * Description: does nothing at present
	 * </p>
	 * 
	 * @param title
	 *            ;
	 * @param content
	 *            ;
	 * @param cancle
	 *            ;
	 * @param ok
	 *            ;
	 */
	public void setTextColor(int title, int content, int cancle, int ok) {

	}

	/**
	 * <p>
	 * creates {@link #myDialog} and sets {@link #onCustomDialogListener}
	 * </p>
	 * 
	 */
	private void initDialog() {
		// The first id array names the four text views that init fetches; the second names the
		// cancel and ok ids that onClick handles.
		myDialog = new MyDialog(context, R.layout.layout_hint_dialog,
				new int[] { R.id.title, R.id.content, R.id.cancel, R.id.ok },
				new int[] { R.id.cancel, R.id.ok });
		myDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	/**
	 * <p>
	 * sets the listener that receives the clicks of the dialog
	 * </p>
	 * 
	 * @param l
	 *            ; key listens to the observer object
	 */
	public void setOnInnerClickListener(OnInnerClickListener l) {
		// Replaces any earlier listener; with null, ok and cancel still dismiss the dialog, but no
		// one else hears the click.
		this.listener = l;
	}

	/**
	 * <p>
	 * show {@link #myDialog} at the bottom
	 * </p>
	 */
	public void showAtBottom() {
		myDialog.showAtBottom();
	}

	/**
	 * <p>
	 * show {@link #myDialog} at the center
	 * </p>
	 */
	public void showAtCenter() {
		myDialog.showAtCenter();
	}

	/**
	 * <p>
	 * dismiss {@link #myDialog}
	 * </p>
	 */
	public void dismiss() {
		myDialog.dismiss();
	}

}
