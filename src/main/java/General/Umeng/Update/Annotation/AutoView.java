package General.Umeng.Update.Annotation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 自动findview: every View field of the page (and of its own superclasses) that is still null gets
 * the view whose id has the field's name, so pages declare nothing.
 */
public class AutoView {

	public static void initInjectedView(Activity mActivity) {
		initInjectedView(mActivity, mActivity.getWindow().getDecorView());
	}

	/**
	 * @param mView the root the views are found under, e.g. a fragment's inflated view
	 */
	public static void initInjectedView(Object mPage, View mView) {
		Context mContext = mView.getContext();
		for (Class<?> c = mPage.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!View.class.isAssignableFrom(f.getType()) || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				int id = mContext.getResources().getIdentifier(f.getName(), "id", mContext.getPackageName());
				View v = id == 0 ? null : mView.findViewById(id);
				try {
					f.setAccessible(true);
					if (f.getType().isInstance(v) && f.get(mPage) == null) {
						f.set(mPage, v);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
