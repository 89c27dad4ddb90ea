// Stand-in for the base adapter library's fragment pager adapter: pages over a fixed list of fragments.
package com.zengcanxiang.baseAdapter.c;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class a_2 extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public a_2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
