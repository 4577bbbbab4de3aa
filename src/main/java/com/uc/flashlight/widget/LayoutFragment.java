/*
 * A fragment that shows a single layout chosen by resource id. newInstance stores the id in the
 * arguments bundle, which survives fragment re-creation. onCreateView inflates that layout without
 * attaching it to the container.
 */
package com.uc.flashlight.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutFragment extends Fragment
{
    public static LayoutFragment newInstance(int layoutId)
    {
        LayoutFragment layoutFragment = new LayoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", layoutId);
        layoutFragment.setArguments(bundle);
        return layoutFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        // If the argument is missing, the default is -1, and inflating that id throws a
        // resource-not-found exception.
        int layoutId = bundle.getInt("layoutId", -1);
        return inflater.inflate(layoutId, container, false);
    }
}
