/*
 * Gives every screen a common base. The title bar's views are looked up again whenever the content
 * view changes, and their taps are routed to the overridable onLeftClick and onRightClick. A
 * single ProgressDialog is created on first use and reused by show and cancel. The bar setters do
 * nothing on layouts without the bar.
 */
package com.valrarix.demo.baseutils.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneria.app.universal.R;

/**
 * Base of every screen: toasts, one progress dialog, and the optional title bar
 * (layout base_title_bar). Title-bar taps go to onLeftClick/onRightClick through the
 * bar's own listener, never through onClick.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private TextView mainTitle;
    private TextView rightText;
    private ImageView rightIcon;

    /**
     * Only the left icon is checked by id, so taps on the right text and on the right icon both
     * reach onRightClick. A subclass that shows both must tell them apart with v.getId().
     */
    private final View.OnClickListener titleBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.left_icon) {
                onLeftClick(v);
            } else {
                onRightClick(v);
            }
        }
    };

    /**
     * Runs after every setContentView; a layout without the title bar leaves the views null.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View left = findViewById(R.id.left_icon);
        if (left != null) {
            left.setOnClickListener(titleBarListener);
        }
        // The fields are overwritten on each call, so after a second setContentView they point
        // into the new layout or become null.
        mainTitle = (TextView) findViewById(R.id.main_title);
        rightText = (TextView) findViewById(R.id.right_text);
        if (rightText != null) {
            rightText.setOnClickListener(titleBarListener);
        }
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        if (rightIcon != null) {
            rightIcon.setOnClickListener(titleBarListener);
        }
    }

    /**
     * Returns this, so code inside anonymous listeners can reach the activity without the
     * Outer.this form.
     */
    public Activity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * One dialog per screen: a second call changes the message of the one showing.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog but keeps it, so the next showProgressDialog reuses it. A call made
     * before any show does nothing.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setMainTitle(String title) {
        if (mainTitle != null) {
            mainTitle.setText(title);
        }
    }

    public void setTextViewText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    /**
     * Setting the text also makes the view visible; nothing in this class hides it again.
     */
    public void setRightText(String text) {
        if (rightText != null) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public void setRightIcon(int drawableRes) {
        if (rightIcon != null) {
            rightIcon.setImageResource(drawableRes);
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, so subclasses that register this activity on their own views override only what
     * they need.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * By default the left icon closes the screen.
     */
    public void onLeftClick(View v) {
        finish();
    }

    public void onRightClick(View v) {
    }
}
