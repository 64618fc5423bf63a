/*
 * Dialog that adds, edits or deletes one map marker and keeps the marker file in step with the
 * map. A null markersaved means add mode: the new marker goes onto the map and is appended to the
 * file as one line. With a saved marker, edit and delete rewrite the file: MapReaderAsync reads it
 * line by line, every line except the matching marker is copied to filepath+"temp", the copy
 * replaces the original, and an edited marker is appended again. A saved marker whose text is null
 * is the signal for deletion, checked both before and after the rewrite.
 */
package mydialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quavitec.AskWith;

import dorbetia.ttsberita.www.MyMaps;
import dorbetia.ttsberita.www.R;

import java.io.File;
import java.util.List;

import tools.MapReader;
import tools.MapReaderAsync;
import tools.MyFormula;
import tools.SimpleFileReader;

public class DialogAddMark extends AskWith {
	EditText koordinate_editext,text_editext;
	MyFormula.TitikKordinat koordinate;
	String filepath;
	MyMaps map;
	MyFormula.MyMarker markersaved;
	
	public DialogAddMark(Activity _act,MyFormula.TitikKordinat koordinatein,String filepathin,MyMaps mapsIn,MyFormula.MyMarker markersavedIn) {
		super(_act);
		koordinate = koordinatein;
		filepath = filepathin;
		map = mapsIn;
		markersaved = markersavedIn;
	}
	
	/**
	 * Does nothing in add mode. Deletion removes the marker from the map at once; an edit only
	 * refreshes the map, because the marker object already holds the new text.
	 */
	private void modyfiSavedMarkerInFile(){
		if(markersaved != null){
			// delete marker
			if(markersaved.text == null){
				map.removeMarker(markersaved);
			}
			// modyfi marker
			else{
				map.req_invalidate();  // harus dipanggil sebelum async
			}
			
			new MapReaderAsync(new File(filepath),act){

				@Override
				public void afterReadLine(int type) {
					if(type == MapReader.GET_MARK){
						// Any exception here, such as get(-1) on an empty list, is ignored, so the
						// current line still falls through and is copied.
						try {
							List<MyFormula.MyMarker> listmarker = getListMarker();
							// Takes the last entry of the list as the marker of the line just
							// read.
							MyFormula.MyMarker marker = listmarker.get(listmarker.size()-1);
							
							// Markers are matched by latitude and longitude only; the old text is
							// not compared, so a marker matches even after its text was edited.
							if(markersaved.koordinat.longi.equals(marker.koordinat.longi) && 
								markersaved.koordinat.lati.equals(marker.koordinat.lati)){
								// we found marker that we want to modyfi, skip that koordinate
								setFileReadInterup(MapReader.REQ_CONTINUE);
								return;
							}
						} catch (Exception e) { }
					}
					// copy every other line to a temp file that replaces the old one
					if(type == MapReader.GET_LASTINWHILE){
						SimpleFileReader.writeAppendToFile(filepath+"temp",getCurrentLine()+"\n");
					}
				}
				
				@Override
				protected Integer doInBackground(Integer... params) {
					super.doInBackground(params);
					// The original is deleted before the rename so the temp copy can take its
					// name.
					new File(filepath).delete();
					new File(filepath+"temp").renameTo(new File(filepath));
					
					// modyfi new content
					
					if(markersaved.text != null){
						// The edited marker is written back at the end of the file, so after an
						// edit it becomes the last marker line.
						saveMarkerToFile(markersaved);
						}
					return null;
				}
				
				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					// Runs on the UI thread after the rewrite finishes, so a delete closes the
					// dialog only once the file is done.
					dismiss();
				}
			}.execute(0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_addmark);
		
		koordinate_editext = (EditText) findViewById(R.id.dialogaddmark_koordinat);
		// Shown as "lati,longi", for example "-6.2,106.8".
		koordinate_editext.setText(koordinate.lati+","+koordinate.longi);
		
		text_editext = (EditText) findViewById(R.id.dialogaddmark_textmark);
		String mtitle = "Add Marker";
		if(markersaved != null){
			text_editext.setText(markersaved.text);
			mtitle = "Edit Marker";}
		((TextView) findViewById(R.id.dialogaddmark_title)).setText(mtitle);
		
		findViewById(R.id.dialogaddmark_savebut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMarker();
				dismiss();
				}
		});

		TextView delbut = (TextView) findViewById(R.id.dialogaddmark_delbut);
		if(markersaved == null){delbut.setVisibility(View.GONE);}
		else{
			delbut.setText("delete");
			delbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null text marks deletion for modyfiSavedMarkerInFile and its background step,
				// which then skip writing the marker back.
				markersaved.text = null;
				modyfiSavedMarkerInFile();
				}
			});
		}
	}
	
	private void saveMarkerToFile(MyFormula.MyMarker marker){
		// For latitude -6.2 and longitude 106.8 the line ends in "-6.2|106.8", after the two
		// MapReader markers around the text.
		String mark_content = MapReader.Mark_MapMarkerText+marker.text+MapReader.Mark_MapMarkerKoordinate+marker.koordinat.lati+"|"+marker.koordinat.longi;
		// The leading newline keeps the marker on its own line even when the file does not end
		// with one.
		SimpleFileReader.writeAppendToFile(filepath,"\n"+mark_content);
	}
	
	private void saveMarker(){
		// Newlines are removed so the marker text can't break the one-line-per-marker file format.
		String marktext = text_editext.getText().toString().replace("\n","");
		// Texts shorter than three characters, such as "ab", are rejected with a toast and nothing
		// is saved.
		if(marktext == null || marktext.length() < 3){
			Toast.makeText(act,"Text toot shor",Toast.LENGTH_SHORT).show();}
		else{
			if(markersaved != null){ 
				// Unchanged text skips the file rewrite entirely.
				if(!markersaved.text.equals(marktext)){
					markersaved.text = marktext;
					modyfiSavedMarkerInFile();
				}
			}
			else{
				MyFormula.MyMarker marker = new MyFormula.MyMarker();
				marker.koordinat = koordinate;
				marker.text = marktext;
				// A new marker needs no rewrite: it goes onto the map and is simply appended to
				// the file.
				map.addMarker(marker);
				
				saveMarkerToFile(marker);
			}
		}
	}
}
