/*
 * Opens on a list of the config's menus and, on a tap, puts that menu's FilesFragment into
 * fragment_container. The fragment gets the menu's index, which it uses to fetch the same menu
 * from the config again.
 */
package com.google.android.app;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.techzit.dtos.entity.Menu;

/**
 * The launcher: lists the menus of the settings; a tap shows that menu's files.
 */
public class MainActivity extends BaseFragmentActivity implements MenuListAdapter.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFlowModule appFlowModule = AppManager.getInstance().getAppFlowModule();
        appFlowModule.hideTitle(this);
        setContentView(R.layout.activity_main);
        // Runs after setContentView, since the root view must exist to take the background.
        appFlowModule.setBackgroundFromConfig(findViewById(R.id.root), this);

        MenuListAdapter adapter = new MenuListAdapter(this);
        adapter.addMenus(AppManager.getInstance().getAppConfig().getMenus());
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
        RecyclerView menus = findViewById(R.id.menus);
        menus.setLayoutManager(new LinearLayoutManager(this));
        menus.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, Menu menu) {
        // indexOf finds the menu by identity, as Menu has no equals; the adapter holds the
        // config's own Menu objects, so the index matches.
        int index = AppManager.getInstance().getAppConfig().getMenus().indexOf(menu);
        AppManager.getInstance().getAppFlowModule().showFragment(this, R.id.fragment_container, FilesFragment.newInstance(index));
    }
}
