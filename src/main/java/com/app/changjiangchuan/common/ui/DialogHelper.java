/*
 * Builds and shows a MyDialog in one call: each of the two short overloads fills in defaults and
 * hands off to the full overload, which sets the title, body, cancel behaviour and buttons before
 * calling show.
 */
package com.app.changjiangchuan.common.ui;

import android.content.Context;
import android.view.View;

public class DialogHelper {

    public static void showDialog(Context context, String title, String content, boolean canCancelOutSide, String confirmText, MyDialog.OkOnClickListener okOnClickListener) {
        // Passing true for hideNegativeButtom leaves only the confirm button visible, and the null
        // view keeps the text body.
        showDialog(context, title, content, null, true, canCancelOutSide, confirmText, okOnClickListener, "", null);
    }

    public static void showDialog(Context context, String title, View view, boolean canCancelOutSide, String confirmText, MyDialog.OkOnClickListener okOnClickListener) {
        showDialog(context, title, "", view, true, canCancelOutSide, confirmText, okOnClickListener, "", null);
    }

    public static void showDialog(Context context, String title, String content, View view, boolean hideNegativeButtom, boolean canCancelOutSide, String confirmText, MyDialog.OkOnClickListener okOnClickListener, String cancelText, MyDialog.CancelOnClickListener cancelOnClickListener) {
        MyDialog myDialog = new MyDialog(context);

        myDialog.setTitle(title);
        myDialog.setMessage(content);
        myDialog.setView(view);
        myDialog.setCanceledOnTouchOutside(canCancelOutSide);
        // One flag controls both touching outside and the back key, so a dialog that cannot be
        // cancelled can only be closed through its buttons.
        myDialog.setCancelable(canCancelOutSide);

        myDialog.setPositiveButton(confirmText, okOnClickListener);

        if (!hideNegativeButtom) {
            myDialog.setNegativeButton(cancelText, cancelOnClickListener);
        }
        myDialog.show();
    }
}
