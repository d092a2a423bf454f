/*
 * Activity that holds a BookParser and a province list; its onCreate only runs the base Activity
 * setup, sets no layout and starts no parsing.
 */
package com.easemob.chatuidemo.pullParseProvinceCity;

import com.brameria.Legaland.pullParseProvinceCity.Province;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends Activity {
    
    private static final String TAG = "XML";  
    private TextView textView = null;  
    private Button  readBtn = null;  
    private Button writeBtn = null;     
    
    private BookParser parser;
    private List<Province> booksList;  
 
   
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
    }

        
    

}
