package General.Listener;

public interface TouchMoveListener {
	/**
	 * @return true while a touch moves towards the left menu
	 */
	boolean isTouchToLeft();
}
