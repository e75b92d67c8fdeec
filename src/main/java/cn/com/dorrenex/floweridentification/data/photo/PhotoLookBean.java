/*
 * Plain holder for a list of path strings, an int position and an enabled flag, all stored and
 * returned as given. Until the setters run they hold null, 0 and false.
 */
package cn.com.dorrenex.floweridentification.data.photo;

import java.util.ArrayList;

public class PhotoLookBean {
	private ArrayList<String> paths;
	
	private int position;
	
	private boolean enabled;
	
	public PhotoLookBean() {
		
	}

	public ArrayList<String> getPaths() {
		return paths;
	}

	public int getPosition() {
		return position;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setPaths(ArrayList<String> paths) {
		this.paths = paths;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
