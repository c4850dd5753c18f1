/*
 * One key/value pair sent from page script, whose string value can be probed for a type so that
 * callers such as JSApp can store it as a typed Bundle extra.
 */
package XWebView.Object.JS;

import General.System.MyTextUtils;

import java.util.ArrayList;

public class JSParams{
	public String key="";
	public String value="";
	
	public boolean isBoolean(){
		return (!MyTextUtils.isEmpty(value)&&(value.toLowerCase().equals("false")||value.toLowerCase().equals("true")));
	}
	public boolean isInteger(){
		boolean isInt = false;
		try {
			Integer.parseInt(value);
			isInt = true;
		} catch (Exception e) {
		}
		return isInt;
	}
	public boolean isLong(){
		boolean isLong = false;
		try {
			Long.parseLong(value);
			isLong = true;
		} catch (Exception e) {
		}
		return isLong;
	}
	
	/**
	 * A decimal point is required, so "3" is not a float even though it parses, and "1e5" is
	 * rejected for the same reason.
	 */
	public boolean isFloat(){
		boolean isFloat=false;
		try { 
			Float.parseFloat(value);
			if(value.contains(".")){
				isFloat=true;
			}
		} catch(Exception e) { 
		}
		return isFloat;
	}
	
	public boolean isDouble(){
		boolean isDouble=false;
		try { 
			Double.parseDouble(value);
			if(value.contains(".")){
				isDouble=true;
			}
		} catch(Exception e) { 
		}
		return isDouble;
	}
	
	public boolean isNumber(){
		return isInteger()||isDouble();
	}
	
	/**
	 * True only when splitting on | gives at least two parts: "a|b" qualifies, but "a|" does not,
	 * because trailing empty parts are dropped.
	 */
	public boolean isArrary(){
		boolean isArrary = false;
		if(value.indexOf("|")!=-1){
			String [] mList=value.split("\\|");
			if(mList!=null&&mList.length>1){
				isArrary = true;
			}
		}
		return isArrary;
	}
	
	/**
	 * Uses the same split, so "a||b" gives a, an empty string and b.
	 */
	public ArrayList<String> getArrayList(){
		ArrayList<String> mValue=new ArrayList<String>();
		String [] list=value.split("\\|");
		for(int i=0;i<list.length;i++){
			mValue.add(list[i]);
		}
		return mValue;
	}
}
