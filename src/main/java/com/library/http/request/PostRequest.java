/*
 * Builds a form or multipart POST from the fields added by the params methods, sends it with the
 * shared OkHttp client on the io scheduler, and turns the JSON envelope into the callback's type.
 * The builder state is read only when execute runs buildBody inside the emitter, so all params
 * calls must come first. resolveType picks the target type from the callback's generic superclass,
 * parse checks the code and converts data, and toApiException maps every failure for onError.
 * Multipart uploads with callbacks are wrapped in ProgressRequestBody.
 */
package com.library.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A form POST to the base URL. Files make it multipart/form-data. The answer is
 * {"code":0,"msg":"...","data":...}; data goes to onSuccess, any other code to onError.
 */
public class PostRequest {

    /**
     * Codes for failures raised on this side; parse passes any non-zero server code through
     * unchanged.
     */
    static final int ERROR_NETWORK = -1;
    static final int ERROR_HTTP = -2;
    static final int ERROR_PARSE = -3;
    static final int ERROR_UNKNOWN = -4;

    private static final Gson GSON = new Gson();

    private final String url;
    /**
     * Insertion-ordered, so fields go out in the order added; adding a key again replaces its
     * value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();
    /**
     * A set, so a callback passed with several files is called once per write, not once per file.
     */
    private final Set<UIProgressResponseCallBack> progressCallBacks = new LinkedHashSet<>();

    public PostRequest(String relativeUrl) {
        this.url = relativeUrl;
    }

