/*
 * Hosts a five-page pager of BottomActivity pages and tints the whole fragment view to match the
 * selected page. onCreateView inflates the layout and keeps the root view and the pager.
 * onActivityCreated runs after it, attaches the adapter, sets the first page's day color, and
 * registers a listener. On each page change the listener picks a color from the page position and
 * the delegate's default night mode. The adapter is built on the activity's fragment manager, so
 * the pages are managed at activity level.
 */
package com.ralnovo.forml;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BottomFragment extends Fragment {
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Root view kept from onCreateView so the page listener can recolor the whole fragment rather
     * than only the pager.
     */
    private  View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.activity_screenslider, container, false);
        mView = rootView;
        // The pager reference is only looked up here, and onActivityCreated then uses it, so the
        // adapter can be attached only after the view exists.
        mPager = rootView.findViewById(R.id.pager);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Instantiate a PagerAdapter for the ViewPager.
        mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The starting color is the day cyan without checking the night mode; the listener's day
        // or night choice applies only after a page is selected.
        mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));



        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                           @Override
                                           public void onPageSelected(int position) {
                                               super.onPageSelected(position);
                                               // The mode is read on each selection, so a change
                                               // made through AppCompatDelegate shows on the next
                                               // swipe without re-registering the listener.
                                               int mode = AppCompatDelegate.getDefaultNightMode();
                                               // Only MODE_NIGHT_NO picks the Mid colors; any other
                                               // mode, including following the system, picks the
                                               // darker D colors. Example: selecting page 1 in
                                               // night mode sets colorDLime.
                                               switch (position) {
                                                   case 0:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));
                                                       } else {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDCyan));
                                                       }
                                                       break;
                                                   case 1:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidLime));
                                                       } else {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDLime));
                                                       }
                                                       break;
                                                   case 2:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidPurple));
                                                       } else {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDPurple));
                                                       }
                                                       break;
                                                   // Pages 2 and 3 share the purple pair, and the
                                                   // default branch, reached by page 4, reuses page 1's
                                                   // lime pair.
                                                   case 3:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidPurple));
                                                       } else {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDPurple));
                                                       }
                                                       break;
                                                   default:
                                                       if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidLime));
                                                       } else {
                                                           mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorDLime));
                                                       }
                                                       break;

                                               }

                                           }
                                       }
        );
    }

    /**
     * Being a FragmentStatePagerAdapter, it saves the state of pages that leave the screen and
     * asks getItem for a new BottomActivity when one is needed again.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position goes into the new page's arguments through the constructor, so the page
            // still knows its position after being rebuilt.
            return new BottomActivity(position);
        }

        @Override
        public int getCount() {
            // Five pages, positions 0 to 4; position 4 reaches the default label in BottomActivity
            // and the default color branch in the listener.
            return 5;
        }
    }
}
