package General.Pay.View;

import General.Share.View.ShareItemBase;

/**
 * A single payment entry: the same fields as a share entry.
 */
public class PayItemBase extends ShareItemBase {
}
