/*
 * Plain holder for a list of path strings and an int position, both stored and returned as given.
 * paths is null and position is 0 until set.
 */
package cn.com.dorrenex.floweridentification.data.photo;

import java.util.ArrayList;

public class PhotoDeleteBean {
	private ArrayList<String> paths;
	
	private int position;
	
	public PhotoDeleteBean() {
		
	}

	public ArrayList<String> getPaths() {
		return paths;
	}

	public int getPosition() {
		return position;
	}

	public void setPaths(ArrayList<String> paths) {
		this.paths = paths;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
