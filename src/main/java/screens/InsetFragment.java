/*
 * Logs the screen through Analytics on creation and reports the status-bar top inset to
 * onInsetsApplied whenever insets are applied to its view. When the fragment becomes visible to
 * the user, it sets a Crashlytics key to the class's simple name.
 */
package screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.Analytics;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetFragment extends BaseFragment
{
	public void onVisibilityChanged(boolean visible)
	{

	}

	public void onReady()
	{

	}

	public void onInsetsApplied(int padding)
	{

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String screenClass = Analytics.getInstance().getScreenName(getClass().getName());

		// Nothing is logged when getScreenName returns null.
		if (screenClass != null) Analytics.getInstance().logScreen(screenClass);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) ->
		{
			// Only the top edge of the status-bar insets is passed, for example 24 for a 24-pixel
			// bar; the other sides are dropped.
			onInsetsApplied(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top);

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
