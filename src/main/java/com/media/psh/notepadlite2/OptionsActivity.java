/*
 * Hosts the settings screen, which reads and writes string preferences through Pref and acts on
 * each change at once. The list-mode switch stores "worktype" and opens MainActivity. The theme
 * radio group stores "themestyle", sets reload flags and relaunches the app so the new style is
 * applied from the start. Three buttons back up or restore the database: one copies it into a
 * folder the user picks through the system picker (the result comes back in onActivityResult), one
 * copies it straight to external storage, and one opens CatalogActivity for import. MyTimer is
 * created in onCreate, checked in onResume and cancelled in onStop.
 */
package com.media.psh.notepadlite2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.Tools.DB;
import com.media.psh.notepadlite2.Tools.MyTimer;
import com.media.psh.notepadlite2.Tools.Pref;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OptionsActivity extends AppCompatActivity {
    Context mContext;
    private static final String LOG_TAG = "my_log";
    private Switch mySwitch1;
    /**
     * Created in onCreate; onResume asks it whether to lock, and onStop cancels it.
     */
    MyTimer myTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView so the views inflate
        // with it. A value that matches none of these, the empty string included, leaves the
        // activity's declared theme.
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
        setContentView(R.layout.activity_options);

        mContext = this;
        myTimer = new MyTimer(mContext);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        //Добавляем кнопку Home
        getSupportActionBar().setHomeButtonEnabled(true);
        // Включаем отображение кнопки Назад (и кнопки Home, если она включена)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mySwitch1 = (Switch) findViewById(R.id.mySwitch1);
        // The switch's start state is set before its listener is attached, so showing the saved
        // value doesn't write the preference or open MainActivity.
        if (Pref.getPref(mContext, "worktype").equals("folder")) mySwitch1.setChecked(true);
        else mySwitch1.setChecked(false);
        mySwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Pref.setPref(mContext, "worktype", "folder");
                    Log.d(LOG_TAG, "set worktype folder");
                } else {
                    Pref.setPref(mContext, "worktype", "listing");
                    Log.d(LOG_TAG, "set worktype listing");
                }
                // MainActivity opens right after the preference is saved, and this activity is not
                // finished here.
                startActivity(new Intent(mContext, MainActivity.class));
            }
        });

        RadioButton radio1 = (RadioButton) findViewById(R.id.radio1);
        RadioButton radio2 = (RadioButton) findViewById(R.id.radio2);
        RadioButton radio3 = (RadioButton) findViewById(R.id.radio3);
        RadioButton radio4 = (RadioButton) findViewById(R.id.radio4);
        RadioButton radio5 = (RadioButton) findViewById(R.id.radio5);
        RadioButton radio6 = (RadioButton) findViewById(R.id.radio6);
        // An empty themestyle checks radio1, the same choice as "green".
        if (Pref.getPref(mContext, "themestyle").equals("") || Pref.getPref(mContext, "themestyle").equals("green")) {
            radio1.setChecked(true);
            Log.d(LOG_TAG, "radio 1 checked");
        }
        if (Pref.getPref(mContext, "themestyle").equals("blue")) {
            radio2.setChecked(true);
            Log.d(LOG_TAG, "radio 2 checked");
        }
        if (Pref.getPref(mContext, "themestyle").equals("dark")) {
            radio3.setChecked(true);
            Log.d(LOG_TAG, "radio 3 checked");
        }
        if (Pref.getPref(mContext, "themestyle").equals("broun")) {
            radio4.setChecked(true);
            Log.d(LOG_TAG, "radio 4 checked");
        }
        if (Pref.getPref(mContext, "themestyle").equals("purple")) {
            radio5.setChecked(true);
            Log.d(LOG_TAG, "radio 5 checked");
        }
        if (Pref.getPref(mContext, "themestyle").equals("indigo")) {
            radio6.setChecked(true);
            Log.d(LOG_TAG, "radio 6 checked");
        }
        RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        // This is attached only after the saved theme's radio is checked, so that first check
        // doesn't restart the app.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup passes -1 when the selection is cleared; then no style is written,
                // but the flags below are still set and the app still relaunches.
                if (checkedId != -1) {
                    switch (checkedId) {
                        case R.id.radio1:
                            Pref.setPref(mContext, "themestyle", "green");
                            Log.d(LOG_TAG, "set themestyle green");
                            setTheme(R.style.AppTheme);
                            break;
                        case R.id.radio2:
                            Pref.setPref(mContext, "themestyle", "blue");
                            Log.d(LOG_TAG, "set themestyle blue");
                            setTheme(R.style.AppTheme_Blue);
                            break;
                        case R.id.radio3:
                            Pref.setPref(mContext, "themestyle", "dark");
                            Log.d(LOG_TAG, "set themestyle dark");
                            break;
                        case R.id.radio4:
                            Pref.setPref(mContext, "themestyle", "broun");
                            Log.d(LOG_TAG, "set themestyle broun");
                            break;
                        case R.id.radio5:
                            Pref.setPref(mContext, "themestyle", "purple");
                            Log.d(LOG_TAG, "set themestyle purple");
                            break;
                        case R.id.radio6:
                            Pref.setPref(mContext, "themestyle", "indigo");
                            Log.d(LOG_TAG, "set themestyle indigo");
                            break;
                    }

                }
                // Both flags are written for every change, including a cleared selection.
                Pref.setPref(mContext, "changetheme", "1");
                Pref.setPref(mContext, "reloadApp", "1"); // флаг полной перезагрузки программы

                // The app's own launch intent with FLAG_ACTIVITY_CLEAR_TOP restarts it from its
                // launcher activity, so every screen is built again under the new style.
                finish();
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // задаем кнопку экспорта в sd
        Button export_sd = (Button) findViewById(R.id.export_sd);
        // Export happens in two steps: this dialog explains the permission, and its OK button
        // opens the folder picker with request code 42. The copy is done in onActivityResult once
        // a folder comes back.
        export_sd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View dialogView = inflater.inflate(R.layout.dialog_message_custom_image, null);
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle(R.string.permission);
                TextView textview = (TextView) dialogView.findViewById(R.id.text);
                textview.setText(getString(R.string.permissiontext));
                dialog.setView(dialogView);
                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        startActivityForResult(intent, 42);
                    }
                });
                dialog.show();
            }
        });

        // задаем кнопку импорта из sqlite файла
        Button imports = (Button) findViewById(R.id.imports);
        imports.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CatalogActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // задаем кнопку экспорта в sqlite файл
        Button export_ex = (Button) findViewById(R.id.export_ex);
        export_ex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The backup goes to the top of external storage and is named from the day, month
                // and two-digit year, so it looks like "SnoteBackup_dd_MM_yy.db".
                String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getPath();
                String targetPath = ExternalStorageDirectoryPath + "/";
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd_MM_yy");
                String currentDateAndTime = sdf1.format(new Date());
                // The folder that holds the app's database, with the "/" that moveFile needs.
                String sourcePath = getDatabasePath(DB.DB_NAME).getParent() + "/";
                String sourceName = DB.DB_NAME;
                String destName = "SnoteBackup_" + currentDateAndTime + ".db";
                // FileOutputStream creates or truncates the target, so a second backup made on the
                // same day replaces the first.
                boolean done = moveFile(sourcePath, sourceName, targetPath, destName);
                // The toast tells whether the copy happened.
                Toast toast = Toast.makeText(getApplicationContext(), getString(done ? R.string.makebackupdone : R.string.save_error), Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with RESULT_OK is treated as a picked folder; the request code is not
        // checked.
        if (resultCode == RESULT_OK) {
            // The chosen tree URI is stored as a string under "intentUriSd".
            Pref.setPref(mContext, "intentUriSd", data.getData().toString());
            DocumentFile pickedDir = DocumentFile.fromTreeUri(this, data.getData());
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd_MM_yy");
            String currentDateAndTime = sdf1.format(new Date());
            String destName = "SnoteBackup_" + currentDateAndTime + ".db";
            // The new file uses the same day-based name as the direct export.
            DocumentFile backupFile = pickedDir.createFile("application/octet-stream", destName);
            // createFile gives null when the provider can't make the file, such as in a folder
            // that is gone.
            if (backupFile == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.save_error), Toast.LENGTH_LONG).show();
                return;
            }
            // copy the database into the file created in the chosen directory
            try {
                String path = getDatabasePath(DB.DB_NAME).getPath();
                InputStream is = new FileInputStream(path);
                // The database is copied in 1024-byte chunks, and only the count actually read is
                // written each time. For example, a 2500-byte file is written as 1024, 1024 and
                // then 452 bytes.
                byte[] buffer = new byte[1024];
                int length;
                OutputStream mOutputStream = getContentResolver().openOutputStream(backupFile.getUri());
                while ((length = is.read(buffer)) != -1) {
                    mOutputStream.write(buffer, 0, length);
                }
                is.close();
                mOutputStream.close();
                Toast toast = Toast.makeText(getApplicationContext(),
                        getString(R.string.makebackupdone), Toast.LENGTH_LONG);
                toast.show();
            } catch (IOException e) {
                e.printStackTrace();
                // No half-written backup is left behind.
                backupFile.delete();
                Toast.makeText(getApplicationContext(), getString(R.string.save_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies inputPath + inputFile to outputPath + outputFile. The source is kept. Paths are
     * joined by plain concatenation, so each directory argument must end with "/". Returns whether
     * the copy was made.
     */
    private boolean moveFile(String inputPath, String inputFile,
                          String outputPath, String outputFile) {
        {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(inputPath + inputFile);
                // Opening the source first means a missing database fails before the target is
                // created or truncated.
                out = new FileOutputStream(outputPath + outputFile);
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 only at end of stream, so the loop copies every byte; each pass
                // writes just the bytes read, so the last short chunk gets no padding.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                // write the output file (You have now copied the file)
                out.flush();
                out.close();
                return true;

            } catch (FileNotFoundException fnfe1) {
                // Errors are logged, and the caller gets false.
                Log.e("tag", fnfe1.getMessage());
            } catch (Exception e) {
                // This catches read or write IOExceptions and other runtime failures, logs them,
                // and leads to the false return below.
                Log.e("tag", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Reads the file line by line and joins the lines with "\n" after each one, so text without a
     * final newline gains one. For example, "a\nb" comes back as "a\nb\n". If the file can't be
     * opened, the empty string is returned.
     */
    private String LoadFile(String FileName) {        //reads text file and returns string with its content

        String ret = "";
        try {
            FileReader inputStreamReader = new FileReader(FileName);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuilder = new StringBuffer();
            // ret holds each line during the loop and becomes the joined text only after the loop
            // ends.
            while ((ret = bufferedReader.readLine()) != null) {
                stringBuilder.append(ret + "\n");
            }
            inputStreamReader.close();
            ret = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");
        // If MyTimer reports 1 on resume, this screen closes and LockActivity opens in its place.
        if (myTimer.checkTime() == 1) {
            finish();
            startActivity(new Intent(this, LockActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "onStop");
        // The timer is cancelled whenever the screen leaves view, and onResume checks it again on
        // return.
        myTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // The toolbar's Home/Up button just closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
