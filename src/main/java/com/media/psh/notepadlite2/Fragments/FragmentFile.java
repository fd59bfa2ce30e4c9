/*
 * Browses external storage as a list of folders and .txt, .log and .db files, opens a chosen text
 * file in an editing activity and writes back what that activity returns. getDir is the hub: it
 * sets the two action buttons from the folder's write access, rebuilds the list rows together with
 * mPathList, the parallel list of their paths, and installs the click handler that either descends
 * into a folder or loads a file. mCurrentPath and root are the shared state: the options menu
 * resets root to primary or secondary storage, runBack climbs through the first path in mPathList,
 * and saved files land in mCurrentPath. onCreateView must run first, since getDir and checkWrite
 * use the views it looks up.
 */
package com.media.psh.notepadlite2.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.media.psh.notepadlite2.AddActivityFile;
import com.media.psh.notepadlite2.Data.MyDataFile;
import com.media.psh.notepadlite2.MainActivity;
import com.media.psh.notepadlite2.R;
import com.media.psh.notepadlite2.Tools.Pref;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFile extends Fragment
{
    /**
     * Bundle keys under which newInstance stores its two strings and the onCreate overload below
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String LOG_TAG = "my_log";
    public String type;
    public FloatingActionButton fab, fab2;
    SimpleAdapter sAdapter;
    /**
     * Row maps for the adapter, one per list entry, keyed by ATTRIBUTE_NAME_NAME and
     * ATTRIBUTE_NAME_IMG; getDir replaces the whole list on each call.
     */
    ArrayList<Map<String, Object>> data;
    Map<String, Object> map;
    final String ATTRIBUTE_NAME_NAME = "name";
    final String ATTRIBUTE_NAME_IMG = "img";
    Context mContext;
    private String mParam1;
    private String mParam2;
    private TextView mPathTextView;
    private String mCurrentPath;
    /**
     * Parallel to the rows: index i holds the path opened by row i, with the parent folder at
     * index 0 whenever the up row is shown.
     */
    private List<String> mPathList = null;
    private ListView lvMain;
    private OnFragmentInteractionListener mListener;
    /**
     * Top of navigation: getDir shows no up row here and runBack exits here, both by plain string
     * equality with the current path.
     */
    private String root = "/";
    /**
     * Order used to sort each listing; onCreateView sets it to folders first, then by name.
     */
    private Comparator<? super File> mComparator;
    Toast toast;

    /**
     * Packs both strings into the arguments bundle so they are there when the fragment is
     * recreated.
     */
    public static FragmentFile newInstance(String param1, String param2)
    {
        FragmentFile fragment = new FragmentFile();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each new view starts from primary external storage, whatever root the menu chose before.
        root=Environment.getExternalStorageDirectory().getPath();
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.activity_catalog, container, false);
        mContext = getActivity().getApplicationContext();
        mComparator = fileComparatorByAlphabetically;
        mPathTextView = (TextView) v.findViewById(R.id.textViewPath);
        lvMain = (ListView) v.findViewById(R.id.lvMain);

        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, AddActivityFile.class);
                // Request code 3; onActivityResult looks only at the result code and the returned
                // id, not at the request code.
                startActivityForResult(intent, 3);
            }
        });
        // Both buttons start hidden; getDir calls checkWrite, which shows them once the opened
        // folder is writable.
        fab.setVisibility(View.GONE);

        fab2 = (FloatingActionButton) v.findViewById(R.id.fab2);
        fab2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LayoutInflater li = LayoutInflater.from(getActivity());
                final View promptsView = li.inflate(R.layout.dialog_input_custom, null);
                // создаем AlertDialog
                AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(getActivity());
                mDialogBuilder.setTitle(R.string.directory_name);
                mDialogBuilder.setView(promptsView);
                // настраиваем отображение поля для ввода текста в открытом диалоге:
                final EditText userInput = (EditText) promptsView.findViewById(R.id.input);
                mDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // The name is joined to the current folder. An empty name gives
                                // the current folder itself, which exists, so createDir does
                                // nothing; getDir then reloads the folder so a new one appears.
                                createDir(mCurrentPath + "/" + userInput.getText().toString(), type);
                                getDir(mCurrentPath);
                            }
                        })

                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );
                // создаем алерт диалог
                AlertDialog alertDialog = mDialogBuilder.create();
                // показываем alert
                alertDialog.show();
            }
        });
        fab2.setVisibility(View.GONE);
        Log.d(LOG_TAG, "root: " + root);
        getDir(root);
        return v;
    }

    /**
     * Forwards only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri)
    {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns whether the path is writable and shows both buttons in that case, otherwise hides
     * them and shows a read-only toast, so creating files or folders is offered only where it can
     * succeed.
     */
    public boolean checkWrite(String path)
    {
        File file = new File(path);
        if (file.canWrite()) {
            if (fab.getVisibility() == View.GONE) {
                fab.setVisibility(View.VISIBLE);
            }
            if (fab2.getVisibility() == View.GONE) {
                fab2.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            if (fab.getVisibility() == View.VISIBLE) {
                fab.setVisibility(View.GONE);
            }
            if (fab2.getVisibility() == View.VISIBLE) {
                fab2.setVisibility(View.GONE);
            }
            Toast.makeText(getActivity(), R.string.only_read, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            // The home item is consumed without any action.
            case  android.R.id.home:
                return true;

            case R.id.action_storage:
                type = "storage";
                root = Environment.getExternalStorageDirectory().getPath();
                Log.d(LOG_TAG, "root: " + root);
                // A NullPointerException while loading is reported with a toast, and the same root
                // is loaded and checked once more.
                try {
                    getDir(root);
                    checkWrite(root);
                } catch (NullPointerException e) {
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    getDir(root);
                    checkWrite(root);
                }

                return true;

            case R.id.action_sd:
                type = "sd";
                // The variable may hold several mount points joined by File.pathSeparator, which
                // is ":" on Android; only the first is kept, so "/mnt/a:/mnt/b" gives "/mnt/a".
                root = System.getenv("SECONDARY_STORAGE");
                String[] paths;
                if (root != null && !root.isEmpty()) {
                    paths = root.split(File.pathSeparator);
                    root = paths[0];
                }
                Log.d(LOG_TAG, "rawSecondaryStoragesStr: " + root);
                // With the variable unset, the general "/storage" folder becomes the root.
                if (root == null) root = "/storage";

                try {
                    getDir(root);
                    checkWrite(root);
                } catch (NullPointerException e) {
                    toast = Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT);
                    toast.show();
                    // If getDir throws, the view falls back to primary external storage.
                    root = Environment.getExternalStorageDirectory().getPath();
                    getDir(root);
                    checkWrite(root);
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_catalog, menu);
    }

    /**
     * mkdirs also creates any missing parent folders; a path that already exists is left as it is.
     */
    public void createDir(String dirPath, String type)
    {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(LOG_TAG, "return act " + resultCode);
        // Only result code 1 carries a MyDataFile in the extras; any other code, a cancelled
        // editor included, changes nothing.
        if (resultCode == 1) {
            MyDataFile md = (MyDataFile) data.getExtras().getSerializable("MyDataFile");
            Log.d(LOG_TAG, "id " + md.getId());
            Log.d(LOG_TAG, "file " + md.getFile());
            Log.d(LOG_TAG, "text " + md.getText());
            Log.d(LOG_TAG, "path " + md.getPath());
            if (md.getId().equals("edit")) {
                // A file saved under its own name is written in place, whatever its extension.
                // Under a new name, removing ".txt" and then appending it gives one extension
                // whether or not the name already had it: "notes" and "notes.txt" both become
                // "notes.txt". replace removes every occurrence, so "a.txt.bak" becomes "a.bak.txt".
                String path = new File(md.getPath()).getName().equals(md.getFile()) ? md.getPath()
                        : mCurrentPath + "/" + md.getFile().replace(".txt", "") + ".txt";
                Log.d(LOG_TAG, "save file " + path);
                SaveFile(path, md.getText());
                // Reloads the current folder so a file saved under a new name shows up in the
                // list.
                getDir(mCurrentPath);
            }

            if (md.getId().equals("new")) {
                Log.d(LOG_TAG, "save file " + mCurrentPath + "/" + md.getFile().replace(".txt", "") + ".txt");
                SaveFile(mCurrentPath + "/" + md.getFile().replace(".txt", "") + ".txt", md.getText());
                getDir(mCurrentPath);
            }
        }
    }

    /**
     * Order matters: the write check and path label come first, and mCurrentPath is set before the
     * list is rebuilt, because the dialog and the editor results build their paths from it.
     */
    private void getDir(String dirPath)
    {
        checkWrite(dirPath);
        mPathTextView.setText(getResources().getString(R.string.path) + " : " + dirPath);
        mCurrentPath = dirPath;
        List<String> item = new ArrayList<String>();
        mPathList = new ArrayList<String>();
        File f = new File(dirPath);
        File[] files = f.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Folders always pass; files pass when the name ends in .txt, .log or .db in any
                // case, so "Notes.TXT" is listed and "photo.jpg" is not.
                return (new File(dir, name).isDirectory()
                        || name.toLowerCase().endsWith(".txt")
                        || name.toLowerCase().endsWith(".log")
                        || name.toLowerCase().endsWith(".db")
                );
            }
        });
        // A folder that can't be listed, such as storage without the read permission, gives null
        // and is shown with no entries.
        if (files == null) {
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
            files = new File[0];
        }

        data = new ArrayList<Map<String, Object>>();

        // Adding the up row and the parent path at the same time keeps rows and mPathList aligned;
        // at the root, index 0 is the first real entry instead.
        if (!dirPath.equals(root)) {
            item.add(getResources().getString(R.string.up));
            mPathList.add(f.getParent());
            map = new HashMap<String, Object>();
            map.put(ATTRIBUTE_NAME_NAME, getResources().getString(R.string.up));
            map.put(ATTRIBUTE_NAME_IMG, R.drawable.back);
            data.add(map);
        }
        // Sorting before both lists are filled gives rows and paths the same order.
        Arrays.sort(files, mComparator);
        for (File file : files) {
            mPathList.add(file.getPath());
            if (file.isDirectory()) {
                item.add(file.getName() + "/");
                map = new HashMap<String, Object>();
                map.put(ATTRIBUTE_NAME_NAME, file.getName());
                // The folder icon follows the "themestyle" preference; a value outside these six
                // leaves the row without an img entry.
                if (Pref.getPref(mContext, "themestyle").equals("green")) map.put(ATTRIBUTE_NAME_IMG, R.drawable.folder_green);
                if (Pref.getPref(mContext, "themestyle").equals("blue")) map.put(ATTRIBUTE_NAME_IMG, R.drawable.folder);
                if (Pref.getPref(mContext, "themestyle").equals("dark")) map.put(ATTRIBUTE_NAME_IMG, R.drawable.folder_dark);
                if (Pref.getPref(mContext, "themestyle").equals("broun")) map.put(ATTRIBUTE_NAME_IMG, R.drawable.folder_broun);
                if (Pref.getPref(mContext, "themestyle").equals("indigo")) map.put(ATTRIBUTE_NAME_IMG, R.drawable.folder_indigo);
                if (Pref.getPref(mContext, "themestyle").equals("purple")) map.put(ATTRIBUTE_NAME_IMG, R.drawable.folder_purple);

                data.add(map);
            } else {
                item.add(file.getName());
                map = new HashMap<String, Object>();
                map.put(ATTRIBUTE_NAME_NAME, file.getName());
                map.put(ATTRIBUTE_NAME_IMG, R.drawable.file);
                data.add(map);
            }
        }
        // массив имен атрибутов, из которых будут читаться данные
        String[] from = {ATTRIBUTE_NAME_NAME, ATTRIBUTE_NAME_IMG};
        // массив ID View-компонентов, в которые будут вставлять данные
        int[] to = {R.id.name, R.id.img};
        // создаем адаптер
        if (Pref.getPref(mContext, "themestyle").equals("dark")) {
            sAdapter = new SimpleAdapter(mContext, data, R.layout.file_dark, from, to);
        } else {
            sAdapter = new SimpleAdapter(mContext, data, R.layout.file, from, to);
        }
        // присваиваем адаптер списку
        lvMain.setAdapter(sAdapter);
        // слушатель выбора в списке
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id
            ) {

                // The clicked position indexes mPathList directly, which holds because both lists
                // were filled in the same order.
                File file = new File(mPathList.get(position));
                if (file.isDirectory()) {
                    // A folder that can't be read is ignored without a message.
                    if (file.canRead()) {
                        getDir(mPathList.get(position));
                    }
                } else {
                    String text = LoadFile(mPathList.get(position));
                    // A file that can't be read is not opened, so no save can overwrite it.
                    if (text == null) {
                        Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(mContext, AddActivityFile.class);
                    intent.putExtra("MyDataFile", new MyDataFile("-1", mPathList.get(position), text, file.getName()));
                    // Request code 4; as with the add button, the result is handled by
                    // onActivityResult through its result code.
                    startActivityForResult(intent, 4);
                }
            }
        };
        lvMain.setOnItemClickListener(itemListener);
    }

    /**
     * Formats one attribute as "tag : value ", e.g. "Model : X "; an attribute missing from the
     * image gives "null" as the value.
     */
    private String getTagString(String tag, ExifInterface exif)
    {
        return tag + " : " + exif.getAttribute(tag) + " ";
    }

    private String getExif(ExifInterface exif)
    {
        return "";
    }

    @SuppressWarnings("unused")
    public enum MountDeviceType
    {
        EXTERNAL_SD_CARD,
        REMOVABLE_SD_CARD
    }

    /**
     * Callback that onButtonPressed forwards a Uri to.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Creates missing parent folders, then writes the text; an existing file is truncated by
     * FileOutputStream, so its old content is fully replaced. The writer uses the platform default
     * charset, which is UTF-8 on Android, and any IOException shows the save error instead.
     */
    public void SaveFile(String path, String txt)
    {
        Log.d(LOG_TAG, "save file: path: " + path + " , content: " + txt);
        File file = new File(path);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write(txt);
            myOutWriter.close();
            fOut.close();
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.save_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads line by line and adds "\n" after each line, so "a\r\nb" comes back as "a\nb\n": line
     * endings become "\n" and a final newline is always present. An empty file gives "", and only
     * a failed open or read gives null.
     */
    private String LoadFile(String path)
    {
        String str = "";
        try {
            FileReader fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr);
            // читаем строками
            str = reader.readLine();
            StringBuffer buffer = new StringBuffer();
            while (str != null) {
                buffer.append(str + "\n");
                str = reader.readLine();
            }
            fr.close();
            return buffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called for the back action: at the root it asks MainActivity to exit; below it, index 0 of
     * mPathList is the parent, because getDir adds the up row whenever the path differs from root.
     */
    public void runBack()
    {
        Log.d(LOG_TAG, "back!!!");
        if (mCurrentPath.equals(root)) {
            Log.d(LOG_TAG, "finsish!");
            ((MainActivity) getActivity()).Exit();
        } else {
            getDir(mPathList.get(0));
        }
    }

    /**
     * Opens any folder without changing root, so every folder other than root gets an up row.
     */
    public void sddir(String str)
    {
        getDir(str);
    }

    /**
     * Folders sort before files, and within each group names compare case-insensitively: "b", "A"
     * (a folder) and "a.txt" sort as "A", "a.txt", "b".
     */
    Comparator<? super File> fileComparatorByAlphabetically = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2)
        {
            if (file1.isDirectory())
                if (file2.isDirectory())
                    return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
                else
                    return -1;
            else {
                if (file2.isDirectory())
                    return 1;
                else
                    return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
            }
        }
    };

    /**
     * Folders sort before files, and within each group the oldest modification time comes first.
     */
    Comparator<? super File> fileComparatorByLastModified = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2)
        {
            if (file1.isDirectory())
                if (file2.isDirectory())
                    return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
                else
                    return -1;
            else {
                if (file2.isDirectory())
                    return 1;
                else
                    return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
            }
        }
    };
}
