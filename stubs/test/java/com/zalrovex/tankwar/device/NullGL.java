// Stand-in for the device's OpenGL ES 2.0 (libGDX GL20, and the GL10 that the renderer callbacks
// take): a java.lang.reflect.Proxy that draws nothing. Shaders compile and link, glGen*/glCreate*
// hand out fresh ids, strings are "" (the version reads "OpenGL ES 2.0").
package com.zalrovex.tankwar.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class NullGL implements InvocationHandler {

    private static final NullGL HANDLER = new NullGL();
    public static final GL20 gl20 = (GL20) Proxy.newProxyInstance(NullGL.class.getClassLoader(),
            new Class<?>[] { GL20.class }, HANDLER);
    public static final GL10 gl10 = (GL10) Proxy.newProxyInstance(NullGL.class.getClassLoader(),
            new Class<?>[] { GL10.class }, HANDLER);

    private final AtomicInteger ids = new AtomicInteger();

    private NullGL() {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        switch (name) {
            case "toString": return "NullGL";
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            // Any pname but compile or link status reads 0 here, GL_ACTIVE_UNIFORMS and
            // GL_INFO_LOG_LENGTH among them, where a real driver gives the program's counts and
            // log length.
            case "glGetShaderiv":
            case "glGetProgramiv": {
                int pname = (Integer) args[1];
                boolean ok = pname == GL20.GL_COMPILE_STATUS
                        || pname == GL20.GL_LINK_STATUS;
                put(args[2], ok ? 1 : 0);
                return null;
            }
            case "glGetIntegerv":
                // Only GL_MAX_TEXTURE_SIZE has a value here; every other query reads 0, where a
                // device gives its own limits.
                put(args[1], (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                return null;
            case "glGetString":
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            default:
                break;
        }
        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            if (type == int.class) return ids.incrementAndGet();
            if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer buf = (IntBuffer) args[1];
                for (int i = 0, n = (Integer) args[0]; i < n; i++) buf.put(buf.position() + i, ids.incrementAndGet());
                return null;
            }
            if (args != null && args.length == 3 && args[1] instanceof int[]) {
                int[] arr = (int[]) args[1];
                for (int i = 0, n = (Integer) args[0]; i < n; i++) arr[(Integer) args[2] + i] = ids.incrementAndGet();
                return null;
            }
        }
        if (type == void.class) return null;
        if (type == String.class) return "";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }

    private static void put(Object buffer, int value) {
        if (buffer instanceof IntBuffer) {
            IntBuffer b = (IntBuffer) buffer;
            b.put(b.position(), value);
        } else if (buffer instanceof int[]) {
            ((int[]) buffer)[0] = value;
        }
    }
}
