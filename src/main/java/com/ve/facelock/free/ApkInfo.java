package com.ve.facelock.free;

import android.content.pm.PackageInfo;

import com.ve.facelock.to.PInfo;

/**
 * An installed app together with the package information it was read from.
 */
public class ApkInfo extends PInfo {
	/**
	 * The package information this entry was read from, set through setP.
	 */
	private PackageInfo p;

	public void setP(PackageInfo p) {
		this.p = p;
	}
}
