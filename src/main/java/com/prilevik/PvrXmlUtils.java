/*
 * Reads an XML file whose root element is hidden-packages and builds a map from each country
 * element's countryCode attribute to a Country holding the packagename attributes of the item
 * elements inside it. The file is checked for existence and readability, then walked once with a
 * pull parser. An outer loop over the root's descendants finds country tags, and a nested loop
 * collects items until that country's end tag. Returns null when the file is missing, unreadable,
 * has no tags or has a different root, and returns the partly filled map when parsing fails
 * midway.
 */
package com.prilevik;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PvrXmlUtils {
	private static final String TAG = "PvrXmlUtils";
	private static final String XML_TAG_COUNTRY = "country";
	private static final String XML_ATTR_COUNTRY_CODE = "countryCode";
	private static final String XML_TAG_ITEM = "item";
	private static final String XML_ATTR_PACKAGE_NAME = "packagename";
	/**
	 * A repeated countryCode replaces the earlier entry. A country without the attribute is stored
	 * under a null key, and an item without packagename adds null to its list.
	 */
	public static HashMap<String, Country> parseHiddenPackageConfigFile(String configFile){
		HashMap<String, Country> hashMap = new HashMap<String, Country>();
		File file = new File(configFile);
		 if (!file.exists()) {
	        	Log.w(TAG, "File "+configFile+" do not exists.");
	        	return null;
	    }else {
			if (!file.canRead()){
				Log.w(TAG, "Please make sure you have right access to file "+configFile) ;
				return null;
			}
		}
		FileInputStream stream = null;
		try {

            stream = new FileInputStream(file);

            XmlPullParser parser = Xml.newPullParser();
            // A null encoding leaves the parser to work out the encoding itself.
            parser.setInput(stream, null);

            int type;
            // 跳到第一個起始標籤
            while ((type=parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                ;
            }

            if (type != XmlPullParser.START_TAG) {
                Log.w(TAG, " file does not have start tag");
                return null;
            }

            String rootTag =parser.getName();
            if(!("hidden-packages".equals(rootTag))){
                Log.w(TAG, "hidden-package file does not start with 'hidden-packages'");
                return null;
            }
            
            // The root sits at depth 1, so this loop ends on the first END_TAG at depth 1 or less,
            // which is the root's own end tag.
            int outerDepth = parser.getDepth();
            while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG
                            || parser.getDepth() > outerDepth)) {
                if (type == XmlPullParser.END_TAG
                        || type == XmlPullParser.TEXT) {
                    continue;
                }

                String name = parser.getName();
                // Country tags match at any depth under the root, not only as direct children.
                // Other tags are skipped, but their children are still visited.
                if (name.equals(XML_TAG_COUNTRY)) { 
                	// For <country><item/></country>, country is at depth 2 and item at depth 3.
                	// The item's END_TAG (depth 3) keeps the loop going, and the country's END_TAG
                	// (depth 2) stops it. Items nested anywhere below the country are collected.
                	int outerDepthCountry = parser.getDepth();
                    String countryCode = parser.getAttributeValue(null, XML_ATTR_COUNTRY_CODE);
                    ArrayList<String> itemMap = new ArrayList<String>();
                    while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
    	                    && (type != XmlPullParser.END_TAG
    	                            || parser.getDepth() > outerDepthCountry)) {
    	                if (type == XmlPullParser.END_TAG
    	                        || type == XmlPullParser.TEXT) {
    	                    continue;
    	                }
    	            	
    	                String countryName = parser.getName();
    	                if (countryName.equals(XML_TAG_ITEM)) {
    	                	itemMap.add(parser.getAttributeValue(null, XML_ATTR_PACKAGE_NAME));
    					}
    	                
    	            }
                	Country country = new Country(countryCode, itemMap);
                	hashMap.put(countryCode, country);
                	Log.v(TAG,"country.countryCode:"+country.getCountryCode());
                	for (int i=0;i<country.getHiddenAppList().size();i++){
                		Log.v(TAG,"country.getHiddenAppList:"+country.getHiddenAppList().get(i));
                	}
                } 
            }
            
        } catch (XmlPullParserException e) {
            Log.w(TAG, "Error reading apps file ", e);
            // A country is added only after its inner loop finishes, so the map returned here
            // holds the countries completed before the error.
            return hashMap;
        } catch (IOException e) {
            Log.w(TAG, "Error reading apps file ", e);
            return hashMap;
        } catch (Exception e) {
            Log.w(TAG, "Error reading apps file ", e);
            return hashMap;
        } finally {
            // Close failures are ignored so they cannot change the method's result.
            try {
                if (stream != null) {
                	stream.close();
                }
            } catch (IOException e) {
            }
        }
       
		return hashMap;
	}
}
