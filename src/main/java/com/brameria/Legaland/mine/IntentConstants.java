/*
 * Holds the intent extra key for passing a current image position.
 */
package com.brameria.Legaland.mine;

public class IntentConstants {

	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
}
