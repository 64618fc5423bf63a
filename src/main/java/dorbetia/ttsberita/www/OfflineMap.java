/*
 * Draws a track on a blank canvas: each point is projected from latitude and longitude to pixels
 * relative to center_cordinate, which lands at the pixel point x_center, y_center, with
 * scaleFactor pixels per degree of latitude. Dragging moves that pixel point, pinching changes
 * scaleFactor, and pixeltogps inverts the projection so a long press can open DialogAddMark for a
 * new or existing marker. drawMyLine and the center and location setters do not redraw by
 * themselves, so callers follow them with req_invalidate.
 */
package dorbetia.ttsberita.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mydialog.DialogAddMark;
import mydialog.MenuDialog;

import tools.MyFormula;

public class OfflineMap extends View implements MyMaps {
	private static float MIN_ZOOM = 1.0f;
	private static float MAX_ZOOM = 555000.0f;
	public String mapfilepath;
	MyFormula.TitikKordinat center_cordinate;
	MyFormula.TitikKordinat mylocation;

	/**
	 * Pixels per degree of latitude; since a degree of latitude is about 111 km, the start value
	 * draws about one pixel per metre.
	 */
	private float scaleFactor = 111000.0f;

	/**
	 * Pixel position where center_cordinate is drawn; null until the first onDraw puts it at the
	 * middle of the view, then shifted by dragging.
	 */
	Double x_center;
	Double y_center;

	Paint paint_red = new Paint();
	Paint paint_green = new Paint();
	Paint paint_icon = new Paint(); // for the icon

	Paint paint_text = new Paint();

	Paint paint_markercircle = new Paint();

	/**
	 * Touch point and pixel center saved when a drag starts; each move sets the center to the
	 * saved center plus the finger's offset from the saved point.
	 */
	private float startX;
	private float startY;
	private double startxCenter;
	private double startyCenter;
	private boolean isDown = false;
	/**
	 * Set by a pinch and cleared only on finger up, so panning stays off for the rest of any
	 * gesture that scaled.
	 */
	private boolean isScale = false;
	private ScaleGestureDetector detector;
	private String iconHome = new String(new char[] { '\ue619' });
	
	private GestureDetector longpress_detector;

	private List<MyFormula.MyLineCancas> listline = new ArrayList();
	private List<MyFormula.MyMarker> listmarker = new ArrayList();

	List<MyFormula.MyLineCancas> drawedlistline = new ArrayList();

	Boolean destroyed = false;
	Activity act;
	Double countListAnimated = 0d;
	DecimalFormat df = new DecimalFormat("#.00");
	TextView progressInfo;
	String deftextString;

	public OfflineMap(Activity context) {
		super(context);
		act = context;

		paint_red.setColor(Color.RED);
		paint_red.setStrokeWidth(3);

		paint_text.setColor(Color.BLACK);
		paint_text.setTextSize(14 * act.getResources().getDisplayMetrics().scaledDensity);

		paint_markercircle.setStyle(Paint.Style.STROKE);
		paint_markercircle.setStrokeWidth(2);
		paint_green.setColor(Color.GREEN);

		detector = new ScaleGestureDetector(getContext(),
				new ScaleListener());
		Typeface plain = Typeface.createFromAsset(act.getAssets(),
				"icomoon.ttf");

		paint_icon.setTypeface(plain);

		paint_icon.setTextSize(40);
		longpress_detector = new GestureDetector(act,
				new LongPressListener());

	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Both detectors see every event before the pan logic, so onScale can set isScale before
		// the move is handled; returning true keeps the rest of the gesture coming to this view.
		detector.onTouchEvent(event);
		longpress_detector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!isDown) {
				startX = event.getX();
				startY = event.getY();
				startxCenter = x_center;
				startyCenter = y_center;
				isDown = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			isDown = false;
			isScale = false;
			performClick();
			break;
		case MotionEvent.ACTION_MOVE:

			if (!isScale) {
				double res_x = event.getX() - startX;
				double res_y = event.getY() - startY;

				x_center = startxCenter + res_x;
				y_center = startyCenter + res_y;
				invalidate();

			}
			break;
		}

