package General.Inter;

import General.View.ProgressBar;

public class HttpProcessDefault extends HttpProcess {

	private ProgressBar mProgressBar;

	public HttpProcessDefault(HttpBase mHttpBase) {
		super(mHttpBase);
	}

	@Override
	public void show(boolean visiable) {
		// The current ProgressBar is dismissed first. show(true) then builds a new one; after
		// show(false) getLoading() returns null.
		dismiss();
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
