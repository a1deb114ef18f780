/*
 * Supplies an empty onAdLoaded, so subclasses need only implement the two failure callbacks.
 */
package ads.loader;

public abstract class AdLoadListenerAdapter implements AdLoader.AdLoadListener {

    @Override
    public void onAdLoaded(com.bykv.vk.openvk.kq.kq.kq.bob.a_2 game, int errorCode) {
        //do nothing...
    }
    
}
