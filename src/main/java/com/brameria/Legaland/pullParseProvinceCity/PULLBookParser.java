/*
 * Reads provinces and their cities from a UTF-8 XML stream with Android's pull parser, taking each
 * State or City element's first attribute as the name and its second as the code. Results go into
 * list fields that live as long as the parser object, so each call appends to and returns the same
 * list.
 */
package com.brameria.Legaland.pullParseProvinceCity;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PULLBookParser implements BookParser {
	private List<Province> provinceBeans = new ArrayList<Province>();
	private List<City> cityBeans = new ArrayList<City>();

	@Override
	public List<Province> parseProvince(InputStream is) throws Exception {

		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(is, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (xmlPullParser.getName().equals("State")) {
					Province province = new Province();
					// Attributes are read by position, so the XML must put the name before the
					// code.
					String text = xmlPullParser.getAttributeValue(0);
					String code = xmlPullParser.getAttributeValue(1);
					province.setName(text);
					province.setCode(code);
					provinceBeans.add(province);

				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		return provinceBeans;
	}

	@Override
	public List<City> parseCity(InputStream is, String pcode, String pname)
			throws Exception {

		// Set at the State start tag whose code and name both match and cleared at any State end
		// tag, so only City tags inside that State are kept; with State A holding City X and then
		// State B holding City Y, asking for A returns X only.
		boolean isGos = false;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(is, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (xmlPullParser.getName().equals("State")
						&& xmlPullParser.getAttributeValue(1).equals(pcode)
						&& xmlPullParser.getAttributeValue(0).equals(pname)) {
					isGos = true;
				}
				if (isGos && xmlPullParser.getName().equals("City")) {
					City city = new City();
					String text = xmlPullParser.getAttributeValue(0);
					String code = xmlPullParser.getAttributeValue(1);
					city.setName(text);
					city.setCode(code);
					cityBeans.add(city);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xmlPullParser.getName().equals("State")) {
					isGos = false;
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		return cityBeans;
	}

}
