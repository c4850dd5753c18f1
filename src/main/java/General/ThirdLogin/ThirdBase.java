/*
 * Plain holder for one provider's login result and the sex codes; sex defaults to SEX_GIRL.
 */
package General.ThirdLogin;

public class ThirdBase {
	public static final int SEX_BOY = 1;
	public static final int SEX_GIRL = 2;
	public String mThirdType;
	public String mAccessToken;
	public String mOpenId;
	public String mNickName;
	public String mIconUrl;
	public int mSex = SEX_GIRL;

}
