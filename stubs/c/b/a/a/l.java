// Working replacement for the app's colour picker dialog (not the real library): a titled grid
// of named colours; tapping one reports it to G and dismisses.
package c.b.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class l extends Dialog {
    public interface a_2 {
        void a(int color, String colorName);
    }

    public static final int H = android.R.style.Theme_Material_Light_Dialog_Alert;

    private static final String[] NAMES = {"White", "Black", "Red", "Green", "Blue", "Yellow",
            "Orange", "Purple", "Saffron", "Navy", "Grey", "Brown", "Pink", "Teal", "Maroon", "Sky Blue"};
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFF43A047,
            0xFF1E88E5, 0xFFFDD835, 0xFFFB8C00, 0xFF8E24AA, 0xFFFF9933, 0xFF000080, 0xFF808080,
            0xFF795548, 0xFFEC407A, 0xFF009688, 0xFF800000, 0xFF87CEEB};

    /** Preselected colour. */
    public int C;
    /** Receives the picked colour and its name. */
    public a_2 G;

    public l(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(dp(16), dp(16), dp(16), dp(8));
        TextView title = new TextView(getContext());
        title.setText("Choose a colour");
        title.setTextSize(20);
        title.setPadding(0, 0, 0, dp(12));
        list.addView(title);
        LinearLayout row = null;
        for (int n = 0; n < COLORS.length; n++) {
            if (n % 2 == 0) {
                row = new LinearLayout(getContext());
                list.addView(row);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1f);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(swatch(COLORS[n], NAMES[n]), lp);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        setContentView(scroll);
    }

    private TextView swatch(final int color, final String name) {
        boolean selected = color == C;
        boolean light = 0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color) > 150;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(4));
        if (selected) bg.setStroke(dp(3), light ? Color.BLACK : Color.WHITE);
        else bg.setStroke(dp(1), Color.LTGRAY);
        TextView v = new TextView(getContext());
        v.setBackground(bg);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(light ? Color.BLACK : Color.WHITE);
        v.setText(selected ? "\u2713 " + name : name);
        v.setOnClickListener(x -> {
            if (G != null) G.a(color, name);
            dismiss();
        });
        return v;
    }

    private int dp(int v) {
        return Math.round(v * getContext().getResources().getDisplayMetrics().density);
    }
}
