/*
 * Lets the user set a lock PIN of at least three digits by typing it twice on an on-screen keypad.
 * Every keypad button goes to one onClick, which builds the digits in the numbar text view. pass1
 * holds the first entry and pass2 the confirmation. When the two match, the PIN is saved as
 * "lockPassword", the current time in seconds is saved as "timerTimeOut", and the screen closes.
 * MyTimer decides in onResume whether LockActivity should open instead.
 */
package com.media.psh.notepadlite2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.Tools.MyTimer;
import com.media.psh.notepadlite2.Tools.Pref;

// класс устанавливает пароль в параметр: Pref.setPref(mContext, "lockPassword", ""); и запускает таймаут охраны
public class PinActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Empty means the first entry hasn't been accepted yet; once set, it stays for the rest of
     * this screen.
     */
    private String pass1 = "";
    /**
     * Holds the confirmation only while it is compared; a mismatch clears it again.
     */
    private String pass2 = "";
    Context mContext;
    private static final String LOG_TAG = "my_log";
    MyTimer myTimer;


    /**
     * The theme is applied before super.onCreate so the layout inflates with it; an unmatched
     * value keeps the declared theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Pref.getPref(this, "themestyle").equals("purple")) {
            this.setTheme(R.style.AppTheme_Purple);
            Log.d(LOG_TAG, "set theme : purple");
        }
        if (Pref.getPref(this, "themestyle").equals("indigo")) {
            this.setTheme(R.style.AppTheme_Indigo);
            Log.d(LOG_TAG, "set theme : indigo");
        }
        if (Pref.getPref(this, "themestyle").equals("green")) {
            this.setTheme(R.style.AppTheme);
            Log.d(LOG_TAG, "set theme : green");
        }
        if (Pref.getPref(this, "themestyle").equals("blue")) {
            this.setTheme(R.style.AppTheme_Blue);
            Log.d(LOG_TAG, "set theme : blue");
        }

        if (Pref.getPref(this, "themestyle").equals("dark")) {
            this.setTheme(R.style.AppTheme_Dark);
            Log.d(LOG_TAG, "set theme : dark");
        }

        if (Pref.getPref(this, "themestyle").equals("broun")) {
            this.setTheme(R.style.AppTheme_Broun);
            Log.d(LOG_TAG, "set theme : broun");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        mContext = this;
        myTimer = new MyTimer(mContext);

        //---------------------------------------toolbar----------------------------------------
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // добавляем кнопку Home
        getSupportActionBar().setHomeButtonEnabled(true);
        // включаем отображение кнопки Назад (и кнопки Home, если она включена)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button b1 = (Button) findViewById(R.id.b1);
        Button b2 = (Button) findViewById(R.id.b2);
        Button b3 = (Button) findViewById(R.id.b3);
        Button b4 = (Button) findViewById(R.id.b4);
        Button b5 = (Button) findViewById(R.id.b5);
        Button b6 = (Button) findViewById(R.id.b6);
        Button b7 = (Button) findViewById(R.id.b7);
        Button b8 = (Button) findViewById(R.id.b8);
        Button b9 = (Button) findViewById(R.id.b9);
        Button b0 = (Button) findViewById(R.id.b0);
        Button bclear = (Button) findViewById(R.id.bclear);
        ImageButton benter = (ImageButton)   findViewById(R.id.benter);
        // The activity itself is the listener for every key, so onClick tells them apart by view
        // id.
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        b0.setOnClickListener(this);
        bclear.setOnClickListener(this);
        benter.setOnClickListener(this);
        // Entry starts empty each time the activity is created.
        pass1 = "";
        pass2 = "";
    }

    @Override
    public void onClick(View v) {
        // The typed digits live only in this view's text, which is read back when Enter is
        // pressed.
        TextView numbar = (TextView) findViewById(R.id.numbar);
        switch (v.getId()) {
            case R.id.b1:
                numbar.setText(numbar.getText() + "1");
                break;
            case R.id.b2:
                numbar.setText(numbar.getText() + "2");
                break;
            case R.id.b3:
                numbar.setText(numbar.getText() + "3");
                break;
            case R.id.b4:
                numbar.setText(numbar.getText() + "4");
                break;
            case R.id.b5:
                numbar.setText(numbar.getText() + "5");
                break;
            case R.id.b6:
                numbar.setText(numbar.getText() + "6");
                break;
            case R.id.b7:
                numbar.setText(numbar.getText() + "7");
                break;
            case R.id.b8:
                numbar.setText(numbar.getText() + "8");
                break;
            case R.id.b9:
                numbar.setText(numbar.getText() + "9");
                break;
            case R.id.b0:
                numbar.setText(numbar.getText() + "0");
                break;
            case R.id.bclear:
                numbar.setText("");
                break;
            case R.id.benter:
                // Length above 2 means at least three digits; shorter input only shows a toast and
                // is kept.
                if (numbar.getText().toString().length() > 2) {
                    // The first accepted entry becomes pass1 and the field is cleared for the
                    // confirmation.
                    if (pass1.equals("")) {
                        pass1 = numbar.getText().toString();
                        numbar.setText("");
                        Toast.makeText(this, R.string.passagain, Toast.LENGTH_LONG).show();
                    } else {
                        if (pass2.equals("")){
                            pass2 = numbar.getText().toString();
                            // A matching confirmation saves the PIN, for example "1234" entered
                            // twice. A different second entry, such as "1243", leaves pass1 in
                            // place so only the confirmation has to be typed again.
                            if (pass1.equals(pass2)){
                                Pref.setPref(mContext, "lockPassword", pass1);
                                numbar.setText("");
                                Toast.makeText(this, R.string.passinstall, Toast.LENGTH_LONG).show();
                                // запускаем таймаут охраны
                                long timeNow =  System.currentTimeMillis()/1000;
                                Pref.setPref(mContext, "timerTimeOut", String.valueOf(timeNow));
                                finish();
                            } else {
                                Toast.makeText(this, R.string.pass1nopass2, Toast.LENGTH_LONG).show();
                                // allow the confirmation to be entered again
                                pass2 = "";
                            }
                            // The field is cleared after both a match and a mismatch.
                            numbar.setText("");
                        }
                    }
                } else Toast.makeText(this, R.string.pinlong, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");
        // When checkTime returns 1, this screen closes and LockActivity opens instead.
        if (myTimer.checkTime()==1){
            finish();
            startActivity(new Intent(this, LockActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "onStop");
        // Cancelled on every stop; onResume checks the timer again on return.
        myTimer.cancel();
    }
}
