/*
 * Launch screen with no layout of its own: stores green as the theme when the saved value is
 * empty, then hands off to FoldersActivity or RecordsActivity depending on worktype.
 */
package com.media.psh.notepadlite2.Trash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.media.psh.notepadlite2.Tools.Pref;

public class StartActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //save default theme
        if ((Pref.getPref(StartActivity.this,"themestyle").equals(""))){
            Pref.setPref(StartActivity.this,"themestyle","green");}

        //when the folder work enabled: show folders
        if (Pref.getPref(StartActivity.this,"worktype").equals("folder")){
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return here.
            finish();
            startActivity(new Intent(this, FoldersActivity.class));
        }
        else
        {
            //otherwise: show records

            finish();
            startActivity(new Intent(this, RecordsActivity.class));
        }
    }
}
