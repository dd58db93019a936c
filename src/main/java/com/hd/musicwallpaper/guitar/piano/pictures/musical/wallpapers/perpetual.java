/*
 * Shows the message passed in the "scholarly" extra as centred white text on a full-screen layout.
 * When the "explorers" extra is positive, it finishes after that many milliseconds with RESULT_OK
 * and an empty extra whose name is read from "hollow". On create it copies the "reggae" value into
 * "wavelength"; parent reads the same key as its messageMarker, so parent stays open when this
 * screen closes.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * this class when used as link will show the message to the user
 */
public class perpetual extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = 0;
        String message = null;
        {
            // Without extras, time 0 and message "" are used; with extras, a missing "explorers"
            // reads as 0.
            Bundle extras = getIntent().getExtras();
            if (null == extras) {
                time = 0;
                message = "";
            } else {
                time = extras.getLong("explorers");
                message = extras.getString("scholarly");
            }
        }
        prefs = getSharedPreferences("observers", MODE_PRIVATE);
        resultKey = prefs.getString("hollow", "");
        // The value written here equals parent.messageMarker, since both come from "reggae".
        getSharedPreferences("observers",
                MODE_PRIVATE).edit()
                .putString("wavelength", prefs.getString("reggae", ""))
                .apply();

        // requestWindowFeature must be called before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout rl = new RelativeLayout(this);
        TextView tv = new TextView(this);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parameters.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(tv, parameters);
        this.setContentView(rl);
        if (time <= 0) {
        } else {
            // The interval equals the total, so onFinish is the only callback that matters.
            // Example: "explorers" = 3000 finishes the screen after about three seconds.
            timer = new CountDownTimer(time, time) {
                public void onFinish() {

                    Intent intent = new Intent();
                    // The extra's name comes from "hollow", so the caller must read that same key.
                    intent.putExtra(resultKey, "");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onTick(long millisUntilFinished) {/*don't need it*/

                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // A countdown still running is cancelled, so it sets no result on a closed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    SharedPreferences prefs;
    private String resultKey;
    /**
     * Stays null when time <= 0, which is why onDestroy checks it.
     */
    private CountDownTimer timer;

}
