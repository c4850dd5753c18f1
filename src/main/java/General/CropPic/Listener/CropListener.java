package General.CropPic.Listener;

/**
 * Result of picking and cropping a photo: exactly one call per attempt.
 */
public interface CropListener {
	/** mPath: the file of the cropped image */
	public void onSucess(String mPath);

	public void onError(String mError);

	public void onCancel();
}
