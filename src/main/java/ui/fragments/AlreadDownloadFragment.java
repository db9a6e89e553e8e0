/*
 * Shows two child fragments in a ViewPager and keeps two tab labels, each with an underline view,
 * in step with the visible page. initViews builds the pager adapter from an ordered list of
 * fragment classes. initData adds a page-change listener that recolours the labels and swaps the
 * underlines. Clicking a label moves the pager, and that move fires the same listener.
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

import base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

import java.util.ArrayList;

import ui.adapter.ClassFragmentPagerAdapter;

public class AlreadDownloadFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.download_buy_all)
    TextView buy_all;
    @BindView(R.id.download_sub_has_buy)
    TextView has_buy;
    private ClassFragmentPagerAdapter pagerAdapter;
    private Context context;
    /**
     * The order of this list sets the page indices: index 0 pairs with the buy_all label and index
     * 1 with the has_buy label, and both onPageSelected and the click handlers rely on that
     * pairing.
     */
    private ArrayList<Class<?>> fragmentClasses = new ArrayList<>();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The root is inflated with the Activity as context and kept in the inherited rootView
        // field.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_already_download, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        fragmentClasses.add(DownBuyFragment.class);
        fragmentClasses.add(DownSubBuyFragment.class);
        pagerAdapter = new ClassFragmentPagerAdapter(getChildFragmentManager(),context,fragmentClasses,null);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the second tab, and with two pages that is
                // position 1.
                if (position==0){
                    buy_all.setTextColor(context.getResources().getColor(R.color.green));
                    has_buy.setTextColor(context.getResources().getColor(R.color._333333));
                    // The underline views have no bound fields, so they are looked up by id on
                    // each page change.
                    findViewById(R.id.download_buy_all_line).setVisibility(View.VISIBLE);
                    findViewById(R.id.download_sub_has_buy_line).setVisibility(View.INVISIBLE);
                }else{
                    buy_all.setTextColor(context.getResources().getColor(R.color._333333));
                    has_buy.setTextColor(context.getResources().getColor(R.color.green));
                    findViewById(R.id.download_buy_all_line).setVisibility(View.INVISIBLE);
                    findViewById(R.id.download_sub_has_buy_line).setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @OnClick(R.id.download_buy_all)
    public void onBuyAllClick(View view) {
        // Changing the page makes the ViewPager call onPageSelected, so the label colours follow
        // without being set here. Clicking the label of the page already showing does nothing.
        if (viewPager.getCurrentItem()!=0){
            viewPager.setCurrentItem(0);
        }
    }
    @OnClick(R.id.download_sub_has_buy)
    public void onHasBuyClick(View view) {
        if (viewPager.getCurrentItem()!=1){
            viewPager.setCurrentItem(1);
        }
    }
}
