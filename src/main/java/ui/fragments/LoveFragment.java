/*
 * Hosts a two-page ViewPager under two text tabs and keeps the tab for the shown page colored
 * green and the other one gray. initViews builds a class-based pager adapter from an ordered list
 * of page classes. initData then adds a page-change listener that recolors the tabs after a swipe.
 * The two click handlers recolor the tabs and switch pages after a tap. All three paths hard-code
 * 0 as the column page and 1 as the unicast page, so they must stay in step with the list built in
 * initViews.
 */
package ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

import base.BaseFragment;

import java.util.ArrayList;

import ui.adapter.ClassFragmentPagerAdapter;
import ui.adapter.TabFragmentPagerAdapter;

public class LoveFragment extends BaseFragment
{
    /**
     * Set in onCreateView and read by every color lookup below, so the listeners and click
     * handlers expect the view to have been created first.
     */
    private Context context;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.love_column)
    TextView love_column;

    @BindView(R.id.love_uncast)
    TextView love_unicast;


    TabFragmentPagerAdapter pagerAdapter;
    ArrayList<Class<?>> pageClasses = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getActivity();
        // rootView is inherited from BaseFragment. attachToRoot is false because the container
        // adds the view itself.
        rootView = inflater.inflate(R.layout.fragment_love, container, false);

        return rootView;
    }

    @Override
    protected void initViews()
    {
        // This order fixes the page indices that the handlers below rely on: 0 is the column page
        // and 1 is the unicast page. Cleared first: the view may be built again for this fragment.
        pageClasses.clear();
        pageClasses.add(LoveColumnFragment.class);
        pageClasses.add(LoveUnicastFragment.class);
        pagerAdapter = new ClassFragmentPagerAdapter(getChildFragmentManager(), getActivity(), pageClasses, null);
        // Setting the adapter creates the pages. The tab colors stay as the layout defines them
        // until a page change or a click recolors them.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData()
    {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Any position other than 1 counts as the column page. For example, position 0
                // turns the column tab green and the unicast tab gray.
                if (position == 1)
                {
                    love_unicast.setTextColor(context.getResources().getColor(R.color.green));
                    love_column.setTextColor(context.getResources().getColor(R.color._333333));
                }
                else
                {
                    love_unicast.setTextColor(context.getResources().getColor(R.color._333333));
                    love_column.setTextColor(context.getResources().getColor(R.color.green));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }


    @OnClick(R.id.love_uncast)
    public void onUnicastClick(View view)
    {
        // A tap on the tab that is already showing does nothing: no recolor and no page change.
        if (viewPager.getCurrentItem() != 1)
        {
            love_unicast.setTextColor(context.getResources().getColor(R.color.green));
            love_column.setTextColor(context.getResources().getColor(R.color._333333));
            // setCurrentItem also fires onPageSelected, which sets the same two colors again, so
            // the result does not depend on which path runs first.
            viewPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.love_column)
    public void onColumnClick(View view)
    {
        // This mirrors onUnicastClick for page 0. It returns early when the column page is already
        // current.
        if (viewPager.getCurrentItem() != 0)
        {
            love_unicast.setTextColor(context.getResources().getColor(R.color._333333));
            love_column.setTextColor(context.getResources().getColor(R.color.green));
            viewPager.setCurrentItem(0);
        }
    }
}
