package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

// Stand-in for the client of the obfuscated android-async-http 1.4.x (its AsyncHttpClient): a(url, params, handler)
// POSTs the form (UTF-8) through the real android-async-http 1.4.4 and hands the reply to the handler on the main thread.
public class a_2 {

    private static final int TIMEOUT_MS = 10 * 1000;

    private static AsyncHttpClient engine;

    public a_2() {
    }

    public void a(String url, i params, f handler) {
        i form = params != null ? params : new i();
        f target = handler != null ? handler : new f();
        // The one place that picks the HTTP method: use engine().get(...) here to send a GET instead.
        engine().post(url, form.toRequestParams(), new MainThreadResponder(target));
    }

    private static synchronized AsyncHttpClient engine() {
        if (engine == null) {
            engine = new OwnContextClient();
            engine.setTimeout(TIMEOUT_MS);
        }
        return engine;
    }

    /**
     * The library hands every request the client's one HttpContext. A request's interceptors read
     * its connection from there, so with requests running side by side one could read another's
     * connection after that was released ("Adapter is detached."). Each request here gets its own
     * context on top of the shared one.
     */
    private static final class OwnContextClient extends AsyncHttpClient {

        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.sendRequest(client, new SyncBasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
                    context);
        }
    }

    /**
     * Receives the library's callbacks on its worker thread and posts them to the main Looper.
     * The library itself would call back on the worker thread when the request starts on a thread
     * without a Looper (a java.util.Timer task), so synchronous mode plus our own post covers both.
     */
    // The library's onSuccess(String) and onFailure(Throwable, String), deprecated in 1.4.4, are the callbacks f stands for.
    @SuppressWarnings("deprecation")
    private static final class MainThreadResponder extends AsyncHttpResponseHandler {

        private final Handler mainThread = new Handler(Looper.getMainLooper());
        private final f target;

        MainThreadResponder(f target) {
            this.target = target;
            setUseSynchronousMode(true);
        }

        @Override
        public void onSuccess(final String content) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    target.a(content);
                }
            });
        }

        @Override
        public void onFailure(final Throwable error, final String content) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    target.a(error, content);
                }
            });
        }
    }
}
