/*
 * A full-window dialog with a transparent background and no title bar, which shows the help layout
 * and dismisses itself when its close view is tapped.
 */
package com.rennenia.torf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class HelpDialog extends Dialog {

    public HelpDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        Window w = getWindow();
        w.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Requested before setContentView, because the platform rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_dialog);
        findViewById(R.id.explanationClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog.this.dismiss();
            }
        });
    }
}
