/*
 * Shows drawn lines, text markers, an own-location icon and a map centre on a Google Maps
 * fragment. Each drawing call draws straight onto the map once it exists, or is queued while the
 * shared googlemap field is still null. getView adds the MapFragment and asks for the map.
 * onMapReady then applies the map type, camera and queued location. A background thread replays
 * queued lines through UI-thread tasks, queued markers are drawn, and a long-press listener opens
 * an add or edit dialog. The destroyed flag lets destroy stop the line replay early.
 */
package dorbetia.ttsberita.www;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import quavitec.AskWith_loading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mydialog.DialogAddMark;

import tools.MyFormula;

public class OnlineMap implements MyMaps,OnMapReadyCallback {
    MapFragment mapfragment;
    Marker marker;
    /**
     * paint_icon draws glyphs from the bundled icon font at 50 px, and paint_red draws the dot
     * under that glyph.
     */
    Paint paint_icon=new Paint(),paint_red=new Paint(),paint_text=new Paint(),paint_markercircle=new Paint();
    MyFormula.TitikKordinat center_cordinate;
    GoogleMap googlemap;
    /**
     * Created lazily by drawLine while the map is not ready, and reset to null once the background
     * replay finishes.
     */
    List<LatLng[]> pending_drawline;
    List<MyFormula.MyLineCancas> listline=new ArrayList<MyFormula.MyLineCancas>();
    List<MyFormula.MyMarker> listmarker=new ArrayList<MyFormula.MyMarker>();
    private int mapmode=GoogleMap.MAP_TYPE_NORMAL;
    Activity act;
    /**
     * onMapReady sets this to null after draining it, so drawMymarker recreates it only if it is
     * reached again without a map.
     */
    List<MyFormula.MyMarker> pandingmarker=new ArrayList<MyFormula.MyMarker>();
    /**
     * Holds the Marker handles returned by the map so that removeMarker can find them again by
     * position.
     */
    List<Marker> listgooglemapmarker=new ArrayList<Marker>();
    TextView progressInfo;
    String deftextString;
    Boolean destroyed=false;
    /**
     * Counts drawn lines for the progress text; only the UI-thread tasks change it during a
     * replay.
     */
    Double countdrawline=0.0;
    AskWith_loading loading;
    String mapfilepath;

    DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Number of posted line-draw tasks that have not run yet: the worker thread increments it and
     * each UI task decrements it.
     */
    AtomicInteger sleepevery=new AtomicInteger();
    public OnlineMap(Activity actIn){
        act=actIn;
        Typeface plain = Typeface.createFromAsset(act.getAssets(), "icomoon.ttf");
        paint_icon.setTypeface(plain);
        paint_icon.setTextSize(50);
        paint_red.setColor(Color.RED);
        paint_red.setStrokeWidth(3);
        paint_text.setColor(Color.BLACK);
        // The text size is given in sp: with a scaledDensity of 2.0 it becomes 28 px.
        paint_text.setTextSize(14 * act.getResources().getDisplayMetrics().scaledDensity);
        paint_markercircle.setStyle(Paint.Style.STROKE);
        paint_markercircle.setStrokeWidth(2);
    }

    /**
     * The mode is read only in onMapReady, so a change made after the map is ready does not affect
     * the current map.
     */
    public void setMapMode(int mode){
        mapmode=mode;
    }

    private LatLng toLatalang(MyFormula.TitikKordinat p){
        return new LatLng(p.lati,p.longi);
    }
    private void drawLine(LatLng start,LatLng end){
        if(googlemap==null){
            if(pending_drawline==null){
                pending_drawline=new ArrayList<LatLng[]>();
            }
            LatLng[] pending={start,end};
            pending_drawline.add(pending);
        }else{
            PolylineOptions rectLine = new PolylineOptions()
                    .width(3)
                    .color(Color.RED);
            rectLine.add(start);
            rectLine.add(end);
            googlemap.addPolyline(rectLine);
        }


    }

    /**
     * Builds a 50x65 px icon: a glyph from the icon font with its baseline at y=50, and a red 5 px
     * dot centred at (25,60) under it.
     */
    private BitmapDescriptor BitMapMyplace(){

        Bitmap mDotMarkerBitmap = Bitmap.createBitmap(50, 65, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mDotMarkerBitmap);
        canvas.drawCircle(25,60,5,paint_red);
        String iconHome = new String(Character.toChars(0xe619));
        canvas.drawText(iconHome, 0, 50,paint_icon);

        return BitmapDescriptorFactory.fromBitmap(mDotMarkerBitmap);
    }

