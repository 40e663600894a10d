/*
 * Shows one menu's files in a RecyclerView built in code, over the menu's background. The menu is
 * found by its index in the config's menu list, kept in the fragment's arguments so a recreated
 * fragment finds it again; onFileClick then looks up the tapped file by uuid and starts its
 * download.
 */
package com.google.android.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.techzit.dtos.entity.Menu;
import com.techzit.dtos.entity.PERFilesEntity;

/**
 * The files of one menu of the settings; a tap on a file downloads it.
 */
public class FilesFragment extends Fragment implements OnFileClickListener {
    private static final String MENU_INDEX = "menuIndex";
    private Menu menu;

    public static FilesFragment newInstance(int menuIndex) {
        FilesFragment fragment = new FilesFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(MENU_INDEX, menuIndex);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An index outside the menu list throws here; menu is set before the list exists, so taps
        // always find it.
        menu = AppManager.getInstance().getAppConfig().getMenus().get(requireArguments().getInt(MENU_INDEX));
        BaseActivity activity = (BaseActivity) requireActivity();
        FilesAdapter adapter = new FilesAdapter(activity);
        adapter.setItems(menu.getFiles());
        adapter.setClickListener(this);
        RecyclerView files = new RecyclerView(activity);
        files.setLayoutManager(new LinearLayoutManager(activity));
        files.setAdapter(adapter);
        AppManager.getInstance().getAppFlowModule().setMenuBackground(files, activity, menu);
        return files;
    }

    @Override
    public void onFileClick(View view, String uuid) {
        // Every file whose uuid matches starts a download, so duplicate uuids download more than
        // once.
        for (PERFilesEntity file : menu.getFiles()) {
            if (file.getUuid().equals(uuid)) {
                // A non-blank url wins, else the first entry of files, which must then exist: url
                // " " with files [necklaces.png] downloads necklaces.png, named by its last path
                // segment.
                String url = file.getUrl() != null && !file.getUrl().trim().isEmpty() ? file.getUrl() : file.getFiles().get(0);
                AppManager.getInstance().getAppFlowModule().downloadFile((BaseActivity) requireActivity(), url,
                        Uri.parse(url).getLastPathSegment(), file.getTitle(), menu.getTitle());
            }
        }
    }
}
