package General.Listener;

/**
 * 标题栏点击: true when the view id was handled.
 */
public interface ViewClickListener {
	boolean onDo(int mViewId);
}
