/*
 * Callbacks for the outcome of one third-party login attempt.
 */
package General.ThirdLogin;

public interface ThirdListener {
	public void onSucess(ThirdBase data);

	public void onError(String message);

	public void onCancel();
}
