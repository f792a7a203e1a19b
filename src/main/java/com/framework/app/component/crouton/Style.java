package com.framework.app.component.crouton;

/**
 * The look of a Crouton: its background colour.
 */
public class Style {

	public static final Style ALERT = new Style(0xFFCC0000);

	final int backgroundColor;

	private Style(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