    private BitmapDescriptor BitMapMyMark(String strText){
        Rect boundsText = new Rect();
        paint_text.getTextBounds(strText, 0, strText.length(), boundsText);
        // The width is doubled text width plus padding: for text 60 px wide the bitmap is 150 px
        // wide, with the circle centred at x=60 and the text starting at x=75.
        Bitmap mDotMarkerBitmap = Bitmap.createBitmap((boundsText.width()+15)*2, boundsText.height()+10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mDotMarkerBitmap);
        canvas.drawCircle(boundsText.width(),boundsText.height()/2,10,paint_markercircle);
        canvas.drawText(strText, boundsText.width()+15, boundsText.height(),paint_text);

        return BitmapDescriptorFactory.fromBitmap(mDotMarkerBitmap);
    }
    /**
     * Markers lacking a coordinate or text are skipped silently; the contains check keeps an equal
     * marker from being queued twice.
     */
    private  void drawMymarker(MyFormula.MyMarker marker){
        if(marker==null)return;
        if(marker.koordinat==null)return;
        if(marker.text==null)return;
        if(googlemap==null){
            if(pandingmarker==null){
                pandingmarker=new ArrayList<MyFormula.MyMarker>();
            }
            if(!pandingmarker.contains(marker)){
                pandingmarker.add(marker);
            }
        }else{
            MarkerOptions opt=new MarkerOptions().position(new LatLng(marker.koordinat.lati,marker.koordinat.longi)).icon(BitMapMyMark(marker.text)).draggable(false);
            listgooglemapmarker.add(googlemap.addMarker(opt));
        }
    }


