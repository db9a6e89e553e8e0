/*
 * Shows two pages of downloads in a ViewPager, switched by two text tabs. initViews builds the
 * pager from a list of fragment classes and adds a depth page transformer and a custom scroller.
 * initData keeps the tab colours in step with swipes, and onClick handles the tabs and the two
 * header images. The page order in fragmentClasses must match the indexes used by updateTabColors
 * and onClick: 0 for AlreadDownloadFragment and 1 for DownloadingFragment.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import base.DialogActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

import java.util.ArrayList;

import ui.adapter.ClassFragmentPagerAdapter;
import ui.define.DepthPageTransformer;
import ui.define.ViewPagerScroller;
import ui.fragments.AlreadDownloadFragment;
import ui.fragments.DownloadingFragment;

public class DownLoadActivity extends DialogActivity {
    /**
     * Filled in by DownLoadActivity_ViewBinding, which writes these package-private fields
     * directly. They are null before binding and after unbind.
     */
    @BindView(R.id.viewPager)
    ViewPager               viewPager;
    @BindView(R.id.downloaded)
    TextView                downloaded;
    @BindView(R.id.downloading)
    TextView                downloading;
    private ClassFragmentPagerAdapter pagerAdapter;
    /**
     * The order of entries sets the page indexes. The list starts empty, and initViews appends to
     * it.
     */
    private ArrayList<Class<?>> fragmentClasses=new ArrayList<>();

    public static void start(Context from) {
        Intent i=new Intent(from,DownLoadActivity.class);
        from.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
    }

    @Override
    protected void initViews() {
        fragmentClasses.add(AlreadDownloadFragment.class);
        fragmentClasses.add(DownloadingFragment.class);
        pagerAdapter=new ClassFragmentPagerAdapter(getFragmentManager(),this,fragmentClasses,null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true,new DepthPageTransformer());
        // Replaces the pager's scroller with one that uses an accelerate-decelerate curve and a
        // duration of 500, so setCurrentItem with smooth scrolling animates at that pace.
        ViewPagerScroller scroller=new ViewPagerScroller(this,new AccelerateDecelerateInterpolator());
        scroller.setDuration(500);
        scroller.setViewPagerScroller(viewPager);
    }

    @Override
    protected void initData() {
        // Only onPageSelected does anything. It recolours the tabs after a swipe, and also after
        // the setCurrentItem calls in onClick whenever the page actually changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabColors(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    protected void releaseData() {

    }
    /**
     * Any index other than 0 is treated as the second tab. Only the first branch changes
     * visibility, setting downloading to VISIBLE.
     */
    private void updateTabColors(int index) {
        if (index == 0) {
            downloaded.setTextColor(getResources().getColor(R.color.green));
            downloading.setTextColor(getResources().getColor(R.color._555555));
            downloading.setVisibility(View.VISIBLE);
        } else {
            downloaded.setTextColor(getResources().getColor(R.color._555555));
            downloading.setTextColor(getResources().getColor(R.color.green));
        }
    }
    @OnClick({R.id.left_img,R.id.right_img,R.id.downloaded,R.id.downloading})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.right_img:
                DetailPlayActivity.start(this);
                break;
            case R.id.downloaded:
                // The colours are set before the page change, so the tab reacts even when the
                // pager is already on that page and no onPageSelected fires.
                updateTabColors(0);
                viewPager.setCurrentItem(0,true);

                break;
            case R.id.downloading:
                updateTabColors(1);
                viewPager.setCurrentItem(1,true);
                break;
        }
    }
}
