/*
 * Shows a full-screen user center whose tabs come from a fixed seven-entry title array, trimmed by
 * SDK parameters, stored URLs and the pack channel. onCreate runs initViews, which trims tabTitles
 * and gives the ViewPager an adapter backed by this activity, then setupFragments, which fills
 * pages in the same order. getItem and getCount answer the adapter from these two lists, so they
 * must stay in step index for index. Each web page gets a URL built from stored login values.
 * switchFragment covers the tabs with a content frame, and onBackPressed uncovers it before it
 * ever closes the activity.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.ui.activity.CommonFragment;
import com.ralrirex.mobile.ui.activity.account.AccountFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.ralrirex.mobile.ui.activity.redbag.RedBagFragment;
import com.ralrirex.mobile.ui.activity.share.ShareFragment;
import com.ralrirex.mobile.ui.activity.strategy.StrategyFragment;
import com.ralrirex.mobile.ui.adapter.ForgetPasswordAdapter;
import com.ralrirex.mobile.ui.weight.BounceScrollView;
import com.ralrirex.mobile.ui.weight.TfzBaseLayout;
import com.ralrirex.mobile.ui.weight.ViewPagerIndicator;
import com.ralrirex.mobile.utils.FragmentHelper;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.mobile.config.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCenterActivity extends BaseActvity implements ForgetPasswordAdapter.PageProvider, FragmentSwitcher {

    private ViewPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private UserCenterAdapter pagerAdapter;
    /**
     * Starts as the whole title array and loses each hidden tab in initViews; its size is the page
     * count reported to the adapter.
     */
    private List<String> tabTitles = new ArrayList<>();
    private BounceScrollView scrollView;
    private FrameLayout contentFrame;

    /**
     * Set by switchFragment and never cleared, so once anything has been switched in, every back
     * press from the content frame pops the back stack.
     */
    private Fragment currentFragment;
    private TfzBaseLayout baseLayout;
    private ImageView closeButton;
    private RedBagFragment redBagFragment;
    private AccountFragment accountFragment;
    private CommonFragment miniGameFragment;

    /**
     * Created once and then reused; it takes contentFrameId, so its first call must come after
     * initViews has set that id, as it does in setupFragments.
     */
    private Fragment getAccountFragment() {
        if (accountFragment == null) {
            accountFragment = AccountFragment.newInstance(contentFrameId);
        }
        return accountFragment;
    }

    /**
     * Filled once by setupFragments; entry i is the fragment for entry i of tabTitles.
     */
    private List<Fragment> pages = new ArrayList<>();


    /**
     * The first two come from SDK parameters; the next three are true when the matching stored URL
     * is empty.
     */
    private boolean hideGift;
    private boolean hideService;
    private boolean hideDownload;
    private boolean hideRedBag;
    private boolean hideStrategy;

    /**
     * True when the pack channel is TfzMiniGame; the mini game tab then takes the place of the
     * share, red bag and strategy tabs.
     */
    private boolean miniGame;

    /**
     * Builds the gift list URL from the base URL, the game id from metadata and the URL-encoded
     * session id. If encoding throws, sessionId stays null and the URL ends in session_id=null.
     */
    private Fragment createGiftBagFragment() {
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(UserCenterActivity.this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String giftUrl = UrlConfig.baseUrl + "game_gift/card/list/game_id/" + TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID") + "?session_id=" + sessionId;
        // The session id is cut out of the logged URL.
        LogUtil.i("gifUrl = " + giftUrl.replace("?session_id=" + sessionId, ""));
        return GiftBagFragment.newInstance(giftUrl);
    }

    private RedBagFragment createRedBagFragment() {
        SpHelperUtil util = SpHelperUtil.getInstance(this);
        String sid = util.get("game_sid", "");
        String roleId = util.get("role_id", "");
        String uid = util.get("uid", "");
        String username = util.get("username", "");
        String redBagUrl = util.get("red_bag_url", "");
        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Query order is sid, role_id, uid, username, session_id, game_id. Username, session_id,
        // role name and server name are URL-encoded. Role name, server name, server id and level
        // are added only when extra user data has been stored.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(redBagUrl).append("?sid=").append(sid)
                .append("&role_id=").append(roleId).append("&uid=").append(uid)
                .append("&username=").append(Uri.encode(username))
                .append("&session_id=").append(sessionId).append("&game_id=").append(gameId);
        TfzUserExtraData data = UserExtraDataStore.getInstance().getUserExtraData();
        if (data != null) {
            stringBuilder.append("&role_name=").append(Uri.encode(data.getRoleName()));
            stringBuilder.append("&sname=").append(Uri.encode(data.getServerName()));
            stringBuilder.append("&server_id=").append(data.getServerID());
            stringBuilder.append("&level=").append(data.getRoleLevel());
        }
        LogUtil.i("StringBuilder " + stringBuilder.toString().replace("&session_id=" + sessionId, ""));
        return RedBagFragment.newInstance(stringBuilder.toString());
    }

    /**
     * Same parameters as the red bag URL but never adds role or server data, e.g. sid 7, role 3,
     * uid 9, username "a b" and game 12 give
     * <strategy_url>?sid=7&role_id=3&uid=9&username=a%20b&session_id=<encoded>&game_id=12.
     */
    private StrategyFragment createStrategyFragment() {
        SpHelperUtil util = SpHelperUtil.getInstance(this);
        String sid = util.get("game_sid", "");
        String roleId = util.get("role_id", "");
        String uid = util.get("uid", "");
        String username = util.get("username", "");
        String strategyUrl = util.get("strategy_url", "");
        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(strategyUrl).append("?sid=").append(sid)
                .append("&role_id=").append(roleId).append("&uid=").append(uid)
                .append("&username=").append(Uri.encode(username))
                .append("&session_id=").append(sessionId).append("&game_id=").append(gameId);

        LogUtil.i("StringBuilder " + stringBuilder.toString().replace("&session_id=" + sessionId, ""));
        return StrategyFragment.newInstance(stringBuilder.toString());
    }

    /**
     * Appends the same query as the red bag URL to the given base and returns it as a string for
     * CommonFragment.
     */
    private String buildMiniGameUrl(String miniGameUrl) {
        SpHelperUtil util = SpHelperUtil.getInstance(this);
        String sid = util.get("game_sid", "");
        String roleId = util.get("role_id", "");
        String uid = util.get("uid", "");
        String username = util.get("username", "");
        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(miniGameUrl).append("?sid=").append(sid)
                .append("&role_id=").append(roleId).append("&uid=").append(uid)
                .append("&username=").append(Uri.encode(username))
                .append("&session_id=").append(sessionId).append("&game_id=").append(gameId);

        TfzUserExtraData data = UserExtraDataStore.getInstance().getUserExtraData();
        if (data != null) {
            stringBuilder.append("&role_name=").append(Uri.encode(data.getRoleName()));
            stringBuilder.append("&sname=").append(Uri.encode(data.getServerName()));
            stringBuilder.append("&server_id=").append(data.getServerID());
            stringBuilder.append("&level=").append(data.getRoleLevel());
        }
        LogUtil.i("StringBuilder " + stringBuilder.toString().replace("&session_id=" + sessionId, ""));
        return stringBuilder.toString();
    }

    /**
     * Adds one page per visible tab in title-array order: account, gift, service, share, red bag,
     * strategy, then mini game; each condition mirrors the title removal in initViews.
     */
    private void setupFragments() {
        // The account page is never hidden, so it always sits at index 0, which onBackPressed
        // relies on.
        pages.add(getAccountFragment());
        if (!hideGift)
            pages.add(createGiftBagFragment());
        if (!hideService)
            pages.add(CustomerServiceFragment.newInstance());

        if (!hideDownload && !miniGame) {
            pages.add(ShareFragment.newInstance());
        }

        if (!hideRedBag && !miniGame) {
            redBagFragment = createRedBagFragment();
            pages.add(redBagFragment);
        }
        if (!hideStrategy && !miniGame) {
            pages.add(createStrategyFragment());
        }

        if (miniGame) {
            // The mini game base URL is read from storage under MINI_GAME_URL; an empty value
            // still yields a URL made only of the query.
            miniGameFragment = CommonFragment.newInstance(buildMiniGameUrl(SpHelperUtil.getInstance(UserCenterActivity.this).get("MINI_GAME_URL", "")));
            pages.add(miniGameFragment);
        }

        // A limit of pages.size() - 1 keeps every other page alive while one is shown, e.g. five
        // pages give 4; this replaces the limit of 3 set in initViews.
        try {
            viewPager.setOffscreenPageLimit(pages.size() - 1);
        } catch (Throwable e) {
        }
    }

    private int contentFrameId;

    /**
     * Must run before setupFragments, since it sets the hide flags and contentFrameId that
     * setupFragments reads.
     */
    private void initViews() {

        String[] tabTitleArray = getResources().getStringArray(ResUtil.getStringArrayId(this, "tfz_str_user_center_title_array"));
        tabTitles.addAll(Arrays.asList(tabTitleArray));
        // pos indexes the untrimmed title array, so a value outside 0 to length - 1 throws on the
        // next line.
        int pos = getIntent().getIntExtra("pos", 0);
        LogUtil.i("pos = " + pos);
        // The title, not the index, is kept so the tab can be found again after hidden titles are
        // removed; indexOf gives -1 if that tab was itself hidden.
        final String selectedTitle = tabTitleArray[pos];
        hideGift = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        hideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        hideDownload = TextUtils.isEmpty(SpHelperUtil.getInstance(this).get("download_url", ""));
        hideRedBag = TextUtils.isEmpty(SpHelperUtil.getInstance(this).get("red_bag_url", ""));
        hideStrategy = TextUtils.isEmpty(SpHelperUtil.getInstance(this).get("strategy_url", ""));
        miniGame = TfzSDK.getInstance().getPackChannel().equals("TfzMiniGame");

        baseLayout = findViewById(ResUtil.getId(this, "user_center_base_layout"));
        scrollView = findViewById(ResUtil.getId(this, "user_center_scrollview"));
        tabIndicator = findViewById(ResUtil.getId(this, "user_center_indicator"));
        viewPager = findViewById(ResUtil.getId(this, "user_center_viewpager"));

        // Removal is by title string taken from the full array: 0 account, 1 gift, 2 service, 3
        // share, 4 red bag, 5 strategy, 6 mini game.
        if (hideGift) {
            tabTitles.remove(tabTitleArray[1]);
        }

        if (hideService) {
            tabTitles.remove(tabTitleArray[2]);
        }

        if (hideDownload) {
            tabTitles.remove(tabTitleArray[3]);
        }
        if (hideRedBag) {
            tabTitles.remove(tabTitleArray[4]);
        }
        if (hideStrategy) {
            tabTitles.remove(tabTitleArray[5]);
        }


        // Outside the mini game channel the last title is dropped; inside it, titles 3 to 5 go
        // whatever their flags say, and removing a title already gone does nothing.
        if (!miniGame) {
            tabTitles.remove(tabTitleArray[6]);
        } else {
            tabTitles.remove(tabTitleArray[3]);
            tabTitles.remove(tabTitleArray[4]);
            tabTitles.remove(tabTitleArray[5]);
        }

        // At most five tabs show at once, e.g. six remaining titles give a visible count of 5 and
        // three give 3.
        int maxTabCount = 5;
        tabIndicator.setVisibleTabCount(tabTitles.size() <= maxTabCount ? tabTitles.size() : maxTabCount);
        tabIndicator.setTabItemTitles(tabTitles);

        viewPager.setOffscreenPageLimit(3);
        // The adapter reads count and items from this activity; pages is still empty at this point
        // and is filled by setupFragments right after, in onCreate.
        pagerAdapter = new UserCenterAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager, scrollView, tabTitles.indexOf(selectedTitle));
        // Kept in a field because getAccountFragment and switchFragment both need it.
        contentFrameId = ResUtil.getId(this, "contentFrame");
        contentFrame = findViewById(contentFrameId);
        closeButton = findViewById(ResUtil.getId(this, "close_iv"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * pos picks the first shown tab by its place in the full, untrimmed title array.
     */
    public static void start(Context context, int pos) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Has to come before setContentView, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(this, "tfz_activity_user_center"));
        Window window = getWindow();
        // Zero decor padding and a MATCH_PARENT size make the window fill the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // initViews has to run before setupFragments; see getAccountFragment and contentFrameId.
        initViews();
        setupFragments();
        TfzSDK.getInstance().addActivity(this);
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below pages.size(), which equals getCount only while both lists were
        // built in step.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public void switchFragment(Fragment fragment) {
        // Hides the tab area and shows the frame; onBackPressed reverses both.
        baseLayout.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
        currentFragment = fragment;
        FragmentHelper.replaceFragment(getSupportFragmentManager(), currentFragment, contentFrameId);
    }


    /**
     * Returns null when the red bag tab was not created, that is when its URL is empty or in the
     * mini game channel.
     */
    public WebView getRedBagWebView() {
        if (redBagFragment != null) {
            return redBagFragment.getWebView();
        }
        return null;
    }

    /**
     * Returns null unless the activity runs in the mini game channel.
     */
    public WebView getMiniGameWebView() {
        if (miniGameFragment != null) {
            return miniGameFragment.getWebView();
        }
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that no closing animation plays.
        overridePendingTransition(0, 0);
    }

    /**
     * Holds the dialog from the latest showDialog call; dismissDialog clears it, so a second
     * dismiss does nothing.
     */
    private CommonFragmentDialog dialog;

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showDialog(String url) {
        dialog = CommonFragmentDialog.createWithUrl(url);
        // Uses the framework fragment manager, not the support one that holds the pages.
        dialog.show(getFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // GONE means switchFragment has covered the tabs, so back returns to them instead of
            // closing.
            if (baseLayout.getVisibility() == View.GONE) {
                baseLayout.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.GONE);
                // onResume is called directly on the account page when it is the current tab,
                // since leaving the frame does not pass through the activity lifecycle.
                if (viewPager.getCurrentItem() == 0 && accountFragment != null) {
                    accountFragment.onResume();
                }
                if (currentFragment != null) {
                    // Pops the replace that switchFragment put on the back stack; removing the
                    // page alone left that entry, so the next close only popped it.
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