    MyFormula.TitikKordinat pending_mylocation;
    /**
     * Before the map is ready only the most recent location is kept; afterwards the first call
     * creates the icon marker and later calls just move it.
     */
    @Override
    public void setMyLocation(MyFormula.TitikKordinat t) {
        if(t!=null){
            if(googlemap==null){
                pending_mylocation=t;
            }else{
                LatLng myloc=toLatalang(t);
                if(marker==null){
                    MarkerOptions opt=new MarkerOptions().position(myloc).icon(BitMapMyplace()).draggable(false);
                    marker=googlemap.addMarker(opt);
                }else{
                    marker.setPosition(myloc);
                }
            }
        }
    }
    @Override
    public void setCenterLocation(MyFormula.TitikKordinat t){
        if(t!=null) {
            center_cordinate=t;
            if(googlemap!=null)googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(toLatalang(center_cordinate), 15));
        }
    }

    @Override
    public View getView(ViewGroup parent) {
        loading=new AskWith_loading(act,"Loading map",true);
        loading.show();
        Log.d("myapp","Online map loaded");
        View rootview=act.getLayoutInflater().inflate(R.layout.onlinemap,parent,false);
        mapfragment=new MapFragment();
        act.getFragmentManager().beginTransaction().add(rootview.getId(),mapfragment).commit();
        mapfragment.getMapAsync(this);
        return rootview;
    }

    @Override
    public MyFormula.TitikKordinat getCenterKordinate() {
        return center_cordinate;
    }


    @Override
    public void destroy() {
        try {
            act.getFragmentManager().beginTransaction().remove(mapfragment).commit();
        }catch(Exception e){

        }
        destroyed=true;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onMapReady(GoogleMap arg0) {
        // From here on googlemap is non-null, so drawLine, drawMymarker and setMyLocation draw
        // directly instead of queueing.
        googlemap=arg0;
        googlemap.setMapType(mapmode);
        if(center_cordinate!=null){
            googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(toLatalang(center_cordinate), 15));
        }
        if(pending_mylocation!=null){
            setMyLocation(pending_mylocation);
            pending_mylocation=null;
        }
        // The view size and projection are read here, on the UI thread, so that the worker thread
        // below can sort with them.
        final int width=mapfragment.getView().getWidth();
        final int height=mapfragment.getView().getHeight();
        final Projection projection=googlemap.getProjection();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sort key is the Manhattan pixel distance from a line's start point to the
                // screen centre. With the centre at (540,960), a start at (600,900) scores
                // 60+60=120.
                if(pending_drawline!=null){
                    if(center_cordinate!=null){
                        if(progressInfo!=null){
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressInfo.setText("Loading...\n"+deftextString);
                                }
                            });

                        }
                        // Draw lines nearest to the screen center first
                        final Point centerpixel=new Point(width/2,height/2);
                        Collections.sort(pending_drawline, new Comparator<LatLng[]>() {
                            @Override
                            public int compare(LatLng[] lhs, LatLng[] rhs) {
                                int i=0;
                                Point point1=projection.toScreenLocation(lhs[0]);
                                Point point2=projection.toScreenLocation(rhs[0]);
                                int seleisih1=Math.abs(point1.x-centerpixel.x)+Math.abs(point1.y-centerpixel.y);
                                int seleisih2=Math.abs(point2.x-centerpixel.x)+Math.abs(point2.y-centerpixel.y);
                                if(seleisih1>seleisih2){
                                    i=1;
                                }else if(seleisih1<seleisih2){
                                    i=-1;
                                }
                                return i;
                            }
                        });

                    }
                    // Counters restart for each replay, so the progress text starts again from
                    // zero.
                    countdrawline=0.0;
                    sleepevery.set(0);
                    if(pending_drawline!=null) {
                        final int sizeline = pending_drawline.size();
                        for (final LatLng[] lt : pending_drawline) {
                            // Once destroy has run, no further draw tasks are posted, though tasks
                            // already posted still run.
                            if(destroyed)break;
                            sleepevery.incrementAndGet();
                            // The line is drawn inside this posted task. The progress is shown
                            // only when a progress TextView has been set.
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countdrawline++;
                                    drawLine(lt[0], lt[1]);
                                    if(progressInfo!=null){
                                        if(countdrawline<sizeline){
                                            // For example, 25 of 200 lines gives 12.5, which the
                                            // pattern "#.00" shows as "12.50%".
                                            Double progdoub=countdrawline*100/sizeline;
                                            progressInfo.setText("Drawing line: "+df.format(progdoub)+"%\n"+deftextString);
                                        }else{
                                            progressInfo.setText(deftextString);
                                        }
                                    }
                                    sleepevery.decrementAndGet();
                                }
                            });

                            // Let the UI thread catch up once too many draws are queued
                            while(sleepevery.get()>20) {

                                while(sleepevery.get()>0)try{Thread.sleep(10);}catch (Exception e){}
                            }


                        }
                        // This runs after the posting loop. Lines drawn meanwhile go straight to
                        // the map, because googlemap is already set.
                        pending_drawline = null;
                    }
                }
            }
        }).start();



        // Queued markers are drawn here on the UI thread, possibly while the line replay is still
        // running.
        if(pandingmarker!=null){
            for(MyFormula.MyMarker tiapmarker:pandingmarker){
                drawMymarker(tiapmarker);
            }
            pandingmarker=null;
        }
        googlemap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {

                // Long-press does nothing until a map file path is set, because the dialog needs
                // that path.
                if(mapfilepath!=null) {
                    MyFormula.TitikKordinat titik = new MyFormula.TitikKordinat();
                    titik.lati = latLng.latitude;
                    titik.longi = latLng.longitude;
                    Projection projection = googlemap.getProjection();
                    Point screenPosition = projection.toScreenLocation(latLng);
                    for (MyFormula.MyMarker tiapmarker : listmarker) {
                        Point pointmarker = projection.toScreenLocation(new LatLng(tiapmarker.koordinat.lati, tiapmarker.koordinat.longi));
                        // A press within the marker's label area edits that marker
                        int xrmatch = screenPosition.x - pointmarker.x;
                        int yrmatch = screenPosition.y - pointmarker.y;
                        // The hit box runs from 20 px left to 80 px right of the marker point, and
                        // from 30 px above to 10 px below it. A press 50 px right and 5 px above
                        // matches, and the first matching marker in listmarker order wins.
                        Boolean xmatch = xrmatch < 80 && xrmatch > -20;
                        Boolean ymatch = yrmatch < 10 && yrmatch > -30;
                        if (xmatch && ymatch) {
                            new DialogAddMark(act, titik, mapfilepath, OnlineMap.this, tiapmarker).show();
                            return;
                        }
                    }
                    // When no marker was hit, the dialog is opened with a null marker, to add a
                    // new one at the pressed point.
                    new DialogAddMark(act, titik, mapfilepath, OnlineMap.this, null).show();
                }
            }
        });
        loading.dismiss();

    }




    @Override
    public List<MyFormula.MyLineCancas> getListline() {
        return listline;
    }

    @Override
    public void req_invalidate() {

    }

    @Override
    public void drawMyLine(MyFormula.MyLineCancas myline) {
        listline.add(myline);
        drawLine(toLatalang(myline.from), toLatalang(myline.to));


    }

    @Override
    public void setListMarker(List<MyFormula.MyMarker> listmarkerIn) {
        if(listmarkerIn==null)return;
        for(MyFormula.MyMarker tiapmarker:listmarkerIn){
            if(!listmarker.contains(tiapmarker)){
                listmarker.add(tiapmarker);
                drawMymarker(tiapmarker);
            }


        }
    }

    @Override
    public void addMarker(MyFormula.MyMarker marker) {
        if(!listmarker.contains(marker)) {
            listmarker.add(marker);
        }
        drawMymarker(marker);
    }

    @Override
    public void removeMarker(MyFormula.MyMarker marker) {
        for(Marker tiapmarker:listgooglemapmarker){
            LatLng pos=tiapmarker.getPosition();
            Double latitude=pos.latitude;
            Double longitude=pos.longitude;
            // Matches by exact coordinate equality and removes every drawn marker at that spot.
            if(latitude.equals(marker.koordinat.lati)&&longitude.equals(marker.koordinat.longi)){
                tiapmarker.remove();
            }
        }
        listmarker.remove(marker);
    }

    @Override
    public List<MyFormula.MyMarker> getListMarker() {
        return listmarker;
    }

    @Override
    public void setListLineAnimated(List<MyFormula.MyLineCancas> line) {
        if(line==null)return;
        for(MyFormula.MyLineCancas tiapline:line){
            if(!listline.contains(tiapline)){
                drawMyLine(tiapline);
            }
        }
    }

    @Override
    public void setMapFilePath(String path){
        mapfilepath=path;
    }

    @Override
    public String getMapFilepath() {
        return mapfilepath;
    }

    @Override
    public void setTextViewProgressInfo(TextView tv,String defstring) {
        progressInfo=tv;
        deftextString=defstring;
    }
}
