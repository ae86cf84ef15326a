/*
 * Base type for filter tabs, each of which must implement reset().
 */
package com.renbevia.jallalor.fragments.jallalor.filters;

import androidx.fragment.app.Fragment;

public abstract class BaseFilterTabFragment extends Fragment {

    public abstract void reset();
}
