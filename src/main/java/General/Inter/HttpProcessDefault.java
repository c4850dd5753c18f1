package General.Inter;

import General.View.ProgressBar;

public class HttpProcessDefault extends HttpProcess {

	private ProgressBar mProgressBar;

	public HttpProcessDefault(HttpBase mHttpBase) {
		super(mHttpBase);
	}

	@Override
	public void show(boolean visiable) {
		// show(true) always builds a new ProgressBar. show(false) drops the reference without
		// dismissing it, and getLoading() then returns null.
		if (visiable && mHttpBase.getContext() != null) {
			mProgressBar = new ProgressBar(mHttpBase.getContext(), (visiable ? this : null));
			mProgressBar.show(visiable);
		} else {
			mProgressBar = null;
		}
	}

	@Override
	public void dismiss() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
		}
	}

	@Override
	public Object getLoading() {
		return mProgressBar;
	}
}
