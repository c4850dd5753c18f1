/*
 * Static helpers that reach platform features, often through reflection: ending the app's process,
 * looking up framework ids, drawables and styleables, measuring a package's size, adding a
 * package's permission view to a layout, clearing a package's cache and reading app labels. Size
 * lookup has two routes. On SDK 9 and newer, or whenever the older route fails, getPackageSizeInfo
 * posts a Message to the caller's Handler. On older SDKs getPackageStats blocks on a latch until
 * the settings app's observer finishes, then returns the stats directly. Most methods catch their
 * exceptions and return a default such as 0, -1, "" or null.
 */
package General.System;

import android.R;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

//与系统相关操作
public class MyApp {

	public final static int MYSOFT_SIZE_GET = 0x0000;
	public final static int MYSOFT_SIZE_SHOW = 0x0001;

	/**
	 * Bundle keys under which getPackageSizeInfo stores packageName, lastpackageName and type next
	 * to the "PackageStats" parcelable, so the handler can tell which request a result belongs to.
	 */
	public final static String APPLICATION_PACKNAME = "app_packname";
	public final static String APPLICATION_LAST_PACKNAME = "app_last_packname";
	public final static String APPLICATION_TYPE = "app_action_type";

	public static void KillMyProcess(Context context) {
		try {
			// MyActivity closes its activities before the own pid is killed. An exception at any
			// step is only printed.
			MyActivity.getInstance().exit(context);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 在 android 包中按名称查找 id,找不到时返回 0
	public static int getAndroidID(Context context, String IdName) {
		int id = 0;
		try {
			// getIdentifier also yields 0 when no id matches, so callers see 0 for both a missing
			// name and a failed lookup.
			id = context.getResources().getIdentifier(IdName, "id", "android");
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * 获取应用大小;SDK 9 及以上通过 handler 异步返回结果
	 * 
	 * @param context
	 * @param packageName
	 * @param lastpackageName
	 * @param type
	 * @param handler
	 * @param msg_what
	 * @return 同步获取到的大小,否则为 null
	 */
	public static PackageStats getPackageStats(Context context,
			String packageName, final String lastpackageName,
			final int type, final Handler handler, final int msg_what) {
		try {
			// From SDK 9 on, the result always comes back through the handler and the return value
			// is null.
			if (MyApplication.getSdkVersion() >= 9) {
				getPackageSizeInfo(context, packageName, lastpackageName,
						type, handler, msg_what);
				return null;
			}
			// Older route: loads the settings app's code into this process so its size observer
			// can be reused by reflection.
			final Context mmsCtx = context.createPackageContext(
					"com.android.settings",
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

			final Class<?> maClass = Class.forName(
					"com.android.settings.ManageApplications", true,
					mmsCtx.getClassLoader());

			Object maObject = maClass.newInstance();

			// The observer reports through its outer ManageApplications object, so that object's
			// mPm and mHandler are filled in before the observer is built.
			Field f_mPm = maClass.getDeclaredField("mPm");
			f_mPm.setAccessible(true);
			f_mPm.set(maObject, mmsCtx.getPackageManager());

			Field f_mHandler = maClass.getDeclaredField("mHandler");
			f_mHandler.setAccessible(true);
			f_mHandler.set(maObject, handler);

			Class<?> sizeObserverClass = Class.forName(
					"com.android.settings.ManageApplications$SizeObserver",
					true, mmsCtx.getClassLoader());
			// Takes the first declared constructor. Its one argument is the outer
			// ManageApplications instance created above.
			Constructor<?> sizeObserverConstructor = sizeObserverClass
					.getDeclaredConstructors()[0];
			sizeObserverConstructor.setAccessible(true);

			Object soObject = sizeObserverConstructor.newInstance(new Object[] {
					maObject });

			// await blocks the calling thread until the latch is counted down. An interrupt is
			// only logged, and succeeded and stats are still read afterwards.
			CountDownLatch count = new CountDownLatch(1);

			sizeObserverClass.getMethod("invokeGetSize", String.class,
					CountDownLatch.class).invoke(soObject, packageName, count);

			try {
				count.await();
			} catch (InterruptedException e) {
				MyLog.d(MyApplication.class, "Failed computing size for pkg : "
						+ packageName);
			}

			Field f_succeeded = sizeObserverClass.getDeclaredField("succeeded");
			f_succeeded.setAccessible(true);
			boolean succeeded = (Boolean) f_succeeded.get(soObject);

			if (succeeded) {
				Field f_mStats = sizeObserverClass.getDeclaredField("stats");
				f_mStats.setAccessible(true);

				PackageStats stats = (PackageStats) f_mStats.get(soObject);
				if (stats != null) {
					return stats;
				}
			} else {
				MyLog.d(MyApplication.class, "no succeeded Failed computing size for pkg : "
						+ packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception, a false succeeded or a null stats. The request is re-sent
		// asynchronously, so a null return always means "wait for the handler".
		getPackageSizeInfo(context, packageName, lastpackageName,
				type, handler, msg_what);
		return null;
	}

	/**
	 * 异步获取应用大小,结果通过 handler 发送
	 * 
	 * @param context
	 * @param packageName
	 * @param lastpackageName
	 * @param type
	 * @param handler
	 * @param msg_what
	 */
	public static void getPackageSizeInfo(final Context context,
			final String packageName, final String lastpackageName,
			final int type, final Handler handler, final int msg_what) {
		final PackageManager pm = context.getPackageManager();
		try {
			// getPackageSizeInfo(String, IPackageStatsObserver) is looked up on the
			// PackageManager's runtime class. Any failure to find or call it is only printed, and
			// no message is then sent.
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(pm, packageName,
					new IPackageStatsObserver.Stub() {
						@Override
						public void onGetStatsCompleted(PackageStats pStats,
								boolean succeeded) throws RemoteException {
							// With a null handler the stats are dropped. Otherwise sendMessage
							// hands them from the observer callback over to the handler's thread,
							// tagged with msg_what.
							if (handler != null) {
								Message msg = new Message();
								Bundle bundel = new Bundle();

								bundel.putParcelable("PackageStats", pStats);
								bundel.putString(MyApp.APPLICATION_PACKNAME,
										packageName);
								bundel.putString(
										MyApp.APPLICATION_LAST_PACKNAME,
										lastpackageName);
								bundel.putInt(MyApp.APPLICATION_TYPE, type);
								msg.setData(bundel);
								msg.what = msg_what;
								handler.sendMessage(msg);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the framework AppSecurityPermissions for an installed package by name. Its view is
	 * added to securityList only when the package has at least one permission.
	 */
	public static void getPermission(Context context, String packageName,
			LinearLayout securityList) {
		try {
			String PATH_AppSecurityPermissions = "android.widget.AppSecurityPermissions";
			Class<?> AppSecurityPermissions = Class
					.forName(PATH_AppSecurityPermissions);
			Class<?>[] typeArgs = new Class[] { Context.class, String.class };
			Constructor<?> appsecuritypermissionsCt = AppSecurityPermissions
					.getConstructor(typeArgs);

			Object[] valueArgs = new Object[] { context, packageName };
			Object pkgParser = appsecuritypermissionsCt
					.newInstance(valueArgs);

			Method getPermissionCount = AppSecurityPermissions
					.getDeclaredMethod("getPermissionCount");

			Object getPermissionCount_value = getPermissionCount
					.invoke(pkgParser);
			// invoke returns a boxed Object, so it goes through String to reach an int. For
			// example, Integer 3 becomes "3" and then 3.
			int PermissionCount = Integer
					.valueOf(String.valueOf(getPermissionCount_value));

			if (PermissionCount > 0) {
				Method getPermissionsView = AppSecurityPermissions
						.getDeclaredMethod("getPermissionsView");
				View permissionsView = (View) getPermissionsView
						.invoke(pkgParser);
				securityList.addView(permissionsView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the package-name overload, but the permission view is built from an explicit
	 * PermissionInfo list.
	 */
	public static void getPermission(Context context,
			List<PermissionInfo> permList, LinearLayout securityList) {

		try {
			String PATH_AppSecurityPermissions = "android.widget.AppSecurityPermissions";
			Class<?> AppSecurityPermissions = Class
					.forName(PATH_AppSecurityPermissions);

			Class<?>[] typeArgs = new Class[] { Context.class, List.class };
			Constructor<?> appsecuritypermissionsCt = AppSecurityPermissions
					.getConstructor(typeArgs);

			Object[] valueArgs = new Object[] { context, permList };
			Object pkgParser = appsecuritypermissionsCt
					.newInstance(valueArgs);

			Method getPermissionCount = AppSecurityPermissions
					.getDeclaredMethod("getPermissionCount");

			Object getPermissionCount_value = getPermissionCount
					.invoke(pkgParser);
			int PermissionCount = Integer
					.valueOf(String.valueOf(getPermissionCount_value));

			if (PermissionCount > 0) {
				Method getPermissionsView = AppSecurityPermissions
						.getDeclaredMethod("getPermissionsView");
				Object permissionsView = getPermissionsView
						.invoke(pkgParser);
				securityList.addView((View) permissionsView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ClearCache(Context context, String packageName) {
		try {
			PackageManager packagemanger = context.getPackageManager();
			// The observer argument is null, so the caller gets no signal when the cache has been
			// cleared or when clearing fails.
			Method method = PackageManager.class.getMethod(
					"deleteApplicationCacheFiles", String.class,
					IPackageDataObserver.class);
			method.invoke(packagemanger, packageName, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getMyAppName(final Context context) {
		return getAppName(context, context.getPackageName());
	}

	public static String getAppName(final Context context, String packageName) {
		PackageManager mPackageManager = context.getPackageManager();
		// Stays "" when the package is not installed or its label cannot be loaded.
		String mAppName = "";
		try {
			mAppName = mPackageManager
					.getPackageInfo(packageName, 0).applicationInfo
					.loadLabel(mPackageManager).toString();
		} catch (Exception e) {
		}
		return mAppName;

	}

	/**
	 * Reads the static int field of android.R.drawable named resId. Returns -1 when no such field
	 * exists or it cannot be read.
	 */
	public static int getAndroidResID(String resId) {
		Class<R.drawable> c = R.drawable.class;
		Field field = null;
		int value = -1;
		try {
			field = c.getDeclaredField(resId);
			value = field.getInt(R.drawable.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int[] getAndroidRStyleable(Context mContext, String resId) {
		// Resolves the styleable id inside com.android.internal and loads it as an int array.
		// Nothing is caught here, so a failed lookup throws to the caller.
		return mContext.getResources().getIntArray(mContext.getResources()
				.getIdentifier(resId, "styleable", "com.android.internal"));
	}
}
