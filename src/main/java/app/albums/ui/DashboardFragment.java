/*
 * Hosts the home screen inside its own container and swaps child screens into it through
 * showFragment. Which home fragment is shown first depends on AppConfig.useFirstHome, and every
 * shown screen sets the action bar title to its tag.
 */
package app.albums.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pocket.radiostation.R;

import app.ui.config.AppConfig;

import lantevik.tamilaudiopro.Activity.MainActivity;

public class DashboardFragment extends Fragment {

    private FragmentManager fragmentManager;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        setHasOptionsMenu(true);
        fragmentManager = getParentFragmentManager();
        showFragment(AppConfig.useFirstHome ? new HomeFragment() : new HomeFragment2(), getString(R.string.home));
        return root;
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // A search screen is added on top of the hidden current one and pushed to the back stack,
        // so Back returns to it. Any other tag replaces the container contents without a back
        // stack entry.
        if (tag.equals(getString(R.string.search))) {
            // Hiding the current fragment
            fragmentTransaction.hide(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()));
            fragmentTransaction.add(R.id.fragment_dash, fragment, tag);
            fragmentTransaction.addToBackStack(tag);
        } else {
            fragmentTransaction.replace(R.id.fragment_dash, fragment, tag);
        }
        fragmentTransaction.commit();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(tag);

    }
}
