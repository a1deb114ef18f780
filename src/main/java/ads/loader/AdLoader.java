/*
 * Loads an a_2 value for a given Context and reports the result to a listener as a loaded code, a
 * failure code, or a failure code with a message.
 */
package ads.loader;

import android.content.Context;

public interface AdLoader {

    void load(Context activity, com.bykv.vk.openvk.kq.kq.kq.bob.a_2 game, AdLoadListener listener);

    interface AdLoadListener {

        void onAdLoaded(com.bykv.vk.openvk.kq.kq.kq.bob.a_2 game, int errorCode);

        void onAdFailed(com.bykv.vk.openvk.kq.kq.kq.bob.a_2 game, int errorCode);

        void onAdFailedWithMessage(com.bykv.vk.openvk.kq.kq.kq.bob.a_2 game, int errorCode, String message);

    }

}
