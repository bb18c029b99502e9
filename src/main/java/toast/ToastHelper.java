package toast;

import android.widget.Toast;

import com.beltenor.common.AppConfigure;

/** One Toast of the application, reused for every message (made on first use, on the main thread). */
public final class ToastHelper {
    private static ToastHelper instance;
    public Toast mToast;

    private ToastHelper() {
        mToast = Toast.makeText(AppConfigure.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public static synchronized ToastHelper getInstance() {
        if (instance == null) instance = new ToastHelper();
        return instance;
    }
}
