package General.Inter;

import General.System.MyLog;

/**
 * Runs RerviceHttp.SendRequest for one HttpBase as a Runnable, logging any exception instead of
 * throwing it.
 */
public class OnlineThread implements Runnable {

	private HttpBase mHttpBase;
	
	public OnlineThread(HttpBase mHttpBase){
		this.mHttpBase = mHttpBase;
	}
	@Override
	public void run() {
		try {
			RerviceHttp.SendRequest(mHttpBase);
		} catch (Exception e) {
			MyLog.d(this.getClass(), "online 505");
		}
	}

}
