/*
 * Shows a given layout as a splash screen and, 2000 ms later, asks the host MainActivity to end
 * it.
 */
package kr.co.misavia.lib.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SplashFragment extends Fragment {
	private final int layout;

	public SplashFragment(int layout) {
		this.layout = layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		view.postDelayed(() -> {
			// Skipped if the fragment was detached meanwhile; the host must be a MainActivity for
			// the cast.
			if (isAdded())
				((MainActivity) getActivity()).endSplash();
		}, 2000);
		return view;
	}
}
