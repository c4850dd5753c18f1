package General.Listener;

/**
 * Pull refresh and load more callbacks; getRequestName keys the saved refresh time (null or empty saves none).
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();

	String getRequestName();
}
