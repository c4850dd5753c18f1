package General.Listener;

/**
 * 页面初始化回调: initFuntion, then initValue and initView.
 */
public interface FragmentListener {
	void initFuntion();

	void initValue();

	void initView();
}
