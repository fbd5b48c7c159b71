/*
 * Fragment base with a public layout field for a subclass's inflated root view.
 */
package cn.syvitra.driver.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
	public View layout;

}
