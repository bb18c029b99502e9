package updatedialog;

import android.view.View;

/** Click on a button of the download dialog; kind 0 is a one-time notice: the button hides itself. */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;

    public ClickActionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            v.setVisibility(View.GONE);
        }
    }
}
