/*
 * Logs the screen through Analytics on creation and sets the Crashlytics Screen key when it
 * becomes visible. Each time insets are applied to its view, it hands the system-bar insets, all
 * four sides, to onStepChanged.
 */
package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.Insets;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import app.core.Analytics;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class OnBoardFragment extends BaseFragment
{
	public OnBoardActivity getOnBoardActivity()
	{
		// The cast throws ClassCastException if the host is another activity type, and with no
		// host it returns null.
		return (OnBoardActivity) getActivity();
	}

	/**
	 * An onboarding step counts as active while it is resumed.
	 */
	@Override
	public boolean isActive()
	{
		// Unlike BaseFragment's version, this does not check attachment or a finishing host; the
		// flag is true from onResume until onPause.
		return isScreenResumed();
	}

	public void onStepChanged(Insets insets)
	{

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String screenClass = Analytics.getInstance().getScreenName(getClass().getName());

		if (screenClass != null) Analytics.getInstance().logScreen(screenClass);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) ->
		{
			onStepChanged(insets.getInsets(WindowInsetsCompat.Type.systemBars()));

			return insets;
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser)
		{
			FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
		}
	}
}
