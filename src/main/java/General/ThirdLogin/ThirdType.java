/*
 * Login source names; their name() strings serve as keys in saved login data.
 */
package General.ThirdLogin;

public enum ThirdType {
	Normal, Sina, QQ, WeiXin, WhoNow, FaceBook, Twitter, AliPay
}
