/*
 * Plain holder for a photo selection: the selected paths, all paths, and current and maximum
 * counts. The setters store values as given, and nothing here keeps the current count within the
 * maximum or in line with the list sizes.
 */
package cn.com.dorrenex.floweridentification.data.photo;

import java.util.ArrayList;

public class PhotoSelectBean {
	private ArrayList<String> selectedPaths;
	
	private ArrayList<String> allPaths;
	
	private int currentCount;
	
	private int maxCount;

	public PhotoSelectBean() {
		
	}
	
	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public ArrayList<String> getAllPaths() {
		return allPaths;
	}

	public int getCurrentCount() {
		return currentCount;
	}
	
	public void setSelectedPaths(ArrayList<String> list) {
		this.selectedPaths = list;
	}
	
	public void setMaxCount(int count) {
		this.maxCount = count;
	}

	public void setAllPaths(ArrayList<String> allPaths) {
		this.allPaths = allPaths;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}
}