		return true;
	}

	/**
	 * Shrinks east-west distances with latitude: the factor is 1 - 0.01 * |lat|, so 30 degrees
	 * gives 0.7 and 60 gives 0.4, while latitude 0 is treated as 1 and gives 0.99.
	 */
	Double grafic_sudut(Double lati) {
		Double abslati = Math.abs(lati); // negative value is conversed into
									// positive value
		if (abslati == 0d)
			abslati = 1d;
		abslati = 1d - 0.01d * abslati;

		return abslati;

	}

	/**
	 * Needs center_cordinate, x_center and y_center set. Example with scaleFactor 111000 and the
	 * center at pixel (500, 400) and latitude 30: a point 0.001 degrees east and 0.001 south gets
	 * factor about 0.7, so x is about 500 + 0.001 * 111000 * 0.7 = 577.7 and y = 400 + 111 = 511.
	 */
	MyFormula.TitikKordinat gpsloc_to_pixel(
			MyFormula.TitikKordinat gpsloc) {

		MyFormula.TitikKordinat result = new MyFormula.TitikKordinat();

		result.longi = gpsloc.longi - center_cordinate.longi; // derajat
		result.lati = center_cordinate.lati - gpsloc.lati; // derajat

		result.longi = result.longi * scaleFactor
				* grafic_sudut(gpsloc.lati);
		result.lati = result.lati * scaleFactor;

		result.longi = result.longi + x_center;
		result.lati = result.lati + y_center;
		return result;
	}

	/**
	 * Inverse of gpsloc_to_pixel: latitude is recovered first because the longitude factor depends
	 * on it; returns null while the center or pixel center is unset.
	 */
	MyFormula.TitikKordinat pixeltogps(MyFormula.TitikKordinat pixel) {
		MyFormula.TitikKordinat result = new MyFormula.TitikKordinat();
		if (center_cordinate != null && x_center != null && y_center != null)

		{

			result.lati = center_cordinate.lati
					- ((pixel.lati - y_center) / scaleFactor);
			result.longi = (pixel.longi - x_center) / scaleFactor;
			result.longi = (result.longi / grafic_sudut(result.lati))
					+ center_cordinate.longi;
		} else {
			result = null;
		}

		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (x_center == null || y_center == null) {
			x_center = Double.valueOf(getWidth() / 2);
			y_center = Double.valueOf(getHeight() / 2);

		}
		canvas.save();
		// jika center cordinat tidak di set
		if (center_cordinate == null && listline != null && listline.size() > 0) {
			// Without an explicit center, the end of the last line is used, so a loaded track
			// opens at its final point.
			center_cordinate = listline.get(listline.size() - 1).to;
		}

		if (center_cordinate != null)

		{

			if (mylocation != null) {
				MyFormula.TitikKordinat centerP = gpsloc_to_pixel(mylocation); // my location

				// draw icon
				canvas.drawText(iconHome, centerP.longi.floatValue() - 20,
						centerP.lati.floatValue() - 12, paint_icon);

				// draw dot
				canvas.drawCircle(centerP.longi.floatValue(),
						centerP.lati.floatValue(), 5, paint_red);
			}

			// draw line

			for (int i = drawedlistline.size() - 1; i > -1; i--) {
				MyFormula.MyLineCancas myline = drawedlistline.get(i);
				MyFormula.TitikKordinat from = gpsloc_to_pixel(myline.from);
				MyFormula.TitikKordinat to = gpsloc_to_pixel(myline.to);

				canvas.drawLine(from.longi.floatValue(),
						from.lati.floatValue(), to.longi.floatValue(),
						to.lati.floatValue(), paint_red);
			}

			// draw marker
			for (MyFormula.MyMarker mmarker : listmarker) {
				MyFormula.TitikKordinat pixelkordinate = gpsloc_to_pixel(mmarker.koordinat);
				// The label starts 15 px right of the marker point, with its baseline a quarter of
				// the text size lower so it sits roughly level with the circle of radius 10.
				canvas.drawText(
						mmarker.text,
						pixelkordinate.longi.floatValue() + 15,
						pixelkordinate.lati.floatValue()
								+ (paint_text.getTextSize() / 4), paint_text);

				canvas.drawCircle(pixelkordinate.longi.floatValue(),
						pixelkordinate.lati.floatValue(), 10,
						paint_markercircle);

			}
			canvas.restore();
		}
	}

	@Override
	public void setMyLocation(MyFormula.TitikKordinat t) {
		mylocation = t;
	}



	@Override
	public void setCenterLocation(MyFormula.TitikKordinat t) {
		center_cordinate = t;
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			isScale = true;
			// Scale steps multiply, so two steps of 1.1 take 111000 to about 134310, and the
			// result is then clamped to MIN_ZOOM..MAX_ZOOM.
			scaleFactor *= detector.getScaleFactor();

			scaleFactor = Math.max(MIN_ZOOM,
					Math.min(scaleFactor, MAX_ZOOM));

			invalidate();
			return true;
		}
	}

	@Override
	public View getView(ViewGroup parent) {

		return this;
	}

	@Override
	public MyFormula.TitikKordinat getCenterKordinate() {
		return center_cordinate;
	}

	@Override
	public void destroy() {
		destroyed = true;
	}

	@Override
	public int getType() {

		return 0;
	}

	@Override
	public List<MyFormula.MyLineCancas> getListline() {
		return listline;
	}

	@Override
	public void req_invalidate() {
		invalidate();
	}

	@Override
	public void drawMyLine(MyFormula.MyLineCancas myline) {
		listline.add(myline);
		drawedlistline.add(myline);

	}

	@Override
	public void setMapFilePath(String path) {
		mapfilepath = path;

	}

	@Override
	public void setListMarker(List<MyFormula.MyMarker> listmarkerIn) {
		// A null list is ignored and the current markers stay; otherwise the given list itself is
		// kept, so addMarker and removeMarker later change that list.
		if (listmarkerIn != null) {
			listmarker = listmarkerIn;
		}
	}

	@Override
	public void addMarker(MyFormula.MyMarker marker) {
		listmarker.add(marker);
		invalidate();
	}

	@Override
	public void removeMarker(MyFormula.MyMarker marker) {
		listmarker.remove(marker);
		invalidate();
	}

	@Override
	public List<MyFormula.MyMarker> getListMarker() {

		return listmarker;
	}

	@Override
	public void setListLineAnimated(List<MyFormula.MyLineCancas> line) {
		if (line != null) {
			// listline is the given list; drawedlistline gets its own copy, so drawMyLine adds each
			// new line once to each.
			listline = line;
			drawedlistline = new ArrayList<MyFormula.MyLineCancas>(line);
			invalidate();
		}

	}

	class MarkerAdd extends MenuDialog {

		public MarkerAdd(Activity _act) {
			super(_act);
			title = "Add Marker";

		}

	}

	@Override
	public String getMapFilepath() {

		return mapfilepath;
	}

	@Override
	public void setTextViewProgressInfo(TextView tv, String deftext) {
		progressInfo = tv;
		deftextString = deftext;

	}
	private class LongPressListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			// Without a file path there is nothing to pass to DialogAddMark, so the press is
			// ignored.
			if (mapfilepath == null)
				return;
			MyFormula.TitikKordinat pixel = new MyFormula.TitikKordinat();

			Float x = e.getX(), y = e.getY();

			pixel.lati = (double) y;
			pixel.longi = (double) x;

			pixel = pixeltogps(pixel);

			// an existing marker near the press is edited instead of adding a new one
			for (MyFormula.MyMarker scanemarker : listmarker) {
				
				MyFormula.TitikKordinat k = gpsloc_to_pixel(scanemarker.koordinat);
				
				Double xrmatch = x - k.longi;
				Double yrmatch = y- k.lati;
				
				
			
				// The hit box runs from 15 px left to 80 px right of the marker point, covering
				// the label drawn to its right, and 15 px up and down. Example: marker at (200,
				// 300) and a press at (260, 305) give offsets 60 and 5, both inside, so that
				// marker opens for editing.
				Boolean xmatch = xrmatch < 80 && xrmatch > -15; 
				Boolean ymatch = yrmatch < 15 && yrmatch > -15;
			    
				if(xmatch&&ymatch)
				{
					new DialogAddMark(act, scanemarker.koordinat, mapfilepath,
							OfflineMap.this,scanemarker).show();
					return;
				}
			}

			// A new marker at the pressed coordinate is offered only when the projection
			// succeeded.
			if (pixel != null) {

				new DialogAddMark(act, pixel, mapfilepath,
						OfflineMap.this,null).show();

			}

		}

	}
}
