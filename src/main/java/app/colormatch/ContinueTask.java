/*
 * Runs on the scene's timer to show the scene's equation message in a confirm dialog. Closing the
 * dialog either way restores input and clears showingDialog, then finishes the round if it was
 * held back meanwhile.
 */
package app.colormatch;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.R;

import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

class ContinueTask extends Timer.Task {

	final private RainDropScene rainDropScene;

	ContinueTask(RainDropScene rds) {
		this.rainDropScene = rds;
	}

	@Override
	public void run() {
		ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
				rainDropScene.message, null,
				R.string.continue_w, -1);

		{
			confirmDialog.continueListener = view -> {
				rainDropScene.enableInput();
				rainDropScene.showingDialog = false;

				// Because showingDialog is cleared first, this endRoundFade call goes ahead
				// instead of deferring again.
				if (rainDropScene.deferredWrong == true) {
					rainDropScene.endRoundFade();
				}
			};
			confirmDialog.dismissListener = (dialog, state) -> {
				rainDropScene.enableInput();
				rainDropScene.showingDialog = false;

				if (rainDropScene.deferredWrong == true) {
					rainDropScene.endRoundFade();
				}
			};
			confirmDialog.show(rainDropScene.host.getFragment().getActivity()
					.getFragmentManager(), MessageDialog.class.getName());

		}
	}

}
