package com.zalbenia.model;

/**
 * One side menu entry: its label, its normal and highlighted icons, and whether it is the
 * selected entry.
 */
public class SideMenuModel {

	public String name;
	public int icon, iconClicked;
	public boolean clicked;

	public SideMenuModel(String name, int icon, int iconClicked, boolean clicked) {
		super();
		this.name = name;
		this.icon = icon;
		this.iconClicked = iconClicked;
		this.clicked = clicked;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public int getIconClicked() {
		return iconClicked;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

}
