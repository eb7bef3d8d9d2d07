/*
 * Blocking screen that shows a title and a message from ConfigProvider.loadLockDetails, with
 * refresh, contact and exit buttons. onCreate binds the five views and registers a back-press
 * handler. It then fills the text through updateContent and attaches one LockButtonListener per
 * button, told apart by the index 0, 1 or 2. updateContent can run again to reload the details
 * into the same views, but it relies on onCreate having bound them first.
 */
package com.privavel.reelcast;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.a0_2;
import androidx.appcompat.app.n_2;

import com.google.android.material.button.MaterialButton;

import app.ui.LockButtonListener;
import app.ui.LockDetails;
import app.ui.SecurityManager;

import r7.h_2;

public final class LockActivity extends n_2 {
    /** The companion marker that the lock listeners and jobs read before opening this screen. */
    public static int companionFlag;

    /**
     * All five views are assigned in onCreate. Every later read checks for null and fails through
     * h_2.W and a throw instead of carrying on.
     */
    public TextView tvTitle;
    public TextView tvMessage;
    public MaterialButton btnRefresh;
    public MaterialButton btnContact;
    public MaterialButton btnExit;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lock);

        View findViewById = findViewById(R.id.tv_lock_title);
        h_2.o(findViewById, "findViewById(...)");
        this.tvTitle = (TextView) findViewById;

        View findViewById2 = findViewById(R.id.tv_lock_message);
        h_2.o(findViewById2, "findViewById(...)");
        this.tvMessage = (TextView) findViewById2;

        View findViewById3 = findViewById(R.id.btn_lock_refresh);
        h_2.o(findViewById3, "findViewById(...)");
        this.btnRefresh = (MaterialButton) findViewById3;

        View findViewById4 = findViewById(R.id.btn_lock_contact);
        h_2.o(findViewById4, "findViewById(...)");
        this.btnContact = (MaterialButton) findViewById4;

        View findViewById5 = findViewById(R.id.btn_lock_exit);
        h_2.o(findViewById5, "findViewById(...)");
        this.btnExit = (MaterialButton) findViewById5;

        // The back-press callback is tied to this activity as lifecycle owner, so it is active
        // only while the activity is.
        getOnBackPressedDispatcher().addCallback(this, new a0_2(this, 3));

        // The text is filled before any listener exists, so the current lock details are on screen
        // before any button can be pressed.
        updateContent();

        MaterialButton materialButton = this.btnRefresh;
        if (materialButton == null) {
            h_2.W("btnRefresh");
            throw null;
        }
        materialButton.setOnClickListener(new LockButtonListener(this, 0));

        MaterialButton materialButton2 = this.btnContact;
        if (materialButton2 == null) {
            h_2.W("btnContact");
            throw null;
        }
        materialButton2.setOnClickListener(new LockButtonListener(this, 1));

        MaterialButton materialButton3 = this.btnExit;
        if (materialButton3 == null) {
            h_2.W("btnExit");
            throw null;
        }
        materialButton3.setOnClickListener(new LockButtonListener(this, 2));
    }

    public final void updateContent() {
        LockDetails lockDetails = SecurityManager.loadCachedConfig(this);
        TextView textView = this.tvTitle;
        if (textView == null) {
            h_2.W("tvTitle");
            throw null;
        }
        textView.setText(lockDetails.title);
        TextView textView2 = this.tvMessage;
        if (textView2 != null) {
            textView2.setText(lockDetails.message);
        } else {
            h_2.W("tvMessage");
            throw null;
        }
    }
}
