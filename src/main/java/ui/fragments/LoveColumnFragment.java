/*
 * Pairs a horizontal row of subscription types with a child LoveColumnSubFragment that lists
 * accounts. initViews sets up the row and attaches the child. initData then loads the types and
 * shows only those marked show. It passes the account type of the first type, and later of any
 * type the user picks, to the child's setType, which reloads its list.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import api.ApiClient;
import api.SubscribeApi;

import base.BaseFragment;

import bean.SubType;

import butterknife.BindView;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.HotTypeAdapter;

/**
 * 专栏：顶部横向的公众号类型，下方为 LoveColumnSubFragment 的公众号列表，选中类型后列表按该类型加载
 */
public class LoveColumnFragment extends BaseFragment {

    @BindView(R.id.column_types)
    RecyclerView typeRecyclerView;

    private HotTypeAdapter typeAdapter;
    /**
     * Used by both the selection listener and the load callback, so initViews must set it before
     * initData runs.
     */
    private LoveColumnSubFragment subFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_love_column, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new HotTypeAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        // 视图重建时子 Fragment 仍在，不重复添加
        subFragment = (LoveColumnSubFragment) getChildFragmentManager().findFragmentById(R.id.column_content);
        if (subFragment == null) {
            subFragment = new LoveColumnSubFragment();
            // The child goes into the column_content container, which is the same id the lookup
            // above searches.
            getChildFragmentManager().beginTransaction().add(R.id.column_content, subFragment).commit();
        }
    }

    @Override
    protected void initData() {
        // The listener is attached before the types arrive, so every later pick reaches the child.
        typeAdapter.setOnSubTypeSelectedListener(new HotTypeAdapter.OnSubTypeSelectedListener() {
            @Override
            public void onSubTypeSelected(SubType type) {
                subFragment.setType(type.getAccounttype());
            }
        });
        SubscribeApi.getAllTypes(new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // 只显示 show 为 true 的类型
                List<SubType> types = new ArrayList<>();
                // The result is cast to a list of SubType. A failed request instead shows its
                // message as a toast and leaves the row empty.
                for (SubType type : (List<SubType>) object) {
                    if (type.isShow()) {
                        types.add(type);
                    }
                }
                typeAdapter.setData(types);
                // 第一个类型已高亮，列表打开时即为它的公众号
                if (!types.isEmpty()) {
                    subFragment.setType(types.get(0).getAccounttype());
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }
}
