package com.easemob.chatuidemo.pullParseProvinceCity;

import java.io.InputStream;
import java.util.List;

public interface BookParser {

	List<Province> parseProvince (InputStream is)throws Exception;
	    
	List<City> parseCity (InputStream is,String pcode,String pname)  throws Exception;  
}
