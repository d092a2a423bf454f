package com.brameria.Legaland;

public final class BuildConfig {
	  public final static boolean DEBUG = true;
	}
