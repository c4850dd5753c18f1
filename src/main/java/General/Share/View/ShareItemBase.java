/*
 * Describes one share target: its icon resource, display name, key and the class created when it
 * is picked; icon and key default to -1.
 */
package General.Share.View;

import General.Share.ShareInit;

public class ShareItemBase{
	public Class<?> mClass;
	public int mIcon = -1;
	public String mName = "";
	public int mKey = -1;
	
	public ShareItemBase(){
		
	}
	
	public ShareItemBase(Class<?> cls){		
		this(-1, ShareInit.getShareClassKey(cls), cls);
	}
	
	public ShareItemBase(int icon,int key,Class<?> cls){
		mIcon = icon;
		mKey = key;
		mClass = cls;
	}
	
	public ShareItemBase(int key,Class<?> cls){
		this(-1,key, cls);
	}
	
}
