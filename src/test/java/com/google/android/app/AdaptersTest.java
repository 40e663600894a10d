/*
 * Checks the two list adapters off screen under Robolectric: each row is made with
 * onCreateViewHolder and bound with onBindViewHolder on a bare FrameLayout parent, then its title,
 * image and click are read back. Menu rows come from settings.json, file rows from two entities
 * parsed inline.
 */
package com.google.android.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.techzit.dtos.entity.Menu;
import com.techzit.dtos.entity.PERFilesEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Built fresh for each test, as JUnit makes a new test object per test; setup drives the
     * activity through create, start and resume.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private static String title(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Whether Glide put a loaded image into the row's image view, rather than the placeholder.
     */
    private boolean showsLoadedImage(RecyclerView.ViewHolder holder, int imageId) throws InterruptedException {
        // Compared by constant state, since a drawable loaded from the same resource shares it
        // with the placeholder.
        Drawable.ConstantState placeholder = activity.getDrawable(R.drawable.placeholder).getConstantState();
        ImageView image = holder.itemView.findViewById(imageId);
        Idle.until(() -> image.getDrawable() != null && image.getDrawable().getConstantState() != placeholder);
        // Checked again after the wait, so the answer rests on the view's state, not on how the
        // wait ended.
        return image.getDrawable() != null && image.getDrawable().getConstantState() != placeholder;
    }

    @Test
    public void menuRowsTakeTheirLayoutByItemCountAndHandOnTheMenu() throws InterruptedException {
        MenuListAdapter adapter = new MenuListAdapter(activity);
        adapter.addMenus(AppManager.getInstance().getAppConfig().getMenus());
        AtomicReference<Menu> clicked = new AtomicReference<>();
        adapter.setOnItemClickListener((view, menu) -> clicked.set(menu));

        RecyclerView.ViewHolder rings = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(rings, 0);
        RecyclerView.ViewHolder bangles = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(bangles, 2);

        assertEquals(1, adapter.getItemViewType(0));
        // Row 0 is expected to use view type 1, full alpha and its plain title; row 2 view type
        // -1, alpha 0.6, the coming-soon title and the placeholder icon.
        assertEquals(-1, adapter.getItemViewType(2));
        assertEquals(1f, rings.itemView.getAlpha(), 0f);
        assertEquals(0.6f, bangles.itemView.getAlpha(), 0.001f);
        assertEquals("Rings", title(rings));
        assertEquals("Bangles (coming soon)", title(bangles));
        assertTrue(showsLoadedImage(rings, R.id.icon));
        assertSame(activity.getDrawable(R.drawable.placeholder).getConstantState(),
                ((ImageView) bangles.itemView.findViewById(R.id.icon)).getDrawable().getConstantState());
        // A row shown dimmed still hands its menu on when tapped.
        bangles.itemView.performClick();
        assertSame(adapter.getMenu(2), clicked.get());
    }

    @Test
    public void fileRowsShowTheUrlElseTheFirstFileAndHandOnTheUuid() throws InterruptedException {
        FilesAdapter adapter = new FilesAdapter(activity);
        Gson gson = new Gson();
        // Gson's fromJson on a string reads leniently, so single quotes and bare names parse.
        // Entity a's url wins over a file that does not exist, and b's blank url falls back to
        // necklaces.png, so a loaded image in both rows shows the chosen source.
        adapter.setItems(Arrays.asList(
                gson.fromJson("{uuid:'a', title:'By url', url:'rings.png', files:['missing.png']}", PERFilesEntity.class),
                gson.fromJson("{uuid:'b', title:'By files', url:' ', files:['necklaces.png']}", PERFilesEntity.class)));
        AtomicReference<String> clicked = new AtomicReference<>();
        adapter.setClickListener((view, uuid) -> clicked.set(uuid));

        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(row, position);
            assertEquals(position == 0 ? "By url" : "By files", title(row));
            assertTrue(showsLoadedImage(row, R.id.image));
            row.itemView.performClick();
            assertEquals(position == 0 ? "a" : "b", clicked.get());
        }
    }
}
