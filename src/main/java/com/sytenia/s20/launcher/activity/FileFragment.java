/*
 * Browses one folder at a time with two pieces of state: files, the sorted listing whose order
 * matches the rows on screen, and chosen, the long-pressed files in the order they were pressed.
 * refresh lists the folder again and drops choices no longer in it; show redraws every row from
 * files, marking the chosen ones. Unzip and zip run as tasks handed this fragment and the current
 * folder.
 */
package com.sytenia.s20.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.k.UnzipTask;
import com.sytenia.s20.launcher.k.ZipTask;
import com.sytenia.s20.launcher.util.LauncherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The file explorer: one folder's files, folders first. A tap opens a folder, shows a picture or
 * unzips an archive into the folder; a long press chooses a file for the zip button.
 */
public class FileFragment extends Fragment {
    /**
     * Set in onCreateView and used as the context for the adapter, toasts and intents.
     */
    public Activity mcontext;
    private File folder;
    /**
     * Row positions index this list, so it may change only together with a redraw.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * Insertion order keeps press order, so the first file pressed names the zip.
     */
    private final Set<File> chosen = new LinkedHashSet<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    public static FileFragment newInstance(File folder) {
        FileFragment fragment = new FileFragment();
        Bundle args = new Bundle();
        args.putString("folder", folder.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.file_fragment, container, false);
        mcontext = getActivity();
        // The folder comes from the arguments, so the fragment has to be made with newInstance.
        folder = new File(getArguments().getString("folder"));
        pathView = root.findViewById(R.id.tv_path);
        ListView list = root.findViewById(R.id.lv_files);
        adapter = new ArrayAdapter<>(mcontext, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // position maps straight into files because show adds rows in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> open(files.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            // remove returns false for a file not yet chosen, so each long press toggles the file.
            if (!chosen.remove(file)) chosen.add(file);
            show();
            return true;
        });
        root.findViewById(R.id.btn_zip).setOnClickListener(v -> zipChosen());
        refresh();
        return root;
    }

    private void open(File file) {
        if (file.isDirectory()) {
            // Opening a folder changes this fragment's folder in place; no new fragment is pushed.
            folder = file;
            refresh();
        } else if (LauncherUtils.isPicture(file)) {
            startActivity(new Intent(mcontext, ImgViewActivity.class).putExtra("image_path", file.getAbsolutePath()));
        } else if (file.getName().toLowerCase().endsWith(".zip")) {
            // The archive unpacks into the folder being shown.
            new UnzipTask(this, file).execute(folder);
        } else {
            // Any other file only gets a message.
            Toast.makeText(mcontext, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void zipChosen() {
        if (chosen.isEmpty()) {
            Toast.makeText(mcontext, "Long press the files to zip", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] paths = new String[chosen.size()];
        int i = 0;
        // Paths keep the order the files were pressed in.
        for (File file : chosen) paths[i++] = file.getAbsolutePath();
        String first = chosen.iterator().next().getName();
        // The extension after the last dot of the first chosen name is swapped: "photo.jpg" gives
        // "photo.zip", "a.tar.gz" gives "a.tar.zip" and "notes" gives "notes.zip".
        String name = (first.contains(".") ? first.substring(0, first.lastIndexOf('.')) : first) + ".zip";
        // Cleared before the task starts, so the marks are gone once the list is redrawn.
        chosen.clear();
        new ZipTask(this, paths, name).execute(folder);
    }

    /** Lists the folder again. */
    public void refresh() {
        files.clear();
        // listFiles gives null for a folder that cannot be read, which leaves the list empty.
        File[] listed = folder.listFiles();
        if (listed != null) {
            // Folders come first, then names ignoring case: "b/", "Z/" and "a.txt" sort as b/, Z/,
            // a.txt.
            Arrays.sort(listed, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            files.addAll(Arrays.asList(listed));
        }
        // Choices outside the new listing are dropped, so opening another folder clears the marks.
        chosen.retainAll(files);
        show();
    }

    private void show() {
        pathView.setText(folder.getAbsolutePath());
        adapter.clear();
        for (File file : files) {
            // Chosen rows get a check mark in front, folders a trailing slash.
            adapter.add((chosen.contains(file) ? "\u2713 " : "") + file.getName() + (file.isDirectory() ? "/" : ""));
        }
        adapter.notifyDataSetChanged();
    }
}
