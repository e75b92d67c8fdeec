/*
 * An EmojiEditText that, unless needPasteFormat is set by the pfe_needPasteFormat attribute or the
 * setter, pastes clipboard content as plain text. It also forwards every selection change to an
 * optional cursor listener.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.com.dorrenex.floweridentification.R;

import emoji.widget.EmojiEditText;

public class PasteFormatEditText extends EmojiEditText {

	private boolean needPasteFormat=false;
	private OnCursorChangedListener cursorChangedListener;
	/**
	 * Holds the clipboard's clip only for the length of one paste, so it can be put back.
	 */
	private ClipData savedClip;


	public PasteFormatEditText(Context context) {
		this(context, null);
	}

	public PasteFormatEditText(Context context, AttributeSet attrs) {
		// Passes the platform editTextStyle as the default style attribute, so the view keeps
		// normal EditText styling when no style is given.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public PasteFormatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PasteFormatEditText, defStyle, 0);
		needPasteFormat = array.getBoolean(R.styleable.PasteFormatEditText_pfe_needPasteFormat, false);
		array.recycle();
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if(needPasteFormat){
			return super.onTextContextMenuItem(id);
		}else{
			if(id == android.R.id.paste){
				// Paste as plain text, then restore the original clip
				ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				this.savedClip = cm.getPrimaryClip();
				// getText coerces the primary clip to text, and setText replaces the clip with
				// that plain text. The paste below then inserts no styling.
				cm.setText(cm.getText());
				final boolean succeeded = super.onTextContextMenuItem(id);
				// Puts the original clip back, so the clipboard is unchanged after the paste; an
				// empty clipboard is left as it is.
				if(this.savedClip != null){
					cm.setPrimaryClip(this.savedClip);
				}
				return succeeded;
			}else{
				return super.onTextContextMenuItem(id);
			}
		}
	}

	public void setIsNeedPasteFormat(boolean needPasteFormat){
		this.needPasteFormat = needPasteFormat;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// The base class is called first, so the selection is already updated when the listener
		// sees it.
		super.onSelectionChanged(selStart, selEnd);
		if (null != cursorChangedListener) {
			cursorChangedListener.onCursorChanged(selStart, selEnd);
		}
	}

	public interface OnCursorChangedListener {
		void onCursorChanged(int selStart, int selEnd);
	}

	public void setOnCursorChangedListener(OnCursorChangedListener listener) {
		this.cursorChangedListener = listener;
	}
}
