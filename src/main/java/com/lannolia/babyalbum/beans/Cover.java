/*
 * Holds a cover's title and stage label, plus an enabled flag that stays false until setEnabled is
 * called.
 */
package com.lannolia.babyalbum.beans;

public class Cover {
	private String title;
	private String stageLabel;
	private boolean  enabled=false;
	public String getStageLabel() {
		return stageLabel;
	}
	public void setStageLabel(String stageLabel) {
		this.stageLabel = stageLabel;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public String getTitle() {
		return title;
	}
	
}
