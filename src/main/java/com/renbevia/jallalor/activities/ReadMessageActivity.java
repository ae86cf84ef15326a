/*
 * Shows inbox or sent messages full screen in a swipeable pager, opened at the message the caller
 * picked. onCreate reads the extras and builds the toolbar with the passed title. initInfo then
 * takes the matching list from DataController and builds the pager. Each shown inbox message that
 * is neither an info message nor already checked is reported as read to NetworkController. The
 * inbox fragment held by ViewController is then told to update the same position.
 */
package com.renbevia.jallalor.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.FullScreenMessageAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.loginregistration.entity.Message;
import com.rey.material.app.ToolbarManager;

import java.util.List;

@SuppressWarnings("deprecation")
public class ReadMessageActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private DrawerLayout mDrawerLayout;
    private ViewController viewController;

    private ToolbarManager mToolbarManager;

    private static Resources resources;

    private boolean isFromInbox;
    private int itemPosition;
    private String fragmentTitle;

    private ViewPager pager;
    private FullScreenMessageAdapter fullScreenMsgAdapter;
    private List<Message> messagesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_message);
        // Taken from DataController, not from this activity's own getResources.
        resources = DataController.getInstance().getResources();
        Bundle bundle = getIntent().getExtras();

        // Without extras the field defaults apply: sent messages, position 0 and a null title.
        // ItemPosition is unboxed through a cast, so a bundle that lacks it fails here.
        if (bundle != null) {
            isFromInbox = bundle.getBoolean("isFromInbox");
            itemPosition = (int) bundle.get("ItemPosition");
            fragmentTitle = (String) bundle.get("FragmentTitle");
        }
        viewController = ViewController.getViewController();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Runs after the extras are read, because the toolbar title comes from fragmentTitle.
        initToolbar();

        pager = (ViewPager) findViewById(R.id.pager);
        initInfo();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.read_message_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(fragmentTitle);

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in,  R.anim.abc_fade_out);

        // The navigation icon always reports back state, does not follow drawer sliding, and
        // finishes the activity when tapped.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, mDrawerLayout) {
            @Override
            public void onNavigationClick() {
                System.out.println("menu click OnNavClick");
                finish();
            }

            @Override
            public boolean isBackState() {
                System.out.println("menu click BACK");
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                System.out.println("menu click shouldSyncDrawerSlidingProgress");
                return false;
            }
        });

        // getSupportActionBar can return null; the catch logs, and setup continues.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the shared ViewController point at this activity while it is in front.
        ViewController.getViewController().setContext(this);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroup, int newGroup) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    public void initInfo (){
        if (isFromInbox) {
            messagesList = DataController.getInstance().getInboxMessages();
        } else {
            messagesList = DataController.getInstance().getSentMessages();
        }

        // With a null or empty list no adapter is set and the pager stays empty, which also keeps
        // changeState from indexing into an empty list.
        if (messagesList != null && messagesList.size() > 0) {
            drawMessagesItemsList();
        }
    }

    private void drawMessagesItemsList (){
        fullScreenMsgAdapter = new FullScreenMessageAdapter(this, messagesList);
        pager.setAdapter(fullScreenMsgAdapter);
        // The opening message is read as well as each one swiped to.
        pager.setCurrentItem(itemPosition);
        // The page listener is added only after setCurrentItem, so the opening position has to be
        // marked here directly.
        changeState(itemPosition);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeState(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     *  Method for changing state of Message
     *
     *  @param position
     */
    public void changeState(int position) {
        Message message = messagesList.get(position);
        // Only inbox messages have a read state.
        if (isFromInbox && !message.isInfo()) {
            // Checked messages are skipped, so an already-read message sends no request. The inbox
            // fragment's changeState receives the same index as this list.
            if (!message.isChecked()){
                NetworkController.getNetworkController().readUserMessage(message.getId());
                ViewController.getViewController().getInboxMessagesFragment().changeState(position);
            }
        }
    }
}
