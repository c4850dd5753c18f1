package General.View.AlertDialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog in a given style; its content is set after show().
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context, int styleId) {
        super(context, styleId);
    }

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public AlertDialog create(int styleId) {
            return new AlertDialog(mContext, styleId);
        }
    }
}
