/*
 * Registry of bridge classes: FORMAT starts with three entries, and updateJSClass lets a
 * JSListener subclass take the place of its registered parent.
 */
package XWebView.Object.JS;

import DalviNor.DalviNor_2;

import XWebView.Object.JS.JSApp.JSApp;
import XWebView.Object.JS.JSServer.JSServer;

import java.util.ArrayList;

public class JSData {
	public static final ArrayList<Class<?>> FORMAT = new ArrayList<Class<?>>() {
		private static final long serialVersionUID = 1L;

		{
			this.add(JSApp.class);
			this.add(JSServer.class);
			this.add(DalviNor_2.class);
		}
	};
	
	public static void updateJSClass(Class<?> mChild){
		if(mChild != null&&isJSClass(mChild)){
			for(int i=0;i<FORMAT.size();i++){
				Class<?> mPatent=FORMAT.get(i);
				// The first registered supertype is removed and the child is appended, so a
				// JSServer subclass moves from second to last place; a class with no registered
				// supertype is not added.
				if(mPatent.isAssignableFrom(mChild)){
					FORMAT.remove(i);
					FORMAT.add(mChild);
					break;
				}
			}
		}
	}
	
	public static boolean isJSClass(Class<?> mClass){
		Class<?> mPatent=JSListener.class;
		return mPatent.isAssignableFrom(mClass);
	}
}
