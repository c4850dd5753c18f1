package General.Listener;

/**
 * Marks an indicator that follows a sliding view.
 */
public interface SlideListener {
}
