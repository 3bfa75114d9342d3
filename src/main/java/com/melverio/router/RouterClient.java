package com.melverio.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.melverio.router.uri.ACUri;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches router URIs to the registered components and keeps the subscriptions to their subjects.
 */
public class RouterClient {
    private static final String TAG = "RouterClient";
    private final Map<Class<?>, Object> implementations = new HashMap<>();
    /** The application, from the calls that hand in a context; activity routes start from it where a call has none. */
    private Context appContext;

    public void invoke(Context context, ACUri uri, RouterCallback callback) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        Class<?> bridge = ServiceProxyManager.getInstance().getServiceProxy(uri.getComponentId());
        Method method = bridge == null ? null : findMethod(bridge, uri.getName());
        if (method == null) {
            // nothing registered answers this address: the caller goes on without an answer
            Log.w(TAG, "no component method for " + uri);
            return;
        }
        RouterImp imp = method.getAnnotation(RouterImp.class);
        RouterUri kind = method.getAnnotation(RouterUri.class);
        if (kind != null && "activity".equals(kind.value())) {
            startActivity(context != null ? context : appContext, imp.impClass(), uri, callback);
            return;
        }
        try {
            Object target = implementation(imp.impClass());
            implMethod(target.getClass(), method).invoke(target, arguments(method, context, uri, callback));
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + uri, e);
        }
    }

    public void invoke(ACUri uri, RouterCallback callback) {
        invoke(null, uri, callback);
    }

    public void subscribe(String componentId, String subject, RouterCallback callback) {
        SubjectTable.getInstance().getSubject(componentId, subject).subscribe(callback);
    }

    public void unSubscribe(String componentId, String subject, RouterCallback callback) {
        SubjectTable.getInstance().getSubject(componentId, subject).unSubscribe(callback);
    }

    private static Method findMethod(Class<?> bridge, String name) {
        for (Method method : bridge.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /** The same-named method of the implementation, with the bridge's parameter types or at least their count. */
    private static Method implMethod(Class<?> impClass, Method method) throws NoSuchMethodException {
        try {
            return impClass.getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            for (Method candidate : impClass.getMethods()) {
                if (candidate.getName().equals(method.getName())
                        && candidate.getParameterTypes().length == method.getParameterTypes().length) {
                    return candidate;
                }
            }
            throw e;
        }
    }

    private synchronized Object implementation(Class<?> impClass) throws ReflectiveOperationException {
        Object target = implementations.get(impClass);
        if (target == null) {
            target = impClass.getDeclaredConstructor().newInstance();
            implementations.put(impClass, target);
        }
        return target;
    }

    private static Object[] arguments(Method method, Context context, ACUri uri, RouterCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            RouterParam param = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof RouterParam) {
                    param = (RouterParam) annotation;
                }
            }
            if (param == null) {
                args[i] = RouterCallback.class.isAssignableFrom(types[i]) ? callback : convert(null, types[i]);
            } else if ("context".equals(param.value()) || "activity".equals(param.value())) {
                args[i] = context;
            } else {
                args[i] = convert(uri.getParams().get(param.value()), types[i]);
            }
        }
        return args;
    }

    private static Object convert(String value, Class<?> type) {
        boolean empty = value == null || value.isEmpty();
        if (type == int.class || type == Integer.class) {
            return empty ? (type == int.class ? 0 : null) : Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return empty ? (type == long.class ? 0L : null) : Long.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return empty ? (type == boolean.class ? false : null) : Boolean.valueOf(value);
        } else if (type == double.class || type == Double.class) {
            return empty ? (type == double.class ? 0d : null) : Double.valueOf(value);
        }
        return type.isInstance(value) ? value : null;
    }

    private static void startActivity(Context context, Class<?> activity, ACUri uri, RouterCallback callback) {
        Intent intent = new Intent(context, activity);
        for (Map.Entry<String, String> param : uri.getParams().entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        String requestCode = uri.getParams().get("requestCode");
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, Integer.parseInt(requestCode));
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (callback != null) {
            callback.callback(new RouterCallback.Result<>(0, "", true));
        }
    }
}
