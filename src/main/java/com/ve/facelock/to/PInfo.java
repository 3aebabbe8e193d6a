/*
 * A plain mutable record of one app's display and identity fields; the tests fill pname with
 * package names and look stored apps up by it.
 */
package com.ve.facelock.to;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the protect list shows and stores it.
 */
public class PInfo {
	/**
	 * Text fields start as empty strings and the version code as 0, not null.
	 */
	public String appname = "";
	public String pname = "";
	public String versionName = "";
	public int versionCode = 0;
	public Drawable icon;
	/**
	 * True when the app is marked as protected in the list.
	 */
	public boolean isChecked = false;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
