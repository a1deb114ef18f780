package screens;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.base.AppState;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.base.SuperActivity;

public class BaseFragment extends Fragment
{
	/**
	 * True only between onResume and onPause. It is set after the super call, so it still reads
	 * false while super.onResume runs.
	 */
	private boolean resumed = false;
	private Context appContext;

	public AlrilinApplication getApp()
	{
		return getBaseActivity().getApp();
	}

	public Context getAppContext()
	{
		return getBaseActivity().getApplicationContext();
	}

	/**
	 * Throws ClassCastException unless the host is a BaseActivity. When the fragment is detached
	 * this returns null, so getApp and getAppContext then throw.
	 */
	public BaseActivity getBaseActivity()
	{
		return (BaseActivity) getActivity();
	}

	public SuperActivity getSuperActivity()
	{
		return (SuperActivity) getActivity();
	}

	public boolean isScreenResumed()
	{
		return resumed;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		resumed = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		resumed = true;
	}

	/**
	 * The activity that shows this screen (the main screen for the tabs).
	 */
	public BaseActivity getHostActivity()
	{
		return getBaseActivity();
	}

	/**
	 * The app's shared state, or null while the fragment is not attached.
	 */
	public AppState getAppHelper()
	{
		return getActivity() == null ? null : AppState.getInstance(getApp());
	}

	public SharedPreferences getPreferences()
	{
		return getApp().getPrefs();
	}

	/**
	 * The fragment's own context, or the application's (kept from the last attach) once it is
	 * detached.
	 */
	public Context getSafeContext()
	{
		return getContext() != null ? getContext() : appContext;
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);

		appContext = context.getApplicationContext();
	}

	/**
	 * Attached to a host that is not finishing.
	 */
	public boolean isActive()
	{
		return isAdded() && getActivity() != null && !getActivity().isFinishing();
	}

	/**
	 * Attached and its view is created.
	 */
	public boolean isViewReady()
	{
		return isAdded() && getView() != null;
	}
}
