/*
 * Lists the installed apps with a checkbox each and keeps the checked ones in the stored "protect"
 * table. On create, prepareAppList reads the stored packages as a map keyed by package name. It
 * then gathers installed apps sorted by label, marks as checked each one whose package name is in
 * that map, and binds them to the list. Clicking a checkbox updates the row's PInfo, inserts or
 * deletes that package through CRUDManager, then reloads the whole stored set into
 * Session.protectApps.
 */
package com.ve.facelock.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ve.facelock.to.PInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppList extends Activity {
  

    private static String TAG = AppList.class.getSimpleName();
    
    private final String titleStr = "Protect Apps";
    private AppArrayAdapter adapter;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        setContentView(R.layout.activity_app_list);
        prepareAppList();
    }
  
    public void prepareAppList(){
    	// getApps opens and closes the database itself, so no connection stays open while the list
    	// is built.
    	Map<String , PInfo> models = CRUDManager.instance(this).getApps();
    	
        // Passing false drops packages whose version name is null, and the list comes back sorted
        // by label.
        List<PInfo> apps = getInstalledApps(false);

        for(PInfo app:apps){
        	// Only the package name is compared, so an app stays checked even if its label changed
        	// since it was stored.
        	app.setIsChecked(models.containsKey(app.getPname()));
        }

        final ListView lv = (ListView) findViewById(R.id.app_list);
        adapter = new AppArrayAdapter(this, apps);
        lv.setAdapter(adapter);
      
      
    }
  
    // packages without a version name are skipped unless getSysPackages is set
    private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();        
        // Each kept package has its label and icon loaded here, so this work grows with the number
        // of installed packages and runs before the list appears.
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for(int i=0;i<packs.size();i++) {
            PackageInfo p = packs.get(i);
            if ((!getSysPackages) && (p.versionName == null)) {
                continue ;
            }
            PInfo newInfo = new PInfo();
            newInfo.appname = p.applicationInfo.loadLabel(getPackageManager()).toString();
            newInfo.pname = p.packageName;
            newInfo.versionName = p.versionName;
            newInfo.versionCode = p.versionCode;
            newInfo.icon = p.applicationInfo.loadIcon(getPackageManager());
            res.add(newInfo);
        }
        // The sort runs once on the finished list, so rows show in label order from the first
        // draw.
        Collections.sort(res, new AppComparator());
        return res; 
    }
    
    /**
     * The image must be a BitmapDrawable or the cast throws; the result is always 40 by 40 pixels,
     * with no filtering and no kept aspect ratio.
     */
    public  Drawable resize(Drawable image) {
	    Bitmap b = ((BitmapDrawable)image).getBitmap();
	    Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 40, 40, false);
	    return new BitmapDrawable(bitmapResized);

	}
    
    class AppComparator implements Comparator<PInfo> {

    	@Override
        public int compare(PInfo left, PInfo right) {
        	// When either label is null the result stays 0, so such an entry ties with every other
        	// entry and keeps no defined place.
        	int ret =0 ;
        	 if(left.appname != null && right.appname != null) {
				ret = left.appname.compareTo(right.appname);
        	 }
			return ret;
        }
    }
    

	@Override
	public void onBackPressed() {
		AppList.this.finish();
		super.onBackPressed();
	}
	


	/**
	 * The adapter shares the activity's list, so checkbox clicks change the same PInfo objects
	 * that later rows are drawn from.
	 */
	public class AppArrayAdapter extends ArrayAdapter<PInfo> {
		private final Context context;
		private final List<PInfo> values;
	 
		public AppArrayAdapter(Context context, List<PInfo> values) {
			super(context, R.layout.app_row, values);
			this.context = context;
			this.values = values;
		}
	
		/**
		 * Each call inflates a fresh row and ignores convertView, which is what the ViewHolder
		 * lint suppression covers.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.app_row, parent, false);
			TextView tv_name = (TextView) rowView.findViewById(R.id.app_list_name);
			ImageView iv_icon = (ImageView) rowView.findViewById(R.id.app_list_icon);
			final CheckBox cb = (CheckBox) rowView.findViewById(R.id.app_list_cb);
			
			tv_name.setText(values.get(position).appname);
			iv_icon.setImageDrawable(values.get(position).icon);
			// The box takes its state from the model rather than the recycled view, so a row drawn
			// again after scrolling still shows the stored choice.
			cb.setChecked(values.get(position).isChecked);
			cb.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						CheckBox cb = ((CheckBox) v);
						// By the time onClick runs the box has already toggled, so unchecked here
						// means the user just cleared it.
						if(cb.isChecked() == false){
							values.get(position).setIsChecked(false);
							
							cb.setChecked(false);
							
							// Rows are deleted by package name, so every stored row for that
							// package goes, duplicates included.
							CRUDManager.instance(AppList.this).deleteApp(values.get(position));
							
							Log.e(TAG," "+" success removed");
						}else{
							values.get(position).setIsChecked(true);
							
							cb.setChecked(values.get(position).isChecked);
							
							CRUDManager.instance(AppList.this).insertApp(values.get(position));
				  			
							Log.e(TAG," "+" success added");
						}
						
						// The shared set is reread from the database instead of being edited in
						// place, so it matches the table even after duplicate inserts.
						Session.protectApps = CRUDManager.instance(AppList.this).getApps();
						
						Log.e(TAG," "+" total protect apps size : "+Session.protectApps.size());
				}
			});
			return rowView;
		}
	}


}
