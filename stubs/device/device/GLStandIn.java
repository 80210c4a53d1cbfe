// Stand-in for the phone's GPU (a device): one object that answers as GL10 and as libGDX's GL20.
// It draws nothing. Each glGen*/glCreate* call returns a new name, shaders compile and link, strings
// name OpenGL ES 2.0, and every other call answers the type's default.
package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLStandIn {
	public static Object create() {
		final int[] names = {0};
		return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] {GL10.class, GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (type == String.class) return "OpenGL ES 2.0";
					if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) return ++names[0];
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					if (type == float.class) return 0f;
					if (type == long.class) return 0L;
					return null;
				});
	}
}
