// Stand-in for the channel SDK (com.weldatra.open), the client of the platform's sign-in, payment and role service.
package com.weldatra.open;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
