/*
 * Shows a long toast with a custom layout from a fragment: it inflates my_toast, puts the message
 * into textView1, centers the toast vertically and shifts it 70 pixels down.
 */
package com.talsato.megaphonecleaner.ads;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talsato.megaphonecleaner.R;

public class ToastHelper {

    public static void showToast(Fragment context, String msg) {
        View layout = context.getLayoutInflater().inflate(R.layout.my_toast, null);
        TextView textView = layout.findViewById(R.id.textView1);
        textView.setText(msg);

        Toast toast = new Toast(context.getContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
