/*
 * Builds a four-page market screen. Each page is a ThemeListFragment that receives the shared
 * market URL and its own screen key, and a TabLayout bound to the pager shows the page titles. The
 * page shown first comes from the intent's "tab_pos" extra, which defaults to 0. The header slider
 * stays empty until setSlidingView supplies header data.
 */
package com.sytenia.s20.launcher.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.smarteist.autoimageslider.SliderView;
import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.c.HeaderAdapter;
import com.sytenia.s20.launcher.g.ThemeListFragment;
import com.sytenia.s20.launcher.j.o.MarketHeader;

/**
 * The market: themes, lock screens, apps and games, one ThemeListFragment a tab, under a slider of
 * the market's header images. tab_pos picks the tab it opens on.
 */
public class ThemesActivity extends AppCompatActivity {
    public static final String MARKET_URL = "http://203.0.113.10/market/launcher_market.json";
    /**
     * TITLES and SCREENS pair up by index: page 2 gets title "Apps" and screen "appsMarket". Both
     * arrays must keep the same length, because getCount uses TITLES.length while getItem indexes
     * SCREENS.
     */
    private static final String[] TITLES = {"Themes", "Lock Screen", "Apps", "Games"};
    private static final String[] SCREENS = {"themeMarket", "lockMarket", "appsMarket", "gamesMarket"};
    private SliderView sliderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        sliderView = findViewById(R.id.slider);
        ViewPager pager = findViewById(R.id.theme_pager);
        // A limit equal to the page count keeps all four fragments alive, so moving between tabs
        // does not tear down and reload a list.
        pager.setOffscreenPageLimit(TITLES.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Arguments travel in a Bundle so the fragment manager can rebuild the fragment
                // with the same URL and screen.
                Bundle args = new Bundle();
                args.putString("url", MARKET_URL);
                args.putString("screen", SCREENS[position]);
                ThemeListFragment fragment = new ThemeListFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        // ViewPager clamps the index into range, so an out-of-range tab_pos still selects a valid
        // page.
        pager.setCurrentItem(getIntent().getIntExtra("tab_pos", 0));
    }

    /**
     * Needs onCreate to have run first, since sliderView is assigned there. Each call installs a
     * new HeaderAdapter in place of the previous slides.
     */
    public void setSlidingView(MarketHeader headerObj) {
        sliderView.setSliderAdapter(new HeaderAdapter(this, headerObj));
    }
}
