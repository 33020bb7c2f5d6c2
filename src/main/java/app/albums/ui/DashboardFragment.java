package app.albums.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pocket.radiostation.R;

import app.albums.config.AppConfig;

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

        z1(true);
        fragmentManager = z();
        showFragment(AppConfig.useFirstHome ? new HomeFragment() : new HomeFragment2(), getString(R.string.home));
        return root;
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.m();

        fragmentTransaction.u(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (tag.equals(getString(R.string.search))) {
            // Hiding the current fragment
            fragmentTransaction.o(fragmentManager.s0().get(fragmentManager.m0()));
            fragmentTransaction.b(R.id.fragment_dash, fragment, tag);
            fragmentTransaction.f(tag);
        } else {
            fragmentTransaction.r(R.id.fragment_dash, fragment, tag);
        }
        fragmentTransaction.h();

        ((MainActivity) k()).J().w(tag);

    }
}
