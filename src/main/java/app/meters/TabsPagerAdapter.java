package app.meters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import app.map.cluster.MapFragment;

/**
 * The two tabs of the meters screen: 0 the meter list, 1 the map. SlidingTabLayout reads
 * {@link #context} for the tab titles.
 */
public final class TabsPagerAdapter extends FragmentPagerAdapter {

	public final Context context;

	public TabsPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.context = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new MeterListFragment() : new MapFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