    /**
     * Adds the bean's fields (its class and superclasses) as form fields named after the Java
     * fields. A field redeclared in a subclass is sent once, with the subclass's value. Null
     * values are left out.
     */
    public PostRequest params(Object bean) {
        // Subclasses are visited first, so they claim a name before a superclass field of the same
        // name is reached. The name is claimed even when the value turns out null, so a null
        // subclass field also hides the superclass one.
        Set<String> names = new HashSet<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(bean);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value != null) {
                    // String.valueOf gives the value's toString: an Integer 5 becomes "5", and a
                    // nested object becomes its toString text.
                    params.put(field.getName(), String.valueOf(value));
                }
            }
        }
        return this;
    }

    public PostRequest params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public PostRequest params(String key, File file, UIProgressResponseCallBack callBack) {
        files.add(new FilePart(key, file.getName(), file, null));
        addProgress(callBack);
        return this;
    }

    public PostRequest params(String key, InputStream in, String fileName, UIProgressResponseCallBack callBack) {
        files.add(new FilePart(key, fileName, null, in));
        addProgress(callBack);
        return this;
    }

    /**
     * Each file is a part under the same key.
     */
    public PostRequest addFileParams(String key, List<File> fileList, UIProgressResponseCallBack callBack) {
        for (File file : fileList) {
            files.add(new FilePart(key, file.getName(), file, null));
        }
        // The callback is registered even for an empty list; if no files are added at all, the
        // body is a plain form and the callback is never called.
        addProgress(callBack);
        return this;
    }

    private void addProgress(UIProgressResponseCallBack callBack) {
        if (callBack != null) {
            progressCallBacks.add(callBack);
        }
    }

    /**
     * Calls onStart at once, posts on the io scheduler and reports onSuccess or onError, then
     * onCompleted, on the main thread. Disposing cancels the call and stops the callbacks.
     */
    @SuppressWarnings("unchecked")
    public <T> Disposable execute(final CallBack<T> callBack) {
        // Resolved from the callback's runtime class before onStart, so the anonymous subclass
        // decides what onSuccess receives.
        final Type type = resolveType(callBack.getClass());
        callBack.onStart();
        return Observable.<Object[]>create(emitter -> {
            try {
                // The body is built here on the io thread, so stream parts are read off the main
                // thread and their IOExceptions reach onError as network errors.
                Request request = new Request.Builder()
                        .url(EasyHttp.getBaseUrl() + url)
                        .post(buildBody())
                        .build();
                Call call = EasyHttp.getOkHttpClient().newCall(request);
                emitter.setCancellable(call::cancel);
                String json;
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(ERROR_HTTP, "服务器错误(" + response.code() + ")");
                    }
                    json = response.body().string();
                }
                // Wrapped in an array because Rx does not carry null.
                emitter.onNext(new Object[]{parse(json, type)});
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object[]>() {
                    @Override
                    public void onNext(Object[] result) {
                        callBack.onSuccess((T) result[0]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(toApiException(e));
                        // onCompleted follows onError too, so it runs once on either outcome.
                        callBack.onCompleted();
                    }

                    @Override
                    public void onComplete() {
                        callBack.onCompleted();
                    }
                });
    }

    private RequestBody buildBody() throws IOException {
        // Without files the params are sent as application/x-www-form-urlencoded, and FormBody
        // does the encoding.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (FilePart part : files) {
            // The type comes from the file name's extension, e.g. a.png gives image/png; names the
            // JDK table does not know fall back to application/octet-stream.
            String mime = URLConnection.guessContentTypeFromName(part.fileName);
            MediaType mediaType = MediaType.parse(mime != null ? mime : "application/octet-stream");
            RequestBody body;
            if (part.file != null) {
                body = RequestBody.create(mediaType, part.file);
            } else {
                byte[] bytes;
                // Stream parts are read whole into memory and closed here, so their length is
                // known for contentLength and the caller's stream is used up by execute.
                try (InputStream in = part.in) {
                    bytes = Okio.buffer(Okio.source(in)).readByteArray();
                }
                body = RequestBody.create(mediaType, bytes);
            }
            multipart.addFormDataPart(part.key, part.fileName, body);
        }
        RequestBody body = multipart.build();
        // The wrapper gets a copy of the callbacks, so later params calls do not change the list
        // that a running upload reports to.
        return progressCallBacks.isEmpty() ? body : new ProgressRequestBody(body, new ArrayList<>(progressCallBacks));
    }

    private static Object parse(String json, Type type) throws ApiException {
        int code;
        String msg;
        JsonElement data;
        try {
            // A body that is not JSON, not an object, lacks code or has a non-numeric code throws
            // a RuntimeException here, which becomes ERROR_PARSE.
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            code = root.get("code").getAsInt();
            JsonElement msgElement = root.get("msg");
            msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            data = root.get("data");
        } catch (RuntimeException e) {
            throw new ApiException(ERROR_PARSE, "数据解析错误");
        }
        // A non-zero code fails with the server's own code and msg, so {"code":1001,"msg":"x"}
        // gives ApiException(1001, "x") and data is not read.
        if (code != 0) {
            throw new ApiException(code, msg);
        }
        // String targets get data as raw text: a primitive as its value ("abc", or 5 as "5"), an
        // object or array as JSON, and missing or null data as an empty string. Other targets get
        // null for missing or null data.
        if (type == String.class) {
            if (data == null || data.isJsonNull()) {
                return "";
            }
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            // With the Object fallback from resolveType, Gson returns maps, lists, strings,
            // doubles or booleans.
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            throw new ApiException(ERROR_PARSE, "数据解析错误");
        }
    }

    /**
     * The CallBack type argument of the callback's class, e.g. List&lt;X&gt; for
     * new CallBack&lt;List&lt;X&gt;&gt;(){}; Object when none is given.
     */
    private static Type resolveType(Class<?> callBackClass) {
        // Only superclasses are walked, through getGenericSuperclass, and only the first type
        // argument is used. For class A<T> extends CallBack<T>, new A<User>(){} has superclass
        // A<User>; A is assignable to CallBack, so User is returned. new CallBack<T>(){} inside a
        // generic method yields the variable T, which is skipped.
        for (Class<?> c = callBackClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Type raw = parameterized.getRawType();
                Type argument = parameterized.getActualTypeArguments()[0];
                if (raw instanceof Class && CallBack.class.isAssignableFrom((Class<?>) raw)
                        && !(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
        }
        return Object.class;
    }

    static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        // IOException covers timeouts, unreachable hosts and a cancelled call.
        if (e instanceof IOException) {
            return new ApiException(ERROR_NETWORK, "网络连接失败，请检查网络");
        }
        return new ApiException(ERROR_UNKNOWN, "请求失败: " + e);
    }

    /**
     * Exactly one of file and in is set, by the params overload that created the part; fileName is
     * the filename sent with the part.
     */
    private static class FilePart {
        final String key;
        final String fileName;
        final File file;
        final InputStream in;

        FilePart(String key, String fileName, File file, InputStream in) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
            this.in = in;
        }
    }

    /**
     * Counts the bytes of the whole multipart body as they are written and reports them to the
     * upload callbacks on the main thread.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final List<UIProgressResponseCallBack> callBacks;

        ProgressRequestBody(RequestBody delegate, List<UIProgressResponseCallBack> callBacks) {
            this.delegate = delegate;
            this.callBacks = callBacks;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A multipart made of string, file and byte-array parts has a known length, so the
            // last report has bytes equal to total and passes true.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // written is copied into a final local because the posted task runs later,
                    // when the counter may already have moved on.
                    final long bytes = written;
                    // Each write posts one task to the main thread, so callbacks see every
                    // intermediate count, in order.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        for (UIProgressResponseCallBack callBack : callBacks) {
                            callBack.onUIResponseProgress(bytes, total, bytes == total);
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            // The wrapping buffer still holds the tail of the body; without this flush those bytes
            // would never reach sink or be counted.
            counting.flush();
        }
    }
}
