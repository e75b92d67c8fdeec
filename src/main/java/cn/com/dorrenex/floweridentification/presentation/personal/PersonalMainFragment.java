/*
 * An empty Fragment subclass; it adds no views, state or behaviour.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import androidx.fragment.app.Fragment;

public class PersonalMainFragment extends Fragment {
}
