/*
 * Lets the user pick one of sixteen built-in avatars and stores the choice on the device for the
 * signed-in user. onCreate sets up the toolbar, then builds the list of drawables char_0 to
 * char_15 and shows it in a grid. A tap reaches this activity through DefaultAvatarAdapter's click
 * listener; it saves the choice, refreshes the drawer and closes the screen.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.DefaultAvatarAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.CustomAvatar;
import com.renbevia.jallalor.utils.PrefUtils;
import com.renbevia.jallalor.views.RoundedImageView;

import java.util.ArrayList;

public class PersonalImageActivity extends BaseActivity implements DefaultAvatarAdapter.DefaultAvatarClickListener {

    private RoundedImageView avatar;

    private ArrayList<CustomAvatar> defaultAvatars;
    private DefaultAvatarAdapter defaultAvatarAdapter;

    private RecyclerView defaultAvatarsRecycle;
    private Button save;
    private Button reset;

    private TextView title;
    private View toolbarContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recycler is looked up before createDefaultAvatars, which attaches its adapter to it.
        setContentView(R.layout.activity_peersonal_image);
        defaultAvatarsRecycle = (RecyclerView)findViewById(R.id.default_avatars_recycle);
        initToolbar();
        createDefaultAvatars();

    }

    private void initToolbar() {
        title = (TextView)findViewById(R.id.title);
        title.setText(R.string.title_personal_image);
        save = (Button)findViewById(R.id.save);
        save.setVisibility(View.VISIBLE);
        reset = (Button)findViewById(R.id.reset);
        reset.setVisibility(View.VISIBLE);
        toolbarContent = (View)findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the catch logs, and setup continues.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private void createDefaultAvatars() {
        defaultAvatars = new ArrayList<>();
        // Each index i maps to the drawable named char_i, found by name at run time, so a list
        // position equals the number in the name: position 3 is char_3.
        for(int icon_name = 0; icon_name < 16; icon_name++){
            CustomAvatar avatar = new CustomAvatar();
            avatar.setAvatarId(getResources().getIdentifier("char_"+icon_name, "drawable", getPackageName()));
            defaultAvatars.add(icon_name, avatar);
        }
        defaultAvatarAdapter = new DefaultAvatarAdapter(this, defaultAvatars);
        defaultAvatarAdapter.setRecyclerClickListener(this);
        // Eight columns lay the sixteen avatars out in two rows.
        defaultAvatarsRecycle.setLayoutManager(new GridLayoutManager(this, 8));
        defaultAvatarsRecycle.setAdapter(defaultAvatarAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; the item still goes on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The tapped avatar becomes the signed-in user's own, kept on this device by its drawable name,
     * and the drawer shows it.
     */
    @Override
    public void onDefaultAvatarClick(View v, int position) {
        String userId = DataController.getInstance().getProfileData().getUserProfileGlobal().getId();
        // The key joins PrefUtils.AVATAR with the user id, so each user on the device keeps a
        // separate choice. The value is the drawable's entry name, such as char_3, not its numeric
        // id, because resource ids are not fixed across builds.
        PrefUtils.putString(this, PrefUtils.AVATAR + userId,
                getResources().getResourceEntryName(defaultAvatars.get(position).getAvatarId()));
        ViewController.getNavigationDrawer().updateUserName();
        finish();
    }
}
