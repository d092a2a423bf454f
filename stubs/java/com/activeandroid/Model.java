/*
 * Stand-in for ActiveAndroid Model: the superclass of the app's model classes; nothing is stored.
 */
package com.activeandroid;

public abstract class Model {

	public Model() {
	}
}
