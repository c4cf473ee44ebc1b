package fragments;

import androidx.fragment.app.Fragment;

/**
 * View-less fragment that MetersActivity adds once under its page container; the list and map
 * pages themselves come from the pager's TabsPagerAdapter.
 */
public final class ContainerFragment extends Fragment {

	public ContainerFragment() {
		setRetainInstance(false);
	}
}
