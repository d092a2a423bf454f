/*
 * Contract for reading provinces and cities from an XML stream, where parseCity selects one
 * province by code and name.
 */
package com.easemob.chatuidemo.pullParseProvinceCity;

import com.brameria.Legaland.pullParseProvinceCity.City;
import com.brameria.Legaland.pullParseProvinceCity.Province;
import java.io.InputStream;
import java.util.List;

public interface BookParser {

	List<Province> parseProvince (InputStream is)throws Exception;
	    
	List<City> parseCity (InputStream is,String pcode,String pname)  throws Exception;  
}
