/*
 * Lets the user set a new app PIN, or change the stored one after entering the old PIN when the
 * isSetPin extra is false. The submit handler checks the inputs itself and calls setOrUpdatePin
 * only when every shown field is filled, the confirmation matches and, in change mode, the old PIN
 * equals PinUtils.getAppPin. Any other case goes to checkPinValidation, which only reports why.
 * Saving, cancelling and pressing back all close with the same transition animation.
 */
package com.sytenia.s20.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.util.PinUtils;
import com.google.android.material.textfield.TextInputLayout;

public class HASetPin extends AppCompatActivity {
    private boolean isSetPin;
    private Activity mContext;
    private EditText et_enter_pin, et_confirm_pin, et_enter_old_pin;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pin);
        // The default is true, so a missing extra means first-time setup with the old-PIN field
        // hidden.
        isSetPin = getIntent().getBooleanExtra("isSetPin", true);
        mContext = this;
        et_enter_pin = (EditText) findViewById(R.id.et_enter_pin);
        et_confirm_pin = (EditText) findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = (EditText) findViewById(R.id.et_enter_old_pin);
        TextInputLayout old_pin_layout = (TextInputLayout) findViewById(R.id.layout_enter_old_pin);
        if (!isSetPin) {
            old_pin_layout.setVisibility(View.VISIBLE);
        } else {
            old_pin_layout.setVisibility(View.GONE);
        }
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSetPin) {
                    if (!et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty()) {
                        if (et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                            setOrUpdatePin();
                        } else {
                            checkPinValidation();
                        }
                    } else {
                        checkPinValidation();
                    }
                } else {
                    if (!et_enter_old_pin.getText().toString().isEmpty() && !et_enter_pin.getText().toString().isEmpty() && !et_confirm_pin.getText().toString().isEmpty()) {
                        // The old PIN must equal the stored value exactly as a string.
                        if (et_enter_old_pin.getText().toString().equals(PinUtils.getAppPin(mContext))) {
                            if (et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                                setOrUpdatePin();
                            } else {
                                checkPinValidation();
                            }
                        } else {
                            checkPinValidation();
                        }
                    } else {
                        checkPinValidation();
                    }
                }
            }
        });
        findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
            }
        });
    }

    /**
     * Reports the first problem it finds. Empty fields are flagged on their layouts in the order
     * old, new, confirm, and filled fields get their error cleared so stale messages disappear. It
     * runs only after the submit check has failed, so once every field is filled the remaining
     * cause is a mismatch, and in change mode a wrong old PIN is reported before a mismatched new
     * PIN. Example: setup with 1234 and 1243 gives "Pin doesn't match".
     */
    private void checkPinValidation() {
        // the old pin field is only shown when updating an existing pin
        if (!isSetPin && et_enter_old_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.layout_enter_old_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.layout_enter_old_pin)).setErrorEnabled(false);
        }
        if (et_enter_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.layout_enter_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.layout_enter_pin)).setErrorEnabled(false);
        }
        if (et_confirm_pin.getText().toString().isEmpty()) {
            ((TextInputLayout) findViewById(R.id.layout_confirm_pin)).setError("Empty");
            return;
        } else {
            ((TextInputLayout) findViewById(R.id.layout_confirm_pin)).setErrorEnabled(false);
        }
        if (isSetPin) {
            Toast.makeText(mContext, "Pin doesn't match", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!et_enter_old_pin.getText().toString().equals(PinUtils.getAppPin(this))) {
                Toast.makeText(mContext, "Incorrect old Pin", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(mContext, "New Pin doesn't match", Toast.LENGTH_SHORT).show();
            return;
        }
    }
    /**
     * Passes the new-PIN text to PinUtils.setAppPin, shows a toast that depends on the mode, and
     * closes with the transition animation.
     */
    private void setOrUpdatePin() {
        PinUtils.setAppPin(this, et_enter_pin.getText().toString());
        if (isSetPin) {
            Toast.makeText(mContext, "App pin setup successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "App pin updated successfully", Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }


    /**
     * Back uses the same exit animation as the cancel button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }
}
