/*
 * Lists saved map files from a folder under the app's main storage. Each row opens a menu to open,
 * share, save as or delete that file, and a top menu can create a map from pasted text or copy one
 * in with a file picker. defFilePicker and defFileSave are created in onCreateView with this
 * fragment as host, and the fragment forwards activity and permission results to both. After a
 * delete, an import or a text map save, scaneFile reloads the list and binds a fresh MenuLinear to
 * each row.
 */
package dorbetia.ttsberita.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import quavitec.AskWith_Button;

import filepicker.DefFilePicker;
import filepicker.DefFileSave;

import java.io.File;

import mydialog.DialogEditTextLarge;
import mydialog.DialogSaveCatatJejak;
import mydialog.MenuDialog;

import tools.Pclass_fileAccess;
import tools.ShareTools;

import ui_helper.GoTools;

import uihelper.AwesomeButton;
import uihelper.ListVewFileMapAdp;

public class F_ListMaps extends Fragment
{
	View rootview;
	LinearLayout buttoncontainer;
	ListVewFileMapAdp listmap;
	File foldermaps;
	Activity act;
	DefFilePicker defFilePicker;
	DefFileSave defFileSave;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootview = inflater.inflate(R.layout.listmap, container, false);
		buttoncontainer =(LinearLayout) rootview.findViewById(R.id.listmap_buttoncontainer);
		act = getActivity();
		defFilePicker = new DefFilePicker(act, this);
		defFileSave = new DefFileSave(act, this);
		startContent();
		return rootview;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both helpers receive every result; the fragment does not filter by request code itself.
		defFilePicker.onActivityResult(requestCode, resultCode, data);
		defFileSave.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
		{
		defFilePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
		defFileSave.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	private void startContent()
	{
		// Without an activity nothing is built and listmap stays null.
		if (act != null)
		{
			AwesomeButton but_menu = AwesomeButton.create(act, "e608_25", "Menu");
			buttoncontainer.addView(but_menu);
			but_menu.setOnClickListener(new MenuDdialogList(act));
			// Folder is mainfile(act)/FolderSaveName, the same folder name DialogSaveCatatJejak
			// uses; prepareFolder runs before the scan.
			foldermaps = new File(Pclass_fileAccess.mainfile(act), DialogSaveCatatJejak.FolderSaveName);
			Pclass_fileAccess.prepareFolder(foldermaps.getAbsolutePath());
			ListView listviewmapfile=(ListView)rootview.findViewById(R.id.listmap_listview);
			listmap = new ListVewFileMapAdp(act, listviewmapfile);
			scaneFile();
		}
	}

	private void scaneFile()
	{
		// For each row view the adapter hands back, a new MenuLinear for that file is set as its
		// click listener.
		listmap.scanefile(foldermaps, new ListVewFileMapAdp.CallbackView()
			{


				@Override
				public void setClick(View view, ListVewFileMapAdp.RawMaps rawmap)
					{
					view.setOnClickListener(new MenuLinear(act, rawmap));
					}
			});

	}

	public static GoTools.GoHelper gohelper(Activity act)
	{
		return new GoTools.GoHelperWithFragmentTools(act)
		{
			public void togo(Boolean savetohst)
			{

				if (ftools != null)
				{
					Fragment f=new F_ListMaps();
					ftools.addFragment(f, savetohst);
					// The title is set here, after the fragment is added, not in onCreateView.
					bact.setTitle("List Maps");
				}
			}
		};
	}

	/**
	 * Per-file menu; it is its own click listener, so tapping a row shows it.
	 */
	class MenuLinear extends MenuDialog implements View.OnClickListener
		{
			ListVewFileMapAdp.RawMaps rawmaps;

			public MenuLinear(Activity _act, ListVewFileMapAdp.RawMaps rawmapsin)
				{
				super(_act);
				rawmaps = rawmapsin;
				}

			@Override
			protected void onCreate(Bundle savedInstanceState)
				{
				super.onCreate(savedInstanceState);
				this.createChildMenu("Open", "e600_25", new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
							{
							// Opens the file in F_SavedMapsView with savetohst true.
							F_SavedMapsView.gohelper(act, rawmaps.file.getAbsolutePath()).togo(true);
							dismiss();
							}
					});
				this.createChildMenu("Send Map", "e60c_25", new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
							{
							ShareTools.shareFile(act, rawmaps.file);
							dismiss();
							}
					});
				createChildMenu("Save as", "e60c_25", new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
							{
							dismiss();
							// The chosen target arrives later through onActivityResult, which
							// forwards to defFileSave.
							defFileSave.openToSave(rawmaps.file.getAbsolutePath());
							}
					});
				createChildMenu("Delete", "e60f_25", new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
							{
							// Asks for confirmation; only a true answer deletes the file and
							// rescans the folder. The menu is dismissed right away while the
							// question stays open.
							new AskWith_Button(act){{title="Are you sure want to delete this file?";}

									@Override
									public void listen(Boolean which)
										{
										if(which)
											{
											rawmaps.file.delete();
											scaneFile();
											}
										}
								}.show();
							dismiss();
							}
					});
				}

			@Override
			public void onClick(View v)
				{
				show();
				}
		}

	class MenuDdialogList extends MenuDialog implements View.OnClickListener
	{

		public MenuDdialogList(Activity _act)
			{
			super(_act);
			}

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
			super.onCreate(savedInstanceState);
			createChildMenu("Create Map From Text", "e606_25", new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
						{
						dismiss();
						new CreateMapFromtext(act).show();
						}
				});
			createChildMenu("Add Map From file", "e606_25", new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
						{
						dismiss();
						// afterCopy rescans so the copied file shows up; errors are shown as a
						// long toast.
						defFilePicker.open(new DefFilePicker.DefFilePickeCallback()
							{

								@Override
								public void afterCopy()
									{
									scaneFile();
									}

								@Override
								public void onError(String errorMsg)
									{
									Toast.makeText(act, errorMsg, Toast.LENGTH_LONG).show();
									}
							});

					}
			});
		}

		@Override
		public void onClick(View v)
		{
			show();
		}

	}
	/**
	 * Dialog for typing map text; text shorter than 10 characters is rejected with "Text error",
	 * e.g. 9 characters.
	 */
	class CreateMapFromtext extends DialogEditTextLarge
		{

			public CreateMapFromtext(Activity _act)
				{
				super(_act);
				}

			@Override
			public void save(EditText editext)
				{
				if(editext!=null)
					{
					String text =editext.getText().toString();
					if(text!=null&&text.length()>=10)
						{
						// Passes null as the file and the typed text as content. Here an error
						// longer than 4 characters is failure; DialogSaveMap uses more than 3.
						new DialogSaveCatatJejak(act, null, text){
							@Override
							public Boolean afterSave(String error)
								{
								if(error!=null&&error.length()>4)
									{
									Toast.makeText(act,error,Toast.LENGTH_SHORT).show();
									return false;
									}
								else
									{
									// On success the text editor closes too and the list is
									// rescanned to include the new file.
									CreateMapFromtext.this.dismiss();
									scaneFile();
									return true;
									}
								}
						}.show();
						}
					else
						{
						Toast.makeText(act,"Text error",Toast.LENGTH_SHORT).show();
						}

					}
				}
		}
			
	}
