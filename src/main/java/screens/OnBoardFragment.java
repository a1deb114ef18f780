package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b0.d_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import core.Analytics;
import l0.d1_2;
import l0.g2_2;

public class OnBoardFragment extends BaseFragment
{
	/**
	 * Throws ClassCastException unless the host is an OnBoardActivity.
	 */
	public OnBoardActivity getOnBoardActivity()
	{
		return (OnBoardActivity) getActivity();
	}

	public void onStepChanged(d_2 insets)
	{

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Subclasses for which getScreenName returns null are not logged.
		String screenClass = Analytics.getInstance().getScreenName(getClass().getName());

		if (screenClass != null) Analytics.getInstance().logScreen(screenClass);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// onStepChanged receives the value taken from the insets, not an int. The listener returns
		// the same insets object it received.
		d1_2.y0(view, (v, insets) ->
		{
			onStepChanged(insets.f(g2_2.n_2.g()));

			return insets;
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// Only becoming visible updates the "Screen" key. Hiding leaves the last value in place.
		if (isVisibleToUser)
		{
			FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
		}
	}
}
