/*
 * Pages through a list of fragments supplied by the caller. getItem returns the fragment at the
 * given position after giving it a new empty argument Bundle. getCount follows the size of the
 * list and returns 0 when the list is null.
 */
package ui.schoolmotto.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class OderViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> arraylist = new ArrayList<Fragment>();

    public OderViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> arraylist) {
        super(fm);
        this.arraylist = arraylist;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arg;
        Fragment fragment = arraylist.get(position);
        arg = new Bundle();

        // Any arguments the fragment already had are replaced by this empty Bundle.
        fragment.setArguments(arg);
        // There is only a default branch, so every position returns the fragment unchanged.
        switch (position) {
            default:
                return fragment;

        }
    }

    @Override
    public int getCount() {
        return arraylist == null ? 0 : arraylist.size();
    }
}
