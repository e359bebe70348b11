/*
 * Loads classes by name and calls their public methods through reflection, so optional SDK classes
 * are used when present and skipped when absent. getClass builds one instance per class name
 * through its no-argument constructor and caches it. invoke, invokeVoid and invokeString find a
 * public method through getMethod, which caches Method objects by class, name and parameter types.
 * Failures are logged and become null, false or a default chosen by the caller, never a thrown
 * exception. Both caches are concurrent maps shared by the whole process, and nothing here removes
 * entries.
 */
package com.valtavo.msdk.manager.invoke;

import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用反射机制调用第三方库所封装的方法
 */
public class TFactory {

    private static final String TAG = "com.valtavo.msdk.manager.invoke.TFactory";

    /**
     * 实例对象缓存，使用并发容器
     */
    private static final Map<String, Object> INSTANCE_CACHE = new ConcurrentHashMap<>();
    /**
     * 方法缓存，使用并发容器，key: className#methodName[paramTypes]
     */
    private static final Map<String, Method> METHOD_CACHE = new ConcurrentHashMap<>();

    /**
     * 获取实例对象（带缓存）
     *
     * @param className 类全名
     * @return 实例对象，加载失败返回null
     */
    public static Object getClass(String className) {
        // Exceptions from loading, constructor lookup or construction end in the catch and give
        // null. Failures are not cached, so a later call for the same name tries again.
        try {
            // 从缓存中获取实例
            Object instance = INSTANCE_CACHE.get(className);
            if (instance != null) {
                return instance;
            }
            // 缓存未命中，通过反射加载并放入缓存
            Class<?> clazz = Class.forName(className);
            // Requires a no-argument constructor; without one, NoSuchMethodException goes to the
            // catch.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            instance = constructor.newInstance();
            INSTANCE_CACHE.put(className, instance);
            return instance;
        } catch (Exception e) {
            SOLogUtil.d(TAG, "load sdk failed: " + className + ", " + e.getMessage());
            return null;
        }
    }

    /**
     * 调用实例方法（带缓存）
     *
     * @param objSdk            实例对象
     * @param methodName        方法名
     * @param argsTypes         参数类型数组
     * @param methodInvokeArgs  方法参数
     * @return 方法返回值，异常返回null
     */
    public static Object invoke(Object objSdk, String methodName, Class<?>[] argsTypes, Object... methodInvokeArgs) {
        // A null target, such as the result of a failed getClass, returns null without logging.
        if (objSdk == null) {
            return null;
        }
        try {
            Class<?> clazz = objSdk.getClass();
            // 获取方法（带缓存）
            Method method = getMethod(clazz, methodName, argsTypes);
            // methodInvokeArgs must match argsTypes in count and order. Primitive arguments are
            // boxed by varargs and unwrapped by Method.invoke. A void target also returns null, so
            // null cannot tell a failure apart from having no result.
            return method.invoke(objSdk, methodInvokeArgs);
        } catch (Exception e) {
            // An exception thrown inside the target arrives wrapped in InvocationTargetException,
            // whose own message can be null, so this log may show little more than the method
            // name.
            SOLogUtil.d(TAG, "invoke failed: " + objSdk.getClass().getName() + "#" + methodName + ", " + e.getMessage());
            return null;
        }
    }

    /**
     * 调用无返回值的方法
     *
     * @param objSdk            实例对象
     * @param methodName        方法名
     * @param argsTypes         参数类型
     * @param methodInvokeArgs  方法参数
     * @return 成功返回true，失败返回false
     */
    public static boolean invokeVoid(Object objSdk, String methodName, Class<?>[] argsTypes, Object... methodInvokeArgs) {
        if (objSdk == null) {
            return false;
        }
        try {
            Class<?> clazz = objSdk.getClass();
            Method method = getMethod(clazz, methodName, argsTypes);
            method.invoke(objSdk, methodInvokeArgs);
            // true means only that no exception escaped; any return value is discarded.
            return true;
        } catch (Exception e) {
            SOLogUtil.d(TAG, "invoke failed: " + objSdk.getClass().getName() + "#" + methodName + ", " + e.getMessage());
            return false;
        }
    }

    /**
     * 调用返回字符串的方法
     *
     * @param objSdk            实例对象
     * @param methodName        方法名
     * @param defaultValue      失败时返回的默认值
     * @param argsTypes         参数类型
     * @param methodInvokeArgs  方法参数
     * @return 返回值字符串，失败返回默认值
     */
    public static String invokeString(Object objSdk, String methodName, String defaultValue, Class<?>[] argsTypes, Object... methodInvokeArgs) {
        Object object = invoke(objSdk, methodName, argsTypes, methodInvokeArgs);
        // A failed call and a call that returned null both give defaultValue; any other result
        // goes through toString.
        if (object != null) {
            return object.toString();
        } else {
            return defaultValue;
        }
    }

    /**
     * 获取方法（带缓存）
     *
     * @param clazz     类对象
     * @param methodName 方法名
     * @param argsTypes 参数类型
     * @return Method对象
     * @throws NoSuchMethodException 方法不存在
     */
    private static Method getMethod(Class<?> clazz, String methodName, Class<?>[] argsTypes) throws NoSuchMethodException {
        // 构造缓存key：类名#方法名 + 参数类型数组的字符串表示
        String key = clazz.getName() + "#" + methodName + Arrays.toString(argsTypes);
        // Example keys: a String parameter gives "com.valtavo.fgsw.FGSWSDK#setUserInfo[class
        // java.lang.String]", and an empty array gives "...#init[]".
        Method method = METHOD_CACHE.get(key);
        if (method != null) {
            return method;
        }
        // 缓存未命中，获取方法并放入缓存
        method = clazz.getMethod(methodName, argsTypes);
        METHOD_CACHE.put(key, method);
        return method;
    }
}
