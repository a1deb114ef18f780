/*
 * Stand-in for the GPU behind libGDX's Gdx.gl / Gdx.gl20 (OpenGL ES 2.0), for running the games
 * without a GL context (headless backend, Robolectric). Every call does nothing and answers 0,
 * false, "" or null, except that created shaders, programs and buffers get handle 1 and shaders and
 * programs report that they compiled and linked, so SpriteBatch and ShaderProgram can be built.
 */
package renderer;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class NullGL20 {

    private NullGL20() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                int pname = (Integer) args[1];
                IntBuffer params = (IntBuffer) args[2];
                params.put(params.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
            }
            if (type == float.class) {
                return 0f;
            }
            if (type == String.class) {
                return "";
            }
            return null;
        });
    }
}
