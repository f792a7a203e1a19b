/*
 * Holds one small text label for a service: its name, an icon resource id, whether the text is
 * shown green and whether a picture label goes with it. Getters and setters read and write the
 * fields without checks, and the booleans stay false until set.
 */
package com.ms.chebixia.shop.http.entity.label;

/**
 * 服务文字小标签
 */
public class ServiceTxtLabel {
	
	private String name;											//标签名字
	/** 标签图片id */
	private int iconResId;
	/** 标签文字颜色是否是绿色的 */
	private boolean greenColor;
	/** 是否有图片标签 */
	private boolean havePicLabel;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIconResId() {
		return iconResId;
	}
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	public boolean isGreenColor() {
		return greenColor;
	}
	public void setGreenColor(boolean greenColor) {
		this.greenColor = greenColor;
	}
	public boolean isHavePicLabel() {
		return havePicLabel;
	}
	public void setHavePicLabel(boolean havePicLabel) {
		this.havePicLabel = havePicLabel;
	}
	@Override
	public String toString() {
		// Prints all four fields, with the icon id as a raw integer.
		return "ServiceTxtLabel [name=" + name + ", iconResId=" + iconResId
				+ ", greenColor=" + greenColor + ", havePicLabel="
				+ havePicLabel + "]";
	}
	
}
