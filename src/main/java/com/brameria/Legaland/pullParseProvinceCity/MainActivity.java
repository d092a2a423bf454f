/*
 * Activity whose onCreate only calls the superclass and sets no content view, so launching it
 * shows an empty window.
 */
package com.brameria.Legaland.pullParseProvinceCity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends Activity {
	private List<com.brameria.Legaland.pullParseProvinceCity.Province> booksList;
	private TextView textView = null;    
    private Button readBtn    = null;   
    private Button writeBtn   = null;   
    private final static String TAG = "XML";   
    /**Called when the activity is first created. */    
    @Override    
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
    } 
   /**
    * Typed against the BookParser interface, so any implementation such as PULLBookParser can be
    * held here.
    */
   private  BookParser parser;

}
