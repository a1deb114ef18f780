/*
 * Wraps androidx's start-for-result contract in a class of its own. One held instance does all the
 * work: createIntent returns the launch intent for the caller's Intent, and parseResult packs the
 * result code and returned data into an ActivityResult.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Starts an activity for its result: hands on to androidx's StartActivityForResult.
 */
public class StartActivityForResultContract extends ActivityResultContract<Intent, ActivityResult> {

    /**
     * Built once per contract object and used by both methods.
     */
    private final ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Intent input) {
        return contract.createIntent(context, input);
    }

    @Override
    public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
