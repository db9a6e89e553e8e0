/*
 * Hosts a three-page swipeable pager built from a list of fragment classes, with a row of three
 * titles and underline views kept in step with the current page. Views and the pager are set up in
 * initViews, and the page-change listener is attached in initData. Selecting a page, by swiping or
 * by tapping a title, recolours the titles and broadcasts events on the default EventBus. Index i
 * of fragmentClasses, titleTexts and titleLines all refer to the same page, so the three lists
 * must keep the same order and length.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import event.PageSelectedEvent;
import event.PageUnselectedEvent;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.adapter.ClassFragmentPagerAdapter;
import ui.define.DepthPageTransformer;
import ui.define.ViewPagerScroller;

public class LoveUnicastFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Index 0 to 2 here matches pager positions 0 to 2; the click handlers and updateTitles rely
     * on that pairing.
     */
    @BindViews({R.id.now_tv, R.id.buy_tv, R.id.test_tv})
    List<TextView> titleTexts;
    @BindViews({R.id.now_line, R.id.buy_line, R.id.test_line})
    List<View> titleLines;

    private ClassFragmentPagerAdapter pagerAdapter;
    /**
     * The order of this list fixes each page's position, and its size bounds the loop that posts
     * unselected events.
     */
    private ArrayList<Class<?>> fragmentClasses;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_love_unicast, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        fragmentClasses = new ArrayList<>();
        fragmentClasses.add(LoveUnicastNowFragment.class);
        fragmentClasses.add(LoveUnicastBuyFragment.class);
        fragmentClasses.add(LoveUnicastTestFragment.class);
        // Built on the child fragment manager, so the pages are nested inside this fragment rather
        // than the activity.
        pagerAdapter = new ClassFragmentPagerAdapter(getChildFragmentManager(), getActivity(), fragmentClasses, null);
        viewPager.setAdapter(pagerAdapter);
        /**
         * 设置切换动画
         */
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        /**
         * 改变滑动速度
         */
        ViewPagerScroller scroller = new ViewPagerScroller(getActivity(), new AccelerateDecelerateInterpolator());
        scroller.setDuration(300);
        scroller.setViewPagerScroller(viewPager);
        /**
         * 设置缓存页面数
         */
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initData() {
        // The listener only fires on page changes, so the title state for the first page shown is
        // not set here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {//viewpager的page变化时触发
                updateTitles(position);

                // For position 1, this posts PageUnselectedEvent(0), then PageUnselectedEvent(2),
                // and only then PageSelectedEvent(1); unselected events always come before the
                // selected one.
                for (int i = 0; i < fragmentClasses.size(); i++) {
                    if (i != position){
                        EventBus.getDefault().post(new PageUnselectedEvent(i));
                    }
                }
                EventBus.getDefault().post(new PageSelectedEvent(position));
            }
        });
    }

    /**
     * Only the title at position turns green and shows its line; every other title gets the
     * _555555 colour and an INVISIBLE line, which keeps its layout space. titleLines must be at
     * least as long as titleTexts.
     */
    private void updateTitles(int position){
        for (int i = 0; i < titleTexts.size(); i++) {
            if (position == i) {
                titleTexts.get(i).setTextColor(getResources().getColor(R.color.green));
                titleLines.get(i).setVisibility(View.VISIBLE);
            } else {
                titleTexts.get(i).setTextColor(getResources().getColor(R.color._555555));
                titleLines.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.now_tv)
    public void onNowClick(View view) {
        // The visible line marks the current page, so tapping the title already shown does
        // nothing. When the page does change, setCurrentItem also triggers the page-change
        // listener, which repeats updateTitles and posts the events.
        if (titleLines.get(0).getVisibility() != View.VISIBLE) {
            updateTitles(0);
            viewPager.setCurrentItem(0, true);
        }
    }

    @OnClick(R.id.buy_tv)
    public void onBuyClick(View view) {
        // Same check as onNowClick, for position 1.
        if (titleLines.get(1).getVisibility() != View.VISIBLE) {
            updateTitles(1);
            viewPager.setCurrentItem(1, true);
        }
    }

    @OnClick(R.id.test_tv)
    public void onTestClick(View view) {
        // Same check as onNowClick, for position 2.
        if (titleLines.get(2).getVisibility() != View.VISIBLE) {
            updateTitles(2);
            viewPager.setCurrentItem(2, true);
        }
    }
}
