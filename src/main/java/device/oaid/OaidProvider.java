/*
 * Obtains the OAID from the com.bun.miitmdid SDK purely by reflection, so the code needs no
 * compile-time link to it. getOaid resolves the SDK classes and answers at once from the static
 * oaid field once that is set; otherwise it runs initSdk on the current activity's UI thread.
 * initSdk gives the SDK a dynamic proxy of its listener interface, and IdListenerHandler turns
 * OnSupport into a call on the shared callback field. Only one callback is kept, so a second
 * getOaid before the first completes redirects the pending result.
 */
package device.oaid;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.stars.core.base.CoreManager;

import app.callback.StringCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidProvider {

    private static String oaid = "";
    private static Class<?> jLibraryClass;
    private static Class<?> mdidListenerClass;
    private static Class<?> supplierClass;
    private static Class<?> mdidSdkHelperClass;
    /**
     * When InitSdk returns this value, initSdk waits up to 2 seconds for OnSupport before
     * reporting failure.
     */
    private final int resultDelayCode = 1008614;
    private StringCallback callback;
    /**
     * Set by any OnSupport call; the delayed check in initSdk reads it to decide whether the SDK
     * answered in time.
     */
    private boolean supportCallback;

    private static OaidProvider instance;

    private OaidProvider() {}

    private void initSdk(Context context) {
        try {
            if (jLibraryClass != null) {
                // InitEntry is called before InitSdk only for the class layouts that set
                // jLibraryClass.
                Method JLibraryInit = jLibraryClass.getDeclaredMethod("InitEntry", Context.class);
                JLibraryInit.invoke(null, context);
            }
            Logger.log("MdidSdkHelper ErrorCode : 1");
            InvocationHandler idHandler = new IdListenerHandler();
            // The proxy implements whichever listener interface loadSdkClasses found, with every
            // call routed to IdListenerHandler.
            Object listener = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[]{mdidListenerClass},
                    idHandler);

            Method initSdk = mdidSdkHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, mdidListenerClass);
            int errorCode = (int) initSdk.invoke(null, context, true, listener);
            Logger.log("MdidSdkHelper ErrorCode : " + errorCode);
            // 若2秒内没有收到OnSupport回调，则按失败处理
            if (errorCode == resultDelayCode) {
                // new Handler() binds to the calling thread's Looper, which exists here because
                // initSdk runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!supportCallback) {
                            callback.onFailure("反射失败");
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            Logger.log(e.toString());
            callback.onFailure("反射失败");
        }
    }


    public static OaidProvider getInstance() {
        if (instance == null) {
            instance = new OaidProvider();
        }

        return instance;
    }

    /**
     * Runs on every getOaid request. If the helper class is absent it returns early, leaving the
     * fields as they were, and getOaid reports that as failure; otherwise it tries three package
     * layouts, newest first, until one loads all its classes.
     */
    private static void loadSdkClasses() {
        try {
            mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (ClassNotFoundException e) {
            Logger.log(e.toString());
            return;
        }
        try {
            Logger.log(" 尝试 1.0.22 版本");
            mdidListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
        } catch (Exception e) {
            try {
                Logger.log("尝试 1.0.13 - 1.0.21 版本");
                mdidListenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                supplierClass = Class.forName("com.bun.supplier.IdSupplier");
                jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            } catch (Exception e1) {
                try {
                    Logger.log("尝试 1.0.5 - 1.0.13 版本");
                    mdidListenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                    jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getOaid(final Context context, StringCallback listener) {
        this.callback = listener;
        try {
            loadSdkClasses();

            if (mdidSdkHelperClass == null || mdidListenerClass == null || supplierClass == null) {
                Logger.log("反射失败");
                listener.onFailure("反射失败");
                return "";
            }
            // A value already obtained in this process is returned without touching the SDK again.
            if (!TextUtils.isEmpty(oaid)) {
                listener.onSuccess(StringUtils.nullToEmpty(oaid));
                return StringUtils.nullToEmpty(oaid);
            }
            // getCurrentActivity must return an activity; otherwise the resulting exception is
            // caught and reported as failure.
            CoreManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSdk(context);
                }
            });
        } catch (Exception e) {
            listener.onFailure("反射失败");
            Logger.log(e.toString());
        }
        return "";
    }

    class IdListenerHandler implements InvocationHandler {

        public IdListenerHandler() {
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // OnSupport receives a support flag and the supplier object; getOAID is read from
                // that supplier and kept in the static oaid for later calls.
                if ("OnSupport".equals(method.getName())) {
                    supportCallback = true;
                    if ((boolean) args[0]) {
                        Logger.log("OnSupport:" + oaid);
                        Method getOAID = supplierClass.getDeclaredMethod("getOAID");
                        oaid = (String) getOAID.invoke(args[1]);
                        callback.onSuccess(oaid);
                    } else {
                        callback.onFailure("反射失败");
                    }
                } else {
                    // Any other method invoked on the proxy, including Object methods such as
                    // toString, reports failure.
                    callback.onFailure("反射失败");
                }
            } catch (Exception e) {
                callback.onFailure("反射失败");
            }

            return "";
        }
    }
}
