/*
 * Per-screen choices for analytics page name, page class, logging and update checks.
 */
package General.Umeng.Update.Listen;

public interface UmengListener {
    String getPagerName();
    Class getActName();
    boolean isCheckLog();
    boolean isCheckUpdate();
}
