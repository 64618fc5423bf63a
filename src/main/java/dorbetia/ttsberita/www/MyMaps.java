/*
 * Common contract for map views, letting F_SavedMapsView swap one map for another and move its
 * center, position mark, track lines, markers, file path and distance text across. OfflineMap is
 * one implementation; getView supplies the view to insert into a layout.
 */
package dorbetia.ttsberita.www;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tools.MyFormula;

public interface MyMaps {

	void setCenterLocation(MyFormula.TitikKordinat t);

	void setMyLocation(MyFormula.TitikKordinat t);

	int getType();

	View getView(ViewGroup parent);

	List<MyFormula.MyLineCancas> getListline();

	MyFormula.TitikKordinat getCenterKordinate();

	void drawMyLine(MyFormula.MyLineCancas myline);

	void destroy();

	void req_invalidate();

	void setMapFilePath(String path);

	void setListMarker(List<MyFormula.MyMarker> listmarkerIn);

	void addMarker(MyFormula.MyMarker marker);

	void removeMarker(MyFormula.MyMarker marker);

	List<MyFormula.MyMarker> getListMarker();

	void setListLineAnimated(List<MyFormula.MyLineCancas> line);

	String getMapFilepath();

	void setTextViewProgressInfo(TextView tv, String deftext);

}
