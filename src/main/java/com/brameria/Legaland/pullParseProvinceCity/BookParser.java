/*
 * Contract for reading provinces, and the cities of one province matched by code and name, from an
 * input stream.
 */
package com.brameria.Legaland.pullParseProvinceCity;

import java.io.InputStream;
import java.util.List;

public interface BookParser {
	  public List<Province> parseProvince(InputStream is) throws Exception; 
	  public List<City> parseCity(InputStream is,String pcode,String pname) throws Exception; 
}
