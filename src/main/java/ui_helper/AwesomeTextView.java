/*
 * TextView that shows a single icon glyph from the bundled icomoon.ttf font. Every constructor
 * loads the font, and setText reads text written as "hexcode_size_color" and applies size and
 * colour before drawing.
 */
package ui_helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AwesomeTextView extends TextView {
	Context _context;

	public AwesomeTextView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs);
		_context = context;
		setCostumFont();
	}

	public AwesomeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		_context = context;
		setCostumFont();
	}

	public AwesomeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		setCostumFont();
	}

	public AwesomeTextView(Context context) {
		super(context);
		_context = context;
		setCostumFont();
	}

	private void setCostumFont() {
		try {
			Typeface myF = Typeface
					.createFromAsset(_context.getAssets(), "icomoon.ttf");
			this.setTypeface(myF);
		} catch (Exception e) {}
	}
	public void setTextSizeInDP(int size)
	{
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		invalidate();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// E.g. "e600_20_ffff0000" yields char U+E600, 20dp and colour 0xFFFF0000; parsing via Long
		// lets ARGB values above 0x7FFFFFFF fit before the int cast.
		String[] splited = text.toString().split("_");
		String readytext = null; //default
		try {
			// An unparsable code leaves readytext null, so the view shows no text.
			int longchar = Integer.parseInt(splited[0], 16);
			readytext = new String(new char[]{(char) longchar});
		} catch (Exception e) {}
		
		int size = 5;
		try{
			size = Integer.valueOf(splited[1]);
		} catch (Exception e) {}
		setTextSizeInDP(size);
		int color=Color.WHITE;
		try{
			color = (int) Long.parseLong( splited[2], 16);
		} catch (Exception e) {}
		// White is the fallback and is never applied, so a missing or white colour keeps the
		// current text colour.
		if(color!=Color.WHITE)
			setTextColor(color);
		super.setText(readytext, type);
		invalidate();
	}
}
