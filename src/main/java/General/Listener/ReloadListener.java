/*
 * Callback asked to load its content again.
 */
package General.Listener;

public interface ReloadListener {
	void reload();
}
