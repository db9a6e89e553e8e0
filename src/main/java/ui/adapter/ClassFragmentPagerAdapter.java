/*
 * Creates each page's fragment on demand from a list of fragment classes. When an argument list is
 * given, the Bundle at the same index is passed to the new fragment. The parent pager adapter
 * stores the created fragments by tag and reattaches them later.
 */
package ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class ClassFragmentPagerAdapter extends TabFragmentPagerAdapter {
    ArrayList<Class<?>> fragmentClasses = new ArrayList<Class<?>>();
    ArrayList<Bundle> fragmentArgs = new ArrayList<Bundle>();
    private Context context;

    public ClassFragmentPagerAdapter(FragmentManager fm, Context context,
                                     ArrayList<Class<?>> fragmentClasses, ArrayList<Bundle> fragmentArgs) {
        super(fm);
        this.context = context;
        this.fragmentClasses = fragmentClasses;
        this.fragmentArgs = fragmentArgs;
    }

    @Override
    public Fragment getItem(int position) {
        Class<?> fragmentClass = fragmentClasses.get(position);
        // When fragmentArgs is non-null it must be at least as long as fragmentClasses, because it
        // is read at the same position.
        if (fragmentArgs != null) {
            return Fragment.instantiate(context, fragmentClass.getName(), fragmentArgs.get(position));
        }
        return Fragment.instantiate(context, fragmentClass.getName());
    }

    @Override
    public int getCount() {
        return fragmentClasses == null ? 0 : fragmentClasses.size();
    }
}
