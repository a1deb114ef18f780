package screens;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.base.SuperActivity;

public class BaseFragment extends Fragment
{
	/**
	 * True only between onResume and onPause. It is set after the super call, so it still reads
	 * false while super.onResume runs.
	 */
	private boolean resumed = false;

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
}
