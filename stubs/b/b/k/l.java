// Working replacement for the app's minified AlertDialog builder: builds an
// androidx.appcompat.app.AlertDialog from plain params (not the real appcompat class).
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class l {
    public static class a_2 {
        public final b_2 a = new b_2();
        private final Context context;
        private int icon;

        public a_2(Context context) {
            this.context = context;
        }

        /** Sets the icon resource. */
        public a_2 a(int iconRes) {
            icon = iconRes;
            return this;
        }

        /** Builds and shows the dialog. */
        public AlertDialog b() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (icon != 0) builder.setIcon(icon);
            // Only icon, title, message, cancelable and the two buttons reach the dialog;
            // appcompat's params also carry neutral buttons and items.
            builder.setTitle(a.f).setMessage(a.h).setCancelable(a.r);
            if (a.i != null) builder.setPositiveButton(a.i, a.k);
            if (a.l != null) builder.setNegativeButton(a.l, a.n);
            return builder.show();
        }
    }

    /** Dialog params: title f, message h, positive i/k, negative l/n, cancelable r. */
    public static class b_2 {
        public CharSequence f, h, i, l;
        public DialogInterface.OnClickListener k, n;
        public boolean r = true;
    }
}
