// Stand-in for DSBridge's DWebView (not served by any registry): a WebView through which a page
// calls the methods of Java objects registered under a namespace. A page calls
//   _dsbridge.call("namespace.method", arg, callbackName)
// A method taking (Object) answers at once with its return value as text. A method taking
// (Object, CompletionHandler) answers later: complete(value) makes the WebView load
// javascript:callbackName("value") on the main thread.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String arg, String callbackName) {
                return invoke(methodName, arg, callbackName);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    private String invoke(String methodName, String arg, final String callbackName) {
        int dot = methodName.lastIndexOf('.');
        Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        if (target != null) {
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                try {
                    Class<?>[] types = method.getParameterTypes();
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        method.invoke(target, arg, new CompletionHandler<Object>() {
                            @Override
                            public void complete(final Object retValue) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(String.valueOf(retValue)) + ")");
                                    }
                                });
                            }
                        });
                        return "";
                    }
                    if (types.length == 1) {
                        // The page's argument arrives as the raw string; DSBridge itself parses
                        // the call's JSON and passes the data it holds.
                        Object ret = method.invoke(target, arg);
                        // Answers with the bare text; DSBridge itself wraps the value in a JSON
                        // object holding a code and the data.
                        return ret == null ? "" : ret.toString();
                    }
                } catch (Exception e) {
                    return "error: " + methodName + ": " + e.getCause();
                }
            }
        }
        return "error: no method " + methodName;
    }
}
