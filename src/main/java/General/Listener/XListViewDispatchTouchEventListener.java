package General.Listener;

/**
 * Receives the raw screen Y of each touch the list dispatches.
 */
public interface XListViewDispatchTouchEventListener {
	void action_down(float y);

	void action_move(float y);

	void action_up(float y);
}
