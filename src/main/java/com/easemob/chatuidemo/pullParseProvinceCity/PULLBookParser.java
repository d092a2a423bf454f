/*
 * Reads a province/city XML stream with Android's pull parser. parseProvince turns each State
 * element into a Province. parseCity returns the City elements inside the one State whose name and
 * code both match. Attributes are read by position, with index 0 as the name and index 1 as the
 * code. Both result lists are fields, so each call on the same instance appends to what earlier
 * calls returned.
 */
package com.easemob.chatuidemo.pullParseProvinceCity;

import com.brameria.Legaland.pullParseProvinceCity.City;
import com.brameria.Legaland.pullParseProvinceCity.Province;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PULLBookParser implements BookParser {
	private List<Province> provinceBeans=new ArrayList<Province>();
	private List<City> cityBeans=new ArrayList<City>();
   		   
	public List<Province> parseProvince(InputStream is) throws Exception {

		XmlPullParser parser = Xml.newPullParser();
	    parser.setInput(is, "UTF-8");
	    int eventType = parser.getEventType();
	    Province province = null;  
	   

	    // Steps through the stream event by event until END_DOCUMENT; only the start tags of State
	    // elements produce entries.
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	        switch (eventType) {

	           
	            case XmlPullParser.START_TAG:
	                if (parser.getName().equals("State")) { 
	                	province = new Province();
	                	// A State element with fewer than two attributes makes getAttributeValue
	                	// throw, which ends the parse with an exception.
	                	String name = parser.getAttributeValue(0);
	                	String code = parser.getAttributeValue(1);
                		province.setName(name);
             			province.setCode(code);
             			provinceBeans.add(province);	 
	                } 
	                break;

	            case XmlPullParser.END_TAG:               
	                break;
	        }
	     
	        eventType = parser.next();                
	    }
	    
	    return provinceBeans;
	    
	}

	@Override
	public List<City> parseCity(InputStream is, String pcode,
			String pname) throws Exception {
		
		XmlPullParser parser = Xml.newPullParser();
	    parser.setInput(is, "UTF-8");
	    int eventType = parser.getEventType();
	    City city = null;  
	    // True only between the start tag and the end tag of the matching State, so only its City
	    // children are collected.
	    boolean isGos = false;

	    while (eventType != XmlPullParser.END_DOCUMENT) {
	        switch (eventType) {

	            case XmlPullParser.START_TAG:
	                if (parser.getName().equals("State")) { 
	                	// Both values must match: a State whose code equals pcode but whose name
	                	// differs from pname contributes no cities.
	                	if(parser.getAttributeValue(1).equals(pcode)&&parser.getAttributeValue(0).equals(pname)){
	                		isGos=true;
	                	}
	                }
	                if(isGos){
	                	if (parser.getName().equals("City")) {
	                		city = new City();
		                	String name = parser.getAttributeValue(0);
		                	String code = parser.getAttributeValue(1);
		                	city.setName(name);
		                	city.setCode(code);
		                	cityBeans.add(city);	                	
		                }
	                }
	                break;
	            case XmlPullParser.END_TAG:
	                // The end of any State element clears the flag, so cities after it are ignored
	                // until another match.
	                if (parser.getName().equals("State")) { 
	                	isGos=false;
	                }	                
	                break;
	        }
	     
	        eventType = parser.next();                
	    }
	    
	    return cityBeans;
	    
	}
	
	

}
