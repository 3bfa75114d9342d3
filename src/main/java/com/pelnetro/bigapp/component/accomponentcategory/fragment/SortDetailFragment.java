package com.pelnetro.bigapp.component.accomponentcategory.fragment;

import com.pelnetro.bigapp.component.accomponentcategory.v2.SortDetailFragmentV2;

/**
 * The service list of the first page style: the same list as the second style's.
 */
public class SortDetailFragment extends SortDetailFragmentV2 {
}
