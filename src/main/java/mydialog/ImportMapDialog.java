/*
 * Lists the saved map files in the tracsmap folder and, when one is tapped, appends its lines,
 * minus title lines, to filecatat in a background task, then closes and tells the optional
 * Callback.
 */
package mydialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import quavitec.AskWith;
import quavitec.AskWith_loading;

import dorbetia.ttsberita.www.R;

import java.io.File;

import tools.MapReader;
import tools.Pclass_fileAccess;
import tools.SimpleFileReader;

import uihelper.ListVewFileMapAdp;

public class ImportMapDialog extends AskWith {
	File foldermap,filecatat;
	Callback callback;
	
	public ImportMapDialog(Activity _act,File filecatatIn) {
		super(_act);
		filecatat = filecatatIn;
		// Same folder DialogSaveCatatJejak writes to, so maps saved there show up in this list.
		foldermap = new File(Pclass_fileAccess.mainfile(act),DialogSaveCatatJejak.FolderSaveName);
		Pclass_fileAccess.prepareFolder(foldermap.getAbsolutePath());
	}
	
	public void setCallback(Callback callIn){
		 callback = callIn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogimport);
		ListView listviewmapfile = (ListView)findViewById(R.id.dialogimpor_listview);
		
		final ListVewFileMapAdp listmap = new ListVewFileMapAdp(act,listviewmapfile);
		// The adapter reports each row view with its map file through setClick, where the row gets
		// its tap handler.
		listmap.scanefile(foldermap, new ListVewFileMapAdp.CallbackView() {
			@Override
			public void setClick(View view, ListVewFileMapAdp.RawMaps rawmap) {
				view.setOnClickListener(new MapClick(rawmap));
			}
		});
	}
	
	class MapClick implements View.OnClickListener{
		ListVewFileMapAdp.RawMaps rawmaps;
		public MapClick(ListVewFileMapAdp.RawMaps rm) {
			rawmaps = rm;
		}
		@Override
		public void onClick(View v) {
			// Each tap starts its own import task.
			new AppendMapfile(rawmaps.file).execute(0);
		}
	}
	
	class AppendMapfile extends AsyncTask<Integer, Integer, Integer>{
		File maptoimport;
		AskWith_loading loading = new AskWith_loading(act, "importing maps",true);
		public AppendMapfile(File maptoimportIn) {
			maptoimport = maptoimportIn;
		}
		@Override
		protected void onPreExecute() {
			loading.show();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			// Read or write failures are swallowed, so the dialog still closes and the callback
			// still runs.
			try {
				String mapstring = SimpleFileReader.read(maptoimport.getAbsolutePath());
				if(mapstring != null){
					String[] split = mapstring.split("\\n");
					String cleancontent = "";
					// Title lines are dropped so the target keeps a single title, and each kept
					// line is prefixed with a newline, so the appended block starts on a new line.
					for (String str : split) {
						if(str.startsWith(MapReader.MARK_TITLE)){}
						else{cleancontent += "\n"+str;}
					}
					SimpleFileReader.writeAppendToFile(filecatat.getAbsolutePath(), cleancontent);
					}
				} catch (Exception e) { }
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			loading.dismiss();
			dismiss();
			// The callback is optional; without one the import just ends.
			if(callback != null)callback.afterImport();
		}
	}
	
	public interface Callback{
		public void afterImport();
	}
}
