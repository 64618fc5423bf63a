/*
 * Dialog that saves a track map as a file in the tracsmap folder under a title the user types.
 * Content either comes from a string passed in, whose title line is split off to prefill the
 * field, or is read from contentfile when saving. On save, SaveAsync writes a title line followed
 * by the content to a file named after the title, then passes the collected error text to
 * afterSave, and the dialog closes only if afterSave returns true.
 */
package mydialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import quavitec.AskWith_loading;

import java.io.File;

import tools.MapReader;
import tools.Pclass_fileAccess;
import tools.SimpleFileReader;

public abstract class DialogSaveCatatJejak extends DialogEditText {
	/**
	 * ImportMapDialog lists files from this same folder.
	 */
	public static String FolderSaveName = "tracsmap",FileMapEXT="gpsmytracks";
	String titlefile,content = null;
	File foldersave,contentfile;

	public DialogSaveCatatJejak(Activity _act,File contentfilein,String contentIn) {
		super(_act);
		contentfile = contentfilein;
		foldersave = new File(Pclass_fileAccess.mainfile(act),FolderSaveName);
		Pclass_fileAccess.prepareFolder(foldersave.getAbsolutePath());
		// Runs before onCreate, so a title found in the content is ready to prefill the field.
		if(contentIn != null)setContent(contentIn);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(titlefile != null)getEditText().setText(titlefile);
	}

	private void setContent(String contentIn) {
		// Every line starting with MARK_TITLE is removed and the last one wins as the title; all
		// other lines are kept, each followed by a newline.
		String[] splited = contentIn.split("\\n");
		String cleancontent = "";
		for (String str : splited) {
			if(str.startsWith(MapReader.MARK_TITLE)){
				titlefile = str.replace(MapReader.MARK_TITLE,"");
			}
			else{
				cleancontent += str+"\n";
			}
		}
		content = cleancontent;
	}

	@Override
	public void clickSave(EditText editext) {
		String titlefile = editext.getText().toString();
		// Titles shorter than five characters, such as "trip", are rejected.
		if(titlefile.length() < 5 ){
			Toast.makeText(act, "Title too short", Toast.LENGTH_LONG).show();
		}
		else{
			new SaveAsync().costumExec(titlefile);
		}
	}
	
	public abstract Boolean afterSave(String error);

	class SaveAsync extends AsyncTask<String, String, String>{
		/**
		 * Errors are collected as text; an empty string reaching afterSave means the file was
		 * written.
		 */
		String  filesaved_errro = "";
		AskWith_loading loading = new AskWith_loading(act,"loading", true);
		
			
		public void costumExec(String title) {
			// Stores the typed title in the outer field that doInBackground reads.
			titlefile = title;
			execute("");
		}
		
		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			if(titlefile == null){
				filesaved_errro = filesaved_errro + "title null\n";
			}
			else{
				// A content file, when given, is read at save time and replaces any content set
				// from the string.
				if(contentfile != null)content = SimpleFileReader.read(contentfile.getAbsolutePath());
				if(content == null){
					filesaved_errro = "content null\n";
					}
				else{
					String contentwithtitle = MapReader.MARK_TITLE + titlefile+"\n" + content; 
					
					// Every character that is not a letter or digit becomes "_".
					// For example, "my trip 1" becomes "my_trip_1.gpsmytracks".
					String filename = titlefile.replaceAll("[^a-zA-Z0-9]","_") + "."+FileMapEXT;
					File filetosave = new File(foldersave,filename);
					// An existing file is never overwritten; the user must pick a different title.
					if(filetosave.exists()){
						filesaved_errro = "file already exists, use another title\n";}
					else{SimpleFileReader.writeToFile(filetosave.getAbsolutePath(), contentwithtitle);}
					}
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			loading.dismiss();
			if(afterSave(filesaved_errro)){
				dismiss();
			}
		}
	}
}
