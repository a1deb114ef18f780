/*
 * Adds four empty public callbacks to BaseFragment; calling any of them here does nothing.
 */
package screens;

public class HookFragment extends BaseFragment
{
	public void onTopVisibilityChanged(boolean topVisibility)
	{

	}

	public void onSelectionChanged(boolean selected)
	{

	}

	public void onRefresh()
	{

	}

	public void onStateChanged(boolean topVisibility, boolean underlaneVisibilty)
	{

	}
}
