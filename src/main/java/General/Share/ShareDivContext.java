/*
 * Overrides the title and text for one share type and is stored in ShareBase under mType; the
 * two-argument constructor leaves the title empty.
 */
package General.Share;

public class ShareDivContext {

    public String mTitle = "";

    public String mText = "";
    
    /**
     * 这里不要用R
     */
    public String mType = ShareType.WEIXIN.name();

    public ShareDivContext(String mType,String mTitle, String mText) {
        this.mType = mType;
        this.mTitle = mTitle;
        this.mText = mText;
    }

    public ShareDivContext(String mType,String mText) {
        this(mType,"", mText);
    }

}
