package General.Inter;

/**
 * Contract for showing, hiding and exposing a request's loading indicator.
 */
public interface HttpProcessListener {

	public void show(boolean visiable);

	public void dismiss();

	public Object getLoading();
}
